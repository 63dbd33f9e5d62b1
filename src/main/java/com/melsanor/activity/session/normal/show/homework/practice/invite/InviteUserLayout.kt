/*
 * Renders a list of invitable users. Each row shows the avatar, the departments, a manager badge,
 * the name, the email and an invite toggle. Tapping the toggle sends the opposite of the user's
 * current invite status through HomeworkRepository. The host's onStart runs when the request is
 * subscribed, and its onStop runs when the request ends. Only a successful result flips the row's
 * InviteUser in place and redraws its status texts. setParamsAndCallback must run before any tap,
 * or the tap sends nothing.
 */
package com.melsanor.activity.session.normal.show.homework.practice.invite

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.library.base.XApplication
import com.library.util.ToastUtil
import com.melsanor.R
import com.melsanor.business.common.view.user.AvatarLayout
import com.melsanor.i18n.R.string
import com.melsanor.support.log.UMULog
import com.melsanor.view.LimitArrayLayout
import io.reactivex.rxjava3.functions.Consumer as Consumer2
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import io.reactivex.rxjava3.disposables.Disposable
import app.function.NoArgFunction
import app.homework.HomeworkRepository
import app.homework.Lifecycle2
import app.homework.PracticeScoreResult
import app.homework.StringPair
import util.ListUtil

class InviteUserLayout : LimitArrayLayout<InviteUser> {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * The first value is passed as the first argument and the second as the last argument of
     * updateInviteStatus; it stays null until setParamsAndCallback runs.
     */
    private var params: StringPair? = null
    /**
     * Read lazily at subscribe time and at request end, so a callback set after binding is still
     * used.
     */
    private var callback: Lifecycle2? = null

    override fun getItemLayoutId(): Int {
        return R.layout.item_invite_user
    }

    fun setParamsAndCallback(params: StringPair, callback: Lifecycle2) {
        this.params = params
        this.callback = callback
    }

    override fun bindItem(inviteUser: InviteUser, itemView: View, index: Int) {
        val ivInviteUserAvatar = itemView.findViewById<AvatarLayout>(R.id.iv_invite_user_avatar)
        val tvInviteUserDepartmentNames = itemView.findViewById<TextView>(R.id.tv_invite_user_department_names)
        val tvInviteUserLevel = itemView.findViewById<TextView>(R.id.tv_invite_user_level)
        val tvInviteUserName = itemView.findViewById<TextView>(R.id.tv_invite_user_name)
        val tvInviteUserEmail = itemView.findViewById<TextView>(R.id.tv_invite_user_email)
        val tvInviteStatus = itemView.findViewById<TextView>(R.id.tv_invite_status)
        val tvInviteCancel = itemView.findViewById<TextView>(R.id.tv_invite_cancel)

        // When ListUtil reports the user or its userInfo empty, the row is hidden and bound no
        // further.
        if (ListUtil.isEmpty(inviteUser) || ListUtil.isEmpty(inviteUser.userInfo)) {
            itemView.visibility = GONE
            return
        }
        val userInfo = inviteUser.userInfo
        ivInviteUserAvatar.setAvatar(userInfo.avatar)
        // Joins department names with slashes, so ["Sales", "East"] shows "Sales/East"; safeList
        // is applied before joining.
        tvInviteUserDepartmentNames.text = ListUtil.safeList(userInfo.departmentNames).joinToString("/")
        tvInviteUserLevel.text = XApplication.getTopContext().getString(string.use_practice_manager)
        tvInviteUserLevel.visibility = if (inviteUser.isManager) VISIBLE else GONE
        tvInviteUserName.text = userInfo.name
        tvInviteUserEmail.text = userInfo.email

        // Kept as a function so the success consumer can redraw this row after flipping
        // inviteStatus: true shows the invited text with a cancel label, false shows the
        // not-invited text with an invite label.
        val updateInviteViews = NoArgFunction {
            tvInviteStatus.text = if (inviteUser.inviteStatus) XApplication.getTopContext()
                .getString(string.use_practice_invited) else XApplication.getTopContext().getString(string.use_practice_not_invited)
            tvInviteCancel.text = if (inviteUser.inviteStatus) XApplication.getTopContext()
                .getString(string.use_normal_cancel_tips) else XApplication.getTopContext().getString(string.use_practice_invite)
        }
        updateInviteViews.invoke()

        tvInviteCancel.setOnClickListener {
            // Copied to a local so the null check covers the request built below.
            val finalParams = params
            if (null != finalParams) {
                // Asks for the negated status, but inviteUser itself stays unchanged until a
                // successful result arrives.
                HomeworkRepository.updateInviteStatus(finalParams.first, !inviteUser.inviteStatus, userInfo.umuId, params!!.second)
                    .doOnSubscribe(InviteStartConsumer(this))
                    .doFinally { callback?.onStop() }
                    .subscribe(InviteResultConsumer(inviteUser, updateInviteViews), InviteErrorHandler())
            }
        }

    }

    /**
     * Runs the host callback's onStart as soon as the request is subscribed.
     */
    private class InviteStartConsumer(private val selfLayout: InviteUserLayout) : Consumer2<Disposable> {
        override fun accept(it: Disposable) {
            selfLayout.callback?.onStart()
        }
    }

    /**
     * The toast reads inviteStatus before it is flipped, so a true value shows the cancel-success
     * text and a false value shows the invitation-success text. The status is then negated and the
     * row redrawn. A result whose isSuccess is false changes nothing.
     */
    private class InviteResultConsumer(private val inviteUser: InviteUser, private val updateInviteViews: NoArgFunction): NoOpConsumer<PracticeScoreResult>() {
        override fun accept(t: PracticeScoreResult) {
            super.accept(t)
            UMULog.e("practiceInviteScore", "Success $t")
            if (t.isSuccess()) {
                ToastUtil.showText(if (inviteUser.inviteStatus) XApplication.getTopContext().getString(string.use_normal_cancel_success_tips) else XApplication.getTopContext().getString(string.use_invitation_success_tips))
                inviteUser.inviteStatus = !inviteUser.inviteStatus
                updateInviteViews.invoke()
            }
        }
    }

    /**
     * Logs each intercepted error, then returns whatever FailureConsumer's default handling
     * decides.
     */
    private class InviteErrorHandler: FailureConsumer() {
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
            UMULog.e("practiceInviteScore", "onInterceptHandleException $throwable")
            return super.onInterceptHandleException(throwable)
        }
    }
}
