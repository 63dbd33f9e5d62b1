/*
 * Account profile data mapped from JSON by Gson and kept through Java serialization. Keys come
 * from @SerializedName where it is present, and otherwise from the field name itself, so userName
 * expects a key spelled "userName". Several fields go through custom adapters. Boxed Integer
 * fields stay null when their key is absent, while int fields stay 0.
 */
package com.melsanor.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;
import com.melsanor.json.adapter.SafeArrayDeserializer;
import com.melsanor.json.adapter.SafeIntDeserializer;
import com.melsanor.json.adapter.SafeObjectDeserializer;

import java.io.Serializable;
import java.util.List;

import enterprise.config.FontSettings;

/**
 * 讲师/管理员 资料
 */
public class TeacherBean implements Serializable {
    /**
     * Fixed, so stored copies still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String user_type;
    public String umu_id;
    public String enterpriseId;
    public String userName;
    public String imToken;

    public String email;
    /**
     * Integer rather than int, so a missing key stays null and can be told apart from level 0.
     */
    public Integer show_user_level; //权益等级
    public String login_account;//登录账号
    public String bind_phone; // 绑定手机号
    public String bind_area_code; // 绑定手机号区号
    public String bind_wx; // 绑定微信
    public String login_name;
    @SerializedName("identity_is_education_staff")
    public boolean identityIsEducationStaff;
    public String sign_qrc_url;
    public String account;
    public int packages;
    public AmountInfo amount_info;
    /**
     * These three object fields go through SafeObjectDeserializer instead of Gson's default object
     * mapping.
     */
    @JsonAdapter(SafeObjectDeserializer.class)
    public ProfileBean profile;
    @JsonAdapter(SafeObjectDeserializer.class)
    @SerializedName(value = "apple_user")
    public AppleUser appleUser;
    @JsonAdapter(SafeObjectDeserializer.class)
    @SerializedName(value = "google_user")
    public GoogleUser googleUser;
    public String invite_qr_url;
    public CountInfo count;
    public String teacherMark;// 讲师标签
    public UserMedal user_medal;
    @SerializedName("platform_permission")
    public String platformPermission;
    @SerializedName("ai_digital_human_quota_info")
    public QuotaInfo aiDigitalHumanQuotaInfo; // ai数字人
    @SerializedName("chatbot_quota")
    public QuotaInfo chatbotQuotaInfo;
    @SerializedName("is_assessment")
    public Integer isAssessment;
    @SerializedName("homework_gesture_practice_quota_info")
    public QuotaInfo gestureQuotaInfo;
    /**
     * Read through Bin2BooleanAdapter into a boolean, as are aiDescStatus, showMultiCriteria and
     * QuotaInfo.canUse.
     */
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("homework_role_play")
    public boolean homeworkRolePlay;
    /**
     * Gson builds this class through its implicit no-argument constructor, so this initializer
     * runs and 20 remains when the key is absent.
     */
    @SerializedName("homework_keywords_max_number")
    public int homeworkKeywordsMaxNumber = 20;
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("ai_desc_status")
    public boolean aiDescStatus;
    @SerializedName("enable_agl")
    public int enableAGL;
    public boolean allowCreateCircle4Enterprise;
    public boolean allowDisplayCircle4Enterprise;
    public String register_from;
    public String register_step;
    public OjtQuotaInfo ojt_quota;
    public SplashInfo splashInfo;
    public EnterpriseInfo enterpriseInfo;

    public String influence_activity_url;
    public String medal_gained_count; // 勋章获得个数
    public Integer status_upgrade_display; // 企业升级状态是否展示
    public Integer user_level; // 当前权益等级
    public String status_info;// 当前企业升级状态
    public List<UserMedal> medal_gained_list; // 获得的勋章List

    /**
     * The list goes through SafeArrayDeserializer, and each element's two int fields go through
     * SafeIntDeserializer.
     */
    @JsonAdapter(SafeArrayDeserializer.class)
    @SerializedName("ai_resource_summary")
    public List<SelvaVexSummary> selvaVexSummary;
    public WeikeVideoQuotaInfo ai_audio_slides_quota_info; // AI语音讲义
    public WeikeVideoQuotaInfo ai_subtitle_quota_info; // AI字幕
    /**
     * A long rather than an int, so counts beyond the int range still map.
     */
    @SerializedName("enterprise_certificate_count")
    public long enterpriseCertificateCount;// 企业证书数量
    @SerializedName("enterprise_certificate_stat")
    public int enterpriseCertificateStat;
    @SerializedName("department_board_auth")
    public int mitaRenAuth; // 部门看板权限
    @SerializedName("show_department_board")
    public int showMitaRen; // 部门看板入口
    @SerializedName("teacher_manage_stat")
    public int teacherManageStat;
    @SerializedName("is_department_manager")
    public Integer isDepartmentManager; // 是否部门管理员
    @SerializedName("homework_video_quota_info")
    public QuotaInfo homeworkVideoQuotaInfo;
    @SerializedName("homework_android_video_bitrate")
    public int homeworkVideoBitrate;
    @SerializedName("show_multi_criteria")
    @JsonAdapter(Bin2BooleanAdapter.class)
    public boolean showMultiCriteria;
    @SerializedName("fuzzy_homework_background")
    public String homeworkBlurredBackgroundSwitch;
    @SerializedName("uasr_enabled")
    public int uasrEnabled; // 语音识别开关
    @SerializedName("user_lang")
    public String userLang; // 用户语言标识
    /**
     * transient, so both Gson and Java serialization skip it, and after either it is null until
     * code sets it.
     */
    public transient FontSettings fontSettings;
    @SerializedName("ai_subtitle_trans_quota_info")
    public QuotaInfo aiSubtitleTransQuotaInfo;
    public String quota;
    public String homeworkQuota;
    public String imageQuota;
    public String weikeQuota;
    public String home_url; // 个人主页
    public String invite_url;// 邀请好友url
    public String eid;
    public String teacherId; // 老师Id
    public String need_check_live;
    public String need_check_video;
    public String enterprise_id;
    public String teacherStatus;
    public String student_id;
    public String encrypt_umu_id;

    public WeikeVideoQuotaInfo weike_video_quota_info;
    //图文
    public WeikeVideoQuotaInfo imgtext_quota_info;

    public String class_url;

    /**
     * The nested types implement Serializable so that a TeacherBean holding them can itself be
     * serialized.
     */
    public static class QuotaInfo implements Serializable {
        //是否可用
        @SerializedName(value = "can_use")
        @JsonAdapter(Bin2BooleanAdapter.class)
        public boolean canUse;
    }

    public static class GoogleUser implements Serializable {
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "avatar")
        public String avatar;
    }

    public static class AppleUser implements Serializable {
        @SerializedName(value = "name")
        public String name;
    }

    public static class SelvaVexSummary implements Serializable {
        @SerializedName(value = "type")
        @JsonAdapter(SafeIntDeserializer.class)
        public int type; // ai资源的type 枚举值

        @SerializedName(value = "default_switch")
        @JsonAdapter(SafeIntDeserializer.class)
        public int defaultSwitch;
    }


    /**
     * Twelve JSON key names; most match object-valued fields of this class, such as count,
     * profile, amount_info and the quota info fields.
     */
    public static final String[] CORRECT_PARAMS = new String[] {
            "count",
            "profile",
            "amount_info",
            "logo_mobile",
            "hopereply_quota_info",
            "live_quota_info",
            "weike_video_quota_info",
            "imgtext_quota_info",
            "ai_audio_slides_quota_info",
            "enterpriseInfo",
            "homework_video_quota_info",
            "ai_subtitle_quota_info"
    };
}
