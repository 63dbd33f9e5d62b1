/*
 * Shows a non-cancelable MaterialDialog about an existing account tied to a phone number, with two
 * buttons whose roles depend on cannotBind. show3 inflates the layout, fills it from user, wires
 * the buttons through the setup methods and lastly stores the shown dialog. Each button dismisses
 * the dialog before forwarding the click.
 */
package app.account.bindphone

import android.view.LayoutInflater
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.library.base.BaseActivity
import com.melsanor.account.R
import com.melsanor.business.common.view.user.AvatarLayout
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.atomic.button.UmuButton

class ExistUserDialog(private val activity: BaseActivity
                      , private val cannotBind: Boolean
                      , private val user: ExistPhoneUser
                      , private val bindThisClicked: View.OnClickListener
                      , private val bindOtherClicked: View.OnClickListener
                      , private val bindNotNowClicked: View.OnClickListener
) {
    /**
     * Assigned only at the end of show3; the button listeners read it only when clicked, which
     * happens after that assignment.
     */
    lateinit var dialog: MaterialDialog

    /**
     * All three setup methods follow one pattern: set the label, then on click dismiss first and
     * call the caller's listener second, so the listener runs with the dialog already closing.
     */
    fun setupNotNowButton(button: UmuButton) {
        button.text = activity.getString(com.melsanor.i18n.R.string.account_not_bind_temporarily)
        button.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            bindNotNowClicked.onClick(it)
        })
    }

    fun setupBindOtherButton(button: UmuButton) {
        button.text = activity.getString(com.melsanor.i18n.R.string.account_bind_other_number)
        button.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            bindOtherClicked.onClick(it)
        })
    }

    fun setupBindThisButton(button: UmuButton) {
        button.text = activity.getString(com.melsanor.i18n.R.string.account_bind_this_account)
        button.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            bindThisClicked.onClick(it)
        })
    }

    fun show3() {
        val view = LayoutInflater.from(activity).inflate(R.layout.account_exist_user_dialog, null)

        // Avatar
        val avatarLayout = view.findViewById<AvatarLayout>(R.id.exist_user_dialog_avatar)
        // The level is shown only when showUserLevel is exactly 1; 0 or any other value hides it.
        avatarLayout.setAvatarWithLevel(user.avatar, user.userLevel, user.showUserLevel == 1)

        // Name
        val name = view.findViewById<UmuTextView>(R.id.exist_user_dialog_name)
        name.text = user.userName

        // Phone number
        val phone = view.findViewById<UmuTextView>(R.id.exist_user_dialog_phone)
        phone.text = activity.getString(com.melsanor.i18n.R.string.phone_number_short, user.phone)

        val hintTextView = view.findViewById<UmuTextView>(R.id.exist_user_dialog_hint)

        val positiveButton = view.findViewById<UmuButton>(R.id.exist_user_dialog_positive)
        val negativeButton = view.findViewById<UmuButton>(R.id.exist_user_dialog_negative)
        // When binding is blocked, the hint appears and the buttons offer bind other or not now;
        // otherwise the hint is removed and they offer bind this or bind other.
        if (cannotBind) {
            hintTextView.visibility = View.VISIBLE
            hintTextView.text = activity.getString(com.melsanor.i18n.R.string.account_cannot_bind_the_phone_number_des)

            setupBindOtherButton(positiveButton)
            setupNotNowButton(negativeButton)
        } else {
            hintTextView.visibility = View.GONE
            setupBindThisButton(positiveButton)
            setupBindOtherButton(negativeButton)
        }

        val builder = MaterialDialog.Builder(activity)
        builder.title(activity.getString(if (cannotBind) com.melsanor.i18n.R.string.account_cannot_bind_the_phone_number else com.melsanor.i18n.R.string.account_already_umu_account))
        builder.customView(view, false)

        // Back press and outside taps do not close it, so the user leaves through one of the two
        // buttons.
        builder.cancelable(false)
        dialog = builder.show()
    }
}
