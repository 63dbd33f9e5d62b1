/*
 * Displays one enrollment record: a header with avatar, name, a status badge and a list of info
 * rows, plus the student's question answers shown through EnrollDetailShowAdapter. newInstance
 * packs the session id, student, source mark and expiry flag into arguments, and onCreate reads
 * them back, registers on the default EventBus and fills the contact helper. initView finds the
 * views, initData creates the adapter, and initHeadView wires the header. Two main-thread event
 * handlers patch the local student and redraw. The student's status string, parsed to an int,
 * selects both the badge and which time rows appear.
 */
package com.melsanor.activity.session.normal.edit.enroll.verify;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.expand.set.info.StudentInfoEditActivity;
import com.melsanor.activity.session.normal.edit.enroll.verify.adapter.EnrollDetailShowAdapter;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.EnrollStudent;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;

import app.event.EnrollUpdateEvent;
import app.event.StudentInfoChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.enroll2.ContactAnswer;
import app.enroll2.EnrollContactHelper;

import app.common.TimeFormat;

import util.AiSubtitleCheck;

/**
 * Redrawing reads the shared student field and helper, so both must be refreshed before the view
 * update methods run.
 */
public class EnrollDetailFragment extends BaseFragment {
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    public EnrollDetailShowAdapter adapter;
    public AvatarLayout avatarLayout;
    public NameLayout nameLayout;
    public TextView stateText;
    public ImageView stateIcon;
    public LinearLayout infoLayout;
    public TextView contentText;
    public View progressView;
    public String sessionId;
    public TextView questionText;
    public TextView typeTipText;
    public EnrollStudent student;
    public String sourceMark;
    /**
     * Holds the contact answers derived from the student, and must be refilled whenever the
     * student's name changes so the rows show the new value.
     */
    public EnrollContactHelper helper = new EnrollContactHelper();
    /**
     * When false, addExpiryItem adds nothing, so no due-date row appears for approved or expired
     * records.
     */
    public boolean enableExpiry;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        progressView = view.findViewById(R.id.progress);
        swipeLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        avatarLayout = view.findViewById(R.id.al_avatar);
        stateText = view.findViewById(R.id.tv_enroll_state);
        stateIcon = view.findViewById(R.id.iv_enroll_state);
        nameLayout = view.findViewById(R.id.tv_name);

