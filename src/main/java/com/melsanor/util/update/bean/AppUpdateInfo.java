/*
 * Gson-mapped model of the update payload. It adds a version name, a title, content text and a
 * download source to the inherited versionCode and strategies. The source lists app-store package
 * names, separate APK entries for arm32 and arm64, and diff entries that carry the old and new APK
 * md5 alongside their own url and md5.
 */
package com.melsanor.util.update.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppUpdateInfo extends AppUpdateBaseInfo implements Serializable {

    //版本名称
    @SerializedName("versionName")
    public String versionName;

    //标题
    @SerializedName("title")
    public String title;

    //描述
    @SerializedName("content")
    public String content;

    //下载信息
    @SerializedName("source")
    public UpdateSource source;

    public static class UpdateSource {
        @SerializedName("marketPackages")
        public List<String> marketPackages;//应用商店包名

        @SerializedName("arm32")
        public ApkFileInfo arm32; // arm 32包

        @SerializedName("arm64")
        public ApkFileInfo arm64;  //arm 64 包

        @SerializedName("diffs")
        public List<DiffInfo> diffs;  //diff文件
    }

    /**
     * A url with the md5 of the file it points to. ApkDownloadCompleteReceiver passes one of these
     * to the installer.
     */
    public static class ApkFileInfo {
        @SerializedName("url")
        public String url;
        @SerializedName("md5")
        public String md5;
    }

    /**
     * Inherits url and md5 from ApkFileInfo, so a diff entry describes its own file and names the
     * APK it applies to and the one it yields.
     */
    public static class DiffInfo extends ApkFileInfo {
        @SerializedName("oldMd5")
        public String oldMd5;
        @SerializedName("newMd5")
        public String newMd5;
    }


}
