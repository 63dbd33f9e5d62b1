/*
 * Drives a screen for editing a group's enrollment form and settings: description, open switch,
 * price, seat quota, time window, cancellation, approval and contact fields. onIntentEvent takes
 * the GroupData from CacheHolder, normalises its Enroll and derives the inUse and locked flags.
 * initData then fetches EnrollInfo from the server if the group already has an id, and init merges
 * it into enroll.setup before building the adapter. Header rows open router-based editors under
 * distinct request codes, and onActivityResult writes each result back into enroll.setup and
 * refreshes its label. The Done item runs a chain of steps: saveEnrollToServer, optional approval
 * calls in savePermissionsAndEnroll, then finishSave, which may also save the group before posting
 * EnrollHolder on EventBus and finishing.
 */
package com.melsanor.activity.session.normal.edit.enroll;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.rey.material.widget.Switch;
import com.sankuai.waimai.router.Router;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.activity.session.normal.edit.enroll.api.bean.EnrollInfo;
import com.melsanor.adapter.EnrollCreateAdapter;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.ContactInfo;
import com.melsanor.model.Enroll;
import com.melsanor.model.EnrollSetup;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.PaymentBean;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ContactInfoUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.AuditView;
import com.melsanor.view.DescEditLinearLayout;

import app.event.EnrollHolder;

import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;
import app.http.callback.RxSchedulers;
import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.homework.result.ResponseBodyWrapper;

import app.dialog3.DialogHelper;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONObject;

import param.DoubleTimeParameter;
import param.SingleChoiceParameter;
import param.SingleInputParameter;
import param.SwitchInputParameter;

import org.greenrobot.eventbus.EventBus;

import app.common.TimeFormat;
import app.common.SupportContact;

import app.status.StatusUtil;
import app.trial.TrialTipsHelper;
import app.enroll.EnrollApi;
import app.rx.AndroidSchedulers;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.router3.RouterHelper;
import app.orientation.OrientationLock;
import calratro.FlutterPluginBridge;
import intentutil.ActivityResultHelper;
import util.AiSubtitleCheck;

/**
 * 编辑报名表
 */
public class EnrollCreateActivity extends BaseActivity {

    private DescEditLinearLayout descEditLayout;
    private View timeRow;
    private TextView timeLimitResult, timeSettingResult;
    private Switch enrollSwitch;
    private View payRow;
    private View quotaRow;
    private TextView quotaResult;
    private TextView cancelResult;
    private Enroll enroll;
    /**
     * Starts as an empty instance rather than null, so syncSetup, getMaxUserQuota2 and the
     * getSourceMark checks still work when there is nothing to fetch or the fetch fails.
     */
    private EnrollInfo enrollInfo = new EnrollInfo();
    private EnrollCreateAdapter adapter;
    private RecyclerView recyclerView;
    private TextView payText;
    private TextView infoTitle;
    /**
     * Set once in onIntentEvent from Enroll.isUsing. It hides the info title and is passed to the
     * adapter.
     */
    private boolean inUse; // cn:填报人已经有报名数据 tw:填報人已經有報名資料
    /**
     * cn:课程锁定，报名设置只可见不可编辑，并出现弹窗提示无权限的情况。
     * tw:課程鎖定，報名設定只可見不可編輯，並出現彈窗提示無權限的情況。
     */
    private boolean locked;
    /**
     * Taken from CacheHolder in onIntentEvent. enroll is the same object as groupData.enroll,
     * except when the price screen replaces both at once.
     */
    private GroupData groupData;
    /**
     * Blocks a second Done tap while a save is running. endSaving clears it on every way out of
     * the save chain that keeps the screen open.
     */
    private boolean saving;
    private AuditView auditView;
    /**
     * Static, so it outlives the activity instance until onDestroy sets it to null.
     */
    public static List contactCache;
    /**
     * Read from the "group_id" extra, separately from groupData.groupInfo.groupId. Used only for
     * the contact-info editor and getGroupId.
     */
    private String groupId;
    /**
     * Set by syncSetup, then follows the switch through onSwitchChanged. Exposed through
     * isEnrollOpen.
     */
    private boolean enrollOpen;
    private View surplusPartView;

    /**
     * The three permissions stay null until the auditor picker returns a result.
     * savePermissionsAndEnroll makes its approval calls only when all three are set.
     */
    private Integer managerPermission;
    private Integer departmentPermission;
    private Integer designeePermission;
    /**
     * Kept as the picker returned it and passed back to the picker and to saveDesignatedApprover
     * unchanged.
     */
    private String newAuditors;
    private View switchRow;

    private void showDiscardDialog() {
        // Only the discard button has a handler, and it finishes without saving. The other button
        // passes a null listener.
        DialogHelper.showTwoButtonDialog(
                activity,
                getString(R.string.Confirm_discard_changes),
                getString(R.string.discard_registration),
                getString(R.string.Discard),
                getString(R.string.Continue_Editing),
                this::onDiscardConfirmed,
                null);
    }

    /**
     * Installed by initListener as the back-key handler, so back behaves like the toolbar home
     * button.
     */
    private void confirmDiscard() {
        showDiscardDialog();
    }