        // Pull-to-refresh is switched off, so the layout only acts as a container for the list.
        swipeLayout.setEnabled(false);
        // The list's own size does not depend on its adapter's contents, which lets RecyclerView
        // skip a relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initData() {
        super.initData();
        // The data already came in through the arguments, so the progress view is hidden and the
        // list is shown at once rather than after a load.
        progressView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        // The adapter receives this fragment so it can call back into it, for example to set up
        // the header.
        adapter = new EnrollDetailShowAdapter(activity, recyclerView, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The keys written here must match the ones onCreate reads, and the student travels as a
     * Parcelable.
     */
    public static EnrollDetailFragment newInstance(String sessionId, EnrollStudent student, String sourceMark, boolean
            enableExpiry) {
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putParcelable("student", student);
        bundle.putString("sourceMark", sourceMark);
        bundle.putBoolean("enableExpiry", enableExpiry);
        EnrollDetailFragment view = new EnrollDetailFragment();
        view.setArguments(bundle);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_enroll_detail_show, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On a first attach onCreate has not yet read the arguments, so this only binds when the
        // instance already holds a student.
        if (student != null) {
            bindStudent(student);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sessionId = bundle.getString("sessionId");
            student = bundle.getParcelable("student");
            sourceMark = bundle.getString("sourceMark");
            enableExpiry = bundle.getBoolean("enableExpiry");
        }
        // Each registration is balanced by the unregister in onDestroy, and both handlers below
        // are delivered on the main thread.
        EventBus.getDefault().register(this);
        helper.fillContactInfos(student, getActivity());
    }

    /**
     * refreshInfoRows does nothing while infoLayout is null, so the info rows only appear after
     * this method has been given the header view.
     */
    public void initHeadView(View headView) {
        infoLayout = headView.findViewById(R.id.ll_info);
        questionText = headView.findViewById(R.id.tv_question);
        questionText.setText(getString(com.melsanor.i18n.R.string.enroll_questionnaire));
        contentText = headView.findViewById(R.id.tv_content);
        contentText.setText(getString(com.melsanor.i18n.R.string.enroll_edit_info_title));
        typeTipText = headView.findViewById(R.id.tv_enroll_type_tip);
        updateTypeTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollUpdateEvent event) {
        // Only type-9 updates for this session and an equal student are applied, and only the
        // status and its decision time (auditTs) are copied from the event; the rest of the
        // local student is kept.
        if (event != null && event.type == 9) {
            // An event with an empty session id, or one for another session, is dropped.
            if (!TextUtils.isEmpty(event.sessionId) && event.sessionId.equals(sessionId)) {
                // The match relies on EnrollStudent.equals against the event's studentDetail.
                if (student != null && student.equals(event.studentDetail)) {
                    student.status = event.studentDetail.status;
                    // studentDetail is cast to EnrollStudent because auditTs is read from that
                    // type.
                    student.auditTs = ((EnrollStudent) event.studentDetail).auditTs;
                    updateStatusView();
                    refreshInfoRows();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final StudentInfoChangeEvent event) {
        // Events without a student id, or that arrive before a student is set, are ignored.
        if (event.studentId != null && student != null) {
            if (event.studentId.equals(student.getStudentId())) {
                String rawValue = event.value;

                // Only a non-empty username change edits the model, and the helper is refilled so
                // the name row follows. Any other key for this student just triggers a rebind from
                // the current state.
                if (!TextUtils.isEmpty(rawValue) && "username".equals(event.key)) {
                    student.setName(rawValue);
                    helper.fillContactInfos(student, getActivity());
                }
                refreshStudent();
            }
        }
    }

    public void refreshStudent() {
        bindStudent(student);
    }

    /**
     * Replaces the held student and hands its questions to the adapter even when the fragment is
     * detached. The header views, which need resources, are only touched while the fragment is
     * added.
     */
    public void bindStudent(EnrollStudent student) {
        if (student == null) {
            return;
        }

        this.student = student;
        if (student.question != null) {
            adapter.setItems(student.question);
        }
        if (isAdded()) {
            updateStatusView();
            // The string student id is parsed to an int for the avatar call.
            avatarLayout.setAvatarWithMedal(student.getAvatar(), NumberUtil.parseInt(student.getStudentId()), student
                    .getLevel(), student.isShowAchievement());
            nameLayout.setName(student.getName());
            nameLayout.setIconResourceIf(student.getMedalRId(), student.isShowAchievement());

            refreshInfoRows();
        }
    }

    /**
     * The host activity must be an EnrollDetailActivity, because the status is also pushed to it.
     * For example, "2" shows the refuse icon with red "refused" text, while any code outside 0 to
     * 5 hides both icon and text.
     */
    private void updateStatusView() {
        String status = student.status;
        ((EnrollDetailActivity) activity).updateStatus(status);
        // 0 under review, 1 approved, 2 refused, 3 invalid, 4 cancelled, 5 expired
        switch (NumberUtil.parseInt(status)) {
            case 0:
                stateText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_enroll_wait_audit);
                stateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.BrandNormal));
                stateText.setText(getString(com.melsanor.i18n.R.string.Review));
                break;
            case 1:
                stateText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_enroll_approved);
                stateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.green2));
                stateText.setText(getString(com.melsanor.i18n.R.string.Approved));
                break;
            case 2:
                stateText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_enroll_refuse);
                stateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.red));
                stateText.setText(getString(com.melsanor.i18n.R.string.refused));
                break;
            case 3:
                stateText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_enroll_refuse);
                stateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.red));
                stateText.setText(getString(com.melsanor.i18n.R.string.already_invalid));
                break;
            case 4:
                stateText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_enroll_cancel);
                stateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text1));
                stateText.setText(getString(com.melsanor.i18n.R.string.already_cancelled));
                break;
            case 5:
                stateText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.icon_enroll_expired);
                stateText.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.red));
                stateText.setText(getString(com.melsanor.i18n.R.string.overdue));
                break;
            default:
                stateText.setVisibility(View.GONE);
                stateIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The header may not be set up yet, in which case the call does nothing.
     */
    public void setQuestionVisibility(int visibility) {
        if (questionText != null) {
            questionText.setVisibility(visibility);
        }
    }

    /**
     * Rebuilds every row from scratch on each call, and removeAllViews keeps repeated refreshes
     * from stacking duplicates. If the helper has no contact infos, the whole section is hidden,
     * including the payment and time rows.
     */
    private void refreshInfoRows() {
        if (infoLayout == null || student == null) {
            return;
        }

        infoLayout.removeAllViews();
        if (!helper.hasContactInfos()) {
            contentText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            return;
        }

        contentText.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        for (ContactAnswer item : buildInfoItems((List<ContactAnswer>) helper.getAnswers())) {
            UMULog.d("integrationData~~", item.key + " *** " + item.title + " *** " + item.value);
            // Each row is inflated with no parent, and addView attaches it.
            infoLayout.addView(bindInfoItem(LayoutInflater.from(getContext()).inflate(R.layout.item_enroll_detail_info,
                    null, false), item));
        }
    }

    /**
     * Row order is: first contact answer, payment, course duration, enrollment time,
     * status-specific rows, then the remaining contact answers. For example, status 1 with amount
     * "0" and three contacts gives contact 0, enroll time, pass time, a due date if enabled, then
     * contacts 1 and 2.
     */
    public final ArrayList<ContactAnswer> buildInfoItems(List<ContactAnswer> contacts) {
        ArrayList<ContactAnswer> items = new ArrayList<>();
        if (contacts != null && !contacts.isEmpty()) {
            items.add(contacts.get(0));
        }
        // The payment row appears only when the parsed amount is positive, with the amount
        // formatted twice (getFormatAmount then formatPrice).
        if (NumberUtil.parseInt(student.getAmount()) > 0) {
            items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.enroll_info_payment),
                    getString(com.melsanor.i18n.R.string.pay_already,
                            ConstantDisplayUtil.formatPrice(NumberUtil.getFormatAmount(student.getAmount())))));
        }
        // The status is parsed once and reused both for the expiry-duration check and for the
        // switch below.
        final int status = NumberUtil.parseInt(student.status);
        if (5 == status) {
            int expiryDays = NumberUtil.parseInt(student.expiryDays);
            if (expiryDays > 0) {
                // A plural resource lets the day count pick its grammatical form, for example 1
                // versus 30 days.
                String s = getResources().getQuantityString(com.melsanor.i18n.R.plurals.day, expiryDays, expiryDays);
                items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.course_duration_after_enrollment), s));
            }
        }
        items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.enroll_info_enroll_time), TimeFormat
                .formatDateTimeMinuteLocal(student.getTime())));
        // Status 0 (under review) adds no extra time row. The stored auditTs, invalidTs and
        // cancelTs values are in seconds, so each is multiplied by 1000 before formatting.
        switch (status) {
            case 0:
                break;
            case 1:
                items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.enroll_info_pass_time), TimeFormat
                        .formatDateTimeMinuteLocal(NumberUtil.parseLong(student.auditTs) * 1000L)));
                // Approved records also get the due-date row, subject to enableExpiry.
                addExpiryItem(items);
                break;
            case 2:
                items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.enroll_info_refuse_time), TimeFormat
                        .formatDateTimeMinuteLocal(NumberUtil.parseLong(student.auditTs) * 1000L)));
                break;
            case 3:
                items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.enroll_info_invalid_time), TimeFormat
                        .formatDateTimeMinuteLocal(NumberUtil.parseLong(student.invalidTs) * 1000L)));
                break;
            case 4:
                items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.cancel_time), TimeFormat
                        .formatDateTimeMinuteLocal(student.cancelTs * 1000L)));
                // An empty cancel reason produces no row, rather than a row with a blank value.
                if (!TextUtils.isEmpty(student.cancelReason)) {
                    items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.cancel_reason),
                            student.cancelReason));
                }
                break;
            case 5:
                addExpiryItem(items);
                break;
            default:
                break;
        }
        // subList is a view over contacts, and addAll copies its elements into the new list.
        if (contacts != null && contacts.size() > 1) {
            items.addAll(contacts.subList(1, contacts.size()));
        }
        return items;
    }

    /**
     * The expireTs string is parsed first. A positive value, in seconds, becomes a formatted date.
     * Exactly 0 shows the "no dates selected" text. A negative value adds no row.
     */
    public final void addExpiryItem(ArrayList<ContactAnswer> items) {
        if (!enableExpiry) {
            return;
        }
        long expireTs = NumberUtil.parseLong(student.expireTs);
        if (expireTs > 0) {
            items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.due_date),
                    TimeFormat.formatDateTimeMinuteLocal(expireTs * 1000L)));
        } else if (expireTs == 0) {
            items.add(new ContactAnswer("", getString(com.melsanor.i18n.R.string.due_date),
                    getString(com.melsanor.i18n.R.string.no_dates_selected)));
        }
    }

    /**
     * Rows built in this class carry the key "" and fall to the default case, so only helper
     * answers keyed "username" or "mobile" get an action button.
     */
    public final View bindInfoItem(View view, final ContactAnswer contactAnswer) {
        TextView titleText = view.findViewById(R.id.tv_enroll_title);
        final TextView valueText = view.findViewById(R.id.tv_enroll_value);
        TextView actionText = view.findViewById(R.id.tv_enroll_action);
        titleText.setText(contactAnswer.title);
        // A null or empty value is shown as blank text.
        valueText.setText(TextUtils.isEmpty(contactAnswer.value) ? "" : contactAnswer.value);

        switch (contactAnswer.key) {
            case "username":
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(getString(com.melsanor.i18n.R.string.modify));
                // The displayed value view is passed in so the editor opens prefilled with what
                // the row currently shows.
                actionText.setOnClickListener(v -> openNameEditor(valueText, v));
                break;
            case "mobile":
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(getString(com.melsanor.i18n.R.string.call));
                actionText.setOnClickListener(v -> dialPhone(contactAnswer, v));
                break;
            default:
                actionText.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    public final void dialPhone(ContactAnswer item, View view) {
        // Dials the number held in the row's value.
        NavigationUtil.dialPhone(activity, item.value);
    }

    /**
     * With no tip the line is hidden, so no empty row is left behind.
     */
    public final void updateTypeTip() {
        final String tip = getReviewTip();
        if (TextUtils.isEmpty(tip)) {
            typeTipText.setVisibility(View.GONE);
            return;
        }
        typeTipText.setVisibility(View.VISIBLE);
        typeTipText.setText(tip);
    }

    /**
     * The checks run in priority order: the allowReject check wins first, then source mark "4",
     * then "5". Any other case gives null, which hides the tip.
     */
    private String getReviewTip() {
        if (AiSubtitleCheck.isAllowed(student.allowReject)) {
            return getString(com.melsanor.i18n.R.string.enroll_review_tip_for_no_refuse);
        }
        if ("4".equals(sourceMark)) {
            return getString(com.melsanor.i18n.R.string.enroll_review_tip_for_course_no_refuse);
        }
        if ("5".equals(sourceMark)) {
            return getString(com.melsanor.i18n.R.string.enroll_review_tip_for_course_pkg_no_refuse);
        }
        return null;
    }

    /**
     * The request key "username" is the same key the StudentInfoChangeEvent handler checks before
     * renaming the student. The content comes from the row's displayed text, not from the model.
     */
    public final void openNameEditor(TextView nameText, View view) {
        new StudentInfoEditActivity.StudentInfoEditBuilder(activity)
                .setTitle(getString(com.melsanor.i18n.R.string.modify_name))
                .setContent(nameText.getText().toString())
                .setRequestType(9)
                .setUserId(student.getUserId())
                .setSessionId(sessionId)
                .setRequestKeyId(student.getStudentId())
                .setSingleLine(true)
                .setRequestKeyContent("username")
                .start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances onCreate, so the bus stops holding and calling this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
