/*
 * Shows one student's detail page: a header with status badge, suspicious label, avatar, name,
 * time, paid amount, contact rows and an optional notes row, above a RecyclerView of questions and
 * answers fed through StudentDetailShowAdapter. newInstance packs the arguments and onCreate reads
 * them back. initView and initData set up the list, and initHeadView finds the header views.
 * bindData is the single path that pushes the held student into both list and header, and
 * setHeadInitialized, reload, onAttach and the name-change event all call it. Two EventBus
 * subscribers, live between onCreate and onDestroy, patch the status or the name and redraw.
 */
package com.melsanor.activity.session.normal.edit.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.expand.set.info.StudentInfoEditActivity;
import com.melsanor.adapter.StudentDetailShowAdapter;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.ContactInfo;
import com.melsanor.model.EnrollStudent;
import com.melsanor.model.IStudentDetail;
import com.melsanor.model.QuestionDefaultValue;
import com.melsanor.model.SessionInInfo;
import com.melsanor.model.UnAttendanceEnroller;
import com.melsanor.util.ContactInfoUtil;
import com.melsanor.util.NavigationUtil;

import app.event.EnrollUpdateEvent;
import app.event.StudentInfoChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.router2.FlutterRouter;
import intentutil.ActivityResultHelper;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.screen.DensityUtils;

/**
 * The inherited activity is cast to StudentDetailShowActivity in updateStatus on every call, and
 * in bindData for SessionInInfo students, so hosting this fragment in any other activity fails
 * with ClassCastException once those paths run.
 */
public class StudentDetailShowFragment extends BaseFragment implements View.OnClickListener {
    public int position;
    /**
     * Selects behaviour throughout. With 9 the student is cast to EnrollStudent for questions and
     * contact info, and the blocked status reads as refused. Only 6 lets the suspicious label
     * show. onCreate falls back to 9 when the argument is missing.
     */
    public int sessionType;
    /**
     * Compared with EnrollUpdateEvent.sessionId and sent along with the notes request and the name
     * editor.
     */
    public String sessionId;
    /**
     * recyclerView, progressView and refreshLayout are found in initView. The header views below
     * are found only in initHeadView, so they stay null until it has run.
     */
    public RecyclerView recyclerView;
    public View progressView;
    public SwipeRefreshLayout refreshLayout;
    public TextView stateView;
    public TextView suspiciousView;
    public AvatarLayout avatarLayout;
    public NameLayout nameLayout;
    public TextView timeView;

    public TextView payView;
    public TextView contentView;
    public LinearLayout infoLayout;
    /**
     * Created only in initHeadView, only for UnAttendanceEnroller or SessionInInfo, and only when
     * infoLayout sits in a LinearLayout. In every other case it stays null and updateRemark does
     * nothing.
     */
    public LinearLayout remarkLayout;
    public TextView remarkView;
    public TextView questionView;

    /**
     * EnrollStudent, SessionInInfo or UnAttendanceEnroller
     */
    public IStudentDetail student;
    /**
     * Built in initData. bindData calls setData on it whenever it has a question list, so initData
     * must have run before bindData gets that far.
     */
    public StudentDetailShowAdapter adapter;

