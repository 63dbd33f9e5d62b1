/*
 * Hosts the home screen, which has a bottom tab bar and one content container. The tab buttons and
 * the selection come from MainViewModel LiveData. Each tab's fragment is added to the container
 * once and kept in fragmentCache, keyed by tab path; later switches only show it or hide it.
 * onCreate can hand the launch to a cached app link and stop before any layout is set. A tab page
 * becomes a Flutter fragment, a web fragment or a routed fragment, depending on its path. The
 * class also handles double-back exit, the logout dialog and request chain, and EventBus events
 * for language change, recreation and tab selection.
 */
package com.melsanor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.home.fragment.PageTabListener;
import com.melsanor.activity.login.splash.WidgetHandler;
import com.melsanor.activity.web.fragment.UmuWebWithActionBarFragment;
import com.melsanor.component.homepage.R;
import com.melsanor.flutter.container.UmuFlutterFragment;
import com.melsanor.http.HttpRequestData;
import com.melsanor.main.tab.MainTabItemView;
import com.melsanor.main.tab.MainTabViewModel;
import com.melsanor.main.util.MainTabHints;
import com.melsanor.service.AppLinkService;
import com.melsanor.util.MessageJumpHandler;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import com.library.util.LanguageUtil.LanguageChangeEvent;
import events.RecreatePageEvent;
import app.event.StringHolderP;

import app.shortcut.ShortcutHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback3.ObjectCallback;

import app.router2.UrlHelper;

import app.dialog3.ClickThrottle;

import org.greenrobot.eventbus.ThreadMode;

import app.guide.DialogLauncher;
import app.push.PushFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.lifecycle2.LifecycleDispatcher;

import app.router3.RouterHelper;

public class MainActivity extends BaseActivity {

    public MainViewModel viewModel;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    public long lastExitClickTime = 0;
    /**
     * The fragment now shown in fl_content. It is hidden on the next switch and is the only
     * fragment that receives forwarded activity results.
     */
    public Fragment currentFragment;
    public LinearLayout tabContainer;
    /**
     * True until the first onResume finishes, so the after-register dialogs are shown once per
     * activity instance.
     */
    public boolean firstResume = true;
    /**
     * Keyed by the tab's path, not its position, so a tab that moves to another index keeps its
     * fragment. A new activity instance starts with an empty map.
     */
    public final Map<String, Fragment> fragmentCache = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden cached tab fragments do not receive this result; only the visible one does.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLinkService linkService = Router.getService(AppLinkService.class);
        Intent cacheIntent = linkService.getCacheAppLinkIntent();
        // A pending app link is consumed first, and the cache is cleared so the link is not
        // replayed. CONSUMED finishes the activity. Any result other than NOT_CONSUMED returns
        // without setting the layout. NOT_CONSUMED continues with normal setup.
        if (cacheIntent != null) {
            AppLinkService.ConsumeResult result = linkService.consume(this, cacheIntent);
            linkService.cache(null);
            if (result != AppLinkService.ConsumeResult.NOT_CONSUMED) {
                if (result == AppLinkService.ConsumeResult.CONSUMED) {
                    finish();
                }
                return;
            }
        }

        setContentView(R.layout.homepage_activity_main);
        tabContainer = findViewById(R.id.ll_bottom);
        PadLayoutUtil.applyHorizontalInsets(findViewById(com.melsanor.R.id.vs_comment));
        // See applyWindowInsets, which pads the tab bar and clears navigation bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), this::applyWindowInsets);

        setupBackHandler();
        initFragmentContainer();
        observeViewModel();
        MainTabHints.showPendingUpgradeHint();

        EventBus.getDefault().register(this);

