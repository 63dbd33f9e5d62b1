/*
 * Hosts a child web fragment under a toolbar, building the toolbar's buttons from launch arguments
 * and from state the page sets while it runs. Arguments packed by newInstance are read in
 * onCreate, the web fragment is attached in onViewCreated, and menu-affecting setters end in
 * rebuildMenu, either at once or after a short delay. EventBus events and hybrid bridge modules
 * registered in setupHybridBridge feed back into the same state. The bridge modules report the
 * safe area, toggle full screen and orientation, and route back, close and link opening.
 */
package com.melsanor.activity.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import share.ClazzMenu;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.activity.web.hybrid.MelbeVelActivity;
import com.melsanor.business.common.ugc.block.UgcBlockHelper;
import com.melsanor.business.common.ugc.block.UgcBlockParam;
import com.melsanor.business.common.ugc.block.UgcBlockedEvent;
import com.melsanor.business.common.ugc.report.bean.ReportInfo;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.hybrid.common.ExternalLinksOpenUtil;
import com.melsanor.hybrid.modules.container.model.FullscreenData;
import com.melsanor.hybrid.modules.container.model.OrientationData;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.ClazzDetailEvent;
import app.event.HomeworkRefreshEvent;
import app.event.HomeworkScoreEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.hybrid2.HybridClientDelegator;

import melbevel.ContainerController;

import app.navigation2.NavigationBarBuilder;
import app.navigation2.UmuIconFontItem;
import app.navigation2.NavMenuItem;

import org.greenrobot.eventbus.ThreadMode;

import app.hybrid.navigation.NavigationActions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import popup2.ItemListPopup;

import app.dialog3.ClickThrottle;

import app.report2.ReportDialogHelper;

public class UmuWebWithActionBarFragment extends BaseFragment {

    /**
     * Last URL accepted by setPageUrl; a repeat of the same non-empty URL is ignored there.
     */
    private String pageUrl;

    private UmuWebFragment webFragment;
    private ViewGroup bodyContainer;
    private View helpHeader;
    private View dividerLine;
    private Toolbar toolbar;
    private View appBarLayout;

    /**
     * Safe-area insets delivered for bodyContainer; null until the first delivery.
     */
    private Insets insets;

    /**
     * Created on the first more-button click and reused after that; clearMoreState drops it, so
     * the next click builds a fresh one.
     */
    private ClazzMenu moreMenuHelper;

    //入参
    private String url;
    private String title;
    private String extraUA;
    private boolean showBackAndClose;
    private boolean isAddHeader;
    private boolean isShowTitle;
    private boolean fixTitle;
    private boolean isKeepNavTitle;
    private boolean canShare;
    private boolean shareEnabled;
    private boolean showCreate;
    private String moreUrl;
    private boolean canGoBack;
    private boolean disableFullScreen;
    private UgcBlockParam blockInfo;
    private ReportInfo reportInfo;
    private boolean alwaysEnableRefresh;
    private boolean openUrlWithNewPage;
    private boolean isGuaranteedBack;
    private boolean isGuaranteedClose;

    /**
     * Rebuilds the menu 200 ms later through OS.delayRun. updateMoreUrl, resetReport,
     * setShareEnabled and setPageInfo use this delay; setReportInfo, setBlockInfo and
     * setShowCreate rebuild at once.
     */
    public void refreshMenuDelayed(){
        OS.delayRun(this::rebuildMenu, 200L);
    }

    /**
     * Set by the web loader's onClose callback. While it is true, rebuildMenu returns without
     * touching the toolbar; the loader's onBack clears it and rebuilds.
     */
    private boolean isMenuHidden;


    /**
     * Packs every option into the argument bundle so it survives fragment re-creation; the keys
     * must match the ones read back in onCreate.
     */
    public static UmuWebWithActionBarFragment newInstance(
            String url, String title, String extraUA,
            boolean canGoBack,
            boolean canShare,
            boolean fixTitle,
            boolean isShowTitle,
            boolean disableFullScreen,
            boolean isAddHeader,
            boolean showBackAndClose,
            boolean alwaysEnableRefresh,
            boolean openUrlWithNewPage,
            boolean isKeepNavTitle,
            boolean isGuaranteedBack,
            boolean isGuaranteedClose) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("extraUA", extraUA);
        args.putBoolean("canGoBack", canGoBack);
        args.putBoolean("canShare", canShare);
        args.putBoolean("fixTitle", fixTitle);
        args.putBoolean("isShowTitle", isShowTitle);
        args.putBoolean("disableFullScreen", disableFullScreen);
        args.putBoolean("isAddHeader", isAddHeader);
        args.putBoolean("showBackAndClose", showBackAndClose);
        args.putBoolean("alwaysEnableRefresh", alwaysEnableRefresh);
        args.putBoolean("openUrlWithNewPage", openUrlWithNewPage);
        args.putBoolean("isGuaranteedBack", isGuaranteedBack);
        args.putBoolean("isGuaranteedClose", isGuaranteedClose);
        args.putBoolean("isKeepNavTitle", isKeepNavTitle);