    /**
     * The keys written here must match the ones onCreate reads. sessionType is stored as given, so
     * the default of 9 there applies only when the Bundle lacks the key.
     */
    public static StudentDetailShowFragment newInstance(int position,
                                                        int sessionType,
                                                        String sessionId,
                                                        IStudentDetail student) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("sessionType", sessionType);
        args.putString("sessionId", sessionId);
        args.putParcelable("student", student);
        StudentDetailShowFragment fragment = new StudentDetailShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The label is visible only for sessionType 6 with a SessionInInfo whose isSuspicious is true.
     * Every other combination sets GONE, so each call fully resets it. Requires initHeadView to
     * have found suspiciousView.
     */
    public final void updateSuspiciousView() {
        if (sessionType != 6) {
            suspiciousView.setVisibility(View.GONE);
            return;
        }
        if (student instanceof SessionInInfo) {
            suspiciousView.setVisibility(((SessionInInfo) student).isSuspicious() ? View.VISIBLE : View.GONE);
        } else {
            suspiciousView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        progressView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        adapter = new StudentDetailShowAdapter(activity, recyclerView, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds the header views from the given root and sets the two section titles. With type 9,
     * both the info title and the questionnaire title use enrollment wording. For other types, an
     * UnAttendanceEnroller gets only the enrollment info title, and questionView keeps its
     * inflated text. Any other student gets attendance wording for both.
     */
    public void initHeadView(View rootView) {
        stateView = rootView.findViewById(R.id.tv_state);
        suspiciousView = rootView.findViewById(R.id.tv_suspicious_cheat);
        avatarLayout = rootView.findViewById(R.id.iv_avatar);
        nameLayout = rootView.findViewById(R.id.tv_name);
        timeView = rootView.findViewById(R.id.tv_time);
        payView = rootView.findViewById(R.id.tv_pay);
        infoLayout =  rootView.findViewById(R.id.ll_info);
        questionView =  rootView.findViewById(R.id.tv_question);
        contentView = rootView.findViewById(R.id.tv_content);
        if (sessionType == 9) {
            contentView.setText(getString(com.melsanor.i18n.R.string.enroll_edit_info_title));
            questionView.setText(getString(com.melsanor.i18n.R.string.enroll_questionnaire));
        } else {
            if (student instanceof UnAttendanceEnroller) {
                contentView.setText(getString(com.melsanor.i18n.R.string.enroll_edit_info_title));
            } else {
                contentView.setText(getString(com.melsanor.i18n.R.string.attendance));
                questionView.setText(getString(com.melsanor.i18n.R.string.questions_attendance));
            }
        }

        // For students that carry a remark, a notes row is inflated without attaching it, then
        // inserted right after infoLayout in the same LinearLayout so it appears below the contact
        // rows.
        if (student instanceof UnAttendanceEnroller || student instanceof SessionInInfo) {
            ViewParent parent = infoLayout.getParent();
            if (parent instanceof LinearLayout) {
                LinearLayout llParent = (LinearLayout) parent;
                remarkLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.partial_enroll_un_attendance_remark, llParent, false);
                remarkView = remarkLayout.findViewById(R.id.tv_remark);
                TextView noteTv = remarkLayout.findViewById(R.id.note_tv);
                noteTv.setText(getString(com.melsanor.i18n.R.string.Notes));
                // onClick reacts only when the clicked view's id is ll_remark, so this row opens
                // the editor only if its inflated root has that id.
                remarkLayout.setOnClickListener(this);
                llParent.addView(remarkLayout, llParent.indexOfChild(infoLayout) + 1);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // A refresh re-binds the student already held in memory. Nothing is fetched, and the
        // gesture itself is disabled in initView.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reload(false);
            }
        });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        progressView = rootView.findViewById(R.id.progress);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // With the layout disabled, user swipes do not start a refresh, so the listener from
        // initListener fires only if refreshing is started some other way.
        refreshLayout.setEnabled(false);

        recyclerView.setHasFixedSize(true);
        // Rows stack vertically. setHasFixedSize tells the RecyclerView that adapter changes do
        // not alter its own size.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * needFlush is not read. This simply re-runs bindData on the current student, which returns at
     * once when student is null.
     */
    public void reload(boolean needFlush) {
        bindData(student);
    }

    /**
     * Order matters here. The student and the question list are applied first, with no attachment
     * check. Everything after isAdded touches header views or getString, and getString needs the
     * fragment attached to a context.
     */
    public void bindData(IStudentDetail student) {
        if (student == null) {
            return;
        }
        this.student = student;

        List<EnrollStudent.QuestionEntity> questionEntities = null;
        // Type 9 casts straight to EnrollStudent, so any other IStudentDetail sent with that type
        // throws ClassCastException.
        if (sessionType == 9) {
            questionEntities = ((EnrollStudent)student).question;
        } else if (student instanceof SessionInInfo) {
            List<String> signInKeyWall = ((SessionInInfo) student).signInData;
            // The entities come from the host activity, and their answer lists are rewritten in
            // the loop below.
            questionEntities = ((StudentDetailShowActivity) activity).getNonParagraphQuestions();
            if (signInKeyWall != null && questionEntities != null) {
                for (int i = 0; i < questionEntities.size(); i++) {
                    EnrollStudent.QuestionEntity questionEntity = questionEntities.get(i);
                    List<String> answerList = questionEntity.answerList;
                    if (answerList == null) {
                        questionEntity.answerList = new ArrayList<>();
                    } else {
                        answerList.clear();
                    }
                    if (signInKeyWall.size() > i + 1) {
                        String name = signInKeyWall.get(i + 1);
                        questionEntity.answerList.add(name);
                    }
                }
            }
        }
        // When the list is null, for example for an UnAttendanceEnroller with a type other than 9,
        // the adapter keeps whatever it showed before.
        if (questionEntities != null) {
            adapter.setData(questionEntities);
        }

        if (!isAdded()) {
            return;
        }

        updateStatus();
        updateSuspiciousView();
        // The student id string is converted to an int for the avatar, and medal and achievement
        // flags come from the same student.
        avatarLayout.setAvatarWithMedal(student.getAvatar(), NumberUtil.parseInt(student.getStudentId()), student.getLevel(), student.isShowAchievement());

        nameLayout.setName(student.getName());
        nameLayout.setIconResourceIf(student.getMedalRId(), student.isShowAchievement());

        timeView.setText(student.getTimeString());

        // An amount that parses to 0, such as "0", hides the pay line. A value like "15" is run
        // through getFormatAmount and then formatPrice before being placed into the pay_already
        // text.
        if (NumberUtil.parseInt(student.getAmount()) == 0) {
            payView.setVisibility(View.GONE);
        } else {
            payView.setVisibility(View.VISIBLE);
            payView.setText(getString(com.melsanor.i18n.R.string.pay_already, ConstantDisplayUtil.formatPrice(NumberUtil.getFormatAmount(student.getAmount()))));
        }
        // These run last because they rebuild infoLayout and the notes row from the student's
        // current fields.
        updateContactInfo();
        updateRemark();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the notes input page opened in onClick
        if (requestCode == 10099) {
            Object activityResult = ActivityResultHelper.getActivityResult(data);
            if (activityResult instanceof Map) {
                Map<?, ?> ret = (Map)activityResult;
                String remark = (String) ret.get("text");
                if (remark != null && student != null) {
                    student.setRemark(remark);
                    updateRemark();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (student != null) {
            bindData(student);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_remark) {
            if (student == null) {
                return;
            }
            // These identify whose remark is changed: the session, the student and the user.
            Map<String, Object> host = new HashMap<>();
            host.put("session_id", sessionId);
            host.put("student_id", student.getStudentId());
            host.put("user_id", student.getUserId());
            // Describes a POST to session/updateusersignremark on the "api" host, with the typed
            // text sent under the key "remark" alongside the params above.
            Map<String, Object> requestInfo = new HashMap<>();
            requestInfo.put("method", "post");
            requestInfo.put("host", "api");
            requestInfo.put("url", "session/updateusersignremark");
            requestInfo.put("contentParamKey", "remark");
            requestInfo.put("params", host);

            // Configures the editor: title and hint, the current remark prefilled, multi-line
            // input, and empty text not accepted.
            Map<String, Object> params = new HashMap<>();
            params.put("title", getString(com.melsanor.i18n.R.string.edit_notes));
            params.put("placeholder", getString(com.melsanor.i18n.R.string.hint_attendance_edit_notes));
            params.put("content", student.getRemark());
            params.put("singleLine", false);
            params.put("allowEmptyText", false);
            params.put("requestInfo", requestInfo);
            // The result comes back to onActivityResult under request code 10099.
            FlutterRouter.routeUrl(activity, "umu://profile/edit/text_input", params, 10099, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            sessionType = bundle.getInt("sessionType", 9);
            sessionId = bundle.getString("sessionId");
            student = bundle.getParcelable("student");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to its
        // container.
        return inflater.inflate(R.layout.fragment_student_detail_show, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (event.type != sessionType) {
            return;
        }
        if (TextUtils.isEmpty(event.sessionId)
                || !event.sessionId.equals(sessionId)) {
            return;
        }
        if (student == null) {
            return;
        }
        if (!student.equals(event.student)) {
            return;
        }
        student.status = event.student.status;
        updateStatus();
        updateSuspiciousView();
    }

    /**
     * Rebuilds infoLayout from scratch. It collects this student's contact entries, keeps those
     * whose display answer is non-empty, and adds a title row and a value row for each one.
     * Requires initHeadView to have run, since contentView is used unguarded further down.
     */
    public final void updateContactInfo() {
        if (infoLayout == null || student == null) {
            return;
        }
        infoLayout.removeAllViews();

        List<ContactInfo> contactInfoDefault = ContactInfoUtil.getContactInfo(activity);
        // With no defaults, the old rows are already removed but the layout and its title keep
        // their previous visibility.
        if (contactInfoDefault == null || contactInfoDefault.isEmpty()) {
            return;
        }

        List<ContactInfo> contactInfoForStudent = null;
        // For enrollments, the student's own contactInfo list is used and changed in place. A
        // missing list is replaced by a local empty list, which is not stored on the student. The
        // username entry is then replaced, or appended if absent, with the current name. indexOf
        // finds an existing entry through ContactInfo.equals.
        if (sessionType == 9) {
            contactInfoForStudent = ((EnrollStudent)student).contactInfo;
            if (contactInfoForStudent == null) {
                contactInfoForStudent = new ArrayList<>();
            }
            if (student != null && student instanceof EnrollStudent) {
                    ContactInfo contactInfo = new ContactInfo();
                    ContactInfo basic = null;

                    // The default username entry supplies only the key and title. Without one, the
                    // name is not added to the list at all.
                    for (ContactInfo contactInfo1 : contactInfoDefault) {
                        if ("username".equals(contactInfo1.key)) {
                            basic = contactInfo1;
                            break;
                        }
                    }

                    if (basic != null) {
                        contactInfo.key = basic.key;
                        contactInfo.questionTitle = basic.questionTitle;
                        contactInfo.value = student.getName();
                        int index = contactInfoForStudent.indexOf(contactInfo);
                        if (index == -1) {
                            contactInfoForStudent.add(contactInfo);
                        } else {
                            contactInfoForStudent.set(index, contactInfo);
                        }

                    }
            }
        } else {
            // For attendance-style students, the list is built fresh in the order name, phone,
            // email. Each entry is added only when the default list has the matching key
            // (username, mobile, email). Phone and email also need a non-empty value.
            contactInfoForStudent = new ArrayList<>();
            if (student instanceof UnAttendanceEnroller) {
                ContactInfo info = new ContactInfo();
                ContactInfo contactInfoTmp = null;//默认的联系方式信息
                for (ContactInfo contactInfo : contactInfoDefault) {
                    if ("username".equals(contactInfo.key)) {
                        contactInfoTmp = contactInfo;
                        break;
                    }
                }
                if (contactInfoTmp != null) {
                    info.key = contactInfoTmp.key;
                    info.questionTitle = contactInfoTmp.questionTitle;
                    info.value = student.getName();
                    contactInfoForStudent.add(info);
                }
                String phone = ((UnAttendanceEnroller)student).phone;
                if (!TextUtils.isEmpty(phone)) {
                    ContactInfo info1 = new ContactInfo();
                    ContactInfo contactInfoTmp1 = null;//默认的联系方式信息
                    for (ContactInfo contactInfo : contactInfoDefault) {
                        if ("mobile".equals(contactInfo.key)) {
                            contactInfoTmp1 = contactInfo;
                            break;
                        }
                    }
                    if (contactInfoTmp1 != null) {
                        info1.key = contactInfoTmp1.key;
                        info1.questionTitle = contactInfoTmp1.questionTitle;
                        info1.value = phone;
                        contactInfoForStudent.add(info1);
                    }
                }
                String email = ((UnAttendanceEnroller)student).email;
                if (!TextUtils.isEmpty(email)) {
                    ContactInfo info1 = new ContactInfo();
                    ContactInfo contactInfoTmp1 = null;//默认的联系方式信息
                    for (ContactInfo contactInfo : contactInfoDefault) {
                        if ("email".equals(contactInfo.key)) {
                            contactInfoTmp1 = contactInfo;
                            break;
                        }
                    }
                    if (contactInfoTmp1 != null) {
                        info1.key = contactInfoTmp1.key;
                        info1.questionTitle = contactInfoTmp1.questionTitle;
                        info1.value = email;
                        contactInfoForStudent.add(info1);
                    }
                }
            } else {
                // Any student that is not an UnAttendanceEnroller is handled as a SessionInInfo,
                // so the cast at the phone lookup fails for any other IStudentDetail type.
                ContactInfo info = new ContactInfo();
                ContactInfo contactInfoTmp = null;//默认的联系方式信息
                for (ContactInfo contactInfo : contactInfoDefault) {
                    if ("username".equals(contactInfo.key)) {
                        contactInfoTmp = contactInfo;
                        break;
                    }
                }
                if (contactInfoTmp != null) {
                    info.key = contactInfoTmp.key;
                    info.questionTitle = contactInfoTmp.questionTitle;
                    info.value = student.getName();
                    contactInfoForStudent.add(info);
                }
                String phone = ((SessionInInfo)student).getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    ContactInfo info1 = new ContactInfo();
                    ContactInfo contactInfoTmp1 = null;//默认的联系方式信息
                    for (ContactInfo contactInfo : contactInfoDefault) {
                        if ("mobile".equals(contactInfo.key)) {
                            contactInfoTmp1 = contactInfo;
                            break;
                        }
                    }
                    if (contactInfoTmp1 != null) {
                        info1.key = contactInfoTmp1.key;
                        info1.questionTitle = contactInfoTmp1.questionTitle;
                        info1.value = phone;
                        contactInfoForStudent.add(info1);
                    }
                }
                String email = ((SessionInInfo)student).getEmail();
                if (!TextUtils.isEmpty(email)) {
                    ContactInfo info1 = new ContactInfo();
                    ContactInfo contactInfoTmp1 = null;//默认的联系方式信息
                    for (ContactInfo contactInfo : contactInfoDefault) {
                        if ("email".equals(contactInfo.key)) {
                            contactInfoTmp1 = contactInfo;
                            break;
                        }
                    }
                    if (contactInfoTmp1 != null) {
                        info1.key = contactInfoTmp1.key;
                        info1.questionTitle = contactInfoTmp1.questionTitle;
                        info1.value = email;
                        contactInfoForStudent.add(info1);
                    }
                }
            }
        }

        // First pass: for each entry, find the default with the same identity, falling back to the
        // entry itself. For radio fields and the sex key, map the stored value to that option's
        // text. Drop entries whose resulting answer is empty. Example: value "v1" with an option
        // {value "v1", text "Label"} shows "Label", while a value of "" is dropped.
        List<ContactInfo> needShowInfo = new ArrayList<>();

        for (ContactInfo contactInfo : contactInfoForStudent) {
            if (contactInfo == null) {
                continue;
            }
            int indexOf = contactInfoDefault.indexOf(contactInfo);
            ContactInfo contactInfoTmp = null;
            if (indexOf != -1) {
                contactInfoTmp = contactInfoDefault.get(indexOf);
            } else {
                contactInfoTmp = contactInfo;
            }
            if (contactInfoTmp == null) {
                continue;
            }
            String answer = contactInfo.value;

            if ("radio".equals(contactInfo.domType) || "sex".equals(contactInfo.key)) {
                List<QuestionDefaultValue> questionDefaultValue = contactInfoTmp.questionDefaultValue;
                // When no option matches, the raw stored value is kept as the answer.
                for (QuestionDefaultValue value : questionDefaultValue) {
                    if (value != null && value.value != null && value.value.equals(answer)) {
                        answer = value.text;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(answer)) {
                continue;
            }
            needShowInfo.add(contactInfo);
        }
        // The section title and the layout are shown or hidden together, depending on whether any
        // entry survived.
        if (needShowInfo.isEmpty()) {
            contentView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            return;
        } else {
            contentView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        }
        // Colours and text size are resolved once, then shared by every row.
        int colorTitle = ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2);
        int colorContent = ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text1);
        int questTextSize = activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_16);
        // Second pass: needShowInfo holds the raw entries, so the default lookup and option
        // mapping are repeated to get each row's title and display text.
        for (ContactInfo contactInfo : needShowInfo) {
            int indexOf = contactInfoDefault.indexOf(contactInfo);
            ContactInfo contactInfoTmp = null;
            if (indexOf != -1) {
                contactInfoTmp = contactInfoDefault.get(indexOf);
            } else {
                contactInfoTmp = contactInfo;
            }
            String answer = contactInfo.value;

            if ("radio".equals(contactInfo.domType) || "sex".equals(contactInfo.key)) {
                List<QuestionDefaultValue> questionDefaultValue = contactInfoTmp.questionDefaultValue;
                for (QuestionDefaultValue value : questionDefaultValue) {
                    if (value != null && value.value != null && value.value.equals(answer)) {
                        answer = value.text;
                        break;
                    }
                }
            }


            // The title comes from the matched default when there is one, so its wording overrides
            // the entry's own title.
            TextView titleView = new TextView(activity);
            titleView.setTextColor(colorTitle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, questTextSize);
            titleView.setText(contactInfoTmp.questionTitle);
            infoLayout.addView(titleView);

            // This local shadows the contentView field, which holds the section title. In the
            // listeners below, contentView means this value row.
            TextView contentView = new TextView(activity);
            contentView.setTextColor(colorContent);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, questTextSize);
            contentView.setText(answer);
            // The value and a call action share one RelativeLayout. The action is pinned to the
            // end, and the value is held start-of it on a single line, so the two do not collide.
            if ("mobile".equals(contactInfo.key)) {
                // Captures the already-mapped answer, which is the text the row displays, for the
                // dial action.
                String phoneValue = answer;
                LinearLayout.LayoutParams lp
                        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);//新建布局
                // The negative top margin pulls the value row 9dp up toward its title row, and
                // every row type uses the same margin.
                lp.topMargin = -DensityUtils.dpToPx(activity, 9.0F);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                infoLayout.addView(relativeLayout, lp);

                TextView callTextView = new TextView(activity);
                callTextView.setId(R.id.tv_call);
                callTextView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                callTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, questTextSize);
                callTextView.setText(getString(com.melsanor.i18n.R.string.call));
                callTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtil.dialPhone(activity, phoneValue);
                    }
                });
                RelativeLayout.LayoutParams params
                        = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);//新建布局
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                callTextView.setLayoutParams(params);
                relativeLayout.addView(callTextView);

                RelativeLayout.LayoutParams contentTextParam
                        = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);//新建布局
                contentTextParam.addRule(RelativeLayout.ALIGN_PARENT_START);
                contentTextParam.addRule(RelativeLayout.START_OF, callTextView.getId());
                contentView.setLayoutParams(contentTextParam);

                contentView.setMaxLines(1);
                relativeLayout.addView(contentView);
            } else if ("username".equals(contactInfo.key)) {
                LinearLayout.LayoutParams lp
                        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);//新建布局
                lp.topMargin = -DensityUtils.dpToPx(activity, 9.0F);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                infoLayout.addView(relativeLayout, lp);

