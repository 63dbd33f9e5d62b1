/*
 * Holds one course group from the server and answers status questions about it. Data comes in
 * through Gson, using the @SerializedName keys, or through responseJson, which reads each key by
 * hand with org.json and then refreshes GroupColor for this object. resultJson writes the object
 * back out through JsonUtil. The predicate methods turn the mostly string-coded flags into
 * booleans. getPublishState and setPublishState translate between the release_status/audit_status
 * pair and a single PublishState value. Two instances are equal when their groupId matches,
 * whatever the other fields hold.
 */
package com.melsanor.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.Res;
import com.melsanor.course.cover.CustomizeCoverConfig;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;
import com.melsanor.knowledge_points.model.KnowledgePoint;
import com.melsanor.model.certificate.EnterpriseCertificate;
import com.melsanor.model.certificate.RepetitiveCourseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;
import util.AiSubtitleCheck;

public class GroupInfo extends RichTextParent implements Serializable, JsonResponseCallback, Cloneable {
    /**
     * Constant values for the type field. responseJson falls back to NORMAL when the type key is
     * missing, and isCompliance, isOpenOjt and isAGL each compare type against one of these
     * values.
     */
    public @interface Type {
        /**
         * 标准
         */
        int NORMAL = 1;
        /**
         * OJT
         */
        int OJT = 2;
        /**
         * Design AGL
         */
        int AGL = 3;
        /**
         * Import Udemy
         */
        int UDEMY = 4;
        /**
         * 合规课
         */
        int COMPLIANCE = 5;
    }

    /**
     * 是否为合规课
     */
    public boolean isCompliance() {
        return type == Type.COMPLIANCE;
    }

    /**
     * Holds the names of two fields declared below, weikeStat and setup.
     */
    public static final String[] CORRECT_PARAMS = new String[] {"weikeStat", "setup"};
    private static final long serialVersionUID = 1L;
    /**
     * The only field used by equals and hashCode. responseJson fills it from the groupId key and
     * never sets group_id.
     */
    public String groupId;
    public String group_id;
    public String groupTitle;
    public String groupRemark;
    /**
     * group header
     */
    public String headImg;
    /**
     * group background image
     */
    @SerializedName("bg_img")
    private String backgroundImg;
    public String shareUrl;
    public String shareQrc;
    public String share_card_view;
    public String creat_time;
    public String update_time;
    public String stime;
    public String etime;
    public String startTime;
    public String endTime;
    public String title;
    public String source;
    public String release_status;
    public String max_online_user;
    public String maxOnlineUser;
    public String province;
    public String city;
    public String town;
    public String address;
    public String content_type;
    public String lesson_type;
    public String maxUserCount;
    public String customerName;
    public String max_user_count;
    public String contact;
    public String contactPhone;
    public String remark;
    public String group_in_use;
    public String teacherId;
    public String courseType;
    public String coursePerson;
    /**
     * Set from the type key with NORMAL as the default. GroupParticipateBean.toGroupData also
     * copies its own type value here.
     */
    @Type
    public int type;
    public String encryptedGroupId;
    public String access_permission;
    public String is_top;
    public String custom_head_img;
    public String is_lock;
    public String other_lesson_type;
    public String point_isopen;
    public String isFavorite;
    public String other_content_type;
    public String screen_enable;
    public String message_close_status;
    public String audit_status;
    public String owner_enterprise_id;
    public ArrayList<SessionTag> tags;
    public String session_sort_flag;
    public int eventType;

    /**
     * Read by canEditContentType, where null means editable. After responseJson a missing key
     * leaves an empty string instead, which reads as not editable.
     */
    public String can_edit_content_type;

    public GroupOuterStatus outer_obj_status;

    /**
     * 分组额外设置，包括证书
     */
    public GroupSetup setup;

    public GroupWeikeStat weikeStat;

    public String enrollStatus;

    public String enrollId;

    @SerializedName("access_code")
    public String accessCode;

    @SerializedName("knowledge_point")
    public List<KnowledgePoint> knowledgePoints;

    /**
     * Kept as an int and turned into a boolean by enableLearningTracker through
     * AiSubtitleCheck.toBoolean.
     */
    @SerializedName("enable_learning_tracker")
    private int enableLearningTracker;

    /**
     * Kept as a string and converted by isInKnowledgeBase.
     */
    @SerializedName("is_course_in_lib")
    private String inKnowledgeBase;

