/*
 * Downloads files through the system DownloadManager, falling back to a browser or a settings
 * screen. downloadFile checks write permission, finds an activity and asks it for storage
 * permission. Only after a grant does it call enqueueDownload, which builds the request with
 * cookies and the optional user agent and MIME type. When full resource details are given, the
 * download is also logged. Both the Flutter channel handler and download feed into downloadFile.
 * Nothing is returned to callers; results show only as toasts, opened screens or printed stack
 * traces.
 */
package com.melsanor.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.business.ResourceLog;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.i18n.R;
import com.melsanor.service.DownloadService;

import app.cookie.CookieHelper;

import java.util.List;
import java.util.Map;

import flutter.bridge2.ChannelHandler;

import permission.PermissionGroups;
import permission.PermissionRequester;

import app.flutter4.ResultReplier;

public class UmuDownloadManager implements DownloadService {

    /**
     * Starts a download with no user agent, MIME type or resource details, so no resource log
     * entry is written.
     */
    public static void downloadWithDefaults(Context context, String url, String fileName, String userAgent, String mimeType) {
        downloadFile(context, url, fileName, userAgent, mimeType, null, null, null);
    }

    public static void downloadFile(Context context, String url, String filename, String userAgent, String mimeType, String resourceId, Integer resourceType, Integer originType) {
        // When TeacherUtil.canWritePhoto is false, the user sees a message and no permission
        // prompt appears.
        if (!TeacherUtil.canWritePhoto()) {
            ToastUtil.showText(context.getString(R.string.has_no_permission_download));
            return;
        }
        // Looks for an activity in this order: the context itself, then MiscUtil.getActivity, then
        // the top activity. If all three give null, the call returns without any feedback.
        Activity activity = context instanceof Activity? (Activity) context : MiscUtil.getActivity(context);
        if (activity == null) {
            activity = XApplication.getInstance().getTopActivity();
        }
        if (activity != null) {
            // On a grant, the download is enqueued with the original context, not the resolved
            // activity; a denial does nothing.
            PermissionRequester.requestPermissions(activity, new String[] {PermissionGroups.storage()}, (granted) -> {
                if (granted) {
                    enqueueDownload(context, url, filename, userAgent, mimeType, resourceId, resourceType, originType);
                }
            });
        }
    }

    /**
     * Reads the enabled setting of the system downloads provider package. The default state and
     * the explicitly enabled state both count as enabled; only the three disabled states do not.
     */
    public static boolean isDownloadManagerEnabled(Context context) {
        String packageName = "com.android.providers.downloads";
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        int state = packageManager.getApplicationEnabledSetting(packageName);
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. Any failure, such as no app to handle it,
     * is printed and ignored.
     */
    public static void openUrlInBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the downloads provider's app details page first, then the general application list.
     * Returns true as soon as one screen starts, and false when both throw.
     */
    public static boolean openDownloadSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.android.providers.downloads"));
            context.startActivity(intent);
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        try {
            context.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void enqueueDownload(Context context, String url, String filename, String userAgent, String mimeType, String resourceId, Integer resourceType, Integer originType) {
        // blob URLs are refused with a message and are not handed to the browser.
        if (url.startsWith("blob:")) {
            ToastUtil.showText(context.getString(R.string.not_supported_download_blob));
            return;
        }
        DownloadManager.Request request;
        // If the request constructor throws for this URI, for example for a scheme it cannot
        // download, the URL is opened in a browser instead.
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            openUrlInBrowser(context, url);
            return;
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }
        // The file is saved in the public Downloads directory under the given name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // Sends the cookies CookieHelper holds for this URL as a request header.
        request.addRequestHeader("Cookie", CookieHelper.getInstance().getCookie(url));
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            dm.enqueue(request);
            // Logging requires all three resource fields; originType is converted through
            // ResourceOriginType.valueOf.
            if (originType != null && resourceType != null && resourceId != null) {
                ResourceLog.logDownload(ResourceLog.ResourceOriginType.valueOf(originType.intValue()), resourceType, resourceId, url);
            }
            ToastUtil.showText(context.getString(R.string.start_download));
        } catch (Exception e) {
            e.printStackTrace();
            if (!isDownloadManagerEnabled(context)) {
                if (!openDownloadSettings(context)) {
                    openUrlInBrowser(context, url);
                }
            }
        }
    }

    @Override
    public void download(Context context, String url, String filename) {
        downloadWithDefaults(context, url, filename, null, null);
    }

    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List getMethods() {
                List methods = super.getMethods();
                methods.add("umu://download");
                return methods;
            }

            @Override
            public boolean handle(RequestData requestData, ResultReplier resultReplier) {
                String method = requestData.method;
                Map<String, Object> args = requestData.args;
                if (args != null && "umu://download".equals(method)) {
                    // url and file_name are read with toString, so both must be present.
                    // resource_id, resource_type and origin_type are optional and stay null when
                    // absent; the two type values are parsed with NumberUtil.parseInt.
                    String url = args.get("url").toString();
                    String filename = args.get("file_name").toString();
                    Object rid = args.get("resource_id");
                    Object rt = args.get("resource_type");
                    Object ot = args.get("origin_type");
                    UmuDownloadManager.downloadFile(getContext(), url,
                            filename, null, null,
                            rid == null? null : rid.toString(),
                            rt == null? null : Integer.valueOf(NumberUtil.parseInt(rt)),
                            ot == null? null : Integer.valueOf(NumberUtil.parseInt(ot))
                            );
                    // Reports the request as handled once downloadFile returns, before any
                    // permission or enqueue result is known.
                    return true;
                }
                return super.handle(requestData, resultReplier);
            }
        };
    }
}
