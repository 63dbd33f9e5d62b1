/*
 * Runs the profile tab of the home screen: initView finds and labels the views and decides which
 * entries show, initListener sends most taps to onClick, and initData fills the header and
 * counters. The data comes from the Teacher.newInstance() snapshot, not from arguments.
 * refreshProfile repaints from that snapshot and runs again on the person-info TaskRunner callback
 * and on EmptyRecord events, which loadProfile posts after a non-null fetch; AbstractRecordV and
 * CountFlagPair events repaint smaller parts. Unread message counts arrive from MainPageService
 * through unreadMessageListener. Pull-to-refresh fetches the profile again, and scrolling past
 * 52dp shows the app bar.
 */
package com.melsanor.activity.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.util.HostUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.StableUrl;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.model.TeacherBean;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.OnUnreadMessageCountChangedListener;
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.support.framework.util.FontSizeManager;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.LevelTextView;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.AchievementLayout;
import com.melsanor.view.CustomScrollView;

import app.event.AbstractRecordV;
import app.event.CountFlagPair;
import app.event.EmptyRecord;

import app.http.callback.ApiCallback2;

import app.criteria.CriteriaUtil;

import java.util.HashMap;
import java.util.Map;

import app.dialog3.DialogHelper;

import app.callbacks.TaskRunner;

import org.greenrobot.eventbus.ThreadMode;

import app.router3.RouterHelper;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import app.common.SupportContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import calratro.FlutterPluginBridge;

import app.router2.FlutterRouter;

import app.source.CdnCookieManager;

/**
 * initListener and the refresh methods use the view fields assigned in initView, so initView must
 * run first or they hit null views. Taps on the list rows land in the shared onClick, which
 * branches on the view id.
 */
