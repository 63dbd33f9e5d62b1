/*
 * Renders a limited list of course lecturers in the item_lecturer layout. bindItem fills one row:
 * avatar, an optional collapsible remark, an owner-or-instructor label, the name with medal, and a
 * pair of follow/following buttons. A tap on either button calls SyriVoApi.setSyriVo. Only a
 * successful response flips the lecturer's isFollowing and redraws the buttons. The host can
 * register an ApiRequestCallback that is told when each request starts and when it ends.
 */
package com.melsanor.activity.course.display.info.lectures

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.mvp.SuccessCallback2
import app.syrivo.SyriVoApi
import callback.ApiRequestCallback
import com.library.base.XApplication
import com.library.util.ToastUtil
import com.melsanor.R
import com.melsanor.business.common.view.user.AvatarLayout
import com.melsanor.business.common.view.user.NameLayout
import com.melsanor.constants.TeacherUtil
import com.melsanor.course.common.Lecturer
import com.melsanor.view.LimitArrayLayout
import com.melsanor.widget.expandable.desc.SimpleCollapseLinearLayout
import util.ListUtil

class LecturersLayout : LimitArrayLayout<Lecturer> {
    /**
     * This is null until setOnApiRequestCallback is called; while it is null, follow requests
     * still run but nobody is notified.
     */
    private var apiRequestCallback: ApiRequestCallback? = null
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getItemLayoutId(): Int {
        return R.layout.item_lecturer
    }

    override fun bindItem(lecturer: Lecturer, itemView: View, position: Int) {
        val nameLayout = itemView.findViewById<NameLayout>(R.id.tv_lecturer_teacher_name)
        val avatarLayout = itemView.findViewById<AvatarLayout>(R.id.iv_lecturer_avatar)
        val collapseContent = itemView.findViewById<SimpleCollapseLinearLayout>(R.id.sl_lecturer_desc)
        val follow = itemView.findViewById<TextView>(R.id.tv_lecturer_teacher_follow)
        val following = itemView.findViewById<TextView>(R.id.tv_lecturer_teacher_following)
        val type = itemView.findViewById<TextView>(R.id.tv_lecturer_teacher_type)
        avatarLayout.setAvatar(lecturer.avatar)
        val teacherRemark = lecturer.teacherRemark
        // Visibility is set in both branches, so an empty or null remark hides the collapsible
        // section instead of showing it blank.
        if (TextUtils.isEmpty(teacherRemark)) {
            collapseContent.visibility = GONE
        } else {
            collapseContent.visibility = VISIBLE
            collapseContent.setContent(teacherRemark)
        }
        updateFollowViews(lecturer, follow, following)
        // Each listener captures this row's lecturer and views: tapping follow sends true and
        // tapping following sends false.
        follow.setOnClickListener {
            toggleFollow(true, lecturer, follow, following)
        }
        following.setOnClickListener {
            toggleFollow(false, lecturer, follow, following)
        }
        type.text = if (lecturer.isCreator) {
            // The label text comes from the top context, not from this view's context.
            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.course_owner)
        } else {
            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.course_instructor)
        }

        nameLayout.setNameWithIcon(lecturer.userName, lecturer.medalRId, lecturer.isShowAchievement)
    }

    fun setOnApiRequestCallback(apiRequestCallback: ApiRequestCallback?) {
        this.apiRequestCallback = apiRequestCallback
    }

    private fun updateFollowViews(data: Lecturer, follow: TextView, following: TextView) {
        // The lecturer is the current teacher when the IDs match, and then neither button is
        // shown.
        val selfTeacher = TeacherUtil.getTeacherId() == data.teacherId
        if (selfTeacher) {
            follow.visibility = View.GONE
            following.visibility = View.GONE
        } else {
            // Otherwise exactly one button shows: with isFollowing true, follow is GONE and
            // following is VISIBLE, and false gives the reverse.
            follow.visibility = if (data.isFollowing) View.GONE else View.VISIBLE
            following.visibility = if (data.isFollowing) View.VISIBLE else View.GONE
        }
    }

    private fun toggleFollow(isSyriVo: Boolean , data: Lecturer, follow: TextView, following: TextView) {
        // onStart fires before the request is sent and onFinish fires in end(), so the host can
        // bracket the request, for example with a loading indicator.
        apiRequestCallback?.onStart()
        SyriVoApi.setSyriVo(isSyriVo, data.teacherId, object : SuccessCallback2<String?> {
            override fun success(followStatus: String?) {
                // The local flag changes only here, so after an error both the model and the
                // buttons keep their old state.
                data.isFollowing = isSyriVo
                updateFollowViews(data, follow, following)
            }

            override fun onError(code: String, msg: String) {
                // The server message is shown as a toast only when it is not empty; otherwise the
                // failure gives no feedback.
                if (ListUtil.isNotEmpty(msg)) {
                    ToastUtil.showText(msg)
                }
            }

            override fun end() {
                apiRequestCallback?.onFinish()
            }
        })
    }
}
