/*
 * Department-manager notification row for a learning-program task, reporting how many members it
 * was assigned to or where its deadline stands. The message type selects both the title string and
 * the due-date color, so getMessageTitle and getStatusColor cover the same four types, 420 to 423.
 * Labels come from localized strings with program data appended or formatted in, and tapping the
 * row opens the program's share link through the router.
 */
package com.melsanor.activity.home.msg.item.learningtasknotify.departmentmanager;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.model.msg.learningtasknotify.departmentmanager.DeptProgramNotifyMessageInfo;

import util.AiSubtitleCheck;
import app.common.TimeFormat;
import app.router3.RouterHelper;
import app.span.NullSafeSpannableBuilder;

public class DeptProgramNotifyItem extends DeptBaseNotifyItem<DeptProgramNotifyMessageInfo> {

    public DeptProgramNotifyItem(ViewGroup parent) {
        super(parent);
    }

    @Override
    public boolean matchesMessage(MessageObj messageObj) {
        // Guards the cast in bindData, so the getters below can read messageInfo as
        // DeptProgramNotifyMessageInfo.
        return messageObj.msgInfo instanceof DeptProgramNotifyMessageInfo;
    }

    @Override
    public String getAssignerText() {
        // Returning an empty string for a missing name makes bindAssigner hide the assigner line.
        if (TextUtils.isEmpty(messageInfo.fromUmuName)) {
            return "";
        }
        return XApplication.getTopContext().getString(R.string.learning_task_assigner)
                + messageInfo.fromUmuName;
    }

    @Override
    public NullSafeSpannableBuilder getDueDateText() {
        // dueTime is in seconds and is multiplied by 1000 before formatting; 0 or a negative value
        // shows the not-set text instead.
        long time = NumberUtil.parseLong(messageInfo.dueTime);
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(XApplication.getTopContext().getString(R.string.learning_task_due_date));
        if (time <= 0) {
            builder.append(XApplication.getTopContext().getString(R.string.set_not_msg));
        } else {
            // The color span covers only the formatted date, from index 0 to its length, leaving
            // the label uncolored.
            SpannableString value = new SpannableString(TimeFormat.formatDateTimeMinuteLocal(time * 1000));
            value.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), getStatusColor())),
                    0,
                    value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            builder.append(value);
        }
        return builder;

    }

    @Override
    public String getOwnerText() {
        if (TextUtils.isEmpty(messageInfo.ownerName)) {
            return "";
        }
        // Uses the program-owner label, unlike the course-owner label in the group row.
        return XApplication.getTopContext().getString(R.string.learning_task_program_owner)
                + messageInfo.ownerName;
    }

    @Override
    public NullSafeSpannableBuilder getCourseNameText() {
        //标题：学习项目 内容：{项目标题}
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(XApplication.getTopContext().getString(R.string.learning_task_program_name));
        SpannableString programTitle = new SpannableString(
                TextUtils.isEmpty(messageInfo.programTitle) ? "" : messageInfo.programTitle
        );
        programTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(),
                        com.melsanor.support.ui.R.color.SubColor)),
                0,
                programTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.append(programTitle);
        return builder;
    }

    @Override
    public String getMessageTitle() {
        // For example, type 421 with assignMemberCnt 5 and day 3 formats the will-expire string
        // with 5 and 3; any type outside 420 to 423 gives an empty title.
        return switch (NumberUtil.parseInt(messageObj.type)) {
            case 420 -> XApplication
                    .getTopContext()
                    .getString(
                            AiSubtitleCheck.isUpdate(messageInfo.isUpdate)
                                    ? R.string.learning_task_dept_mgr_notify_reassigned
                                    : R.string.learning_task_dept_mgr_notify_assigned,
                            messageInfo.assignMemberCnt
                    );
            case 421 -> XApplication
                    .getTopContext()
                    .getString(
                            R.string.learning_task_dept_mgr_notify_will_expire,
                            messageInfo.assignMemberCnt,
                            NumberUtil.parseLong(messageInfo.day)
                    );
            case 422 -> XApplication
                    .getTopContext()
                    .getString(
                            R.string.learning_task_dept_mgr_notify_did_expired,
                            messageInfo.assignMemberCnt,
                            NumberUtil.parseLong(messageInfo.day)
                    );
            case 423 -> XApplication
                    .getTopContext()
                    .getString(
                            R.string.learning_task_dept_mgr_notify_on_expire,
                            messageInfo.assignMemberCnt
                    );
            default -> "";
        };
    }

    /**
     * 截止时间颜色按消息类型区分
     */
    private int getStatusColor() {
        // Types 420 and 421 map to Success, 422 and 423 to Error, and any other type falls back to
        // Text2.
        return switch (NumberUtil.parseInt(messageObj.type)) {
            case 420, 421 -> com.melsanor.support.ui.R.color.Success;
            case 422, 423 -> com.melsanor.support.ui.R.color.Error;
            default -> com.melsanor.support.ui.R.color.Text2;
        };
    }

    @Override
    public void onContentClick(View v) {
        // An empty programShareUrl leaves the tap without effect.
        if (!TextUtils.isEmpty(messageInfo.programShareUrl)) {
            RouterHelper.openUri(itemView.getContext(), messageInfo.programShareUrl);
        }
    }
}