                TextView callTextView = new TextView(activity);
                callTextView.setId(R.id.tv_modify);
                callTextView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                callTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, questTextSize);
                callTextView.setText(getString(com.melsanor.i18n.R.string.modify));
                callTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new StudentInfoEditActivity
                                .StudentInfoEditBuilder(activity)
                                .setTitle(getString(com.melsanor.i18n.R.string.modify_name))
                                .setContent(contentView.getText().toString())
                                .setRequestType(sessionType)
                                .setUserId(student.getUserId())
                                .setSessionId(sessionId)
                                .setRequestKeyId(student.getStudentId())
                                .setSingleLine(true)
                                .setRequestKeyContent("username")
                                .start();
                    }
                });
                RelativeLayout.LayoutParams params
                        = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);//新建布局
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                callTextView.setLayoutParams(params);

                relativeLayout.addView(callTextView);

                // The action is hidden, not left out, when the student cannot be edited, so the
                // value row's START_OF rule still refers to an existing view.
                if (!student.isEditInfo()) {
                    callTextView.setVisibility(View.GONE);
                }

                RelativeLayout.LayoutParams contentTextParam
                        = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);//新建布局
                contentTextParam.addRule(RelativeLayout.ALIGN_PARENT_START);
                contentTextParam.addRule(RelativeLayout.START_OF, callTextView.getId());
                contentView.setLayoutParams(contentTextParam);
                contentView.setMaxLines(1);
                relativeLayout.addView(contentView);
            } else {
                LinearLayout.LayoutParams lp
                        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);//新建布局
                lp.topMargin = -DensityUtils.dpToPx(activity, 9.0F);
                infoLayout.addView(contentView, lp);
            }

        }
    }

    /** Set by the adapter once it has built the head row and handed it to initHeadView. */
    public boolean headInitialized;

    /**
     * Passing true binds the held student right away, filling the header views that initHeadView
     * found. Passing false only records the flag.
     */
    public void setHeadInitialized(boolean headInitialized) {
        this.headInitialized = headInitialized;
        if (headInitialized) {
            bindData(student);
        }
    }

    /**
     * Guarded because questionView exists only after initHeadView has run.
     */
    public void setQuestionVisibility(int visibility) {
        if (questionView != null) {
            questionView.setVisibility(visibility);
        }
    }

    /**
     * Does nothing until initHeadView has inserted remarkLayout. For the two remark-capable types
     * the row is shown, and an empty remark makes the text INVISIBLE rather than GONE, so the row
     * keeps its space. Any other type hides the whole row.
     */
    public final void updateRemark() {
        if (remarkLayout != null) {
            if (student instanceof UnAttendanceEnroller || student instanceof SessionInInfo) {
                if (remarkLayout.getVisibility() == View.GONE) {
                    remarkLayout.setVisibility(View.VISIBLE);
                }
                String remark = student.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    remarkView.setVisibility(View.INVISIBLE);
                } else {
                    remarkView.setVisibility(View.VISIBLE);
                    remarkView.setText(remark);
                }
            } else if (remarkLayout.getVisibility() == View.VISIBLE) {
                remarkLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads student.status without a null check, so a student must be held. The raw status string
     * goes to the host activity for its buttons before the badge is styled from the parsed value.
     */
    public final void updateStatus() {
        String status = student.status;

        ((StudentDetailShowActivity) activity).updateButtonStates(status);

        switch (NumberUtil.parseInt(status)) {
            case 1: // approved
                stateView
                        .setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, R.drawable.ic_attendance_approved, 0, 0);
                stateView.setTextColor
                        (ContextCompat.getColor(activity,
                                com.melsanor.support.ui.R.color.green2));
                stateView
                        .setText(getString(com.melsanor.i18n.R.string.Approved));
                stateView.setVisibility(View.VISIBLE);
                break;
            case 0: // pending review
                stateView.setVisibility(View.VISIBLE);
                stateView
                        .setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, R.drawable.ic_attendance_pending, 0, 0);
                stateView.setTextColor
                        (ContextCompat.getColor(activity,
                                com.melsanor.support.ui.R.color.blue));
                stateView
                        .setText(getString(com.melsanor.i18n.R.string.Review));
                break;
            case 2: // blocked or refused
                stateView.setVisibility(View.VISIBLE);
                stateView
                        .setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, R.drawable.ic_attendance_blocked, 0, 0);
                stateView.setTextColor
                        (ContextCompat.getColor(activity,
                                com.melsanor.support.ui.R.color.red));
                int text = sessionType == 9 ? com.melsanor.i18n.R.string.refused : com.melsanor.i18n.R.string.Blocked;
                stateView.setText(getString(text));
                break;
            case -1:
                stateView.setVisibility(View.GONE);
                break;
            // A status outside 1, 0, 2 and -1 leaves the badge exactly as the previous call left
            // it.
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentInfoChangeEvent event) {
        String studentId = event.studentId;
        if (studentId != null && student != null && studentId.equals(student.getStudentId())) {
            if (!TextUtils.isEmpty(event.value) && "username".equals(event.key)) {
                student.setName(event.value);
            }
            reload(false);
        }
    }
}