    @SerializedName("is_repetitive_mode")
    public int isRepetitiveMode;

    /**
     * 周期任务课锁定状态
     */
    @SerializedName("repetitive_course_lock")
    public int repetitiveCourseLock;

    /**
     * 周期任务课信息
     */
    @SerializedName("repetitive_course_info")
    public RepetitiveCourseInfo repetitiveCourseInfo;

    /**
     * 指派状态
     */
    @SerializedName("is_assigned")
    public int isAssigned;

    /**
     * 试用期
     */
    @SerializedName("trial_status")
    public int trialStatus;

    /**
     * 证书信息
     */
    @SerializedName("enterprise_certificate")
    public EnterpriseCertificate enterpriseCertificate;

    /**
     * 分组封面配置
     */
    @SerializedName("customize_cover_config")
    public CustomizeCoverConfig coverConfig;

    /**
     * 是否允许取消学习
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("allow_cancel_enroll")
    public boolean isAllowCancelEnroll;

    /**
     * 报名链接
     */
    @SerializedName("enroll_url")
    public String enrollUrl;

    @SerializedName("enroll_expire_ts")
    public String enrollExpireTs;

    /**
     * 分组总数
     */
    public GroupCount group_count;

    public ArrayList<TimeBean> groupTime;

    /**
     * agl编辑url
     */
    @SerializedName("agl_edit_url")
    public String aglEditUrl;

    /**
     * agl设计完成状态
     */
    @SerializedName("is_design_complete")
    public Integer isDesignComplete;

    /**
     * agl更新阶段
     */
    @SerializedName("agl_phase")
    public Integer aglPhase;

    /**
     * agl试用状态，0非试用，1试用
     */
    @SerializedName("is_agl_trial")
    public Integer isAglTrial;

    /**
     * agl详情url
     */
    @SerializedName("agl_detail_url")
    public String aglDetailUrl;

    /**
     * aiPrompt playground数据
     */
    @SerializedName("playground")
    public AiPromptPlayground aiPromptPlayground;
    /**
     * responseJson assigns this directly from JsonUtil2.parseList, so it takes whatever that
     * returns for a missing category_arr key. tags and groupTime are handled differently and keep
     * their old lists in that case.
     */
    public List<CourseCategory> categoryArr;

    @SerializedName("mini_program_code_url")
    public String miniProgramCodeUrl;
    /**
     * The same key as the SerializedName on miniProgramCodeUrl, so Gson and responseJson read the
     * same JSON field.
     */
    private static final String sKeyMiniProgramCodeUrl = "mini_program_code_url";

    /**
     * 发布状态
     */
    public @interface PublishState {
        /**
         * 审核前
         */
        int AUDIT_BEFORE = 1;
        /**
         * 审核通过
         */
        int AUDIT_PASS = 2;
        /**
         * 待审核
         */
        int AUDITING = 3;
        /**
         * 审核未通过
         */
        int AUDIT_FAILURE = 4;
    }

    /**
     * 获取发布状态
     */
    @PublishState
    public int getPublishState() {
        return getPublishState(release_status, audit_status);
    }

    @PublishState
    public static int getPublishState(String releaseStatusStr, String auditStatusStr) {
        // release_status decides first, and audit_status only matters when release_status parses
        // to 0. For example, "1"/"2" gives AUDITING and "0"/"2" gives AUDIT_FAILURE, while "3"/"2"
        // and "0"/"1" both fall through to AUDIT_BEFORE.
        int releaseStatus = NumberUtil.parseInt(releaseStatusStr);
        if(releaseStatus == 1) {
            return PublishState.AUDITING;
        }else if(releaseStatus == 2) {
            return PublishState.AUDIT_PASS;
        }else if((releaseStatus == 0) && ("2".equals(auditStatusStr))) {
            return PublishState.AUDIT_FAILURE;
        }else {
            return PublishState.AUDIT_BEFORE;
        }
    }

