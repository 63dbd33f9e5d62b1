/*
 * Shows the enrollment applicants of one session in a list with pass and refuse buttons, and sends
 * each decision to the server. The constructor registers the adapter on the event bus. onBindItem
 * fills a CommentViewHolder through bindStudent, where mode decides which buttons appear and group
 * data can hide them both. A button click goes through StudentActionClickListener to
 * HttpRequestData.auditEnroll. On success it posts a StudentStatusEvent of type 9, and the
 * adapter's own handler receives it and drops the student from items when the session id matches.
 * Name changes arrive as StudentInfoUpdateEvent and rename the matching student in place.
 */
package com.melsanor.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.callback.ApiCallback2;
import app.common.SupportContact;
import app.common.TimeFormat;
import app.event.StudentInfoUpdateEvent;
import app.event.StudentStatusEvent;
import app.ui.helper.CooperationPermission;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.activity.session.normal.edit.enroll.EnrollAuditFragment;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.EnrollStudent;
import com.melsanor.model.GroupData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AiSubtitleCheck;

/**
 * 报名审核列表
 */
public class EnrollAuditAdapter extends BaseRecyclerViewAdapter<EnrollStudent> {

    /**
     * Host fragment. Only its page number is read, when a row is clicked and the number is passed
     * to batchAudit.
     */
    public final EnrollAuditFragment fragment;
    /**
     * Selects the button set in bindStudent: 0 shows pass and refuse, 1 only refuse, 2 or 3 only
     * pass, and any other value neither. It is also handed on to batchAudit.
     */
    public final int mode;
    /**
     * Session these applicants belong to. It is sent with every audit request and compared with
     * incoming status events, so events for other sessions are ignored.
     */
    public final String sessionId;
    public final boolean showPayAmount;
    /**
     * Passed to CooperationPermission, which can hide both buttons on every row. A refusal also
     * checks it for a locked group before anything is sent.
     */
    public final GroupData groupData;