        UmuWebWithActionBarFragment fragment = new UmuWebWithActionBarFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Without arguments the fields keep Java defaults, which differ from the defaults below:
        // for example, canGoBack, canShare and isShowTitle would be false instead of true.
        if (args != null) {
            this.url = args.getString("url");
            this.title = args.getString("title");
            this.extraUA = args.getString("extraUA");
            this.canGoBack = args.getBoolean("canGoBack", true);
            this.canShare = args.getBoolean("canShare", true);
            this.fixTitle = args.getBoolean("fixTitle", false);
            this.isShowTitle = args.getBoolean("isShowTitle", true);
            this.disableFullScreen = args.getBoolean("disableFullScreen", false);
            this.isAddHeader = args.getBoolean("isAddHeader", false);
            this.showBackAndClose = args.getBoolean("showBackAndClose", true);
            this.alwaysEnableRefresh = args.getBoolean("alwaysEnableRefresh", false);
            this.openUrlWithNewPage = args.getBoolean("openUrlWithNewPage", false);

            this.isKeepNavTitle = args.getBoolean("isKeepNavTitle", false);
            this.isGuaranteedBack = args.getBoolean("isGuaranteedBack", true);
            this.isGuaranteedClose = args.getBoolean("isGuaranteedClose", true);
        }

        // Registration lasts from onCreate to onDestroy, the whole fragment lifetime, not just the
        // life of the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_with_actionbar, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bodyContainer = view.findViewById(R.id.fl_web_body);

        helpHeader = view.findViewById(R.id.v_header_help);
        dividerLine = view.findViewById(R.id.v_line);

        toolbar = view.findViewById(com.melsanor.support.ui.R.id.toolbar);
        // Starts with an empty title. updateTitle's first call keeps the toolbar title only if it
        // is non-empty by then.
        toolbar.setTitle("");

        appBarLayout = view.findViewById(com.melsanor.support.ui.R.id.appBarLayout);
        rebuildMenu();
        // The menu is built before the app bar is hidden, so it is ready if setFullScreen(false,
        // …) shows the bar later.
        if (!isShowTitle) {
            appBarLayout.setVisibility(View.GONE);
        }

        // After re-creation the child fragment manager has already restored the web fragment, so
        // it is reused rather than adding a second one to fl_web_body.
        if (this.getChildFragmentManager().findFragmentById(R.id.fl_web_body) instanceof UmuWebFragment) {
            webFragment = (UmuWebFragment) this.getChildFragmentManager().findFragmentById(R.id.fl_web_body);
        } else {
            webFragment = UmuWebFragment.newInstance(url, extraUA, isAddHeader, canGoBack, alwaysEnableRefresh, openUrlWithNewPage);
            // commitAllowingStateLoss lets the add go through even after state has been saved; the
            // transaction is then not kept in saved state.
            this.getChildFragmentManager().beginTransaction().add(R.id.fl_web_body, webFragment).commitAllowingStateLoss();
        }

