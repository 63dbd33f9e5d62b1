/*
 * Base web page activity plus the builder that starts it. WebActivityBuilder collects page
 * settings, turns them into intent extras in startWithUrl, and picks the activity class through
 * getActivityClass, which subclasses override. On arrival, onIntentEvent copies those extras into
 * fields. createWebFragment and onNewIntent then hand the fields to the web fragment. The activity
 * also forwards activity results and restarts to that fragment. Each URL change produces a
 * screen_view analytics event with a shortened URL.
 */
package com.melsanor.activity.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.melsanor.activity.web.fragment.UmuWebWithActionBarFragment;
import com.melsanor.activity.web.hybrid.MelbeVelActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.hybrid.common.ExternalLinksOpenUtil;
import com.melsanor.hybrid.modules.container.model.OrientationData;
import com.melsanor.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.Map;

import melbevel.ScreenOrientationUtil;

/**
 * umu的web页面
 */
public class UmuWebActivity extends MelbeVelActivity {

    /**
     * -999 marks that the requested orientation has not been captured yet.
     * handleOrientationRequest replaces it on first use.
     */
    public int originalOrientation = -999;

    public boolean isHeader;
    public boolean isShowTitle;
    public String webTitle;
    public String webUrl;
    public boolean fixTitle;
    public boolean canShare;
    public boolean canGoBack;
    public boolean shouldRunNormalForegroundRoutine;


    /**
     * 缩短url
     */
    public static String shortenUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Opaque URIs such as mailto: have no path, so they are returned unchanged.
            if (path == null) {
                return url;
            }

            String host = uri.getHost();
            Uri mHost = Uri.parse(HostUtil.HOST_M);

            // A relative string like abc has no host, so its path abc is returned.
            if (host == null || host.equals(mHost.getHost())) {
                return path;
            }

