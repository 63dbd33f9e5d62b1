/*
 * Recognizes deep-link URIs by their exact path and dispatches each one to its own action, which
 * opens a course, a web page or a scanned link. The intent entry points accept only ACTION_VIEW
 * intents and pass the data URI on. The string entry points parse the URL first. Both reach the
 * static isAppLink and consumeAppLink, which walk the AppLinkCell constants in declaration order.
 * One intent can be held in cachedIntent for later retrieval; the LINK action uses this when it
 * arrives on the splash screen before any other activity exists.
 */
package com.melsanor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.main.MainActivity;
import com.melsanor.service.AppLinkService;
import com.melsanor.support.log.UMULog;

import qrcode.QrCodeHandler;

public class AppLinkServiceImpl implements AppLinkService {

    /**
     * Holds the last intent passed to cache. Each call replaces it and nothing here clears it, so
     * getCacheAppLinkIntent keeps returning it until it is overwritten.
     */
    public Intent cachedIntent;

    /**
     * Only the URI path is checked, by exact equality with each cell's path; host and query are
     * ignored. A path of /ates/course/detail/ with a trailing slash is therefore not a link. A
     * null URI or an empty path gives false.
     */
    public static boolean isAppLink(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (AppLinkCell cell : AppLinkCell.values()) {
            if (cell.match(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the first cell whose path equals the URI path and returns that cell's result. The cell
     * paths are distinct, so at most one can match. A null URI, an empty path or no match yields
     * NOT_CONSUMED with no side effects.
     */
    public static ConsumeResult consumeAppLink(Context context, Uri uri) {
        if (uri == null) {
            return ConsumeResult.NOT_CONSUMED;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return ConsumeResult.NOT_CONSUMED;
        }
        for (AppLinkCell cell : AppLinkCell.values()) {
            if (cell.match(path)) {
                return cell.consume(context, uri);
            }
        }
        return ConsumeResult.NOT_CONSUMED;
    }

    @Override
    public void cache(Intent intent) {
        this.cachedIntent = intent;
    }

    @Override
    public boolean canConsume(Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        return isAppLink(intent.getData());
    }

    @Override
    public ConsumeResult consume(Context context, Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return ConsumeResult.NOT_CONSUMED;
        }
        return consumeAppLink(context, intent.getData());
    }

    /**
     * Returns null unless the intent is ACTION_VIEW and has data. Otherwise the AuthInfo carries
     * the token query parameter, which may be null. Its flag is true only when the path contains
     * quick-login and that token is non-empty.
     */
    @Override
    public AuthInfo getAuthInfo(Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String token = uri.getQueryParameter("token");
        String path = uri.getPath();
        boolean isAuth = !TextUtils.isEmpty(path)
                && path.contains("quick-login")
                && !TextUtils.isEmpty(token);
        UMULog.d("AppLinkService", "path " + path);
        return new AuthInfo(isAuth, token);
    }

    @Override
    public Intent getCacheAppLinkIntent() {
        return cachedIntent;
    }

    /**
     * The string variants parse the URL and reuse the path matching, so no action check applies
     * here.
     */
    @Override
    public boolean canConsume(String url) {
        return isAppLink(Uri.parse(url));
    }

    @Override
    public ConsumeResult consume(Context context, String url) {
        return consumeAppLink(context, Uri.parse(url));
    }

    public enum AppLinkCell {
        /**
         * Opens the course named by the id parameter. Preview mode is on only when the preview
         * parameter is exactly 1.
         */
        COURSE("/ates/course/detail", (context, uri) -> {
            NavigationUtil.openCourseDetail(context, uri.getQueryParameter("id"), "1".equals(uri.getQueryParameter("preview")));
            return ConsumeResult.CONSUMED;
        }),
        PROGRAM("/ates/program/detail", (context, uri) -> {
            String url = uri.getQueryParameter("url");
            // A url parameter that fails TeacherUtil.isUmuCdnUrl leaves the link unconsumed and
            // opens nothing.
            if (!TeacherUtil.isUmuCdnUrl(url)) {
                return ConsumeResult.NOT_CONSUMED;
            }
            new UmuWebActivity.WebActivityBuilder(context, url).open();
            return ConsumeResult.CONSUMED;
        }),
        LINK("/unify/link", (context, uri) -> {
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return ConsumeResult.NOT_CONSUMED;
            }
            // While only the splash screen exists, the splash intent is stored through the routed
            // AppLinkService so it can be read back later, and the link is reported as unconsumed.
            if (context instanceof SplashActivity && !XApplication.getInstance().hasNonSplashActivity()) {
                ((AppLinkService)Router.getService(AppLinkService.class)).cache(((SplashActivity) context).getIntent());
                return ConsumeResult.NOT_CONSUMED;
            } else {
                // The scan handler runs on the current top activity. Its callback finishes the
                // originating context only if that context is a SplashActivity.
                QrCodeHandler.handleQrScan(XApplication.getInstance().getTopActivity(), url, (callback) -> finishIfSplash(context, (String) callback));
            }
            // When called from MainActivity, the handed-off link still reports NOT_CONSUMED; any
            // other context gets CONSUMING.
            if (context instanceof MainActivity) {
                return ConsumeResult.NOT_CONSUMED;
            }
            return ConsumeResult.CONSUMING;
        });

        private final String path;
        private final LinkConsumer consumer;

        AppLinkCell(@NonNull String path, @NonNull LinkConsumer consumer) {
            this.path = path;
            this.consumer = consumer;
        }

        /**
         * Finishes the context only when it is a SplashActivity; any other context is left open.
         */
        private static void finishIfSplash(Context context, String from) {
            if (context instanceof SplashActivity) {
                ((Activity) context).finish();
            }
        }

        public ConsumeResult consume(@NonNull Context context, @NonNull Uri uri) {
            return consumer.consume(context, uri);
        }

        /**
         * Uses exact, case-sensitive string equality; a null argument returns false.
         */
        public boolean match(String other) {
            return this.path.equals(other);
        }
    }

    /**
     * Action run for a matched path; it returns one of the ConsumeResult values for the given URI.
     */
    public interface LinkConsumer {
        ConsumeResult consume(Context context, Uri uri);
    }
}
