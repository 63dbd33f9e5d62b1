/*
 * Turns a launcher shortcut id from an activity's intent into navigation. handleShortcutIntent
 * keeps the id in the static pendingShortcutId and, when a token exists, starts the main page or
 * dispatches at once; dispatchShortcut uses the stored id once and opens the matching screen.
 */
package app.shortcut;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import app.event.StringHolderP;
import app.router3.RouterHelper;

import com.library.base.XApplication;
import com.library.util.OS;
import com.sankuai.waimai.router.Router;
import com.melsanor.business.TokenService;
import com.melsanor.i18n.R;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理安卓app快捷功能
 */
public abstract class ShortcutHandler {

    public static String pendingShortcutId;

    public static boolean handleShortcutIntent(ComponentActivity activity) {
        // Clears any earlier id so a launch without a shortcut leaves nothing pending.
        pendingShortcutId = null;
        Intent intent = activity.getIntent();
        String shortcutId = intent.getStringExtra("shortcut_id");
        if (TextUtils.isEmpty(shortcutId)) return false;
        pendingShortcutId = shortcutId;

        TokenService service = Router.getService(TokenService.class);
        // Without a token the id stays pending and false is returned.
        if (!service.hasToken()) return false;

        // With no activity open besides the splash, the main page starts with the intent extras
        // and this activity finishes after 600 ms; the id stays pending.
        if (!XApplication.getInstance().hasNonSplashActivity()) {
            NavigationUtil.goMainIndex(activity, intent.getExtras());
            OS.delayRun(() -> {
                activity.finish();
            }, 600);
            return true;
        }
        dispatchShortcut(activity);
        activity.finish();
        return true;
    }

    public static void dispatchShortcut(ComponentActivity activity) {
        if (TextUtils.isEmpty(pendingShortcutId)) return;
        String shortcutId = pendingShortcutId;
        // Cleared before navigating so the same shortcut cannot be dispatched twice.
        pendingShortcutId = null;
        switch (shortcutId) {
            case "tasks":
                NavigationUtil.goAssignmentWeb(activity, activity.getString(R.string.my_assign));
                break;
            case "enter_access_code":
                NavigationUtil.goAccessCodeSearch(activity);
                break;
            case "scan_qr_code":
                // Waits 100 ms, then uses the top activity rather than the one passed in.
                OS.delayRun(() -> NavigationUtil.goQrCodeScan(XApplication.getInstance().getTopActivity()), 100);
                break;
            case "courses":
                MainPageService mainPageService = Router.getService(MainPageService.class);
                // When the main page shows courses, the group URI is posted on EventBus after 100
                // ms; otherwise the router opens it.
                if (mainPageService.isShowCourse(activity)) {
                    OS.delayRun(()->EventBus.getDefault().post(new StringHolderP("umu://formal/group")), 100);
                } else {
                    RouterHelper.startUri(activity, "umu://formal/group");
                }
                break;
        }
    }

}
