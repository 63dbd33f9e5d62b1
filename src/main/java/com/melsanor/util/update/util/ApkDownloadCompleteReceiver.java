/*
 * Waits for DownloadManager's download-complete broadcast. It then unregisters itself through the
 * application context and installs the APK on a background task via ApkInstaller, passing the url
 * and file info set earlier. setDownloadUrl and setApkInfo must be called before the broadcast
 * arrives, because installApk reads both fields.
 */
package com.melsanor.util.update.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.library.util.OS;
import com.melsanor.util.update.bean.AppUpdateInfo;

import app.apkupdate.ApkInstaller;

/**
 * 广播接收类
 */
public class ApkDownloadCompleteReceiver extends BroadcastReceiver {

    public AppUpdateInfo.ApkFileInfo mApkInfo; //下载文件信息
    public String mDownloadUrl;            //下载链接;

    public final void installApk(Context context) {
        ApkInstaller.installDownloadedApk(context, mDownloadUrl, mApkInfo);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public void setApkInfo(AppUpdateInfo.ApkFileInfo apkInfo) {
        this.mApkInfo = apkInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断接收到的Broadcast是不是“下载完成”的广播
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        Context application = context.getApplicationContext();
        // Unregisters on the first completion broadcast, so one registration leads to at most one
        // install. Unregistering a receiver that is not registered on this context throws.
        application.unregisterReceiver(this);
        // The install runs off the broadcast thread and uses the receiving context.
        OS.async(() -> installApk(context));
    }

}