public class ProfileFragment extends MainFragment implements SwipeRefreshLayout.OnRefreshListener, CustomScrollView.ScrollListener, View.OnClickListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays 0 until the first onScrolled call, which sets it to 52dp in pixels (156 at density 3).
     */
    public int scrollThreshold;//APPBAR展现的阈值

    /**
     * Null until the first scroll, so the first onScrolled call always sets the app bar's
     * visibility; after that, only a crossing of the threshold changes it.
     */
    public Boolean scrolledPastThreshold;

    public CustomScrollView scrollView;

    //ACCOUNT
    public View headerView;
    public View accountHeadView;
    public TextView myProfileView;//我的主页
    public AvatarCircleImageView avatarView;//头像
    public ImageView medalView;//勋章
    public TextView nameView;//用户名称
    public LevelTextView levelView;//用户等级

    public TextView logoView;
    //账号管理
    public TextView accountManageView;
    public View accountManageButton;
    /**
     * The button's height from the layout, cached on the first adjustAccountButtonWidth call so
     * each later call starts from the same base instead of adding the font offset again.
     */
    private Integer accountManageButtonBaseHeight;

    //租户名称
    public TextView accountView;
    public View evaluateDataView;//综合能力评测
    public View userDataView;//个人信息:右侧3个区域
    public View associatedOtherView;//我关注的老师
    public TextView userCountView;
    public View attentionCountView;//关注我的用户
    public TextView followCountView;
    public View incomeView;//收益
    public TextView incomeCountView;

    //tabs
    public LinearLayout bindLayout; // 绑定区域
    public View bindPhoneView; // 绑定手机
    public View bindWechatView; // 绑定微信
    public View achievementView;//成就
    public View contactMouldLayout;//课程升级和模板入口
    public TextView enterpriseCertificateCountView;//企业证书
    public AchievementLayout achievementLayout;//成就
    public View courseView;//课程
    public View classView;//班级
    public View favoriteView;//收藏
    public View questionCollectionView; //题目收藏
    public View editView;//个人信息编辑
    public View contactView;//课程升级
    public View mouldView;//模板
    public View accountSecurityView;//账号和安全
    public View settingView;//设置
    public TextView notificationsCountView;

    /**
     * Kept as one final instance because onDestroy must pass the same object to
     * removeUnreadMessageCountChangedListeners that onViewCreated registered.
     */
    public final OnUnreadMessageCountChangedListener unreadMessageListener = u -> {
        updateUnreadCount(u);
    };

    /**
     * Entry visibility is set first, then the counters. Every counter reads the current Teacher
     * snapshot, and the counter block is skipped when there is none. An empty totalAmount shows
     * "0" instead of being passed to the amount formatter.
     */
    private void refreshProfile() {
        //Check entry visibility.
        updateEntryVisibility();
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            // Both counters are parsed to int and formatted with the Chinese-language flag, so the
            // same number can be abbreviated differently depending on the locale.
            userCountView.setText(NumberUtil.formatNumber(NumberUtil.parseInt(teacher.attentionCount), LanguageUtil.isLanguageChina()));
            followCountView.setText(NumberUtil.formatNumber(NumberUtil.parseInt(teacher.followCount), LanguageUtil.isLanguageChina()));
            if (!TextUtils.isEmpty(teacher.totalAmount)) {
                incomeCountView.setText(NumberUtil.getFormatAmount(teacher.totalAmount));
            } else {
                incomeCountView.setText("0");
            }
        }
        refreshUserInfo();
        updateBindEntries();//绑定信息展示
        updateCertificateCount();// 更新企业证书的数量
        updateEvaluateEntry();
    }

    public final void updateEvaluateEntry() {
        // Can be reached through refreshProfile before initView has assigned the view, hence the
        // early return.
        if (evaluateDataView == null) {
            return;
        }
        boolean isShowMultiCriteria = CriteriaUtil.isShowMultiCriteria();
        evaluateDataView.setVisibility(isShowMultiCriteria ? View.VISIBLE : View.GONE);
        // The click listener is set again on every refresh even while the view is hidden; a GONE
        // view never receives the tap.
        evaluateDataView.setOnClickListener(v -> openEvaluateData(v));
    }

    public final void openEvaluateData(View view) {
        Teacher teacher = Teacher.newInstance();
        // With no Teacher the id is empty and the page opens at the bare multi-capability/profile/
        // path.
        String encryptUmuId = teacher == null ? "" : teacher.encryptUmuId;
        new UmuWebActivity.WebActivityBuilder(activity, HostUtil.HOST_M + "multi-capability/profile/" + encryptUmuId)
                .setTitle(getString(com.melsanor.i18n.R.string.homework_evaluation_datas))
                .setCanShare(false)
                .open();
    }

    /**
     *更新绑定信息：如果都绑定了则隐藏此模块
     */
    public final void updateBindEntries() {
        // Enterprise accounts never see the binding block, whatever their binding state.
        if (TeacherUtil.isEnterprise()) {
            bindLayout.setVisibility(View.GONE);
            return;
        }

        bindPhoneView.setVisibility(Teacher.isPhoneBind() ? View.GONE : View.VISIBLE);
        // The WeChat row needs all three conditions (isCn, isRawCn and not already bound), while
        // the phone row depends only on whether a phone is bound.
        bindWechatView.setVisibility(VersionTypeHelper.isCn() && VersionTypeHelper.isRawCn() && !Teacher.isWechatBind() ? View.VISIBLE : View.GONE);

        // Reads back the visibilities just set, so the outer block hides only when neither row has
        // anything to offer.
        if (bindPhoneView.getVisibility() == View.GONE && bindWechatView.getVisibility() == View.GONE) {
            bindLayout.setVisibility(View.GONE);
            return;
        }
        bindLayout.setVisibility(View.VISIBLE);
    }


    private void updateEntryVisibility() {
        //Contact entry.
        boolean showContactEntry = false;
        if (VersionTypeHelper.isCn()) {
            Teacher currentTeacher = Teacher.newInstance();
            // A missing Teacher counts as "show", so the upgrade entry appears by default on the
            // isCn build until a profile says otherwise. Any showUpgrade value other than "1",
            // including null, hides it.
            showContactEntry = currentTeacher == null || "1".equals(currentTeacher.showUpgrade);
        }
        contactView.setVisibility(showContactEntry ? View.VISIBLE : View.GONE);

        // Router.getService is used without a null check here and in several other methods, so
        // MainPageService must be registered before the fragment is shown.
        MainPageService mainPageService = Router.getService(MainPageService.class);
        boolean isTeacherRole = TeacherUtil.isTeacherRole();

        //Template entry.
        mouldView.setVisibility((mainPageService.isShowHome(activity) && !Teacher.isOnUSE() && !isTeacherRole) ? View.VISIBLE : View.GONE);

        //Template & Upgrade.
        contactMouldLayout.setVisibility(mouldView.getVisibility() == View.GONE && contactView.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

        //user data view
        incomeView.setVisibility(VersionTypeHelper.isCn() ? View.VISIBLE : View.GONE);
        int bottom;
        // USE accounts and teacher-role users lose the three-counter strip. The header then gets a
        // small bottom margin instead, so the next section does not sit flush against it.
        if (Teacher.isOnUSE() || isTeacherRole) {
            userDataView.setVisibility(View.GONE);
            bottom = getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
        } else {
            userDataView.setVisibility(View.VISIBLE);
            userDataView.setBackgroundResource(R.drawable.bg_profile_white_shadow);
            bottom = 0;
        }
        //设置底部margin
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        // The margin is written back through setLayoutParams so the new value triggers a layout
        // pass.
        headerParams.bottomMargin = bottom;
        headerView.setLayoutParams(headerParams);

        achievementLayout.refreshMedalDisplay();
        //成就
        achievementView.setVisibility(Teacher.isOnUMU() && TeacherUtil.isShowUserLevel() ? View.VISIBLE : View.GONE);
        //课程
        courseView.setVisibility(Teacher.isOnUMU() || mainPageService.isShowCourse(activity)  ? View.GONE : View.VISIBLE);
        //班级
        Teacher teacher = Teacher.newInstance();
        String classUrl = teacher != null ? teacher.classUrl : null;
        // Java's && binds tighter than ||, so the class row hides when classUrl is empty, or when
        // on USE and the main page shows classes itself. For example, a non-USE account with a
        // non-empty classUrl always sees the row.
        classView.setVisibility(TextUtils.isEmpty(classUrl) || Teacher.isOnUSE() && mainPageService.isShowClazz(activity)  ? View.GONE : View.VISIBLE);
        //收藏
        favoriteView.setVisibility(Teacher.isOnUSE() && mainPageService.isShowFavorite(activity) ? View.GONE : View.VISIBLE);
    }

    /**
     * The layout inflated by MainFragment; initView looks up every view in it by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void initView(View layout, Bundle savedInstanceState) {
        // The base class is asked to build its parts first; appBarLayout is one of them and is
        // checked for null before use.
        super.initView(layout, savedInstanceState);
        //title.hide
        if (appBarLayout != null) {
            // The app bar starts hidden; onScrolled shows it again only after the content scrolls
            // past the threshold.
            appBarLayout.setVisibility(View.GONE);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        //other
        ((TextView) layout.findViewById(R.id.profile_associated_other)).setText(getString(com.melsanor.i18n.R.string.profile_associated_other));
        //self
        ((TextView) layout.findViewById(R.id.profile_associated_myself)).setText(getString(com.melsanor.i18n.R.string.profile_associated_myself));

        //Income view.
        ((TextView) layout.findViewById(R.id.income_total)).setText(getString(com.melsanor.i18n.R.string.income_total));

        scrollView = (CustomScrollView) layout.findViewById(R.id.scrollView);

        //ACCOUNT
        headerView = layout.findViewById(R.id.ll_header);
        accountHeadView = layout.findViewById(R.id.ll_account_head);
        myProfileView = layout.findViewById(R.id.tv_my_profile);
        // In large-font mode the shorter or alternate home-page title replaces the layout's text.
        // refreshUserInfo measures this same string to size the tenant name.
        if (isLargeFontMode()) {
            myProfileView.setText(getString(com.melsanor.i18n.R.string.title_profile_home));
        }
        avatarView = (AvatarCircleImageView) layout.findViewById(R.id.iv_avatar);
        medalView = (ImageView) layout.findViewById(R.id.iv_medal);
        nameView = (TextView) layout.findViewById(R.id.tv_name);
        levelView = (LevelTextView) layout.findViewById(R.id.tv_level);
        accountView = (TextView) layout.findViewById(R.id.tv_account);
        userDataView = layout.findViewById(R.id.ll_user_data);
        associatedOtherView = layout.findViewById(R.id.ll_associated_other);
        attentionCountView = layout.findViewById(R.id.ll_attention_count);
        incomeView = layout.findViewById(R.id.ll_income);
        userCountView = (TextView) layout.findViewById(R.id.tv_user_count);
        followCountView = (TextView) layout.findViewById(R.id.tv_follow_count);
        incomeCountView = (TextView) layout.findViewById(R.id.tv_income_count);

        // bind
        bindLayout = (LinearLayout) layout.findViewById(R.id.ll_bind);
        bindPhoneView = layout.findViewById(R.id.v_bind_phone);
        ((TextView) bindPhoneView.findViewById(R.id.bind_phone)).setText(getString(com.melsanor.i18n.R.string.bind_phone_1));
        ((TextView) bindPhoneView.findViewById(R.id.bind_now)).setText(getString(com.melsanor.i18n.R.string.bind_now));

        bindWechatView = layout.findViewById(R.id.v_bind_wechat);
        ((TextView) bindWechatView.findViewById(R.id.bind_wechat)).setText(getString(com.melsanor.i18n.R.string.bind_wechat));
        ((TextView) bindWechatView.findViewById(R.id.bind_now_wechat)).setText(getString(com.melsanor.i18n.R.string.bind_now));

        //SETTING LIST
        //成就
        achievementView = layout.findViewById(R.id.v_achievement);
        ((TextView) achievementView.findViewById(R.id.profile_achievement)).setText(getString(com.melsanor.i18n.R.string.profile_achievement));
        //企业证书
        View enterpriseCertificateView = layout.findViewById(R.id.ll_enterprise_certificate);
        enterpriseCertificateView.setOnClickListener(this);
        // The certificate row needs the UMU flag and a valid certificate. Its count text is set
        // here and refreshed later by updateCertificateCount.
        enterpriseCertificateView.setVisibility(Teacher.isOnUMU() && TeacherUtil.isEnterpriseCertificateValid() ? View.VISIBLE : View.GONE);
        //企业证书的数量
        enterpriseCertificateCountView = layout.findViewById(R.id.tv_enterprise_certificate_count);
        enterpriseCertificateCountView.setText(getString(com.melsanor.i18n.R.string.certificate_count, TeacherUtil.getEnterpriseCertificateCount()));

        achievementLayout = (AchievementLayout) layout.findViewById(R.id.ll_achievement);
        //课程
        courseView = layout.findViewById(R.id.v_course);
        //班级
        classView = layout.findViewById(R.id.v_class);
        ((TextView) classView.findViewById(R.id.mine_class)).setText(getString(com.melsanor.i18n.R.string.mine_class));
        //收藏
        favoriteView = layout.findViewById(R.id.v_favorite);
        ((TextView) favoriteView.findViewById(R.id.my_favorite)).setText(getString(com.melsanor.i18n.R.string.my_favorite));
        //已报名课程
        layout.findViewById(R.id.ll_enrolled_course).setOnClickListener(this::openEnrolledCourses);

        //题目收藏
        questionCollectionView = layout.findViewById(R.id.v_question_collection);
        ((TextView) questionCollectionView.findViewById(R.id.question_collection)).setText(getString(com.melsanor.i18n.R.string.question_collection));
        //个人信息编辑
        editView = layout.findViewById(R.id.v_edit);
        ((TextView) editView.findViewById(R.id.profile_info)).setText(getString(com.melsanor.i18n.R.string.profile_info));
        //模板和升级隐藏区域View
        contactMouldLayout = layout.findViewById(R.id.ll_contact_mould);
        //课程升级
        contactView = layout.findViewById(R.id.v_contact);
        ((TextView) contactView.findViewById(R.id.contact_upgrade)).setText(getString(com.melsanor.i18n.R.string.contact_upgrade));
        //模板
        mouldView = layout.findViewById(R.id.v_mould);
        ((TextView) mouldView.findViewById(R.id.mould)).setText(getString(com.melsanor.i18n.R.string.mould));
        //账号和安全
        accountSecurityView = layout.findViewById(R.id.v_account_security);
        ((TextView) accountSecurityView.findViewById(R.id.account_security)).setText(getString(com.melsanor.i18n.R.string.account_security));
        //设置
        settingView = layout.findViewById(R.id.v_set);
        ((TextView) settingView.findViewById(R.id.Settings)).setText(getString(com.melsanor.i18n.R.string.Settings));
        //个人信息更新时刷新
        TaskRunner taskRunnerService = Router.getService(TaskRunner.class, "/update_person_info");
        // The TaskRunner under "/update_person_info" may be absent, in which case profile edits
        // made elsewhere do not trigger an automatic refresh here.
        if (taskRunnerService != null) {
            taskRunnerService.setCallback(() -> refreshIfActive());
        }
        //用户租户信息
        logoView = layout.findViewById(R.id.tv_logo);
        //账号切换
        accountManageView = layout.findViewById(R.id.account_manage);
        Teacher teacher = Teacher.newInstance();
        // Users with USE permission see the short "switch" label and others see "account manage".
        // The same view's text width feeds adjustAccountButtonWidth.
        boolean hasUse = teacher == null ? false : teacher.hasUsePermission();
        accountManageView.setText(getString(hasUse ? com.melsanor.i18n.R.string.switch_short : com.melsanor.i18n.R.string.account_manage));
        FlutterPluginBridge flutterPluginBridge = Router.getService(FlutterPluginBridge.class);
        // When the "account/switch" feature is off, the label hides and the button gets no click
        // listener, so taps on it do nothing.
        boolean needUse = flutterPluginBridge.isEnabled("account/switch");
        accountManageView.setVisibility(needUse ? View.VISIBLE : View.GONE);
        accountManageButton = layout.findViewById(R.id.accountManageButton);
        if (needUse) {
            accountManageButton.setOnClickListener(v -> openAccountSettings(v));//账户管理按钮
        }
        //Notifications button.
        initNotificationsEntry(layout);
        //FAQ & Academy.
        View faqAcademyLayout = layout.findViewById(R.id.profile_wrapper_faq_academy);
        // The isCo build shows both FAQ and academy. The isCom build shows academy only, hiding
        // the FAQ row inside the still-visible wrapper. Any other build hides the whole wrapper.
        if (VersionTypeHelper.isCo()) {
            faqAcademyLayout.setVisibility(View.VISIBLE);
            initFaqEntry(layout);
            initAcademyEntry(layout);
        } else if (VersionTypeHelper.isCom()) {
            faqAcademyLayout.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.profile_faq).setVisibility(View.GONE);
            initAcademyEntry(layout);
        } else {
            faqAcademyLayout.setVisibility(View.GONE);
        }
        //Assessment reports.
        initAssessmentEntry(layout);
        //综合能力评测数据
        evaluateDataView = layout.findViewById(R.id.v_evaluate_data);
        // Called here because evaluateDataView was just assigned; the earlier refresh paths skip
        // it while it is null.
        updateEvaluateEntry();
    }

    public final void initNotificationsEntry(View layout) {
        notificationsCountView = layout.findViewById(R.id.tv_notifications_count);
        layout.findViewById(R.id.v_notifications).setOnClickListener(this::openMessages);
        MainPageService mainPageService = Router.getService(MainPageService.class);
        // The inverse condition of the one used when registering the unread listener: this row
        // shows only when the main page does not show messages itself.
        layout.findViewById(R.id.ll_notifications).setVisibility(mainPageService.isShowMessage(activity) ? View.GONE : View.VISIBLE);
    }

    /**
     * True only when Teacher.isOnUMU() holds and the font is not at its default size.
     */
    public static boolean isLargeFontMode() {
        // Static, so it reads only global state and can be called before any view exists.
        return Teacher.isOnUMU() && !FontSizeManager.isSmallFontSize();
    }

    /**
     * 进入账号管理
     */
    private void openAccountSettings(View v) {
        NavigationUtil.goAccountManage(activity);
    }

    /**
     * 消息入口
     */
    public final void openMessages(View view) {

        RouterHelper.openModule(activity, "message", "index");
    }

    // 打开已报名课程
    private void openEnrolledCourses(View view) {
        // HOST_M is placed before the path with no extra separator, so it is expected to end with
        // a slash, as the other URL joins in this class also assume.
        String url = String.format("%sprofile/index#/enrollCourse", HostUtil.HOST_M);
        new UmuWebActivity.WebActivityBuilder(activity, url)
                .setTitle(getString(com.melsanor.i18n.R.string.mine_enrolled_courses))
                .setCanShare(false)
                .open();
    }

    public final void openFaq(View view) {
        new UmuWebActivity.WebActivityBuilder(activity, "https://tayori.com/faq/e789bde6e91c09073e63704a4be1872ac2b27902/")
                .setFixTitle(true)
                .setTitle(getString(com.melsanor.i18n.R.string.profile_faq))
                .setCanShare(false)
                .setCanGoBack(true)
                .open();
    }

    public final void openAcademy(View view) {
        // The academy URL depends on the build: one page for isCom and another for isCo. initView
        // only wires this entry for those two builds.
        String url = null;
        if (VersionTypeHelper.isCom()) {
            url = "https://e.vendor.example/academy";
        } else if (VersionTypeHelper.isCo()) {
            url = "https://m.vendor.example/main?eid=academy#/index&parentCategoryId=-1";
        }
        new UmuWebActivity.WebActivityBuilder(activity, url)
                .setFixTitle(true)
                .setTitle(getString(com.melsanor.i18n.R.string.profile_academy))
                .setCanShare(false)
                .setCanGoBack(true)
                .open();
    }

    public final void openAssessmentReports(View view) {
        new UmuWebActivity.WebActivityBuilder(activity, HostUtil.HOST_M + "assessment/reports")
                .setTitle(getString(com.melsanor.i18n.R.string.profile_my_assessment))
                .setCanShare(false)
                .open();
    }

    // 更新获得的企业证书的数量
    public final void updateCertificateCount() {
        // Formats the count from TeacherUtil into the localized "certificate_count" template, the
        // same call initView makes on first layout.
        enterpriseCertificateCountView.setText(getString(com.melsanor.i18n.R.string.certificate_count, TeacherUtil.getEnterpriseCertificateCount()));
    }

    //更新数量
    private void updateUnreadCount(UnreadMessageCount unreadMessageCount) {
        // A zero total hides the badge entirely instead of showing "0"; any other value is shown
        // as its decimal string.
        int count = unreadMessageCount.total;
        if (count == 0) {
            notificationsCountView.setVisibility(View.GONE);
        }else{
            notificationsCountView.setVisibility(View.VISIBLE);
            notificationsCountView.setText(String.valueOf(count));
        }
    }


    /**
     * The TaskRunner callback can fire after the hosting activity is gone, so the refresh is
     * skipped when there is no activity or it is finishing.
     */
    private void refreshIfActive() {
        UMULog.d("ProfileFragment", "accountService.registerObserver");
        if (getActivity() != null && !getActivity().isFinishing()) {
            refreshProfile();
        }
    }

    @Override
    public void onDestroy() {
        ((MainPageService) Router.getService(MainPageService.class)).removeUnreadMessageCountChangedListeners(unreadMessageListener);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, a fresh unread count is requested so the badge
        // is not stale.
        if (!hidden) {
            refreshUnreadMessages();
        }
    }

    public final void refreshUnreadMessages() {
        MainPageService mainPageService = Router.getService(MainPageService.class);
        // Asks for a new count only when this fragment hosts the message entry; the result comes
        // back through unreadMessageListener.
        if (!mainPageService.isShowMessage(activity)) {
            mainPageService.updateUnreadMessageCount();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Fills the profile from the cached Teacher first, then requests the unread count, which
        // updates the badge later via the listener.
        refreshProfile();
        refreshUnreadMessages();
    }

    public final void initAcademyEntry(View layout) {
        layout.findViewById(R.id.profile_academy).setOnClickListener(this::openAcademy);
        ((TextView) layout.findViewById(R.id.profile_academy_title)).setText(getString(com.melsanor.i18n.R.string.profile_academy));
    }

    public final void initFaqEntry(View layout) {
        layout.findViewById(R.id.profile_faq).setOnClickListener(this::openFaq);
        ((TextView) layout.findViewById(R.id.profile_faq_title)).setText(getString(com.melsanor.i18n.R.string.profile_faq));
    }

    public final void initAssessmentEntry(View layout) {
        View assessmentReportsView = layout.findViewById(R.id.v_assessment);
        Teacher teacher = Teacher.newInstance();
        // A missing Teacher counts as no permission, so the assessment row hides and gets no click
        // listener.
        boolean hasAsessmentPermission = teacher != null && teacher.hasAssessmentPermission();
        if (hasAsessmentPermission) {
            assessmentReportsView.setVisibility(View.VISIBLE);
            assessmentReportsView.setOnClickListener(this::openAssessmentReports);
        } else {
            assessmentReportsView.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessor used by the anonymous callback in loadProfile to reach the refresh spinner.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(ProfileFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    public final void loadProfile(boolean noAnimate) {
        // Fetches the profile. A non-null TeacherBean does not update the views directly: it posts
        // an EmptyRecord, and the EmptyRecord subscriber below then calls refreshProfile.
        ApiProfileGetWrap.getInstance().getProfile(true, true, new ApiCallback2() {
            @Override
            public void onStart() {
            }

            public void handleProfile(boolean isCache, TeacherBean result) {
                // A null result, for example from an empty cache hit, posts nothing, so the views
                // keep their previous data.
                if (result == null) {
                    return;
                }
                EventBus.getDefault().post(new EmptyRecord());
            }

            @Override
            public void onSuccess(boolean isCache, Object result) {
                handleProfile(isCache, (TeacherBean) result);
            }


            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onFinish() {
                // Runs after success or failure. The spinner is stopped only when the caller
                // passed true, as onRefresh does; false leaves it to the caller.
                if (noAnimate) {
                    getSwipeRefreshLayout(ProfileFragment.this).setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The CDN cookies are renewed before the profile request so that the refreshed content is
        // fetched with current cookies.
        CdnCookieManager.getInstance().refresh();
        loadProfile(true);
        ((MainPageService) Router.getService(MainPageService.class))
                .refreshMainTab(Teacher.isOnUSE(), true, false, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ll_associated_other) {
            // The same follow screen opens with mode 1 for teachers the user follows and mode 2
            // for users who follow them.
            NavigationUtil.goStudentFollow(activity, 1);
        } else if (id == R.id.ll_attention_count) {
            NavigationUtil.goStudentFollow(activity, 2);
        } else if (id == R.id.ll_income) {
            // Withdrawals are not done in the app: the dialog gives the website domain plus a
            // support hotline on the isCn build, or a support email elsewhere.
            String content = VersionTypeHelper.isCn() ? activity.getString(com.melsanor.i18n.R.string.income_withdraw_dialog_content_phone, ConstantDisplayUtil.getWebsiteDomain(), SupportContact.getSupportHotline()) : activity.getString(com.melsanor.i18n.R.string.income_withdraw_dialog_content_email, ConstantDisplayUtil.getWebsiteDomain(), SupportContact.getSupportEmail());
            DialogHelper.showConfirm(activity, getString(com.melsanor.i18n.R.string.income_withdraw_dialog_title), content, null, getString(com.melsanor.i18n.R.string.OK));
        } else if (id == R.id.v_bind_phone) {
            NavigationUtil.goBindResult(activity, 1);//1 for phone
        } else if (id == R.id.v_bind_wechat) {
            NavigationUtil.goBindResult(activity, 2);//2 for wechat
        } else if (id == R.id.v_achievement) {
            NavigationUtil.goAchievementDefault(activity);
        } else if (id == R.id.ll_enterprise_certificate) {
            NavigationUtil.openWebPage(activity, StableUrl.getMyCertificateUrl(TeacherUtil.getEncryptAccountId()), getString(com.melsanor.i18n.R.string.enterprise_certificate), true);
        } else if (id == R.id.v_course) {
            RouterHelper.startUri(activity, "umu://formal/group");
        } else if (id == R.id.v_class) {
            Teacher teacher = Teacher.newInstance();
            // The row is only visible when classUrl is non-empty, but the Teacher is read again
            // here and the tap is ignored if none exists.
            if (teacher != null) {
                new UmuWebActivity.WebActivityBuilder(activity, teacher.classUrl)
                        .setTitle(getString(com.melsanor.i18n.R.string.mine_class))
                        .open();
            }
        } else if (id == R.id.ll_account_head) {
            NavigationUtil.openWebPage(activity, TeacherUtil.getHomeUrl(), getString(com.melsanor.i18n.R.string.title_profile_home), true);
        } else if (id == R.id.v_edit) {
            NavigationUtil.goProfileEditList(activity);
        } else if (id == R.id.v_contact) {
            NavigationUtil.goContactUpgrade(activity);
        } else if (id == R.id.v_mould) {
            NavigationUtil.goCourseTemplate(activity);
        } else if (id == R.id.v_account_security) {
            NavigationUtil.goAccountSecurity(activity);
        } else if (id == R.id.v_set) {
            openSettings();
        } else if (id == R.id.v_favorite) {
            //我的收藏
            new UmuWebActivity.WebActivityBuilder(activity, HostUtil.HOST_M + "favorite/list/favorite")
                    .setTitle(getString(com.melsanor.i18n.R.string.my_favorite))
                    .open();
        } else if (id == R.id.v_question_collection) {
            //题目收藏
            new UmuWebActivity.WebActivityBuilder(activity, HostUtil.HOST_M + "favorite/list/question")
                    .setTitle(getString(com.melsanor.i18n.R.string.question_collection))
                    .open();
        }
    }

    /**
     * Collects the arguments for the native settings screen and opens it through FlutterRouter.
     */
    public final void openSettings() {
        //计算使用时间
        long start = MemoryStore.getInstance().getLong("runStartTime", 0L);
        // Seconds since the stored "runStartTime", narrowed to int; for example, a start 90500 ms
        // ago gives 90. A missing key defaults to 0.
        int initialUsageSeconds = (int) ((System.currentTimeMillis() - start) / 1000L);
        FlutterPluginBridge flutterPluginBridge = Router.getService(FlutterPluginBridge.class);
        Map<String, Object> args = new HashMap<>();
        args.put("initialUsageSeconds", initialUsageSeconds);
        args.put("showEncourageUs", Boolean.FALSE);
        // The logout entry follows the same feature switch style as account switching in initView.
        args.put("showLogout", flutterPluginBridge.isEnabled("account/logout"));
        args.put("termUrl", StableUrl.getTermsConditionUrl());
        args.put("privacyUrl", StableUrl.getPrivacyPolicyUrl());
        args.put("showAppUpdate", Boolean.TRUE);
                //App update and red dot.
        args.put("showUpdateDot", MemoryStore.getInstance().getBoolean("showAppUpdateDot",false));
        FlutterRouter.openUrlWithParams(activity, "umu://setting/main", args);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyRecord record) {
        // Reached after loadProfile posts EmptyRecord, and from any other poster of that event; it
        // always runs on the main thread because of ThreadMode.MAIN.
        refreshProfile();
    }

    @Override
    public void onScrolled(int scrollY, int oldScrollY) {
        // The threshold is computed lazily because activity is needed for the dp conversion. The
        // second check guards against a conversion result of 0.
        if (scrollThreshold == 0) {
            scrollThreshold = DensityUtils.dpToPx(activity, 52);
        }

        if (scrollThreshold != 0) {

            // Example at density 3: the threshold is 156px, so scrollY 157 shows the bar and
            // scrollY 156 hides it.
            boolean newValue = scrollY > scrollThreshold;

            if (scrolledPastThreshold == null || scrolledPastThreshold != newValue) {
                scrolledPastThreshold = newValue;
                //更改bar状态
                if (scrolledPastThreshold && Teacher.newInstance() != null) {
                    appBarLayout.setVisibility(View.VISIBLE);
                } else {
                    appBarLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    public final void refreshUserInfo() {
        Teacher teacher = Teacher.newInstance();
        // Without a profile, the header keeps whatever it showed before.
        if (teacher == null) return;
        // The tenant status label hides for USE accounts or an empty statusInfo. When it is
        // visible, the account button is resized to fit the new text.
        if (Teacher.isOnUSE() || TextUtils.isEmpty(teacher.statusInfo)) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            logoView.setText(teacher.statusInfo);
            adjustAccountButtonWidth();
        }

        if (!TextUtils.isEmpty(teacher.enterName)) {
            accountView.setText(teacher.enterName);
            //租户名称区域的宽度在放大字号的时候, 需要做一个限制
            if (isLargeFontMode()) {
                ViewGroup.LayoutParams params = accountView.getLayoutParams();
                if (params != null) {
                    // Limits the tenant name so it fits beside the title: width = screen short
                    // side - 156dp - title text width. For example, 1080 - 468 (density 3) - 200 =
                    // 412px.
                    int minSize = ScreenUtil.getScreenMinSize();
                    int marginLeft = DensityUtils.dpToPx(activity, 56 + 100);
                    int width = (int)myProfileView.getPaint().measureText(getString(com.melsanor.i18n.R.string.title_profile_home));
                    params.width = minSize - marginLeft - width;
                    accountView.setLayoutParams(params);
                }
            }
        } else {
            // Cleared explicitly so a previous account's tenant name is not left showing after an
            // account change.
            accountView.setText("");
        }
        //头像
        avatarView.setAvatar(teacher.photoUrl);

        if (Teacher.isOnUMU()) {
            medalView.setVisibility(View.VISIBLE);
            int code = TeacherUtil.getMedalTypeCode();
            // A code of 0 leaves the current image in place instead of clearing it.
            if (code != 0) {
                medalView.setImageResource(code);
            }
        } else {
            medalView.setVisibility(View.GONE);
        }
        //名称
        String title = teacher.teacherName;
        // The same name feeds both the app bar title shown on scroll and the header label.
        setActionBarTitle(title);
        nameView.setText(title);
        //用户等级
        if (Teacher.isOnUMU()) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setLevel(TeacherUtil.getUserLevel(), getString(com.melsanor.i18n.R.string.read_daily_level_max));
        } else {
            levelView.setVisibility(View.GONE);
        }

        // Forces a new measure because the name, level and medal beside it may have changed size.
        nameView.requestLayout();

    }

    /**
     * 根据文字的实际布局调整账号管理的宽度
     */
    public final void adjustAccountButtonWidth() {
        // The button's width is built from measured text. For example, logo 100px plus label 80px
        // gives 180px. On a 1080px screen at density 3 the cap is 1080-537=543, so 180 fits and
        // 78dp (234px) of padding is added, giving 414px. Over the cap, the logo part is dropped
        // and the width becomes 58dp (174px) plus 80 = 254px.
        float logoWidth = logoView.getPaint().measureText(logoView.getText().toString());
        float btnWidth = logoWidth;
        boolean showSwitch = accountManageView.getVisibility() == View.VISIBLE;
        if (showSwitch) {
            float accountManagerWidth = accountManageView.getPaint().measureText(accountManageView.getText().toString());
            btnWidth += accountManagerWidth;
            int accountManagerMaxWidth = ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 179);
            if (btnWidth > accountManagerMaxWidth) {
                btnWidth = DensityUtils.dpToPx(activity, 9 + 9 + 40) + accountManagerWidth;
            } else {
                btnWidth = btnWidth + DensityUtils.dpToPx(activity, 9 + 9 + 2 + 58);
            }
        }

        ViewGroup.LayoutParams layoutParams = accountManageButton.getLayoutParams();
        layoutParams.width = (int) btnWidth;
        // Caching the base height keeps repeated calls from piling the font offset on top of an
        // already enlarged height.
        if (accountManageButtonBaseHeight == null) {
            accountManageButtonBaseHeight = layoutParams.height;
        }
        layoutParams.height = accountManageButtonBaseHeight;
        // Only a fixed positive height grows; WRAP_CONTENT and MATCH_PARENT are negative and stay
        // as they are. Example: 14dp at density 3 is 42px, and scale 1.3 adds (int)12.6 = 12px.
        if (!FontSizeManager.isSmallFontSize() && accountManageButtonBaseHeight > 0) {
            float offset = DensityUtils.dpToPx(activity, 14);
            offset *= FontSizeManager.getFontScale() - 1f;
            layoutParams.height += (int) offset;
        }
        accountManageButton.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        // Only these rows are routed to onClick. Entries such as FAQ, academy, assessment,
        // notifications and enrolled courses got method-reference listeners in initView instead.
        swipeRefreshLayout.setOnRefreshListener(this);
        accountHeadView.setOnClickListener(this);
        associatedOtherView.setOnClickListener(this);
        attentionCountView.setOnClickListener(this);
        incomeView.setOnClickListener(this);
        bindPhoneView.setOnClickListener(this);
        bindWechatView.setOnClickListener(this);
        achievementView.setOnClickListener(this);
        courseView.setOnClickListener(this);
        classView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        questionCollectionView.setOnClickListener(this);
        editView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        mouldView.setOnClickListener(this);
        accountSecurityView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        scrollView.setOnScrollListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pad layout is applied to the root refresh view, and the header is given the window
        // insets.
        PadLayoutUtil.adjustRootPad(swipeRefreshLayout);
        WindowInsetsUtil.setInsetsListener(headerView, (Consumer<WindowInsetsCompat>) this::applyWindowInsets);
        MainPageService mainPageService = Router.getService(MainPageService.class);
        // Registers for count updates only when this fragment hosts the message entry, which
        // matches refreshUnreadMessages and initNotificationsEntry.
        if (!mainPageService.isShowMessage(activity)) {
            mainPageService.addUnreadMessageCountChangedListeners(unreadMessageListener);
        }
    }

    public final void applyWindowInsets(WindowInsetsCompat windowInsets) {
        // Only the top system inset is applied as header padding, so the header clears the status
        // bar.
        WindowInsetsUtil.applyInsetsPadding(headerView, windowInsets, false, true, false, false, false);
        //update swipe refresh layout progress offset.
        Object tagValue = swipeRefreshLayout.getTag(com.melsanor.support.ui.R.id.swipe_refresh_layout_original_progress_end_target);
        // The spinner's original end offset is stored in a tag on first use. Later inset passes
        // read it back, so the offsets are always computed from the same base and never from
        // values a previous pass left behind.
        int pullMoreD = tagValue == null ? swipeRefreshLayout.getProgressViewEndOffset() : NumberUtil.parseInt(tagValue);
        if (tagValue == null) {
            swipeRefreshLayout.setTag(com.melsanor.support.ui.R.id.swipe_refresh_layout_original_progress_end_target, pullMoreD);
        }
        int paddingTop = WindowInsetsUtil.getSystemInsets(windowInsets).top;
        swipeRefreshLayout.setSlingshotDistance(pullMoreD);
        // The spinner starts at the top inset so it appears below the status bar and travels to
        // the original end offset, which is also used as the slingshot distance.
        swipeRefreshLayout.setProgressViewOffset(false, paddingTop, pullMoreD);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AbstractRecordV event) {
        // Only the header (name, avatar, medal, level, tenant) is repainted for this event, not
        // the counters or entry visibility.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagPair record) {
        // A null event is ignored; any other CountFlagPair re-evaluates the binding rows, because
        // a phone or WeChat binding may have just changed.
        if (record != null) {
            updateBindEntries();
        }
    }
}
