package com.melsanor.asr.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The speech-recognition settings the server hands out for a recording: which vendor to use
 * (asr_vendor_id 5 Tencent, 6 Azure, 7 AMI, 8 TW; see ASRServiceFactory), whether the own UASR
 * service is on, and each vendor's credentials.
 */
public class AsrConfig {

    @SerializedName("uasr_enabled")
    public boolean uasrEnabled;

    @SerializedName("asr_vendor_id")
    public int asrVendorId;

    @SerializedName("ami_config")
    public AmiConfigBean amiConfig;

    @SerializedName("tw_config")
    public TwConfigBean twConfig;

    @SerializedName("azure_config")
    public AzureConfigBean azureConfig;

    @SerializedName("tencent_config")
    public TencentConfig tencentConfig;

    @Override
    public String toString() {
        return "AsrConfig{uasrEnabled=" + uasrEnabled + ", asrVendorId=" + asrVendorId + '}';
    }

    public static class AmiConfigBean {

        @SerializedName("audio_format")
        public String audioFormat;

        public String model;

        public String token;

        /** 1 keeps filler words in the result (AiSubtitleCheck.isEnabled). */
        @SerializedName("keep_filler_token")
        public int keepFilterToken;

        @SerializedName("profile_id")
        public String profileId;

        @SerializedName("profile_words")
        public List<ProfileWordsBean> profileWords;

        public static class ProfileWordsBean {

            public String written;

            public String spoken;

            /** One profile word as the recogniser takes it: the written form, then its reading. */
            public String getString() {
                return spoken == null || spoken.isEmpty() ? written : written + " " + spoken;
            }
        }
    }

    public static class TwConfigBean {

        @SerializedName("meeting_join_url")
        public String meetingJonUrl;

        @SerializedName("task_id")
        public String taskId;
    }

    public static class AzureConfigBean {

        @SerializedName("auth_token")
        public String authToken;

        @SerializedName("speech_region")
        public String speechRegion;

        public List<String> phrases;
    }

    public static class TencentConfig {

        @SerializedName("app_id")
        public String appId;

        @SerializedName("tmp_secret_id")
        public String tmpSecretId;

        @SerializedName("tmp_secret_key")
        public String tmpSecretKey;

        public String token;

        @SerializedName("hot_word_list")
        public String hotWordList;
    }
}
