/*
 * Decides when to prompt the user to turn on app notifications, and takes them to where that can
 * be done. Two preference keys store the app version name at which the bar tip and the dialog were
 * last recorded. Each prompt therefore shows at most once per version, and only while
 * notifications are off. Showing the dialog records its version first. Its button requests
 * POST_NOTIFICATIONS at runtime on Android 13 and above; below that it opens the system
 * notification settings, falling back to the app details page.
 */
package com.melsanor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.SharePreferenceUtil;
import com.melsanor.i18n.R;

import permission.PermissionRequester;

/**
 * 通知权限工具类
 */
public abstract class NotificationPermissionUtil {

    /**
     * 判断应用通知是否开启
     */
    public static boolean isNotificationEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(XApplication.getInstance());
        return manager.areNotificationsEnabled();
    }

    /**
     * 判断是否能打开通知权限页面
     */
    public static boolean canOpenNotificationSettings(Activity activity) {
        // From Android 13 the runtime permission request works without any settings screen, so no
        // intent needs resolving.
        if (isAndroid13OrAbove()) {
            //Android 13 及以上，可以在应用内直接申请权限
            return true;
        }
        Intent intent = createNotificationSettingsIntent(activity);
        // resolveActivity returns null when no installed activity handles the intent, and the app
        // details page is then tried as the second choice.
        ComponentName resolveInfo = intent.resolveActivity(activity.getPackageManager());
        if (resolveInfo != null) {
            return true;
        }
        Intent appDetailsIntent = createAppDetailsIntent(activity);
        ComponentName resolveInfo2 = appDetailsIntent.resolveActivity(activity.getPackageManager());
        return resolveInfo2 != null;
    }

    /**
     * 引导提示开启通知权限
     */
    public static void showNotificationGuide(Activity activity) {
        if (shouldShowNotificationDialog()) {
            showNotificationOpenDialog(activity);
        }
    }

    /**
     * 记录，通知提示
     */
    public static void markNotificationBarVersion() {
        // Pairs with shouldShowNotificationBarTip: once this stores the current version name, that
        // check returns false until the version name changes.
        new SharePreferenceUtil().addParameter("appVersionAboutNotificationBarEnabled", AppInfo.getVersionName());
    }

    /**
     * 创建应用详情页面Intent，进入应用设置页面
     */
    public static Intent createAppDetailsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        return intent;
    }

    /**
     * 创建应用通知设置页面Intent
     */
    public static Intent createNotificationSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        final String packageName = activity.getPackageName();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        return intent;
    }

    /**
     * 打开应用详情设置页
     */
    public static void openAppDetailsSettings(Activity activity) {
        Intent intent = createAppDetailsIntent(activity);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开应用通知设置界面
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent = createNotificationSettingsIntent(activity);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the notification settings screen cannot be started, the app details page is
            // opened instead; a failure there is only logged.
            openAppDetailsSettings(activity);
        }
    }

    /**
     * 应用升级后，再次提示默认通知栏提示判断
     */
    public static boolean shouldShowNotificationBarTip() {
        if (isNotificationEnabled()) {
            //通知已开启，不在显示弹窗
            return false;
        }
        SharePreferenceUtil util = new SharePreferenceUtil();
        // Example: stored name A and current name A give false, so no tip. After an update to name
        // B the tip shows again. A null stored value also gives true, since equals on null is
        // false.
        return !AppInfo.getVersionName().equals(util.getParameter("appVersionAboutNotificationBarEnabled"));
    }

    /**
     * 应用升级后，再次提示开启通知弹窗判断
     */
    public static boolean shouldShowNotificationDialog() {
        if (isNotificationEnabled()) {
            //通知已开启，不在显示弹窗
            return false;
        }
        SharePreferenceUtil util = new SharePreferenceUtil();
        // Same version rule as the bar tip but with its own key, so the dialog and the tip are
        // tracked separately.
        return !AppInfo.getVersionName().equals(util.getParameter("appVersionAboutNotificationEnabled"));
    }

    /**
     * 判断是否是Android 13及以上
     */
    public static boolean isAndroid13OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * 请求打开通知
     */
    public static void requestNotificationPermission(final Activity activity) {
        if (!isAndroid13OrAbove()) {
            //Android 13 以下，跳转通知设置页面
            openNotificationSettings(activity);
            return;
        }
        PermissionRequester.requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * 直接弹窗提示打开通知
     */
    public static void showNotificationOpenDialog(final Activity activity) {
        //更新弹窗版本，下一个版本才弹窗
        SharePreferenceUtil util = new SharePreferenceUtil();
        // Stored before the dialog appears, so this version counts as prompted however the dialog
        // is closed.
        util.addParameter("appVersionAboutNotificationEnabled", AppInfo.getVersionName());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .customView(com.melsanor.R.layout.partial_dialog_notification_open, false);
        MaterialDialog dialog = builder.build();
        View customView = dialog.getCustomView();
        // Title and content are filled in code; the content text takes the app name as its format
        // argument.
        if (customView != null) {
            TextView titleTv = customView.findViewById(com.melsanor.R.id.notification_open_title);
            titleTv.setText(activity.getString(R.string.notification_open_title));
            TextView tvContentTips = customView.findViewById(com.melsanor.R.id.tv_notification_content);
            tvContentTips.setText(activity.getString(R.string.notification_open_content, AppInfo.getAppName()));
        }
        // When no settings page can be reached, the dialog only informs, with a single acknowledge
        // button.
        if (canOpenNotificationSettings(activity)) {
            //可以打开通知管理页面
            builder.positiveText(activity.getString(R.string.set_now))
                    .negativeText(activity.getString(R.string.iknow))
                    .onPositive((dialog1, which) -> requestNotificationPermission(activity));
        } else {
            builder.positiveText(activity.getString(R.string.iknow));
        }
        builder.show();
    }
}
