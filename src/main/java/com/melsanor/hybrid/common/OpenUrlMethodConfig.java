/*
 * Gson field mapping of the remote open-URL config: default open types for 2B and 2C users, plus
 * per-enterprise items whose URL fragment lists are kept in the app or sent to the system browser.
 */
package com.melsanor.hybrid.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpenUrlMethodConfig {
    public static class OpenUrlMethodConfigItem {

        @SerializedName("enterpriseId")
        public String enterpriseId;
        @SerializedName("openType")
        public int openType;
        @SerializedName("openInApp")
        public List<String> openInAppUrls;

        @SerializedName("openInSystemBrowser")
        public List<String> openInSystemBrowserUrls;
    }

    @SerializedName("openType2B")
    public int openType2B;

    @SerializedName("openType2C")
    public int openType2C;

    @SerializedName("config")
    public List<OpenUrlMethodConfigItem> configItems;

}