    /**
     * 设置发布状态
     */
    public void setPublishState(@PublishState int state) {
        // Writes the pair that getPublishState maps back to the same state, so a set followed by a
        // get round-trips. Any other value leaves both fields as they were.
        switch (state) {
            case PublishState.AUDITING:
                release_status = "1";
                audit_status = "0";
                break;
            case PublishState.AUDIT_PASS:
                release_status = "2";
                audit_status = "1";
                break;
            case PublishState.AUDIT_FAILURE:
                release_status = "0";
                audit_status = "2";
                break;
            case PublishState.AUDIT_BEFORE:
                release_status = "0";
                audit_status = "0";
                break;
            default:
                break;
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        // Only the string form is produced; this object form always returns null.
        return null;
    }

    @Override
    public String resultJson() {
        // Serialization goes through JsonUtil on the whole object rather than mirroring
        // responseJson key by key.
        return JsonUtil.object2Json(this);
    }

    @Override
    public void responseJson(String response) {
        try {
            // optString gives an empty string and optInt gives 0 for a missing key, so after this
            // call most string fields are non-null even when the server left them out. If parsing
            // throws, the exception is caught below. Fields assigned before the failure keep their
            // new values and the rest stay untouched.
            JSONObject groupJson = new JSONObject(response);
            province = groupJson.optString("province");
            city = groupJson.optString("city");
            stime = groupJson.optString("stime");
            title = groupJson.optString("title");
            source = groupJson.optString("source");
            etime = groupJson.optString("etime");
            content_type = groupJson.optString("content_type");
            town = groupJson.optString("town");
            other_lesson_type = groupJson.optString("other_lesson_type");
            customerName = groupJson.optString("customerName");
            max_user_count = groupJson.optString("max_user_count");
            contact = groupJson.optString("contact");
            contactPhone = groupJson.optString("contactPhone");
            other_content_type = groupJson.optString("other_content_type");
            access_permission = groupJson.optString("access_permission");
            update_time = groupJson.optString("update_time");
            max_online_user = groupJson.optString("max_online_user");
            address = groupJson.optString("address");
            coursePerson = groupJson.optString("coursePerson");
            group_in_use = groupJson.optString("group_in_use");
            // desc, permission and the two multimedia fields are filled here too. desc,
            // multiMediaId and multiMediaType are inherited rather than declared in this class.
            desc = groupJson.optString("desc");
            teacherId = groupJson.optString("teacher_id");
            eventType = groupJson.optInt("eventType");
            courseType = groupJson.optString("courseType");
            permission = groupJson.optString("permission");
            creat_time = groupJson.optString("creat_time");
            remark = groupJson.optString("remark");
            lesson_type = groupJson.optString("lesson_type");
            custom_head_img = groupJson.optString("custom_head_img");
            accessCode = groupJson.optString("access_code");
            release_status = groupJson.optString("release_status");
            audit_status = groupJson.optString("audit_status");
            owner_enterprise_id = groupJson.optString("owner_enterprise_id");
            groupId = groupJson.optString("groupId");
            encryptedGroupId = groupJson.optString("encrypted_group_id");
            // teacherId is assigned twice. This later read of the teacherId key replaces the value
            // taken from teacher_id above.
            teacherId = groupJson.optString("teacherId");
            groupTitle = groupJson.optString("groupTitle");
            groupRemark = groupJson.optString("groupRemark");
            headImg = groupJson.optString("headImg");
            backgroundImg = groupJson.optString("bg_img");
            maxOnlineUser = groupJson.optString("maxOnlineUser");
            shareUrl = groupJson.optString("shareUrl");
            maxUserCount = groupJson.optString("maxUserCount");
            shareQrc = groupJson.optString("shareQrc");
            share_card_view = groupJson.optString("share_card_view");
            is_top = groupJson.optString("is_top");
            can_edit_content_type = groupJson.optString("can_edit_content_type");
            point_isopen = groupJson.optString("point_isopen");
            enrollId = groupJson.optString("enroll_id");
            screen_enable = groupJson.optString("screen_enable");
            message_close_status = groupJson.optString("message_close_status");
            is_lock = groupJson.optString("is_lock");
            multiMediaId = groupJson.optString("multimedia_id");
            multiMediaType = groupJson.optString("multimedia_type");
            // A missing type key becomes NORMAL (1), not 0.
            type = groupJson.optInt("type", Type.NORMAL);
            isRepetitiveMode = groupJson.optInt("is_repetitive_mode");
            repetitiveCourseLock = groupJson.optInt("repetitive_course_lock");
            inKnowledgeBase = groupJson.optString("is_course_in_lib");
            enableLearningTracker = groupJson.optInt("enable_learning_tracker");
            isAssigned = groupJson.optInt("is_assigned");
            enterpriseCertificate = JsonUtil.json2Object(groupJson.optJSONObject("enterprise_certificate"), EnterpriseCertificate.class);
            repetitiveCourseInfo = JsonUtil.json2Object(groupJson.optJSONObject("repetitive_course_info"), RepetitiveCourseInfo.class);
            trialStatus = groupJson.optInt("trial_status");
            JSONObject coverJson = groupJson.optJSONObject("customize_cover_config");
            // innerParse runs only when both the JSON object and its conversion are non-null, and
            // only after the config object exists. A missing key clears any earlier cover config.
            if (coverJson != null) {
                coverConfig = JsonUtil.json2Object(coverJson, CustomizeCoverConfig.class);
                if (coverConfig != null) {
                    coverConfig.innerParse();
                }
            } else {
                coverConfig = null;
            }
            // Here the allow_cancel_enroll string goes through AiSubtitleCheck.toBoolean, while
            // Gson uses BinStr2BooleanAdapter for the same field.
            isAllowCancelEnroll = AiSubtitleCheck.toBoolean(groupJson.optString("allow_cancel_enroll"));
            enrollUrl = groupJson.optString("enroll_url");
            enrollExpireTs = groupJson.optString("enroll_expire_ts");
            // group_count, setup, weike_stat and outer_obj_status go through JsonUtil2.parseObject
            // and are cast to their target classes.
            group_count = (GroupCount) JsonUtil2.parseObject(groupJson.optJSONObject("group_count"), GroupCount.class);
            setup = (GroupSetup) JsonUtil2.parseObject(groupJson.optJSONObject("setup"), GroupSetup.class);
            weikeStat = (GroupWeikeStat) JsonUtil2.parseObject(groupJson.optJSONObject("weike_stat"), GroupWeikeStat.class);
            categoryArr = JsonUtil2.parseList(groupJson.optJSONArray("category_arr"), CourseCategory.class);
            outer_obj_status = (GroupOuterStatus) JsonUtil2.parseObject(groupJson.optJSONObject("outer_obj_status"), GroupOuterStatus.class);
            // tags and groupTime are replaced only when parsing yields a list, which is then
            // copied into a new ArrayList. Otherwise the previous lists stay.
            List<SessionTag> tagList = JsonUtil2.parseList(groupJson.optJSONArray("tags"), SessionTag.class);
            if (tagList != null) {
                tags = new ArrayList<>(tagList);
            }
            session_sort_flag = groupJson.optString("session_sort_flag");
            knowledgePoints = JsonUtil2.parseList(groupJson.optJSONArray("knowledge_point"), KnowledgePoint.class);
            List<TimeBean> timeList = JsonUtil2.parseList(groupJson.optJSONArray("groupTime"), TimeBean.class);
            if (timeList != null) {
                groupTime = new ArrayList<>(timeList);
            }
            miniProgramCodeUrl = groupJson.optString(sKeyMiniProgramCodeUrl);
            aiPromptPlayground = JsonUtil.json2Object(groupJson.optJSONObject("playground"), AiPromptPlayground.class);
            // The boxed AGL fields always receive an int here, 0 for a missing key, so after this
            // call isAGLDesignComplete and isAGLTrial never see null.
            isDesignComplete = groupJson.optInt("is_design_complete");
            aglPhase = groupJson.optInt("agl_phase");
            aglDetailUrl = groupJson.optString("agl_detail_url");
            aglEditUrl = groupJson.optString("agl_edit_url");
            isAglTrial = groupJson.optInt("is_agl_trial");
            // Runs last so the colour refresh sees every field set above. It is skipped if any
            // earlier step throws.
            GroupColor.refreshGroupColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String percent;

    /**
     * 是否私密
     */
    public boolean isPrivate() {
        // A permission of 0 means private: "0" gives true and "1" gives false.
        // setPermissionDefault puts "1" into an empty value.
        return NumberUtil.parseInt(permission) == 0;
    }

    /**
     * 企业自有课程
     */
    public boolean isEnterpriseOwn() {
        // True only for a positive enterprise id.
        return NumberUtil.parseInt(owner_enterprise_id) > 0;
    }

    public String permission;

    /**
     * 是否可以编辑
     */
    public boolean canEditContentType() {
        // For example, null and "1" give true, while "" and "0" give false.
        return can_edit_content_type == null || "1".equals(can_edit_content_type);
    }

    /**
     * 是否开启证书
     */
    public boolean isOpenCertificate() {
        // Without setup, or with openCertificate unset, certificates count as open. Only an
        // explicit value other than 1 turns them off.
        if (null == setup) {
            return true;
        }
        return setup.openCertificate == null || setup.openCertificate == 1;
    }

    /**
     * OJT 课
     */
    public boolean isOpenOjt() {
        return type == Type.OJT;
    }

    public boolean isLocked() {
        return "1".equals(is_lock);
    }

    /**
     * 是否为跨库课程
     */
    public boolean isOuter() {
        // Requires is_outer_obj to be "1". isOuterExpire below also needs is_outer_expired to be
        // "1".
        return outer_obj_status != null && "1".equals(outer_obj_status.is_outer_obj);
    }

    public boolean isAGLDesignComplete() {
        // Null-checked because these Integer fields stay null until Gson or responseJson sets
        // them.
        return isDesignComplete != null && isDesignComplete == 1;
    }

    /**
     * 当前用户是否在AGL设计试用期
     */
    public boolean isAGLTrial() {
        return isAglTrial != null && isAglTrial == 1;
    }

    /**
     * 当前第三方课程是否过期
     */
    public boolean isOuterExpire() {
        return outer_obj_status != null
                && "1".equals(outer_obj_status.is_outer_obj)
                && "1".equals(outer_obj_status.is_outer_expired);
    }

    public int getSessionSortFlag() {
        // An empty or null flag defaults to 1; otherwise the string is parsed.
        if (!TextUtils.isEmpty(session_sort_flag)) {
            return NumberUtil.parseInt(session_sort_flag);
        } else {
            return 1;
        }
    }

    public boolean isPointOpenState() {
        return "1".equals(point_isopen);
    }

    public boolean isPermission(@Res.PermissionState int permissionState) {
        // access_permission is parsed and compared with one Res.PermissionState value.
        return NumberUtil.parseInt(access_permission) == permissionState;
    }

    /**
     * 是否已进入课程知识库
     */
    public boolean isInKnowledgeBase() {
        // The stored string goes through AiSubtitleCheck.toBoolean. enableLearningTracker and
        // isRepetitiveCourseLocked use the same helper on int fields.
        return AiSubtitleCheck.toBoolean(inKnowledgeBase);
    }

    /**
     * 是否开启过学习追踪
     */
    public boolean enableLearningTracker() {
        return AiSubtitleCheck.toBoolean(enableLearningTracker);
    }

    /**
     * 是否为AGL任务课（AI Guided Learning）
     */
    public boolean isAGL() {
        return type == Type.AGL;
    }

    public boolean isRepetitiveCourseLocked() {
        return AiSubtitleCheck.toBoolean(repetitiveCourseLock);
    }

    public int getCopyTimes() {
        // Without repetitiveCourseInfo, both this and getNextCopyTime return 0.
        if (repetitiveCourseInfo == null) {
            return 0;
        }
        return repetitiveCourseInfo.copyTimes;
    }

    public long getNextCopyTime() {
        if (repetitiveCourseInfo == null) {
            return 0;
        }
        return repetitiveCourseInfo.nextCopyTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a plain GroupInfo.
        if (o == null || getClass() != o.getClass()) return false;

        GroupInfo groupInfo = (GroupInfo) o;

        // Only groupId counts: the same groupId with different titles is equal, and two null
        // groupIds are equal too. hashCode below uses the same field, returning 0 for null.
        return groupId != null ? groupId.equals(groupInfo.groupId) : groupInfo.groupId == null;
    }

    @Override
    public int hashCode() {
        return groupId != null ? groupId.hashCode() : 0;
    }

    @NonNull
    @Override
    public GroupInfo clone() throws CloneNotSupportedException {
        // Declaring Cloneable on this class is what lets the super.clone chain succeed. The copy
        // keeps groupId, so it equals the source.
        return (GroupInfo) super.clone();
    }

    public String getAGLDetailUrl() {
        return aglDetailUrl;
    }

    public String getAGLPreviewUrl() {
        // Returns shareUrl as the AGL preview address.
        return shareUrl;
    }

    public String getAGLEditUrl() {
        return aglEditUrl;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setPermissionDefault() {
        // Fills only an empty or null permission, using "1", which isPrivate reads as not private.
        if (TextUtils.isEmpty(permission)) {
            permission = "1";
        }
    }
}