        // 记录安全区 insets
        WindowInsetsUtil.setInsetsConsumer(bodyContainer, (Consumer<Insets>) this::setInsets);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshClazzDetail(ClazzDetailEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHomeworkScore(HomeworkScoreEvent event) {
        // Reloads only when the event's refreshed flag is set; HomeworkRefreshEvent below reloads
        // every time.
        if (event.refreshed) {
            this.refreshContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHomeworkScore(HomeworkRefreshEvent event) {
        this.refreshContent();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUGCBlocked(UgcBlockedEvent event) {
        // The event can arrive before onViewCreated assigns webFragment, hence the null check.
        if (null != webFragment) {
            webFragment.onUgcBlocked(event.type, event.content);
        }
    }

    private void setInsets(@NonNull Insets insets) {
        this.insets = insets;
    }

    /*=======================================================对外接口===================================================*/

    public void refreshContent() {
        // Requires onViewCreated to have run, because webFragment is only assigned there.
        webFragment.reloadPage();
    }

    public void updateMoreUrl(boolean showShare, @Nullable String moreUrl) {
        // A new non-null URL with showShare true replaces moreUrl. Example: the current value is
        // "a" and "a" arrives again, so the else branch clears it and the more button disappears.
        // If showShare is false or the URL is null, the state is cleared too.
        if (showShare && null != moreUrl && !moreUrl.equals(this.moreUrl)) {
            this.moreUrl = moreUrl;
        } else {
            clearMoreState();
        }
        refreshMenuDelayed();
    }

    public void updateTitle(String url, String title) {

        // With fixTitle set, page titles never replace the toolbar text; before the view exists
        // the toolbar is null.
        if (!fixTitle && toolbar != null) {

            // The first call only consumes the flag and returns if the toolbar already shows text.
            // Otherwise it falls through and, with the flag now false, applies the title. A null
            // title is never applied.
            if (titleFirstLoad) {
                titleFirstLoad = false;

                if (!TextUtils.isEmpty(toolbar.getTitle())) {
                    return;
                }
            }

            // 传入的标题可能为空
            if (!titleFirstLoad && null != title) {
                UmuWebWithActionBarFragment.this.title = title;
                toolbar.setTitle(title);
            }
        }
    }

    /**
     * Starts true and is only ever set to false, so just the first updateTitle call gets the
     * keep-existing-title check.
     */
    private boolean titleFirstLoad = true;

    /**
     * Loads the given URL in the web fragment; the title is left unchanged.
     */
    public void updateWebTitle(String url) {
        if (null != webFragment) {
            webFragment.loadPage(url);
        }
    }

    public void resetHybridState() {
        if (webFragment != null) {
            webFragment.stopLoading();
        }
    }

    /**
     * Rebuilds at once so the report entry appears; rebuildMenu does nothing while no activity is
     * attached.
     */
    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
        rebuildMenu();
    }

    /**
     * Clears both report and block data, so the second more button goes away on the delayed
     * rebuild.
     */
    public void resetReport() {
        this.reportInfo = null;
        blockInfo = null;
        refreshMenuDelayed();
    }

    public void setBlockInfo(UgcBlockParam blockInfo) {
        this.blockInfo = blockInfo;
        rebuildMenu();
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        refreshMenuDelayed();
    }

    public void setShowCreate(boolean show) {
        this.showCreate = show;
        rebuildMenu();
    }

    public void reloadPage() {
        // Calls refreshIfPending on the web fragment, unlike refreshContent, which calls
        // reloadPage.
        this.webFragment.refreshIfPending();
    }

    public boolean canWebGoBack() {
        // Returns handleBack's result, so asking may itself trigger back handling in the web
        // fragment.
        return webFragment.handleBack();
    }

    public boolean isAppBarVisible() {
        return appBarLayout.getVisibility() == View.VISIBLE;
    }

    public void setPageUrl(String url) {
        // An empty URL always passes. A new non-empty URL replaces pageUrl and clears the more
        // state, so the more button is dropped at the next rebuild.
        if (!TextUtils.isEmpty(url) && url.equals(this.pageUrl)) {
            return;
        }
        this.pageUrl = url;

        clearMoreState();

        // The host activity is told only about non-empty URLs.
        if (!TextUtils.isEmpty(pageUrl) && getActivity() instanceof MelbeVelActivity) {
            ((MelbeVelActivity) getActivity()).onUrlChanged(pageUrl);
        }
    }

    public void onUrlTitleChanged(String url) {
        // Acts only when the given URL equals the current moreUrl, then forwards it through
        // sendDeleteClass.
        if (!TextUtils.isEmpty(moreUrl) && this.moreUrl.equals(url) && null != webFragment) {
            this.webFragment.sendDeleteClass(url);
        }
    }

    /**
     * Appends with no duplicate check and does not rebuild; the item shows on the next
     * rebuildMenu.
     */
    public void addMenuItem(NavMenuItem item) {
        if (null == extraMenuItems) {
            extraMenuItems = new ArrayList<>();
        }

        extraMenuItems.add(item);
    }

    private List extraMenuItems;

    /*=======================================================Activity接口===================================================*/

    public void goBackOrFinish(boolean isPassiveInteraction) {
        // Going back inside the page needs both the launch flag and history in the web view;
        // otherwise the whole activity finishes.
        boolean internalCanBack = canGoBack && webFragment.canWebViewGoBack();
        if (internalCanBack) {
            // isPassiveInteraction is true from the toolbar back icon and the web loader's onBack,
            // and false from the bridge's popBack.
            webFragment.handleBackPressed(isPassiveInteraction);
        } else {
            getActivity().finish();
        }
    }

    public void shareContent() {
        webFragment.callAppShare();
    }

    /*==============================================hybrid container interface===========================================*/

    public void onHybridBack() {
        if (webFragment != null) {
            webFragment.clearCaches();
        }
    }

    /**
     * Written only when full screen is entered while DisplaySize reports a magic window.
     */
    private int orientation;

    public void setFullScreen(boolean isFullScreen, boolean disableStatusBar, boolean disableNavigationBar) {
        // Exiting full screen always shows the app bar, whatever isShowTitle was at launch.
        appBarLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);

        Activity activity = getActivity();
        if (activity != null) {
            if (!isFullScreen) {
                // 磁贴模式下还原之前的方向
                if (DisplaySize.isInMagicWindow(activity)) {
                    // Restores the orientation saved by the last full-screen call in a magic
                    // window. Until such a call, the field still holds its initial 0.
                    activity.setRequestedOrientation(orientation);
                }
            } else {
                // 磁贴模式下记录当前方向并切换为横屏
                if (DisplaySize.isInMagicWindow(activity)) {
                    orientation = activity.getRequestedOrientation();
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            // The status and navigation bar handling is left to the host activity when it is a
            // MelbeVelActivity.
            if (activity instanceof MelbeVelActivity) {
                ((MelbeVelActivity) activity).applyFullScreen(isFullScreen, disableStatusBar, disableNavigationBar);
            }
        }
    }

    public void setupHybridBridge(HybridClientDelegator clientDelegator) {
        // Adds the debug toolbox, if enabled, before the bridge modules are registered.
        this.setupDebugTool();

        clientDelegator.initMessageModule(new ContainerController() {
            @Override
            public String getSafeAreaJson() {

                Map<String, Object> map = new HashMap<>();

                // Example: insets left 0, top 24, right 0, bottom 48 serialize a map holding left
                // 0, right 0, top 24 and bottom 48. Before any insets arrive, an empty map is
                // serialized instead.
                if (insets != null) {
                    map.put("left", insets.left);
                    map.put("right", insets.right);
                    map.put("top", insets.top);
                    map.put("bottom", insets.bottom);
                }

                return JsonUtil.object2Json(map);
            }

            @Override
            public void exitFullscreen() {
                setFullScreen(false, false, false);
            }

            @Override
            public void enterFullscreen(FullscreenData fullscreenData) {
                // Each flag is true only when the data is non-null and its isShow… getter returns
                // true; null data enters full screen with both flags false.
                boolean disableStatusBar = fullscreenData != null && fullscreenData.isShowStatusBars();
                boolean disableNavigationBar = fullscreenData != null && fullscreenData.isShowNavigationBars();
                setFullScreen(true, disableStatusBar, disableNavigationBar);
            }

            @Override
            public void changeOrientation(OrientationData orientationData) {
                Activity activity = getActivity();
                // Orientation requests are handled only when the host is a UmuWebActivity;
                // otherwise they are ignored.
                if (activity instanceof UmuWebActivity) {
                    ((UmuWebActivity) activity).handleOrientationRequest(orientationData);
                }
            }
        });

        clientDelegator.initCustomModule(new NavigationActions() {
            @Override
            public void openUrl(String url) {
                // Hands the link to ExternalLinksOpenUtil, with openInWebActivity passed as the
                // callback that opens it in a new in-app web page.
                ExternalLinksOpenUtil.handle(
                        getActivity(), url, true, this::openInWebActivity
                );
            }

            @Override
            public void closePage() {
                getActivity().finish();
            }

            @Override
            public void popBack() {
                // Bridge-driven back counts as non-passive, unlike the toolbar and web loader back
                // paths.
                goBackOrFinish(false);
            }


            private void openInWebActivity(String url){
                new UmuWebActivity.WebActivityBuilder(activity, url).open();
            }

        });

        // The first action pair toggles isMenuHidden, and the second finishes the activity or goes
        // back. The launch title is passed only when isKeepNavTitle is set.
        clientDelegator.initWebLoader(this::createMenuBuilder,
                new app.navigation3.NavigationActions() {
                    @Override
                    public void onBack() {
                        // onBack clears the flag and rebuilds; onClose below only sets it, leaving
                        // the toolbar as it is until the next rebuild attempt.
                        isMenuHidden = false;
                        rebuildMenu();
                    }

                    @Override
                    public void onClose() {
                        isMenuHidden = true;
                    }
                }, new app.navigation3.NavigationActions() {
                    @Override
                    public void onClose() {
                        getActivity().finish();
                    }

                    @Override
                    public void onBack() {
                        goBackOrFinish(true);
                    }
                }, isKeepNavTitle ? title : null,
                isGuaranteedBack, isGuaranteedClose);

        // The activity is notified only after all three modules are initialized.
        Activity activity = getActivity();
        if (activity instanceof MelbeVelActivity) {
            ((MelbeVelActivity) activity).onBridgeEvent(clientDelegator);
        }
    }

    /**
     * Builds on the same toolbar menu that rebuildMenu fills, so the web loader and this fragment
     * share one menu.
     */
    private NavigationBarBuilder createMenuBuilder() {
        return new NavigationBarBuilder(getActivity(), toolbar)
                .setMenu(toolbar.getMenu());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the web fragment can finish requests it started.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /* ============================================ for test ============================================ */
    private void setupDebugTool() {
        // Runs only in debug builds with the hybrid tool preference switched on, which is off by
        // default.
        if (!AppInfo.isDebug()) {
            return;
        }

        Activity context = getActivity();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isTestTool = sharedPreferences.getBoolean("pref_enable_hybrid_tool_switch", false);

        if (!isTestTool) {
            return;
        }

        //启动toolbox
        View toolbox = View.inflate(context, R.layout.layout_help_hrbrid, bodyContainer);

        // Toolbox buttons call setFullScreen with both bar flags false, the same as the bridge's
        // exitFullscreen path.
        View fullScreenEnter = toolbox.findViewById(R.id.bt_full_screen);
        fullScreenEnter.setOnClickListener(this::onFullScreenEnterClick);

        View fullScreenExit = toolbox.findViewById(R.id.bt_exit_full_screen);
        fullScreenExit.setOnClickListener(this::onFullScreenExitClick);
    }

    private void onFullScreenEnterClick(View view) {
        setFullScreen(true, false, false);
    }

    private void onFullScreenExitClick(View view) {
        setFullScreen(false, false, false);
    }

    /* ============================================ for menu ============================================ */
    private void rebuildMenu() {

        // Returns early while the web loader has hidden the menu, or when no activity is attached.
        if (isMenuHidden) {
            return;
        }

        FragmentActivity activity = getActivity();

        if (null == activity) {
            return;
        }

        // Items are added in a fixed order: close, share, create, more, report/block, then extras.
        // The navigation icon is set last, and apply pushes everything to the toolbar.
        NavigationBarBuilder builder = new NavigationBarBuilder(activity, toolbar)
                .setMenu(toolbar.getMenu())
                .setTitle(title);

        //关闭
        if (showBackAndClose) {
            builder.addItem(new UmuIconFontItem(
                    getString(com.melsanor.i18n.R.string.finish),
                    UmuIconFont.NavClose,
                    this::onFinishMenuClick,
                    MenuItem.SHOW_AS_ACTION_ALWAYS
            ));
        }

        //分享
        if (canShare && shareEnabled) {
            // Shown only when the launch flag canShare and the runtime shareEnabled flag are both
            // true; shareEnabled starts false.
            builder.addItem(new UmuIconFontItem(
                    getString(com.melsanor.i18n.R.string.share),
                    UmuIconFont.NavShare,
                    this::onShareMenuClick,
                    MenuItem.SHOW_AS_ACTION_ALWAYS
            ));
        }
        //添加班级
        if (showCreate) {
            builder.addItem(new UmuIconFontItem(
                    getString(com.melsanor.i18n.R.string.create_clazz),
                    UmuIconFont.NavCreate,
                    item -> {
                        ActivityNavigator.goClassCreate(activity);
                        return true;
                    },
                    MenuItem.SHOW_AS_ACTION_ALWAYS
            ));
        }

        // This more button and the report/block one below can both appear when moreUrl and report
        // or block data are all set.
        if (!TextUtils.isEmpty(moreUrl)) {
            //添加班级的more
            builder.addItem(new UmuIconFontItem(
                    getString(com.melsanor.i18n.R.string.more),
                    UmuIconFont.NavMore,
                    item -> onMoreMenuClick(activity, item),
                    MenuItem.SHOW_AS_ACTION_ALWAYS
            ));
        }

        //举报
        if ((reportInfo != null || blockInfo != null)) {
            builder.addItem(new UmuIconFontItem(
                    getString(com.melsanor.i18n.R.string.more),
                    UmuIconFont.NavMore,
                    item -> showMoreDialog(activity, item),
                    MenuItem.SHOW_AS_ACTION_ALWAYS
            ));
        }

        //额外的
        if (null != extraMenuItems) {
            // The list is raw, so each entry is cast back to NavMenuItem.
            for (Object entry : extraMenuItems) {
                builder.addItem((NavMenuItem) entry);
            }
        }


        //返回
        if (showBackAndClose) {
            // 左上角添加返回图标
            builder.setNavigationIcon(UmuIconFont.AndroidBack)
                    .setNavigationClickListener(this::onBackClick);
        } else {
            // Without back and close, the toolbar shows no navigation icon.
            builder.setNavigationIcon(null);
        }


        builder.apply();
    }

    /**
     * Dropping the helper together with the URL makes the next click build a ClazzMenu for the
     * current state.
     */
    private void clearMoreState() {
        moreMenuHelper = null;
        moreUrl = null;
    }

    private boolean showMoreDialog(FragmentActivity context, MenuItem item) {
        // Entries depend on which data is set: report needs reportInfo, block needs blockInfo. The
        // popup appears only when dividerLine was found, and the click is consumed in every case.
        ItemListPopup popup = new ItemListPopup(context, true);
        if (null != reportInfo) {
            popup.addIconFontItem(UmuIconFont.Warning, getString(com.melsanor.i18n.R.string.report));
        }

        if (null != blockInfo) {
            popup.addIconResItem(R.drawable.ic_block, getString(com.melsanor.i18n.R.string.Block));
        }

        popup.setListener(this::onReportItemClick);
        if (null != dividerLine) {
            popup.showAtAnchor(dividerLine);
        }
        return true;
    }

    private boolean onFinishMenuClick(MenuItem menuItem) {
        getActivity().finish();
        return true;
    }

    private boolean onShareMenuClick(MenuItem menuItem) {
        shareContent();
        return true;
    }

    private boolean onMoreMenuClick(FragmentActivity activity, MenuItem menuItem) {
        // If moreUrl was cleared after the menu was built, rebuilding removes the stale button
        // instead of opening a menu.
        if (TextUtils.isEmpty(moreUrl)) {
            rebuildMenu();
        } else {
            if (null == moreMenuHelper) {
                moreMenuHelper = new ClazzMenu((BaseActivity) activity, this, helpHeader);
            }

            // The stored moreUrl is what is handed to the menu as its clazz id.
            moreMenuHelper.setClazzId(moreUrl);
            moreMenuHelper.show();
        }

        return true;
    }

    private void onReportItemClick(PopupItem item, String title) {
        // Repeated clicks within the throttle window are dropped, keyed by this class.
        if (!ClickThrottle.isValidClick(UmuWebWithActionBarFragment.class)) {
            return;
        }
        // The entry is identified by comparing its title with the localized report string; any
        // other title is treated as block.
        if (getString(com.melsanor.i18n.R.string.report).equals(title)) {
            reportContent();
        } else {
            new UgcBlockHelper().blockContent(getActivity(), blockInfo);
        }
    }

    private void onBackClick(View view) {
        goBackOrFinish(true);
    }

    private void reportContent() {
        // The report data may have been reset after the popup opened, so nothing is shown then.
        if (reportInfo == null) {
            return;
        }

        ReportDialogHelper reportDialogHelper = new ReportDialogHelper();
        reportDialogHelper.show(activity, reportInfo);

    }

    /**
     * Replaces the page settings, sets the toolbar title only when the new title is non-empty, and
     * loads the new URL. isShowTitle and isAddHeader are stored without changing visibility or
     * headers here.
     */
    public void setPageInfo(String url, String title, boolean canGoBack,
                            boolean canShare,
                            boolean fixTitle,
                            boolean isShowTitle,
                            boolean isAddHeader) {

        this.url = url;
        this.title = title;
        this.canGoBack = canGoBack;
        this.canShare = canShare;
        this.fixTitle = fixTitle;
        this.isShowTitle = isShowTitle;
        this.isAddHeader = isAddHeader;

        if (null != toolbar && !TextUtils.isEmpty(title)) {
            toolbar.setTitle(this.title);
        }

        if (webFragment != null) {
            webFragment.setCanGoBack(this.canGoBack);
            webFragment.loadUrl(this.url);
        }

        // The delayed rebuild picks up the new canShare and title values.
        refreshMenuDelayed();
    }

}