            return host + path;
        } catch (Exception e) {
            // 解析失败时返回原始url
        }
        // Reached only when parsing throws, in which case the input is returned as it was.
        return url;
    }

    public void handleOrientationRequest(OrientationData data) {
        // The orientation is captured once, before any change made here, so later calls compare
        // against the starting value.
        if (originalOrientation == -999) {
            originalOrientation = getRequestedOrientation();
        }

        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED. Orientation requests from the page
        // apply only when the activity started without a fixed orientation.
        if (originalOrientation != -1) {
            return;
        }

        ScreenOrientationUtil.applyOrientationConfig(activity, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmuWebWithActionBarFragment webFragment = this.webFragment;
        if (webFragment != null) {
            // Forwarded so the web fragment also sees every result delivered to this activity.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Keys and defaults mirror startWithUrl and the builder constructor: back and share are
        // on, the fixed title is off, the title is shown, the header is off and the foreground
        // routine runs.
        webUrl = intent.getStringExtra("web_url");
        webTitle = intent.getStringExtra("web_title");
        canGoBack = intent.getBooleanExtra("canGoBack", true);
        canShare = intent.getBooleanExtra("canShare", true);
        fixTitle = intent.getBooleanExtra("fixTitle", false);
        // 是否显示标题
        isShowTitle = intent.getBooleanExtra("isShowTitle", true);
        isHeader = intent.getBooleanExtra("isHeader", false);
        shouldRunNormalForegroundRoutine = intent
                .getBooleanExtra("shouldRunNormalForegroundRoutine", true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UmuWebWithActionBarFragment webFragment = this.webFragment;
        if (webFragment != null) {
            // Reuses the existing fragment and pushes the current page fields into it, instead of
            // creating a new fragment.
            webFragment.setPageInfo(webUrl, webTitle, canGoBack, canShare, fixTitle, isShowTitle,
                    isHeader);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        UmuWebWithActionBarFragment webFragment = this.webFragment;
        if (webFragment != null) {
            // When the activity comes back from the stopped state, the page is reloaded.
            webFragment.reloadPage();
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so it is already true while the base resume logic runs.
        AppInfo.isJPushEditState = true;

        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldRunNormalForegroundRoutine() {
        return shouldRunNormalForegroundRoutine;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UmuWebWithActionBarFragment createWebFragment() {
        // The literal flags are passed by position; their meaning is defined by newInstance, not
        // here.
        return UmuWebWithActionBarFragment.newInstance(webUrl, webTitle, null, canGoBack, canShare,
                fixTitle, isShowTitle, false, isHeader, true, false, false
                , false, true, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUrlChanged(String url) {
        // Every URL change is reported, so one page can produce several screen_view events.
        trackScreenView(url);

    }

    public void loadUrlInFragment(String url) {
        UmuWebWithActionBarFragment webFragment = this.webFragment;
        if (webFragment != null) {
            // Passes the URL to updateWebTitle on the current fragment; nothing happens if no
            // fragment exists yet.
            webFragment.updateWebTitle(url);
        }
    }

    public final void trackScreenView(String url) {
        // Sends one screen_view event whose only parameter, url, holds the shortenUrl result.
        String pageUrl = shortenUrl(url);
        Map<String, String> params = new HashMap<>();
        params.put("url", pageUrl);
        AnalyticsUtil.trackEventWithParams("screen_view", params);
    }

    public static class WebActivityBuilder {

        public Context context;
        public boolean isHeader;
        public boolean isShowTitle;
        public String title;
        public String url;
        public boolean canGoBack;
        public boolean canShare;
        public boolean fixTitle;
        public boolean convertUrl;
        public int orientation;
        public boolean shouldRunNormalForegroundRoutine;

        /**
         * 使用该WebActivityBuilder，[context, url]是必需的参数
         */
        public WebActivityBuilder(Context context, String url) {
            // Only context and url are required. The other fields start at defaults that
            // onIntentEvent also uses when an extra is absent.
            this.context = context;
            this.url = url;
            convertUrl = true;
            canGoBack = true;
            canShare = true;
            title = "";
            fixTitle = false;
            isShowTitle = true;
            isHeader = false;
            shouldRunNormalForegroundRoutine = true;
            // 2 is neither 0 nor 1, so by default getActivityClass falls through to
            // UmuWebActivity.
            orientation = 2;
        }

        /**
         * 设置网页是否用于显示header
         */
        public WebActivityBuilder setHeader(boolean isHeader) {
            this.isHeader = isHeader;
            return this;
        }

        /**
         * 供子类实现 自定义intent参数
         */
        public void customizeIntent(Intent intent) {

        }

        public WebActivityBuilder setConvertUrl(boolean convertUrl) {
            this.convertUrl = convertUrl;
            return this;
        }

        /**
         * 设置Activity是否允许goBack
         */
        public WebActivityBuilder setCanGoBack(boolean canGoBack) {
            this.canGoBack = canGoBack;
            return this;
        }

        /**
         * 设置Activity是否允许分享
         */
        public WebActivityBuilder setCanShare(boolean canShare) {
            this.canShare = canShare;
            return this;
        }

        /**
         * 设置是否需要强制title显示为传入的Title
         */
        public WebActivityBuilder setFixTitle(boolean fixTitle) {
            this.fixTitle = fixTitle;
            return this;
        }

        public Class getActivityClass() {
            // 0: 竖屏页面, 1: 横屏页面, 其他: 默认页面
            switch (orientation) {
                case 0:
                    return UmuWebVerticalActivity.class;
                case 1:
                    return UmuWebHorizontalActivity.class;
                default:
                    return UmuWebActivity.class;
            }
        }

        public final void startWithUrl(String url) {
            // Only CDN URLs are passed through TeacherUtil.identity, and only while convertUrl is
            // true.
            if (convertUrl && UserConfig.isUmuCdnUrl(url)) {
                url = TeacherUtil.identity(url);
            }

            Intent intent = new Intent();
            intent.setClassName(context, getActivityClass().getName());
            intent.putExtra("web_url", url);
            intent.putExtra("web_title", title);
            intent.putExtra("canGoBack", canGoBack);
            intent.putExtra("canShare", canShare);
            intent.putExtra("fixTitle", fixTitle);
            intent.putExtra("isShowTitle", isShowTitle);
            intent.putExtra("isHeader", isHeader);
            intent.putExtra("shouldRunNormalForegroundRoutine", shouldRunNormalForegroundRoutine);

            // Runs after the standard extras, so a subclass can add extras or overwrite them.
            customizeIntent(intent);

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            // Clearing the context makes the builder single-use; a second start would have no
            // context.
            context = null;
        }

        public WebActivityBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public WebActivityBuilder setShowTitle(boolean showTitle) {
            isShowTitle = showTitle;
            return this;
        }

        public WebActivityBuilder setRunNormalForegroundRoutine(boolean run) {
            shouldRunNormalForegroundRoutine = run;
            return this;
        }

        public void open() {
            // Null, empty or whitespace-only URLs open nothing.
            if (url == null || url.trim().isEmpty()) {
                return;
            }
            // The external link handler receives startWithUrl as a callback and may start the page
            // itself, possibly with a different URL. A true result means it took over and this.url
            // is not opened.
            if (ExternalLinksOpenUtil.handle(context, this.url, this::startWithUrl)) {
                return;
            }
            startWithUrl(this.url);
        }

        public WebActivityBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