    @Override
    public void initData() {
        // An empty groupId means the group has no server id yet, so there is nothing to fetch. The
        // screen is built from the local enroll and the empty enrollInfo.
        if (TextUtils.isEmpty(groupData.groupInfo.groupId)) {
            init();
        } else {
            showProgressBar();
            // bindUntilEvent(DESTROY) drops the result if the activity is destroyed before the
            // response arrives, so init never runs on a dead screen.
            RxSchedulers.applySchedulersCompat(
                    RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                            .getService(EnrollApi.class)
                            .getEnrollInfo(groupData.groupInfo.groupId)
            )
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new NoOpConsumer<EnrollInfo>() {
                                @Override
                                public void accept(EnrollInfo result) {
                                    // Replaces the default instance, so syncSetup takes the server
                                    // branch whenever the result carries a setup.
                                    enrollInfo = result;
                                    hideProgressBar();
                                    init();
                                }
                            },
                            new FailureConsumer() {
                                @Override
                                public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                                    // The failure path still calls init, so the form opens from
                                    // local data when the fetch fails. enrollInfo keeps its empty
                                    // default in that case.
                                    hideProgressBar();
                                    init();
                                    return super.onInterceptHandleException(errorInfoBean);
                                }
                            });
        }
    }

    /**
     * The quota, pay, time and switch rows all route to onClick. Reads locked, so it must run
     * after onIntentEvent has set it.
     */
    public void initHeadListener(View headView) {
        quotaRow.setOnClickListener(this);
        payRow.setOnClickListener(this);
        timeRow.setOnClickListener(this);
        switchRow.setOnClickListener(this);
        // When locked, a tap on the description or the audit view shows the lock dialog. The audit
        // view's intercept listener returns true, which consumes the tap instead of changing
        // state.
        if (locked) {
            descEditLayout.setOnContentClickListener(this::onContentClicked);
        }
        if (locked) {
            auditView.setOnClickInterceptListener(this::onInterceptClick);
        } else {
            auditView.setOnAuditStateChangeListener(this::setAutoCheck);
        }
        // A locked switch is disabled and has no change listener, so enroll.status can only be
        // saved with its initial checked state.
        if (locked) {
            enrollSwitch.setEnabled(false);
        } else {
            enrollSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        }
    }

    /**
     * Copies the audit view's state into enroll.autoCheck, which saveEnroll sends. The null check
     * covers a callback that fires before enroll exists.
     */
    private void setAutoCheck(int state) {
        if (enroll != null) {
            enroll.autoCheck = state;
        }
    }

    private void onContentClicked(View v) {
        showChangeLockDialog();
    }

    private boolean onInterceptClick(View v) {
        showChangeLockDialog();
        return true;
    }

    /**
     * Checks locked again even though the listener is only attached when unlocked. Updates
     * enrollOpen, then notifies the adapter so its rows can rebind against isEnrollOpen.
     */
    private void onSwitchChanged(Switch view, boolean on) {
        if (locked) {
            showChangeLockDialog();
            return;
        }
        enrollOpen = on;
        setSurplusVisible(enrollOpen);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts headView to ViewGroup when locked, so the header root must be a ViewGroup. Also reads
     * adapter.getInfoCount() when locked, so it must run after init has created the adapter.
     */
    public void initHeadView(View headView) {
        if (locked) {
            TextView tv = new TextView(this.activity);
            tv.setTextAppearance(this.activity, com.melsanor.R.style.TextHint_Title);
            tv.setText(getString(R.string.dialog_content_course_lock_change_enroll, SupportContact.getSupportEmail()));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = this.activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
            int marginHorizontal = this.activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_normal);
            lp.setMarginStart(marginHorizontal);
            lp.setMarginEnd(marginHorizontal);
            tv.setLayoutParams(lp);
            ((ViewGroup) headView).addView(tv, 0);
        }
        ((TextView) headView.findViewById(com.melsanor.R.id.tiny_enroll_title_approval)).setText(getString(R.string.tiny_enroll_title_approval));
        ((TextView) headView.findViewById(com.melsanor.R.id.tv_enroll_switch)).setText(getString(R.string.enroll_switch));
        ((TextView) headView.findViewById(com.melsanor.R.id.tiny_enroll_cost_title)).setText(getString(R.string.tiny_enroll_cost_title));
        descEditLayout = headView.findViewById(com.melsanor.R.id.descEditLinearLayout);
        surplusPartView = headView.findViewById(com.melsanor.R.id.ll_surplus_part_view);
        switchRow = headView.findViewById(com.melsanor.R.id.rl_enroll_switch);
        enrollSwitch = headView.findViewById(com.melsanor.R.id.switch_enroll_switch);
        payRow = headView.findViewById(com.melsanor.R.id.rl_enroll_pay);
        quotaRow = headView.findViewById(com.melsanor.R.id.rl_enroll_quota);
        quotaResult = headView.findViewById(com.melsanor.R.id.tv_enroll_quota_result);
        headView.findViewById(com.melsanor.R.id.rl_enroll_cancel).setOnClickListener(this::onCancelClick);
        cancelResult = headView.findViewById(com.melsanor.R.id.tv_enroll_cancel_result);
        timeRow = headView.findViewById(com.melsanor.R.id.ll_enroll_time);
        timeLimitResult = headView.findViewById(com.melsanor.R.id.tv_enroll_time_limit_result);
        timeSettingResult = headView.findViewById(com.melsanor.R.id.tv_enroll_time_setting_result);
        descEditLayout.setTitle(getString(R.string.enroll_edit_introduce_title));
        descEditLayout.setHint(getString(R.string.enroll_edit_introduce_hint));
        // Fills the description from enroll before enabling is decided, so a locked form still
        // shows the saved content.
        descEditLayout.setContent(enroll);
        if (locked) {
            descEditLayout.setEnabled(false);
        }
        auditView = headView.findViewById(com.melsanor.R.id.auditView);
        payText = headView.findViewById(com.melsanor.R.id.tv_enroll_pay);
        payText.setText(getString(R.string.enroll_pay_gratis));
        infoTitle = headView.findViewById(com.melsanor.R.id.tv_info_title);
        infoTitle.setText(getString(R.string.enroll_edit_info_title));
        // setChecked runs before initHeadListener attaches the change listener, if the header is
        // bound first. In that order, restoring the state does not re-enter onSwitchChanged.
        enrollSwitch.setChecked(enrollOpen);
        setSurplusVisible(enrollOpen);
        // For sources in status four the switch row is hidden. syncSetup then treats an enroll
        // with no status as open.
        if (StatusUtil.isStatusFour(enrollInfo.getSourceMark())) {
            switchRow.setVisibility(View.GONE);
        }
        auditView.setAuditState(enroll.autoCheck);
        View reviewerRow = headView.findViewById(com.melsanor.R.id.rl_set_reviewer);
        if (TeacherUtil.isEnterprise()) {
            reviewerRow.setVisibility(View.VISIBLE);
            reviewerRow.setOnClickListener(this::onReviewerClick);
        } else {
            reviewerRow.setVisibility(View.GONE);
        }
        FlutterPluginBridge flutterPluginBridge = Router.getService(FlutterPluginBridge.class);
        // The price row is hidden when the enrollPrice plugin is off, when the group is outer, or
        // in the CN version for non-enterprise teachers. Any one of these is enough.
        if (!flutterPluginBridge.isEnabled("group/enrollPrice")
                || groupData.groupInfo.isOuter()
                || (VersionTypeHelper.isCn() && !TeacherUtil.isEnterprise())) {
            payRow.setVisibility(View.GONE);
        }
        // Also writes switch status and amount into enroll.setup, so it needs the setup that
        // syncSetup guarantees.
        refreshPayment();
        // The info-fields title is hidden when signups already exist, or when the form is locked
        // and has no fields to show.
        if (inUse || (locked && adapter.getInfoCount() == 0)) {
            infoTitle.setVisibility(View.GONE);
        }
        showQuotaText(enroll.setup.getUserQuota());
        showTimeLimit(enroll.setup.getStartTime(), enroll.setup.getStopTime());
        showCancelState(enroll.setup.isAllowEnrollCancel());
        boolean enableExpiry = enroll.setup.isEnableExpiry();
        View validityRow = headView.findViewById(com.melsanor.R.id.rl_validity_period);
        if (!enableExpiry) {
            validityRow.setVisibility(View.GONE);
        } else {
            validityRow.setVisibility(View.VISIBLE);
            validityRow.setOnClickListener(this::onValidityClick);
            // expiryDays is parsed leniently. For example, "7" shows the plural "day" form with 7,
            // while 0 or an unparsable value shows the no-dates text.
            int expiryDays = NumberUtil.parseInt(enroll.setup.getExpiryDays());
            TextView tvValidity = validityRow.findViewById(com.melsanor.R.id.tv_validity_period);
            if (expiryDays > 0) {
                tvValidity.setText(getResources().getQuantityString(R.plurals.day, expiryDays, expiryDays));
            } else {
                tvValidity.setText(getString(R.string.no_dates_selected));
            }
        }
    }

    /**
     * Always shows the lock dialog, whatever the locked flag. The validity period is shown here
     * but not edited.
     */
    private void onValidityClick(View v) {
        showChangeLockDialog();
    }

    private void showCancelState(boolean isAllow) {
        cancelResult.setText(isAllow ? getString(R.string.allow) : getString(R.string.un));
    }

    /**
     * The more-info row opens the contact-info editor through onClick, and its result returns
     * under REQUEST_CODE_CONTACT_INFO_CREATE.
     */
    public void initMoreInfoListener(View moreInfoView) {
        moreInfoView.findViewById(com.melsanor.R.id.rl_more_info).setOnClickListener(this);
    }

    @Override
    public void initListener() {
        onKeyBack(this::confirmDiscard);
    }

    @Override
    public void initView() {
        // Assumes the layout contains the shared toolbar. getSupportActionBar is dereferenced
        // without a null check.
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.enroll_settings));
        recyclerView = findViewById(com.melsanor.R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        PadLayoutUtil.applyScrollInsets(recyclerView);
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    /**
     * syncSetup must run first, because the adapter and the header read enroll.setup and
     * enrollOpen. The last adapter argument is false only for status-four sources.
     */
    private void init() {
        syncSetup();
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new EnrollCreateAdapter(
                (EnrollCreateActivity) activity,
                groupData.enroll.contactInfo,
                inUse, locked,
                !StatusUtil.isStatusFour(enrollInfo.getSourceMark()));
        recyclerView.setAdapter(adapter);
        TrialTipsHelper.recordTrialTips();
    }

    /**
     * With no server setup, the local enroll is kept and defaults are filled in: a fresh
     * EnrollSetup and autoCheck 1. enrollOpen then comes from enroll.status, or, when that is
     * empty, from whether the source is in status four.
     */
    private void syncSetup() {
        if (enrollInfo.getSetup() == null) {
            if (enroll.setup == null) {
                enroll.setup = new EnrollSetup();
            }
            if (enroll.autoCheck == null) {
                enroll.autoCheck = 1;
            }
            enrollOpen = TextUtils.isEmpty(enroll.status) ? StatusUtil.isStatusFour(enrollInfo.getSourceMark()) : AiSubtitleCheck.isOpen(enroll.status);
            return;
        }
        // With a server setup, a new EnrollSetup replaces the local one. String fields are parsed
        // with NumberUtil. Begin and end times become longs in seconds, which showTimeLimit
        // multiplies by 1000.
        EnrollSetup setup = new EnrollSetup();
        setup.setAmount(enrollInfo.getSetup().getAmount());
        setup.setStartTime(NumberUtil.parseLong(enrollInfo.getSetup().getBeginTime()));
        setup.setStopTime(NumberUtil.parseLong(enrollInfo.getSetup().getEndTime()));
        setup.setUserQuota(NumberUtil.parseInt(enrollInfo.getSetup().getUserQuota()));
        setup.setSwitchStatus(NumberUtil.parseInt(enrollInfo.getSetup().getSwitchStatus()));
        setup.setAllowEnrollCancel(enrollInfo.getSetup().isAllowEnrollCancel);
        setup.setEnableExpiry(enrollInfo.getSetup().enableExpiry);
        setup.setExpiryDays(enrollInfo.getSetup().expiryDays);
        enroll.setup = setup;
        // The payment is rebuilt from the same server setup, so refreshPayment and the price
        // screen see the server's switch status and amount.
        enroll.payment = new PaymentBean();
        enroll.payment.switch_status = enrollInfo.getSetup().getSwitchStatus();
        enroll.payment.amount = enrollInfo.getSetup().getAmount();
        enroll.autoCheck = NumberUtil.parseInt(enrollInfo.getAutoCheck());
        // In this branch enrollOpen follows the server status and ignores enroll.status.
        enrollOpen = AiSubtitleCheck.isOpen(enrollInfo.getStatus());
    }

    private void onCancelClick(View v) {
        selectCancelOption();
    }

    private void onReviewerClick(View v) {
        selectAuditor();
    }

    /**
     * Does nothing until initHeadView has found the view, so an early call from onSwitchChanged
     * cannot throw.
     */
    private void setSurplusVisible(boolean isVisible) {
        if (surplusPartView != null) {
            surplusPartView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void endSaving() {
        saving = false;
        hideProgressBar();
    }

    /**
     * Single-button notice containing the support email. It changes no state, and every locked
     * entry point reuses it.
     */
    public void showChangeLockDialog() {
        new MaterialDialog.Builder(activity)
                .content(getString(R.string.dialog_content_course_lock_change_enroll, SupportContact.getSupportEmail()))
                .positiveText(getString(R.string.all_right))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact editor returns one of two shapes. RESULT_OK with "resultContact" carries a
        // single field. Result code 1 carries the whole "contact" list plus the "question"
        // sections.
        if (requestCode == REQUEST_CODE_CONTACT_INFO_CREATE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    ContactInfo info = data.getParcelableExtra("resultContact");
                    if (info != null) {
                        // indexOf matches by equals, so an edited field replaces its existing
                        // entry and a new field is appended.
                        int index = enroll.contactInfo.indexOf(info);
                        if (index == -1) {
                            enroll.contactInfo.add(info);
                        } else {
                            enroll.contactInfo.set(index, info);
                        }
                        adapter.updateInfo(info);
                        return;
                    }
                } else if (resultCode == 1) {
                    ArrayList<ContactInfo> contactInfoList = data.getParcelableArrayListExtra("contact");
                    if (enroll != null) {
                        enroll.sectionArr = (List) data.getSerializableExtra("question");
                    }
                    if (contactInfoList != null) {
                        // The returned list replaces enroll.contactInfo wholesale, and the adapter
                        // is given the same list so both stay in step.
                        enroll.contactInfo = contactInfoList;
                        adapter.setInfos(contactInfoList);
                        return;
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_PRICE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The price screen returns a whole Enroll. Both enroll and groupData.enroll
                    // are pointed at it, keeping them the same object for finishSave.
                    enroll = groupData.enroll = (Enroll) data.getSerializableExtra("IntentEnroll");
                    refreshPayment();
                }
            }
        } else if (requestCode == REQUEST_CODE_ENROLL_TIME_LIMIT) {
            if (resultCode == Activity.RESULT_OK) {
                Object result = ActivityResultHelper.getActivityResult(data);
                if (result instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) result;
                    int isOpen = NumberUtil.parseInt(map.get("open"));
                    long startTime = NumberUtil.parseLong(map.get("time1"));
                    long endTime = NumberUtil.parseLong(map.get("time2"));
                    // Any "open" value other than 1 clears both times to 0, which showTimeLimit
                    // and pickTimeRange treat as no limit.
                    if (isOpen != 1) {
                        startTime = 0;
                        endTime = 0;
                    }
                    enroll.setup.setStartTime(startTime);
                    enroll.setup.setStopTime(endTime);
                    showTimeLimit(startTime, endTime);
                }
            }
        } else if (requestCode == REQUEST_CODE_ENROLL_QUOTA) {
            if (resultCode == Activity.RESULT_OK) {
                Object result = ActivityResultHelper.getActivityResult(data);
                if (result instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) result;
                    int isOpen = NumberUtil.parseInt(map.get("open"));
                    int quota = NumberUtil.parseInt(map.get("value"));
                    // -1 stands for no limit. For example, open=1 with value=0 becomes -1, and the
                    // label then shows the no-limit text.
                    if (isOpen != 1 || quota <= 0) {
                        quota = -1;
                    }
                    enroll.setup.setUserQuota(quota);
                    showQuotaText(quota);
                }
            }
        } else if (requestCode == REQUEST_CODE_ENROLL_QUOTA_INPUT) {
            if (resultCode == Activity.RESULT_OK) {
                Object result = ActivityResultHelper.getActivityResult(data);
                if (result instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) result;
                    int value = NumberUtil.parseInt(map.get("value"));
                    // A non-positive entry also becomes -1. The picker's regex normally rules it
                    // out.
                    if (value <= 0) {
                        value = -1;
                    }
                    enroll.setup.setUserQuota(value);
                    showQuotaText(value);
                }
            }
        } else if (requestCode == REQUEST_CODE_CANCEL_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                Object result = ActivityResultHelper.getActivityResult(data);
                if (result instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) result;
                    int position = NumberUtil.parseInt(map.get("position"));
                    // Position 0 is "allow" because selectCancelOption adds the allow title first.
                    boolean isAllow = position == 0;
                    enroll.setup.setAllowEnrollCancel(isAllow);
                    showCancelState(isAllow);
                }
            }
        } else if (requestCode == REQUEST_CODE_AUDITOR_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                Object result = ActivityResultHelper.getActivityResult(data);
                if (result instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) result;
                    // Only stored here. savePermissionsAndEnroll sends the permissions after the
                    // enroll itself has been saved.
                    managerPermission = NumberUtil.parseInt(map.get("bizManagerPermission"));
                    departmentPermission = NumberUtil.parseInt(map.get("departmentManagerPermission"));
                    designeePermission = NumberUtil.parseInt(map.get("designatedPermission"));
                    newAuditors = map.get("newAuditors").toString();
                }
            }
        }
    }

    /**
     * 设置展示选项
     */
    private void showQuotaText(int quota) {
        // Any quota of 0 or less, including the -1 sentinel, is shown as no limit.
        quotaResult.setText(quota > 0 ? String.valueOf(quota) : getString(R.string.enroll_no_limit_2_set_seat_limit));
    }

    /**
     * 展示可报名时间
     */
    private void showTimeLimit(long startTime, long stopTime) {
        // Times are in seconds. Both set shows a range. Only a start, for example start=100 and
        // stop=0, shows the start time with the "start" suffix. Anything else, even a stop time
        // alone, shows no limit and hides the detail line.
        if (startTime > 0 && stopTime > 0) {
            timeSettingResult.setVisibility(View.VISIBLE);
            timeLimitResult.setText(getString(R.string.enroll_has_limit));
            timeSettingResult.setText(TimeFormat.formatDateTimeSeconds(startTime * 1000L) + " - "
                    + TimeFormat.formatDateTimeSeconds(stopTime * 1000L));
        } else if (startTime > 0) {
            timeSettingResult.setVisibility(View.VISIBLE);
            timeLimitResult.setText(getString(R.string.enroll_has_limit));
            timeSettingResult.setText(TimeFormat.formatDateTimeSeconds(startTime * 1000L) + " " + getString(R.string.enroll_start));
        } else {
            timeSettingResult.setVisibility(View.GONE);
            timeLimitResult.setText(getString(R.string.enroll_no_limit_2_set_times));
        }
    }

    /**
     * Each request code is distinct, so onActivityResult can tell apart the screen that returned.
     */
    private static final int REQUEST_CODE_CONTACT_INFO_CREATE = 100;
    private static final int REQUEST_CODE_ENROLL_QUOTA = 106;
    private static final int REQUEST_CODE_ENROLL_QUOTA_INPUT = 102;
    private static final int REQUEST_CODE_CANCEL_SELECT = 107;

    private static final int REQUEST_CODE_ENROLL_TIME_LIMIT = 104;

    /**
     * Passed to ActivityNavigator.goEnrollPrice. The result returns the edited Enroll under
     * "IntentEnroll".
     */
    private static final int REQUEST_CODE_PRICE = 11;

    private static final int REQUEST_CODE_AUDITOR_SELECT = 108;

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The group data arrives by id through CacheHolder rather than as an extra. Without usable
        // data the activity finishes, since later steps dereference groupData.groupInfo.
        int largeDataId = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(largeDataId);
        if (groupData != null && groupData.groupInfo != null) {
            GroupColor.installGroupTheme(this);
            groupId = intent.getStringExtra("group_id");
            if (groupData.enroll == null) {
                groupData.enroll = new Enroll();
            }
            // A group without a server id clears enrollId, so the save treats the enroll as new
            // and finishSave then saves the group.
            if (TextUtils.isEmpty(groupData.groupInfo.groupId)) {
                groupData.enroll.enrollId = null;
            }
            enroll = groupData.enroll;
            // inUse is computed before the contact list is filtered, from the enroll as it
            // arrived.
            inUse = Enroll.isUsing(enroll);
            if (enroll.sectionArr == null) {
                enroll.sectionArr = new ArrayList<>();
            }
            if (enroll.contactInfo == null) {
                enroll.contactInfo = new ArrayList<>();
            } else {
                // Only entries whose isSelected equals "1" are kept. isSelected is dereferenced,
                // so it must be non-null.
                List<ContactInfo> selectedList = new ArrayList<>();
                for (ContactInfo info : enroll.contactInfo) {
                    if (info.isSelected.equals("1")) {
                        selectedList.add(info);
                    }
                }
                enroll.contactInfo = selectedList;
            }
            List<ContactInfo> systemDefaults = ContactInfoUtil.getContactInfo(activity);
            if (systemDefaults != null) {
                for (ContactInfo info : systemDefaults) {
                    // System defaults whose isMustKey parses to 1 are appended unless an equal
                    // entry is already present, and each one added is marked required. Re-running
                    // therefore adds no duplicates.
                    if (NumberUtil.parseInt(info.isMustKey) == 1 && !enroll.contactInfo.contains(info)) {
                        info.isRequired = "1";
                        enroll.contactInfo.add(info);
                    }
                }
            }
            locked = groupData.groupInfo != null && groupData.groupInfo.isLocked();
        } else {
            finish();
        }
    }

    /**
     * Priced only when switch_status is "1" and the amount parses to non-zero. For example, "1"
     * with "12.5" shows the formatted amount and suffix, while "1" with "0" or "0.00" shows free.
     */
    private void refreshPayment() {
        boolean isOpen = false;
        if (enroll != null) {
            PaymentBean paymentBean = enroll.payment;
            if (paymentBean != null) {
                if ("1".equals(paymentBean.switch_status)) {
                    String amount = paymentBean.amount;
                    if (NumberUtil.parseFloat(amount) != 0.0f) {
                        isOpen = true;
                        amount = NumberUtil.getFormatAmount(amount);
                        payText.setText(amount + " " + ConstantDisplayUtil.formatPriceSuffix(activity, ""));
                    }
                }
            }
        }
        if (!isOpen) {
            payText.setText(getString(R.string.enroll_pay_gratis));
        }
        // The result is mirrored into enroll.setup. A zero amount therefore saves switch status 0,
        // whatever switch_status said.
        enroll.setup.setSwitchStatus(isOpen ? 1 : 0);
        enroll.setup.setAmount(enroll.payment == null ? "0" : enroll.payment.amount);
    }

    /**
     * Sends the previously chosen permissions and auditors, null on the first visit, so the picker
     * can show the current choice. The result returns under REQUEST_CODE_AUDITOR_SELECT.
     */
    private void selectAuditor() {
        Map<String, Object> params = new HashMap<>();
        params.put("enrollId", enroll.enrollId);
        params.put("objId", groupData.groupInfo.groupId);
        params.put("objType", "group");
        params.put("bizManagerPermission", managerPermission);
        params.put("departmentManagerPermission", departmentPermission);
        params.put("designatedPermission", designeePermission);
        params.put("newAuditors", newAuditors);
        RouterHelper.dispatchUri(activity, "umu://course/enrollment/auditor/select", params, REQUEST_CODE_AUDITOR_SELECT);
    }

    private void selectCancelOption() {
        String[] titles = new String[2];
        titles[0] = getString(R.string.allow);
        titles[1] = getString(R.string.un);
        SingleChoiceParameter parameter = new SingleChoiceParameter().setTitle(getString(R.string.enroll_allow_cancel))
                .setDescription(getString(R.string.enroll_allow_cancel_describe));
        for (String title : titles) {
            SingleChoiceParameter.Item item = new SingleChoiceParameter.Item();
            item.title = title;
            parameter.addItem(item);
        }
        // The selected index follows the title order: 0 for allow, 1 for not allowed.
        parameter.setSelectedIndex(!enroll.setup.isAllowEnrollCancel() ? 1 : 0);
        RouterHelper.dispatchUriWithProviderCode(this, "umu://common/single-choice", parameter, REQUEST_CODE_CANCEL_SELECT);
    }

    private void editQuota() {
        int quota = enroll.setup.getUserQuota();
        // The switch opens only for a positive quota, and only then is the input prefilled. -1 and
        // 0 start closed and empty.
        boolean isOpen = quota > 0;
        SwitchInputParameter.InputConfig inputParameter = new SwitchInputParameter.InputConfig();
        inputParameter.hint = getString(R.string.please_input);
        inputParameter.title = getString(R.string.enroll_quota_number_total);
        inputParameter.inputType = "number";
        // Accepts 1 to 9 digits with no leading zero, that is 1 to 999999999.
        inputParameter.regex = "^([1-9]\\d{0,8})$";
        SwitchInputParameter parameter = new SwitchInputParameter().setInput(inputParameter)
                .setTip(getString(R.string.enroll_review_tip_for_consume_quota)
                        + "\n" + getString(R.string.enroll_review_tip_for_left_quota_new))
                .setOpen(isOpen)
                .setSwitchTitle(getString(R.string.enroll_quota_number_limit))
                .setInputTitle(getString(R.string.enroll_quota_number_total))
                .setTitle(getString(R.string.enroll_quota_number));
        if (isOpen) {
            parameter.setValue(String.valueOf(quota));
        }
        RouterHelper.dispatchUriWithProviderCode(this, "umu://common/switch-input", parameter, REQUEST_CODE_ENROLL_QUOTA);
    }

    /**
     * Used instead of editQuota for status-four sources: plain input with no switch. The tip and
     * the cap come from the server's maximum user quota.
     */
    private void editQuotaNumber() {
        int maxQuota = getMaxUserQuota2();
        SingleInputParameter parameter = new SingleInputParameter();
        SingleInputParameter.InputConfig inputParameter = new SingleInputParameter.InputConfig();
        inputParameter.hint = getString(R.string.please_input);
        inputParameter.title = getString(R.string.enroll_quota_number_total);
        inputParameter.regex = "^([1-9]\\d{0,8})$";
        parameter.setInput(inputParameter)
                .setTip(getString(R.string.enroll_review_tip_for_course_buy, maxQuota)
                        + "\n"
                        + getString(R.string.enroll_review_tip_for_consume_quota)
                        + "\n"
                        + getString(R.string.enroll_review_tip_for_left_quota_new))
                .setInputTitle(getString(R.string.enroll_quota_number_total))
                .setTitle(getString(R.string.enroll_quota_number));
        int quota = enroll.setup.getUserQuota();
        // The prefill prefers the current quota and falls back to the maximum. For example, quota
        // -1 with max 50 prefills 50 and caps input at 50. Max 0 sets neither value nor cap.
        if (quota > 0) {
            parameter.setValue(String.valueOf(quota));
        } else if (maxQuota > 0) {
            parameter.setValue(String.valueOf(maxQuota));
        }
        if (maxQuota > 0) {
            parameter.setMaxValue(String.valueOf(maxQuota));
        }
        RouterHelper.dispatchUriWithProviderCode(this, "umu://common/single-input", parameter, REQUEST_CODE_ENROLL_QUOTA_INPUT);
    }

    private void pickTimeRange() {
        // The switch starts on when either time is positive, matching the zero-means-no-limit rule
        // used on the way back.
        DoubleTimeParameter parameter = new DoubleTimeParameter().setTip(getString(R.string.enroll_open_desc))
                .setOpen(enroll.setup.getStartTime() > 0 || enroll.setup.getStopTime() > 0)
                .setOffText(getString(R.string.enroll_no_limit))
                .setStartTime(enroll.setup.getStartTime())
                .setStopTime(enroll.setup.getStopTime())
                .setStartLabel(getString(R.string.enroll_start_time))
                .setStopLabel(getString(R.string.enroll_end_time))
                .setTitle(getString(R.string.enroll_open_time))
                .setSwitchTitle(getString(R.string.enroll_open_time_limit));
        RouterHelper.dispatchUriWithProviderCode(this, "umu://common/switch-double-time", parameter, REQUEST_CODE_ENROLL_TIME_LIMIT);
    }

    /**
     * Returns 0 when the server sent no setup, which editQuotaNumber treats as no cap.
     */
    private int getMaxUserQuota2() {
        if (enrollInfo.getSetup() == null) {
            return 0;
        }
        return NumberUtil.parseInt(enrollInfo.getSetup().getMaxUserQuota());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.melsanor.R.id.rl_more_info) {
            // Passes the current fields and sections plus enrollId. The edited result returns
            // under REQUEST_CODE_CONTACT_INFO_CREATE.
            ActivityNavigator.goEnrollContactInfo(activity, groupId, enroll.contactInfo,
                    groupData.enroll.sectionArr, enroll.enrollId, REQUEST_CODE_CONTACT_INFO_CREATE);
        } else if (id == com.melsanor.R.id.rl_enroll_switch) {
            if (locked) {
                showChangeLockDialog();
                return;
            }
            // Toggling the switch programmatically fires its change listener, so onSwitchChanged
            // still updates enrollOpen and the surplus section.
            enrollSwitch.setChecked(!enrollSwitch.isChecked());
        } else if (id == com.melsanor.R.id.rl_enroll_pay) {
            if (locked) {
                showChangeLockDialog();
                return;
            }
            if (groupData != null && groupData.groupInfo != null) {
                ActivityNavigator.goEnrollPrice(activity, groupData.enroll, REQUEST_CODE_PRICE);
            }
        } else if (id == com.melsanor.R.id.rl_enroll_quota) {
            // Quota and time rows do not check locked. They always open their editors.
            if (StatusUtil.isStatusFour(enrollInfo.getSourceMark())) {
                editQuotaNumber();
            } else {
                editQuota();
            }
        } else if (id == com.melsanor.R.id.ll_enroll_time) {
            pickTimeRange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locked before super.onCreate and released in onDestroy.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_enroll_create);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(com.melsanor.R.menu.done_icon, menu);
        MenuItem menuDone = menu.findItem(com.melsanor.R.id.menu_done);
        menuDone.setTitle(getString(R.string.Done));
        MenuItem menuItem = menu.findItem(com.melsanor.R.id.menu_done);
        if (menuItem != null) {
            // When locked, the Done item is hidden, so no save can start from the menu.
            menuItem.setVisible(!locked);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            showDiscardDialog();
        } else if (id == com.melsanor.R.id.menu_done) {
            // A second tap while saving skips the save, so the server never receives two
            // concurrent requests.
            if (saving) {
                return super.onOptionsItemSelected(item);
            }
            saving = true;
            // The title is always the localized "enroll" string. Description, media type and
            // status are read from the header at submit time.
            enroll.title = getString(R.string.enroll);
            enroll.desc = descEditLayout.getDesc();
            enroll.multiMediaType = descEditLayout.getMultiMediaType();
            enroll.status = enrollSwitch.isChecked() ? "1" : "0";
            saveEnrollToServer();
        }
        return super.onOptionsItemSelected(item);
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isEnrollOpen() {
        return enrollOpen;
    }

    /**
     * Writes the new enrollId and status into the existing groupInfo object, so the in-memory
     * group reflects the enrollment even before the response.
     */
    private void saveGroup() {
        GroupData saveGroupData = new GroupData();
        GroupInfo info = groupData.groupInfo;
        info.enrollId = enroll.enrollId;
        info.enrollStatus = enroll.status;
        saveGroupData.groupInfo = info;
        ApiCallback2<GroupData> callback2 = new ApiCallback2<GroupData>() {
            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onSuccess(boolean success, GroupData resultData) {
                // Copies the share link and QR code from the group response into enroll before it
                // is posted on EventBus.
                if (resultData != null && resultData.enroll != null && enroll != null) {
                    enroll.shareUrl = resultData.enroll.shareUrl;
                    enroll.shareQrc = resultData.enroll.shareQrc;
                }
                endSaving();
                EventBus.getDefault().post(new EnrollHolder(enroll));
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Rolls the enrollId and status written above back to empty and "0". The screen
                // stays open, and onFinish clears saving so Done can be retried.
                GroupInfo groupInfo = groupData.groupInfo;
                groupInfo.enrollId = "";
                groupInfo.enrollStatus = "0";
            }

            @Override
            public void onFinish() {
                endSaving();
            }
        };
        HttpRequestData.httpSaveGroup(saveGroupData, callback2);
    }

    private void saveEnrollToServer() {
        // With no enroll there is nothing to save, and the screen just closes.
        if (enroll == null) {
            finish();
            return;
        }
        HttpRequestData.saveEnroll(enroll, new ResponseHandler() {

            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void sendSuccess(boolean success, String headers, String content) {
                // The screen stays open with saving cleared when the body is empty, is not JSON,
                // or has no enrollId. Only a non-empty enrollId moves the chain on.
                if (TextUtils.isEmpty(content)) {
                    endSaving();
                } else {
                    String response = null;
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        response = jsonObject.optString("enrollId");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(response)) {
                        endSaving();
                    } else {
                        savePermissionsAndEnroll(response);
                    }
                }
            }

            @Override
            public void sendFailure(boolean success, String headers, String content, String error) {
                endSaving();
            }

            @Override
            public void onEnd() {

            }
        });
    }

    private void savePermissionsAndEnroll(String enrollId) {
        // If the auditor picker never returned, any permission is still null and approval settings
        // are skipped entirely.
        if (managerPermission == null || departmentPermission == null || designeePermission == null) {
            finishSave(enrollId);
        } else {
            EnrollApi api = RetrofitClient
                    .getInstance(HostUtil.HOST_API_NEW)
                    .getService(EnrollApi.class);
            Map<String, Object> audit = new HashMap<>();
            audit.put("manager_permission", managerPermission);
            audit.put("department_manager_permission", departmentPermission);
            audit.put("designee_permission", designeePermission);
            Observable<ResponseBodyWrapper> s1 = api.saveApprovalSetting(enrollId, JsonUtil.map2Json(audit));
            Observable<ResponseBodyWrapper> s2;
            // The designated-approver call is made only when designee permission is non-zero and
            // auditors were chosen. Otherwise an empty stream stands in, so merge completes on the
            // approval call alone.
            if (NumberUtil.parseInt(designeePermission) == 0 || TextUtils.isEmpty(newAuditors)) {
                s2 = Observable.empty();
            } else {
                Map<String, Object> auditor = new HashMap<>();
                auditor.put("add", newAuditors);
                s2 = api.saveDesignatedApprover(enrollId, JsonUtil.map2Json(auditor));
            }
            // merge runs both requests concurrently and completes only after both finish. An error
            // from either ends the save without finishing the screen.
            Observable.merge(s1, s2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new NoOpConsumer() {
                                @Override
                                public void accept(Object o) {
                                    // results are not needed; completion finishes the save
                                }
                            },
                            new FailureConsumer() {
                                @Override
                                public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                                    endSaving();
                                    return super.onInterceptHandleException(errorInfoBean);
                                }
                            },
                            new BaseConsumer() {
                                // Runs on completion, and only then is finishSave reached, so the
                                // screen closes after every approval request has succeeded.
                                @Override
                                public void run() {
                                    finishSave(enrollId);
                                }
                            });
        }
    }

    private void finishSave(String enrollId) {
        // The group is saved as well only when it has a server id and its enroll had no enrollId
        // before this save.
        boolean hasContact = groupData.groupInfo != null
                && !TextUtils.isEmpty(groupData.groupInfo.groupId);
        boolean saveGroup = hasContact
                && (groupData.enroll == null || TextUtils.isEmpty(groupData.enroll.enrollId));
        // Assigned after saveGroup is computed. groupData.enroll is normally the same object as
        // enroll, so assigning first would make the check always false.
        enroll.enrollId = enrollId;
        if (saveGroup) {
            saveGroup();
        } else {
            endSaving();
            // Posts the saved enroll so other screens can pick it up, then closes.
            EventBus.getDefault().post(new EnrollHolder(enroll));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static cache whenever the activity is destroyed.
        contactCache = null;
        // On a configuration change the group data goes back into CacheHolder under the same id,
        // so the recreated activity's onIntentEvent can take it again, including in-memory edits.
        if (isChangingConfigurations()) {
            int touch = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(touch, groupData);
        }
        OrientationLock.instance.unlock(this);
    }

    /**
     * Finishes without saving. Edits already written into enroll during this session are not
     * rolled back.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }
}
