/*
 * Describes an organization's settings as delivered in JSON and read by Gson. These cover SSO,
 * expiry, editing limits on profile fields, knowledge points, the PDF watermark, video
 * compression, AI switches, course player defaults, and manager and department-head permissions.
 * There is no hand-written parsing: each key comes from SerializedName or the field name. Many
 * fields name a custom adapter instead of Gson's default conversion, and nested static classes
 * mirror the nested JSON objects.
 */
package com.melsanor.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;
import com.melsanor.json.adapter.Bin2BooleanDefaultTrueAdapter;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;
import com.melsanor.json.adapter.SafeIntDeserializer;
import com.melsanor.json.adapter.SafeObjectDeserializer;

public class EnterpriseInfo {

    @Override
    public String toString() {
        return "EnterpriseInfo{" +
                "aiSwitchSetup=" + aiSwitchSetup +
                '}';
    }

    public static class PdfWatermark {
        @JsonAdapter(BinStr2BooleanAdapter.class)
        @SerializedName("open")
        public boolean open;

        /**
         * The key default is a Java keyword, so SerializedName maps it to isDefaultOpen.
         */
        @JsonAdapter(BinStr2BooleanAdapter.class)
        @SerializedName("default")
        public boolean isDefaultOpen;

        @Override
        public String toString() {
            return "PdfWatermark{" +
                    "open=" + open +
                    ", isDefaultOpen=" + isDefaultOpen +
                    '}';
        }
    }

    public static class AiSwitchSetup {
        @SerializedName("ai_homework_llm")
        @JsonAdapter(Bin2BooleanAdapter.class)
        public boolean aiHomeworkLlm;

        @Override
        public String toString() {
            return "AiSwitchSetup{" +
                    "aiHomeworkLlm=" + aiHomeworkLlm +
                    '}';
        }
    }

    /**
     * Nested objects like this one are read through SafeObjectDeserializer instead of Gson's plain
     * object handling. When the key is absent the field stays null, so callers must check it
     * before reading its members.
     */
    @JsonAdapter(SafeObjectDeserializer.class)
    @SerializedName("pdf_watermark")
    public PdfWatermark pdfWatermark;

    // 0未开启 1 开启
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("has_sso")
    public boolean hasSSO;

    /**
     * Fields without SerializedName, such as this one, depend on the JSON key matching the field
     * name as written under the Gson naming policy in use.
     */
    public int enable_u_course_score;
    @SerializedName("expire_time")
    public long expireTime;
    public int is_allow_private_message;

    /**
     * 0 表示有效期内 1表示过期了
     */
    @SerializedName("is_expire")
    public boolean isExpire;

    public String photo_read_permission;
    public String photo_write_permission;

    public String role_type;

    public int enable_course_template;

    // logo 图
    @SerializedName("logoPc")
    public String logoPc;

    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName("content_category_required")
    public int contentCategoryRequired;

    /**
     * The current platform id sits two levels deep, under se_platform and then current; either
     * level is null when its object is missing.
     */
    @SerializedName("se_platform")
    public EnterpriseInfoPlatform platform;
    @SerializedName("logo_account")
    public String logoAccount;

    /**
     * 手机是否允许修改
     * 0 : 能
     * 1 : 不能
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("disable_edit_phone")
    public boolean disableEditPhone;

    /**
     * 姓名是否允许修改
     * 0 : 能
     * 1 : 不能
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("disable_edit_name")
    public boolean disableEditName;


    /**
     * 邮箱是否允许修改
     * 0 : 能
     * 1 : 不能
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("disable_edit_email")
    public boolean disableEditEmail;

    /**
     * 是否开启知识点管理
     * 0 : 否
     * 1 : 是
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("is_enable_knowledge_point")
    public boolean isEnableKnowledgePoint;

    @JsonAdapter(SafeObjectDeserializer.class)
    @SerializedName("video_compress_config")
    public VideoCompressConfig videoCompressConfig;

    /**
     * Unlike most nested objects here, ai_switch_setup has no SafeObjectDeserializer, so Gson's
     * default object handling applies to it.
     */
    @SerializedName("ai_switch_setup")
    public AiSwitchSetup aiSwitchSetup;

    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("ai_course_desc_switch")
    public boolean aiCourseDescSwitch;