        OS.delayRun(this::initDeferred, 100L);
    }

    /**
     * Pads the tab bar by the system bar and cutout insets plus its own horizontal padding. For
     * example, a left inset of 0 with padding 24 gives a left padding of 24. Top padding is 0 and
     * bottom padding equals the bottom inset. It returns the insets after
     * WindowInsetsUtil.clearInsets for navigation bars.
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets){
        int padding = PadLayoutUtil.getHorizontalPadding(tabContainer);
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

        tabContainer.setPadding(inset.left + padding, 0, inset.right + padding, inset.bottom);

        return WindowInsetsUtil.clearInsets(insets, WindowInsetsCompat.Type.navigationBars());
    }

    public final void setupBackHandler() {
        onKeyBack(this::handleBackPress);
    }

    public final void initFragmentContainer() {
        // Replaces the content container with an empty fragment and removes it again
        Fragment fragment = new Fragment();
        // commitAllowingStateLoss lets this transaction commit even after state has been saved,
        // but then the transaction is not part of the saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * renderTabs draws into tabContainer, so this must run after tabContainer is found in
     * onCreate. initTabs runs only after both observers are attached.
     */
    public final void observeViewModel() {
        viewModel = new ViewModelProvider(activity).get(MainViewModel.class);

        viewModel.getTabListLive().observe(activity, this::renderTabs);
        viewModel.getSelectedTabLive().observe(activity, this::switchTab);

        viewModel.initTabs();
    }

    /**
     * 渲染底部 Tab 列表。
     */
    public final void renderTabs(List<MainTabViewModel> tabs) {
        // A null or empty list leaves the existing buttons in place instead of clearing the bar.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        // The buttons are rebuilt on every call. MainViewModel reuses the MainTabViewModel objects
        // of tabs it still has, so their state carries over to the new buttons.
        tabContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            addTabButton(tabs.get(i));
        }
    }

    public final void addTabButton(MainTabViewModel viewModel) {
        MainTabItemView.create(activity)
                .inflate(tabContainer, viewModel)
                .setOnClickListener(v -> onTabClick(viewModel, v));
    }

    public final void onTabClick(MainTabViewModel tab, View v) {
        // The logout tab never becomes the selected tab. ClickThrottle.allow gates repeated taps
        // before the confirm dialog opens.
        if (tab.isLogoutTab()) {
            if (ClickThrottle.allow("MainActivity Logout", 300)) {
                showLogoutDialog();
            }
            return;
        }

        // Selection goes through the view model; the actual page switch happens in switchTab when
        // selectedTab changes.
        viewModel.selectTab(tab.getPosition());
    }

    /**
     * 处理返回键事件，首页双击两次退出App。
     */
    public final void handleBackPress() {
        // Two presses within 2000 ms exit the app. For example, a press at t=10000 shows the toast
        // and one at t=11500 exits. A press at t=12500 instead shows the toast again and restarts
        // the window, because 2500 > 2000.
        if (System.currentTimeMillis() - lastExitClickTime > 2 * 1000) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.exite_procedure));
            lastExitClickTime = System.currentTimeMillis();
        } else {
            XApplication.getInstance().exitApp(true);
        }
    }

    /**
     * Scheduled 100 ms after onCreate through OS.delayRun. It handles a pending notification, then
     * a shortcut, then a widget intent.
     */
    public final void initDeferred() {
        MessageJumpHandler.handlePendingNotification(activity);
        ShortcutHandler.dispatchShortcut(activity);
        WidgetHandler.resumePendingIntent(activity);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 缓存 Fragment 并显示
     */
    public final void cacheFragment(int position, Fragment fragment) {
        // Called from switchTab's loadTabPage callback. A null result is dropped, so nothing is
        // cached and nothing is shown. Otherwise the fragment is stored under the tab's current
        // path and added to the container (cache=true).
        if (fragment == null) {
            return;
        }
        fragmentCache.put(viewModel.getTabPath(position), fragment);
        switchFragment(position, true, fragment);
    }

    /**
     * 切换显示指定位置的 Tab 页面。
     */
    public final void switchTab(int position) {
        // On a cache hit the existing fragment is shown. On a miss the page is built through
        // loadTabPage, and its callback caches the result and adds it.
        Fragment fragment = fragmentCache.get(viewModel.getTabPath(position));
        if (fragment != null) {
            switchFragment(position, false, fragment);
        } else {
            loadTabPage(position, result -> cacheFragment(position, result));
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // viewModel is still null if onCreate returned early for an app link.
        if (viewModel != null) {
            viewModel.refreshTabBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            // The launch dialogs that the server queued (after a registration, its success dialog first).
            DialogLauncher.showAfterRegister(this);
        }
        // Receives true only on the first resume, because the flag is cleared after this call.
        LifecycleDispatcher.INSTANCE.dispatchFlagOperation(firstResume);
        firstResume = false;
    }

    /**
     * 注销登录确认弹窗。
     */
    public final void showLogoutDialog() {
        new MaterialDialog.Builder(activity)
                .content(com.melsanor.i18n.R.string.sure_you_want_to_log_out)
                .positiveText(com.melsanor.i18n.R.string.OK)
                .negativeText(com.melsanor.i18n.R.string.Cancel)
                .onPositive((dialog, which) -> onLogoutConfirmed(dialog, which))
                .show();
    }

    /**
     * Neither dialog argument is used; confirming always starts the logout.
     */
    public final void onLogoutConfirmed(MaterialDialog dialog, DialogAction which) {
        performLogout();
    }

    /**
     * 显示进度后发起注销请求。
     */
    public final void performLogout() {
        // The progress bar stays up until LogoutCallback hides it. The logout request is sent only
        // from the push-unbind callback.
        showProgressBar();
        PushFacade.unbindPushWithCallback(this::requestLogout);
    }

    public final void requestLogout() {
        HttpRequestData.logout(new LogoutCallback(this));
    }

    /**
     * 通过切换 FragmentTransaction 切换 Fragment 显示。
     */
    public final void switchFragment(int position, boolean cache, Fragment to) {
        // Tapping the visible tab again only notifies onTabReselected; no transaction is run.
        if (currentFragment == to) {
            if (currentFragment instanceof PageTabListener) {
                ((PageTabListener) currentFragment).onTabReselected();
            }
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
                if (currentFragment instanceof PageTabListener) {
                    ((PageTabListener) currentFragment).onTabDeselected();
                }
            }

            // cache=true means the fragment is new and must be added to fl_content. Cached
            // fragments were added earlier and are only shown, and a Flutter one re-registers its
            // channel on every re-show.
            if (cache) {
                transaction.add(R.id.fl_content, to);
            } else {
                transaction.show(to);
                if (to instanceof UmuFlutterFragment) {
                    ((UmuFlutterFragment) to).registerChannel();
                }
            }

            // The commit runs later, so onTabSelected can fire before the transaction has been
            // executed.
            transaction.commitAllowingStateLoss();
            currentFragment = to;

            if (currentFragment instanceof PageTabListener) {
                ((PageTabListener) currentFragment).onTabSelected();
            }

            // Any exception from the transaction or the listeners is printed and swallowed, and
            // the position is then not dispatched.
            LifecycleDispatcher.INSTANCE.dispatchCodeOperation(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载并返回指定位置的 Tab Fragment（通过回调）。
     */
    public final void loadTabPage(int position, ObjectCallback<Fragment> callback) {
        String path = viewModel.getTabPath(position);

        // The logout path never calls the callback, so nothing is cached or shown for it. Both
        // task paths map to the same HOST_M assignment web page.
        if ("umu://profile/logout".equals(path)) {
            return;
        } else if ("umu://task/main".equals(path) || "umu://task/my".equals(path)) {
            path = HostUtil.HOST_M + "profile/assignment/?tab=0&show_app_nav=1&hometab=1";
        }

        // Branch order matters. Paths UrlHelper marks as tab pages become cached-engine Flutter
        // fragments with the action bar hidden. Other URLs that StringUtil.isHttpUrl accepts
        // become web fragments. Anything else is resolved by RouterHelper, which delivers through
        // the same callback.
        if (UrlHelper.isTabPage(path)) {
            String flutterUrl = UrlHelper.normalizeUrl(path);
            Fragment fragment = (new FlutterBoostFragment.CachedEngineFragmentBuilder(UmuFlutterFragment.class)).url(flutterUrl).build();
            callback.callback(((UmuFlutterFragment) fragment).hideActionBar());
        } else if (StringUtil.isHttpUrl(path)) {
            // getTabKey throws if the tab list LiveData has no value yet.
            Fragment webFragment = UmuWebWithActionBarFragment.newInstance(path, viewModel.getTabKey(position),
                    "WebViewScene/HomeTab", false, false, true, true, true, true, false, true, true, true, false, false);
            callback.callback(webFragment);
        } else {
            RouterHelper.loadFragment(this, path, null, callback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangeEvent event) {
        // recreate builds a new activity instance, so fragmentCache and firstResume start over.
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFragment(StringHolderP event) {
        // The logout URI is ignored, so it cannot select that tab. The message URI opens the
        // message module only when no tab has that URL.
        String url = event.uri;
        if ("umu://profile/logout".equals(url)) {
            return;
        }

        if (viewModel.hasTab(url)) {
            viewModel.selectTabByUrl(url);
        } else if ("umu://touch/message".equals(url)) {
            RouterHelper.openModule(activity, "message", "index");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recreatePage(RecreatePageEvent ignore) {
        recreate();
    }

}
