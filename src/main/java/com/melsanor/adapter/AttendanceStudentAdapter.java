/*
 * Shows the students of one session's attendance list with Allow and Block buttons, and keeps the
 * list in step with EventBus events. Tapping a button sends the new sign-in status to the server.
 * On success the item's status is updated and a StudentStatusEvent of type 6 is posted, which this
 * adapter's own subscriber receives and uses to drop the student from the list. Tapping a row
 * opens the student detail screen with the whole list, the current page and question entities
 * built from the session setup. The host activity must implement SessionDataProvider and
 * GroupDataProvider, since the session id, session and group data are read through casts.
 */
package com.melsanor.adapter;

import app.session.host.GroupDataProvider;
import app.session.host.SessionDataProvider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.attendance.SessionShowAttendanceFragment;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.EnrollStudent;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInInfo;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.util.ActivityNavigator;

import app.event.StudentInfoUpdateEvent;
import app.event.StudentStatusEvent;
import app.http.callback.ApiCallback2;
import app.dialog3.ClickThrottle;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AttendanceStudentAdapter extends BaseRecyclerViewAdapter<SessionInInfo> {
    /**
     * Supplies the current page number passed to the detail screen.
     */
    public final SessionShowAttendanceFragment fragment;
    /**
     * List type 1 hides the Allow button and type 2 hides Block; the value is also passed to the
     * detail screen.
     */
    public final int listType;
    /**
     * When false, both buttons are hidden on the next bind; setActionsEnabled itself does not
     * rebind.
     */
    public boolean actionsEnabled = true;
    public AttendanceStudentAdapter(BaseActivity activity, RecyclerView recyclerView,
                                    SessionShowAttendanceFragment f, int listType) {
        super(activity, recyclerView);
        this.fragment = f;
        this.listType = listType;
        registerEventBus();
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
        AttendanceStudnetViewHolder viewHolder = (AttendanceStudnetViewHolder) holder;
        final SessionInInfo info = (SessionInInfo) items.get(position);
        // A null item is skipped, leaving the holder with whatever it showed before.
        if (info == null) {
            return;
        }
        viewHolder.nameLayout.setName(info.getName());
        viewHolder.nameLayout.setIconResourceIf(info.getMedalRId(), info.isShowAchievement());
        viewHolder.timeText.setText(info.getTime());
        viewHolder.avatarLayout.setAvatarWithMedal(info.getAvatar(), NumberUtil.parseInt(info.getStudentId()),
                info.getLevel(), info.isShowAchievement());
        viewHolder.passText.setVisibility(actionsEnabled && listType != 1 ? View.VISIBLE : View.GONE);
        viewHolder.refuseText.setVisibility(actionsEnabled && listType != 2 ? View.VISIBLE : View.GONE);
        // Listeners are attached even to hidden buttons.
        viewHolder.passText.setOnClickListener(new SignInStatusClickListener(info, "1"));
        viewHolder.refuseText.setOnClickListener(new SignInStatusClickListener(info, "2"));
        viewHolder.rootView.setOnClickListener(new AttendanceDetailClickListener(info));
        if (info.isSuspicious()) {
            viewHolder.suspiciousText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.suspiciousText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_student_audit_attendance, parent, false);
        return new AttendanceStudnetViewHolder(v);
    }

    /**
     * Returns null unless the session has a setup with the advance option open and a section list.
     * Each section with questionInfo yields one entity with an empty answer list; three sections,
     * one lacking questionInfo, give two entries.
     */
    public final ArrayList buildQuestionEntities(SessionData data) {
        if (data == null) {
            return null;
        }
        SessionInfo sessionInfo = data.sessionInfo;
        if (sessionInfo == null) {
            return null;
        }
        SessionSetupBean setup = sessionInfo.setup;
        if (setup != null) {
            boolean advanceOpen = setup.isAdvanceOpen();
            if (advanceOpen) {
                List<QuestionData> sectionArr = data.sectionArr;
                if (sectionArr == null) {
                    return null;
                }
                ArrayList<EnrollStudent.QuestionEntity> entities = new ArrayList<>();
                for (QuestionData item : sectionArr) {
                    QuestionInfo questionInfo = item.questionInfo;
                    if (questionInfo != null) {
                        EnrollStudent.QuestionEntity entity = new EnrollStudent.QuestionEntity();
                        entity.questionId = questionInfo.questionId;
                        entity.domType = questionInfo.domType;
                        entity.questionTitle = questionInfo.questionTitle;
                        entity.answerList = new ArrayList<>();
                        entities.add(entity);
                    }
                }
                return entities;
            }
        }
        return null;
    }

    // 1 允许学生签到，2 拒绝学生签到
    public void publishSignInStatus(final SessionInInfo info, final String status) {
        // The session id is captured once, so the posted event carries the session the request was
        // made for.
        final String sessionId = ((SessionDataProvider)activity).getSessionId();
        HttpRequestData.signInPublish(activity, sessionId, info.id, status, new ApiCallback2() {

            @Override
            public void onStart() {
                activity.showProgressBar();
            }

            public void handleSuccess(boolean isImmediate, String msg) {
                // The old status is kept for the event before info.status is overwritten; any
                // status other than "1" is reported as 2. The posted event also reaches the
                // StudentStatusEvent subscriber below, which removes this student.
                int sourceStatus = NumberUtil.parseInt(info.status);
                info.status = status;
                EventBus.getDefault().post(new StudentStatusEvent(6,
                        sessionId,"1".equals(status)? 1: 2,
                        sourceStatus, info));
            }

            // Failures do nothing here; onFinish still hides the progress bar.
            @Override
            public void onFailure(String errorCode, String errorDesc) {
            }

            @Override
            public void onFinish() {
                activity.hideProgressBar();
            }

            @Override
            public void onSuccess(boolean isImmediate, Object result) {
                handleSuccess(isImmediate, (String) result);
            }
        });
    }

    public void setActionsEnabled(boolean enabled) {
        this.actionsEnabled = enabled;
    }

    // Removes a student handled in this session from the list.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentStatusEvent event) {
        // Only type 6 events for the session shown here are handled, including those posted by
        // publishSignInStatus.
        if (event != null && event.type == 6
                && !TextUtils.isEmpty(event.sessionId) && event.sessionId.equals(((SessionDataProvider)activity).getSessionId())) {
            SessionInInfo sessionInInfo = (SessionInInfo) event.data;
            // The index is taken before removal. An unknown item gets a full refresh, as does an
            // index at or beyond getItemCount; otherwise the single removal is animated.
            int indexOf = items.indexOf(sessionInInfo);
            items.remove(sessionInInfo);
            if (indexOf == -1) {
                notifyDataSetChanged();
            } else {
                if (indexOf >= getItemCount()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(indexOf);
                }
            }
        }
    }


    // 某个学生的用户名修改后同步修改其他地方的显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentInfoUpdateEvent event) {
        // Only "username" updates with a user id are applied. The first item whose student id
        // matches takes the new name; an empty name leaves it unchanged but still ends the search.
        if (items == null) {
            return;
        }
        String evtEnterpriseId = event.userId;
        if (TextUtils.isEmpty(evtEnterpriseId)) {
            return;
        }
        String type = event.key;
        if (!"username".equals(type)) {
            return;
        }
        for (SessionInInfo item : items) {
            if (item != null && evtEnterpriseId.equals(item.getStudentId())) {
                String nickName = event.value;
                if (!TextUtils.isEmpty(nickName)) {
                    item.setName(nickName);
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public class SignInStatusClickListener implements View.OnClickListener {
        public final SessionInInfo info;
        public final String status;

        public SignInStatusClickListener(SessionInInfo info, String status) {
            this.info = info;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            // The throttle is keyed on the adapter, so all rows' buttons and row taps share it.
            if (!ClickThrottle.isClickAllowed(AttendanceStudentAdapter.this)) {
                return;
            }
            publishSignInStatus(info, status);
        }
    }

    public class AttendanceDetailClickListener implements View.OnClickListener {

        public final SessionInInfo info;


        public AttendanceDetailClickListener(SessionInInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (!ClickThrottle.isClickAllowed(AttendanceStudentAdapter.this)) {
                return;
            }
            // The detail screen gets the tapped position through indexOf, which is -1 for an item
            // no longer listed, and buildQuestionEntities may pass null.
            ActivityNavigator.goStudentDetailShow(activity, ((GroupDataProvider) activity).getGroupData(),
                    ((SessionDataProvider)activity).getSessionId(), buildQuestionEntities(((SessionDataProvider)activity).getSession()), listType,
                    fragment.getPageNum(), items.indexOf(info), items, 10);
        }
    }

    public static final class AttendanceStudnetViewHolder extends RecyclerView.ViewHolder {
        public final AvatarLayout avatarLayout;
        public final NameLayout nameLayout;
        public final TextView timeText;
        public final TextView passText;
        public final TextView refuseText;
        public final TextView suspiciousText;
        public final View rootView;

        public AttendanceStudnetViewHolder(View view) {
            super(view);
            avatarLayout = (AvatarLayout) view.findViewById(R.id.iv_avatar);
            nameLayout = (NameLayout) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            passText = (TextView) view.findViewById(R.id.tv_pass);
            // Labels are fixed text taken from the top context, so they are set once per holder.
            passText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Allow));
            refuseText = (TextView) view.findViewById(R.id.tv_refuse);
            refuseText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Block));
            suspiciousText = (TextView) view.findViewById(R.id.tv_suspicious_cheat);
            suspiciousText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.suspicious_heat));
            rootView = view.findViewById(R.id.ll_root);
        }
    }
}