    @JsonAdapter(SafeObjectDeserializer.class)
    @SerializedName("course_program_default_setup")
    public EnterpriseInfoDefaultSetup defaultSetup;

    @JsonAdapter(SafeObjectDeserializer.class)
    @SerializedName("manager_permission")
    public EnterpriseInfoManagerPermission managerPermission;

    @JsonAdapter(SafeObjectDeserializer.class)
    @SerializedName("department_analysis_permissions")
    public MitaRenPermissionForDepartmentHead mitaRenPermissionForDepartmentHead;

    public static class EnterpriseInfoPlatform {
        @SerializedName("current")
        public EnterpriseInfoPlatformCurrent current;
    }

    public static class EnterpriseInfoPlatformCurrent {
        @SerializedName("id")
        public String id;
    }

    /**
     * Holds the is_configured flag and an optional config with maximum bitrate and resolution,
     * each read through SafeIntDeserializer.
     */
    public static class VideoCompressConfig {

        @SerializedName("is_configured")
        @JsonAdapter(Bin2BooleanAdapter.class)
        public boolean isConfigured;

        @JsonAdapter(SafeObjectDeserializer.class)
        @SerializedName("config")
        public Config config;

        @Override
        public String toString() {
            // The nested config is printed through its own toString, so a null config shows as
            // null.
            return "VideoCompressConfig{" +
                    "isConfigured=" + isConfigured +
                    ", config=" + config +
                    '}';
        }

        public static class Config {

            @JsonAdapter(SafeIntDeserializer.class)
            @SerializedName("max_bitrate")
            public int maxBitrate;

            @JsonAdapter(SafeIntDeserializer.class)
            @SerializedName("max_resolution")
            public int maxResolution;

            @Override
            public String toString() {
                return "Config{" +
                        "maxBitrate=" + maxBitrate +
                        ", maxResolution=" + maxResolution +
                        '}';
            }
        }
    }

    public static class EnterpriseInfoManagerPermission {
        /**
         * 管理员在部门创建项目是否可以分配给其他部门
         * 0 不能  1 能
         */
        @JsonAdapter(SafeIntDeserializer.class)
        @SerializedName("enable_assign_task_for_any_department")
        public int enableAssignTaskForAnyDepartment;
    }

    /**
     * Each flag is read with Bin2BooleanDefaultTrueAdapter. When the whole
     * department_analysis_permissions object is missing, the holder field is null and none of
     * these flags can be read.
     */
    public static class MitaRenPermissionForDepartmentHead {
        @JsonAdapter(Bin2BooleanDefaultTrueAdapter.class)
        @SerializedName("notification")
        public boolean sendNotification;

        // 是否能分配任务
        @JsonAdapter(Bin2BooleanDefaultTrueAdapter.class)
        @SerializedName("assign_task")
        public boolean assignTask;

        // 是否可关注
        @JsonAdapter(Bin2BooleanDefaultTrueAdapter.class)
        @SerializedName("follow")
        public boolean follow;
    }

    /**
     * The four defaults stay ints, each read through SafeIntDeserializer, rather than being turned
     * into booleans like the flags above.
     */
    public static class EnterpriseInfoDefaultSetup {
        // 是否允许下载， 1允许, 0 不允许 默认0
        @JsonAdapter(SafeIntDeserializer.class)
        @SerializedName("is_allow_download")
        public int isAllowDownload;

        // 1允许调速  0不允许调速
        @JsonAdapter(SafeIntDeserializer.class)
        @SerializedName("allow_adjust_speed")
        public int allowAdjustSpeed;

        //  1允许拖动  0不允许拖动
        @JsonAdapter(SafeIntDeserializer.class)
        @SerializedName("allow_drag_track")
        public int allowDragTrack;

        //  1自动弹出镭射卡  0不自动弹出
        @JsonAdapter(SafeIntDeserializer.class)
        @SerializedName("auto_show_review_card")
        public int autoShowReviewCard;
    }
}
