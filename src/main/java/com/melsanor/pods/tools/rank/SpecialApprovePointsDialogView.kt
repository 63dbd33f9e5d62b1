/*
 * Builds and shows a dialog for adding points to, or removing them from, one student's special
 * approval points, and hands input checks and submission to SpecialApprovePointsDialogViewModel.
 * The dialog is built on the first call to show and then reused; each show syncs the view model's
 * operation with the radio buttons and refreshes the current-points line. A text watcher runs
 * every edit through the view model's filter and enables the OK button only for a positive amount.
 * OK and Cancel both call resetDialog before anything else, and a failed request ends in
 * notifyError.
 */
package com.melsanor.pods.tools.rank

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.library.util.EditTextUtil
import com.melsanor.R
import com.melsanor.business.common.view.user.AvatarLayout
import com.melsanor.business.common.view.user.NameLayout
import com.melsanor.http.api.body.ApiGroupRankPointsAdd
import com.melsanor.i18n.R.string
import app.dialog3.DialogHelper

class SpecialApprovePointsDialogView(
    private val viewModel: SpecialApprovePointsDialogViewModel
) : View.OnClickListener {

    lateinit var activity: Activity

    /**
     * Null until the first show builds the dialog; later calls reuse the same instance and its
     * views.
     */
    private var dialog: MaterialDialog? = null

    lateinit var addPointsInput: EditText

    /**
     * Checked state stands for the ADD operation; resetDialog re-checks it, so it must be
     * initialized before it is toggled there.
     */
    lateinit var addSelector: RadioButton

    lateinit var currentPoints: TextView

    /**
     * The two radio buttons share this listener; each click sets the view model's operation and
     * refreshes the current-points line, which is visible only for MINUS.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.special_approve_dialog_add -> {
                viewModel.operation = ApiGroupRankPointsAdd.Operation.ADD
                updateCurrentPointsView()
            }
            R.id.special_approve_dialog_minus -> {
                viewModel.operation = ApiGroupRankPointsAdd.Operation.MINUS
                updateCurrentPointsView()
            }
            else -> {
            }
        }
    }

    /**
     * Closes the input dialog first, then shows an acknowledge-only message whose body depends on
     * whether the failed request was ADD or MINUS.
     */
    private fun notifyError() {
        resetDialog()
        if (viewModel.operation == ApiGroupRankPointsAdd.Operation.ADD) {
            DialogHelper.showCancelableWithListeners(
                activity,
                XApplication.getTopContext().getString(string.special_approve_dialog_error_title),
                XApplication.getTopContext().getString(string.special_approve_dialog_error_content_add),
                null,
                XApplication.getTopContext().getString(string.iknow),
                false,
                null,
                null,
                null,
                null
            )
        } else {
            DialogHelper.showCancelableWithListeners(
                activity,
                XApplication.getTopContext().getString(string.special_approve_dialog_error_title),
                XApplication.getTopContext().getString(string.special_approve_dialog_error_content),
                null,
                XApplication.getTopContext().getString(string.iknow),
                false,
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * Keeps the given activity for later callbacks; the views are inflated and wired only while
     * dialog is still null.
     */
    fun show(activity: Activity) {
        this.activity = activity

        if (this.dialog == null) {
            val dialogView = LayoutInflater.from(this.activity)
                .inflate(R.layout.dialog_group_rank_add_points, null)
            val dialog_hint_group = dialogView.findViewById<TextView>(R.id.dialog_hint_group)
            dialog_hint_group.text = activity.getString(string.dialog_hint_group_rank_add_points)
            val exam_unit_cent = dialogView.findViewById<TextView>(R.id.exam_unit_cent)
            exam_unit_cent.text = activity.getString(string.exam_unit_cent)
            val dialog_title_group_rank_add_points = dialogView.findViewById<TextView>(R.id.dialog_title_group_rank_add_points)
            dialog_title_group_rank_add_points.text = activity.getString(string.dialog_title_group_rank_add_points)

            addSelector = dialogView.findViewById(R.id.special_approve_dialog_add)
            addSelector.text = activity.getString(string.special_approve_dialog_add)
            addSelector.setOnClickListener(this)

            val minusSelector = dialogView.findViewById<RadioButton>(R.id.special_approve_dialog_minus)
            minusSelector.text = activity.getString(string.special_approve_dialog_minus)
            minusSelector.setOnClickListener(this)

            // select +
            addSelector.toggle()

            currentPoints = dialogView.findViewById(R.id.special_approve_dialog_current_points)

            val ivAvatar = dialogView.findViewById<AvatarLayout>(R.id.iv_avatar)
            ivAvatar.setAvatarWithMedal(viewModel.avatar, viewModel.studentIdAsInt, viewModel.level, viewModel.isShowAchievement)

            val tvName = dialogView.findViewById<NameLayout>(R.id.tv_name)
            tvName.name = viewModel.name
            tvName.setIconResourceIf(viewModel.medalRId, viewModel.isShowAchievement)

            addPointsInput = dialogView.findViewById(R.id.et_add_points_score)
            addPointsInput.hint = activity.getString(string.please_input)
            // The watcher keeps the text from before each user edit, so input the filter rejects
            // can be put back.
            addPointsInput.addTextChangedListener(object : TextWatcher {
                private var previousText = ""
                // True only while the watcher writes corrected text back into the field, which
                // calls the watcher again.
                private var updating = false

                override fun afterTextChanged(s: Editable) {
                    val text = s.toString()
                    var filteredText = ""
                    try {
                        filteredText = viewModel.filterInput(text)
                    } catch (e: SpecialApprovePointsDialogViewModel.InputOverLimitException) {
                        // Input longer than the filter allows reverts to the text from before this
                        // edit, e.g. a ninth character is dropped.
                        filteredText = previousText
                    }
                    // The field is rewritten only when the filter changed something, and the
                    // cursor moves to the end; the setText call runs this watcher again, and that
                    // pass leaves the text as it is only if the filter returns its own output
                    // unchanged.
                    if (!TextUtils.equals(filteredText, text)) {
                        updating = true
                        // Replace the input with the filtered text
                        addPointsInput.setText(filteredText)
                        addPointsInput.setSelection(addPointsInput.length())
                        updating = false
                    }

                    // Runs on every edit, so OK stays disabled for empty, zero or unparsable
                    // input.
                    dialog!!.getActionButton(DialogAction.POSITIVE).isEnabled =
                        viewModel.isPositivePoints(filteredText)
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Skips the text being replaced during a corrective setText, so previousText
                    // stays the last text the user typed.
                    if (updating) {
                        // Keep the last text entered by the user
                        return
                    }
                    previousText = s.toString()
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // The first callback clears the field and its focus, then hides the keyboard after a
            // 10 ms delay using the window token of the activity's content view; the last two
            // callbacks are for Cancel and OK.
            dialog = DialogHelper.buildDialogWithView(
                this.activity, null, null,
                XApplication.getTopContext().getString(string.Cancel),
                XApplication.getTopContext().getString(string.OK),
                {
                    addPointsInput.setText("")
                    addPointsInput.clearFocus()
                    (this.activity as BaseActivity).handler.postDelayed({
                        val imm: InputMethodManager =
                            this.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            this.activity.window!!.findViewById<View>(android.R.id.content)
                                .windowToken, 0
                        )
                    }, 10)
                },
                null,
                { _, _ ->
                    resetDialog()
                },
                { _, _ ->
                    resetDialog()
                    // Success refreshes the current-points line through updateCurrentPointsView; a
                    // failure that the model reports goes to notifyError. The progress callbacks
                    // require the activity to be a BaseActivity.
                    viewModel.submit(
                        addPointsInput.text.toString(),
                        { (this.activity as BaseActivity).showProgressBar() },
                        { (this.activity as BaseActivity).hideProgressBar() },
                        ::updateCurrentPointsView,
                        ::notifyError
                    )
                },
                dialogView
            ) as MaterialDialog

            // Starts disabled because the field is empty until the watcher enables the button.
            dialog!!.getActionButton(DialogAction.POSITIVE).isEnabled = false
            // Asks for the soft keyboard on the amount field each time the dialog is shown.
            dialog!!.setOnShowListener {
                EditTextUtil.showSoftInputFromWindow(
                    this.activity,
                    addPointsInput
                )
            }
        }

        // After resetDialog re-checks the add button, this puts the view model's operation back to
        // ADD so it matches the radio group.
        if (addSelector.isChecked) {
            viewModel.operation = ApiGroupRankPointsAdd.Operation.ADD
        }
        updateCurrentPointsView()

        // Calling show again while the dialog is open only refreshes the state above.
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    /**
     * The text reads the view model's formatted special approval points, so after a successful
     * request it shows the value updated by the model.
     */
    private fun updateCurrentPointsView() {
        currentPoints.visibility =
            if (viewModel.isMinusOperation) View.VISIBLE else View.GONE
        currentPoints.text = XApplication.getTopContext().getString(
            string.special_approve_dialog_current_points,
            viewModel.specialApprovePointsText
        )
    }

    /**
     * Closes the dialog and selects the add button again; RadioButton.toggle never clears a
     * checked button, so this always leaves ADD selected in the UI.
     */
    private fun resetDialog() {
        dialog?.cancel()
        if (this::addSelector.isInitialized) {
            addSelector.toggle()
        }
    }
}
