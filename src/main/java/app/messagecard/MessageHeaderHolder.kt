/*
 * Binds a message header's avatar, unread dot, title, time and an optional more button from a
 * MessageHeadVM. bindViews must run before bind, since the other methods dereference the found
 * views with !!. The more button opens a one-item popup, and choosing that item shows a confirm
 * dialog. The dialog's callback sends a request that turns off the group's notices.
 * GroupNoticeCallback shows progress during the request and posts a KeyFlagR event on success.
 */
package app.messagecard

import android.app.Activity
import android.content.DialogInterface
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import app.dialog3.ActivityResolver
import app.dialog3.DialogHelper
import app.event.KeyFlagR
import app.span.CenteredImageSpan
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.library.util.VersionTypeHelper
import com.melsanor.R
import com.melsanor.business.common.view.user.AvatarLayout
import com.melsanor.http.api.body.group.ApiGroupNoticeSet
import com.melsanor.i18n.R.string
import com.melsanor.support.networklib.api.ApiAgent
import com.melsanor.support.networklib.api.ApiCallback
import com.melsanor.support.networklib.api.ApiObj
import com.melsanor.support.ui.popup.PopupItem
import popup2.ItemListPopup

/**
 * 绑定消息头部视图。
 */
class MessageHeaderHolder {
    private var moreButton: View? = null
    private var avatar: AvatarLayout? = null
    private var dotView: View? = null
    private var titleView: TextView? = null
    private var timeView: TextView? = null

    fun bindViews(view: View) {
        avatar = view.findViewById(R.id.iv_avatar)
        moreButton = view.findViewById(R.id.iv_more)
        dotView = view.findViewById(R.id.v_dot)
        titleView = view.findViewById(R.id.tv_message_title)
        timeView = view.findViewById(R.id.tv_time)
    }

    /**
     * This needs bindViews first, and it hides the button when showMore is false.
     */
    fun bindMoreButton(vm: MessageHeadVM) {
        if (vm.showMore) {
            moreButton!!.visibility = View.VISIBLE
            // The listener captures this vm, so binding again with a new vm replaces it.
            moreButton!!.setOnClickListener { view -> onMoreClick(vm, view) }
        } else {
            moreButton!!.visibility = View.GONE
        }
    }

    private fun onMoreClick(vm: MessageHeadVM, view: View) {
        val activity = ActivityResolver.findActivity(moreButton!!.context)

        val popup = ItemListPopup(activity)
        popup.addIconResItem(
            R.drawable.ic_toolbar_del,
            XApplication.getTopContext().getString(string.group_close_message)
        )
        // onPopupItemSelected acts only when actionKey equals the same localized title that was
        // passed to addIconResItem.
        popup.setListener { item: PopupItem, actionKey: String? ->
            onPopupItemSelected(vm, item, actionKey)
        }
        popup.showAtAnchor(moreButton)
    }

    private fun onPopupItemSelected(vm: MessageHeadVM, item: PopupItem, actionKey: String?) {
        val activity = ActivityResolver.findActivity(moreButton!!.context)

        if (XApplication.getTopContext().getString(string.group_close_message) == actionKey) {
            // The CN text is used only when both CN checks pass; otherwise the global text is
            // used.
            val titleStr = if (VersionTypeHelper.isCn() && VersionTypeHelper.isRawCn())
                string.dialog_content_close_group_message
            else
                string.dialog_content_close_group_message_global

            val title = XApplication.getTopContext().getString(titleStr)
            val contentSpannable = SpannableString(title)
            // The placeholder "$alert$" is seven characters long, which is why the span ends at
            // index + 7. If the text lacks it, the dialog shows plain text.
            val index = title.indexOf("\$alert\$")
            if (index != -1) {
                val drawable = activity.resources.getDrawable(R.drawable.icon_notice_close)
                // Setting bounds gives the span its size, here the drawable's intrinsic size.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                contentSpannable.setSpan(
                    CenteredImageSpan(drawable),
                    index,
                    index + 7,
                    1
                )
            }

            DialogHelper.showTwoButtonDialog(
                activity,
                XApplication.getTopContext().getString(string.dialog_notice_close_title),
                contentSpannable,
                XApplication.getTopContext().getString(string.Cancel),
                XApplication.getTopContext().getString(string.OK),
                null
            ) { dialog: DialogInterface, which: Int ->
                onCloseGroupConfirmed(
                    vm,
                    activity,
                    dialog,
                    which
                )
            }
        }
    }

    /**
     * Nothing is sent when the message has no info or no group id; otherwise the request sets
     * openNotice to false for that group.
     */
    private fun onCloseGroupConfirmed(vm: MessageHeadVM, activity: Activity, dialog: DialogInterface, which: Int) {
        val messageInfo = vm.msgObj.msgInfo ?: return
        val groupId = messageInfo.groupId ?: return
        val collection = ApiGroupNoticeSet()
        collection.openNotice = false
        collection.objId = groupId
        collection.objType = "1"

        val apiObj = collection.buildApiObj()
        val callback = GroupNoticeCallback(activity, groupId)
        ApiAgent.request(apiObj, callback)
    }

    /**
     * start and end bracket the request with a progress bar, shown only when the activity is a
     * BaseActivity. success posts KeyFlagR with the group id and false, and failure does nothing.
     */
    class GroupNoticeCallback(private val activity: Activity, private val groupId: String) :
        ApiCallback() {
        override fun start() {
            if (activity is BaseActivity) {
                activity.showProgressBar()
            }
        }

        override fun success(errorCode: String, errorMessage: String, obj: ApiObj<*>?) {
            EventBus.getDefault().post(KeyFlagR(groupId, false))
        }

        override fun failure(errorCode: String, errorMessage: String, data: String) {
            // 请求失败
        }

        override fun end() {
            if (activity is BaseActivity) {
                activity.hideProgressBar()
            }
        }
    }

    fun bind(vm: MessageHeadVM) {
        // 使用消息图片或聊天头像
        if (vm.avatarImageResource != 0) {
            // A nonzero resource takes precedence over avatarUrl, and the level badge is reset to
            // 0.
            avatar!!.setImageResource(vm.avatarImageResource)
            avatar!!.updateLevel(0, false)
        } else {
            avatar!!.setAvatarWithLevel(vm.avatarUrl, vm.level, vm.showAchievement)
        }
        bindMoreButton(vm)
        // INVISIBLE rather than GONE keeps the dot's space in the layout.
        dotView!!.visibility = if (vm.isRead) View.INVISIBLE else View.VISIBLE
        titleView!!.text = vm.title
        timeView!!.text = vm.getMessageTime2()
    }
}