    public EnrollAuditAdapter(BaseActivity context,
                              EnrollAuditFragment fragment,
                              RecyclerView recyclerView,
                              int mode,
                              String sessionId, boolean isShowPayAmount, GroupData groupData) {
        super(context, recyclerView);
        this.fragment = fragment;
        this.mode = mode;
        this.sessionId = sessionId;
        this.showPayAmount = isShowPayAmount;
        this.groupData = groupData;
        // Subscribes the adapter to the event bus here, so both onEventMainThread handlers receive
        // events from the moment it is built.
        registerEventBus();
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {
        // position is an index into items, not an adapter position that counts headers. The holder
        // is always a CommentViewHolder because onCreateItemViewHolder builds only that kind.
        bindStudent((CommentViewHolder) viewHolder, position, (EnrollStudent) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return createStudentViewHolder(viewGroup);
    }

    public void bindStudent(CommentViewHolder holder, int position, EnrollStudent student) {
        if (student == null) {
            return;
        }

        // The student id string is parsed to an int for the avatar view.
        holder.avatarView.setAvatarWithMedal(student.getAvatar(), NumberUtil.parseInt(student.getStudentId()), student.getLevel(), student.isShowAchievement());
        // When pay amounts are shown, the stored amount is formatted twice, first as a number and
        // then as a price, before it goes into the pay_already string.
        if (showPayAmount) {
            holder.payView.setVisibility(View.VISIBLE);
            String pay = XApplication.getTopContext().getString(R.string.pay_already,
                    ConstantDisplayUtil.formatPrice(NumberUtil.getFormatAmount(student.amount))
            );
            holder.payView.setText(pay);
        } else {
            holder.payView.setVisibility(View.GONE);
        }
        holder.nameView.setName(student.username);
        holder.nameView.setIconResourceIf(student.getMedalRId(), student.isShowAchievement());
        holder.timeView.setText(TimeFormat.formatRelativeTime(activity, student.getTime()));
        // Listeners are set again on every bind because holders are recycled and each listener
        // must carry this row's student. Refuse listeners are built with true, pass listeners with
        // false.
        switch (mode) {
            case 2:
            case 3:
                holder.passView.setVisibility(View.VISIBLE);
                holder.refuseView.setVisibility(View.GONE);
                holder.passView.setOnClickListener(new StudentActionClickListener(false, student));
                break;
            case 1:
                holder.passView.setVisibility(View.GONE);
                holder.refuseView.setVisibility(View.VISIBLE);
                TextView refusedTextView = holder.refuseView;
                Resources resources = activity.getResources();
                int colorId;
                // In refuse-only mode the button stays clickable either way. allowReject only
                // picks the text colour: Error when it is true, Grey1 otherwise.
                if (AiSubtitleCheck.isTrue(student.allowReject)) {
                    colorId = com.melsanor.support.ui.R.color.Error;
                } else {
                    colorId = com.melsanor.support.ui.R.color.Grey1;
                }
                int color = resources.getColor(colorId);
                refusedTextView.setTextColor(color);
                refusedTextView.setOnClickListener(new StudentActionClickListener(true, student));
                break;
            case 0:
                holder.passView.setVisibility(View.VISIBLE);
                holder.refuseView.setVisibility(View.VISIBLE);
                holder.passView.setOnClickListener(new StudentActionClickListener(false, student));
                holder.refuseView.setOnClickListener(new StudentActionClickListener(true, student));
                break;
            default:
                holder.passView.setVisibility(View.GONE);
                holder.refuseView.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch so it can override it. Of the four callbacks only the last does
        // anything, hiding both buttons whatever mode chose.
        CooperationPermission.dispatchByGroupData(groupData, () -> {

        }, () -> {

        }, () -> {

        }, () -> {
            holder.passView.setVisibility(View.GONE);
            holder.refuseView.setVisibility(View.GONE);
        });

        // Tapping the row outside the buttons opens batch auditing at this student.
        holder.itemView.setOnClickListener(new StudentItemClickListener(student));
    }

    public RecyclerView.ViewHolder createStudentViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(com.melsanor.R.layout.adapter_student_audit_enroll, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Turns an index in items into an adapter position by adding the header rows. With one header,
     * item 2 is adapter position 3.
     */
    public final int getAdjustedPosition(int positionNotInclude) {
        return positionNotInclude + getHeaderCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentStatusEvent event) {
        // Only type 9 is handled, the type this adapter posts after a successful audit.
        if (event == null || event.type != 9) {
            return;
        }
        String sessionId = event.sessionId;
        if (TextUtils.isEmpty(sessionId) || !sessionId.equals(this.sessionId)) {
            return;
        }
        EnrollStudent student = (EnrollStudent) event.data;
        // The index is taken before removal because the removal animation needs it. indexOf and
        // remove both rely on the student's equals.
        int studentIndex = items.indexOf(student);
        items.remove(student);
        //如果数据更新，但是在items中没找到该学员，就直接刷新
        if (studentIndex == -1) {
            notifyDataSetChanged();
            return;
        }
        int adjustedPos = getAdjustedPosition(studentIndex);
        // getItemCount is read after the removal, so a position that now lies past the end falls
        // back to a full refresh instead of a removal animation.
        if (adjustedPos >= getItemCount()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(adjustedPos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentInfoUpdateEvent event) {
        // Nothing to rename before the list is set.
        if (items == null) {
            return;
        }
        String studentId = event.id;
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        // Only username changes are applied; other keys are ignored.
        if (!"username".equals(event.key)) {
            return;
        }
        // Stops at the first student whose id matches. An empty new name leaves the name untouched
        // but still ends the search.
        for (EnrollStudent enrollStudent : items) {
            if (enrollStudent == null) {
                continue;
            }
            if (studentId.equals(enrollStudent.getStudentId())) {
                String userName = event.value;
                if (!TextUtils.isEmpty(userName)) {
                    enrollStudent.setName(event.value);
                    // The whole list is redrawn, not just the one row.
                    notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * Holds the views of one applicant row. The pass and refuse captions are set once here, so
     * bindStudent only changes their visibility, colour and listeners.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * 头像
         */
        public AvatarLayout avatarView;
        /**
         * 支付金额
         */
        public TextView payView;
        /**
         * 用户名
         */
        public NameLayout nameView;
        /**
         * 时间
         */
        public TextView timeView;
        /**
         * 通过报名申请按钮
         */
        public TextView passView;
        /**
         * 拒绝报名申请按钮
         */
        public TextView refuseView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarLayout) itemView.findViewById(com.melsanor.R.id.iv_avatar);
            payView = (TextView) itemView.findViewById(com.melsanor.R.id.tv_pay);
            nameView = (NameLayout) itemView.findViewById(com.melsanor.R.id.tv_name);
            timeView = (TextView) itemView.findViewById(com.melsanor.R.id.tv_time);
            passView = (TextView) itemView.findViewById(com.melsanor.R.id.tv_pass);
            passView.setText(XApplication.getTopContext().getString(R.string.Allow));
            refuseView = (TextView) itemView.findViewById(com.melsanor.R.id.tv_refuse);
            refuseView.setText(XApplication.getTopContext().getString(R.string.refuse));
        }
    }

    /**
     * 通过、拒绝报名申请
     */
    public final class StudentActionClickListener implements View.OnClickListener {

        // true：拒绝；false：通过
        public final boolean allow;
        /**
         * Student whose status is rewritten after a successful request and then sent along in the
         * status event.
         */
        public final EnrollStudent student;
        /**
         * Copied from the student at construction; stays null when the student is null.
         */
        public String studentId;

        public StudentActionClickListener(boolean allow, EnrollStudent student) {
            this.allow = allow;
            this.student = student;
            if (student != null) {
                this.studentId = student.studentId;
            }
        }

        @Override
        public void onClick(View v) {
            // Only a refusal checks the group lock first. A locked group shows the support-contact
            // dialog and no request is sent.
            if (allow && groupData != null && groupData.groupInfo != null && groupData.groupInfo.isLocked()) {
                new MaterialDialog.Builder(activity)
                        .content(XApplication.getTopContext()
                                .getString(R.string.dialog_content_course_lock_change_enroll, SupportContact.getSupportEmail()))
                        .positiveText(XApplication.getTopContext().getString(R.string.all_right))
                        .show();
                return;
            }
            // The request takes a list of ids; this click always sends exactly one.
            List<Integer> studentIdList = new ArrayList<>();
            studentIdList.add(Integer.valueOf(studentId));
            // Refusal maps to status 2 and passing to 1. The same choice is posted as 2 or 1 in
            // the status event.
            final String finalStatus = allow ? "2" : "1";

            ApiCallback2 apiCallback2 = new ApiCallback2() {
                public void handleSuccess(boolean success, String result) {
                    // The old status is read before it is overwritten, so the event carries both
                    // the old and the new value.
                    int oldStatus = NumberUtil.parseInt(student.status);
                    student.status = finalStatus;
                    // Posting type 9 with this session id makes this adapter's own handler remove
                    // the student from the list.
                    EventBus.getDefault().post(new StudentStatusEvent(9, sessionId, allow ? 2 : 1, oldStatus, student));
                }

                @Override
                public void onFailure(String code, String desc) {
                    //当前课堂已锁定，订单不允许变更
                    if (6008 == NumberUtil.parseInt(code)) {
                        // Shown only for code 6008. Any other failure ends with no message and the
                        // list unchanged.
                        new MaterialDialog.Builder(activity)
                                .content(XApplication.getTopContext()
                                        .getString(R.string.dialog_content_course_lock_change_enroll, SupportContact.getSupportEmail()))
                                .positiveText(XApplication.getTopContext().getString(R.string.all_right))
                                .show();
                    }
                }

                @Override
                public void onFinish() {
                    // onStart shows the progress bar and onFinish hides it, so the bar covers the
                    // request whatever its outcome.
                    activity.hideProgressBar();
                }

                @Override
                public void onStart() {
                    activity.showProgressBar();
                }

                @Override
                public void onSuccess(boolean success, Object result) {
                    // The result is cast to String and passed to handleSuccess, which uses neither
                    // argument.
                    handleSuccess(success, (String) result);
                }
            };
            HttpRequestData.auditEnroll(activity, sessionId, finalStatus, studentIdList, apiCallback2);
        }
    }

    /**
     * 列表项的点击事件
     */
    public class StudentItemClickListener implements View.OnClickListener {

        public final EnrollStudent student;

        public StudentItemClickListener(EnrollStudent student) {
            this.student = student;
        }

        @Override
        public void onClick(View v) {
            // Only a host activity that implements AuditListener reacts. It receives the mode, the
            // fragment's page number, this student's index in items and the whole list.
            if (activity instanceof EnrollAuditFragment.AuditListener) {
                ((EnrollAuditFragment.AuditListener) activity).batchAudit(
                        mode, fragment.getPageNumber(), items.indexOf(student), items
                );
            }
        }
    }
}
