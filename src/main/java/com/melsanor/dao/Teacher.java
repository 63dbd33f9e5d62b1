package com.melsanor.dao;

import com.melsanor.model.EnterpriseInfo;
import com.melsanor.model.SplashInfo;
import com.melsanor.model.TeacherBean;
import com.melsanor.model.UserMedal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in account, one TEACHER row per account that has logged in on this device (TeacherDao
 * maps the columns). The active account has isActive = 1; newInstance() caches it until
 * invalidate() and updateSelf() writes the cached object back.
 */
public class Teacher {

    public static final String PLATFORM_UMU = "umu";
    public static final String PLATFORM_USE = "use";

    private static Teacher self;

    public Long id;
    public String enterName;
    public String token;
    public Integer isActive;
    public String teacherId;
    public String studentId;
    public String umuId;
    public String encryptUmuId;
    public String teacherMark;
    public String teacherName;
    public String phone;
    public String desc;
    public String address;
    public String photoUrl;
    public List<String> scene;
    public String scene_other;
    public String company;
    public String teacherStatus;
    public String statusInfo;
    public String showUpgrade;
    public String quota;
    public String weikeQuota;
    public String homeworkVoiceQuota;
    public String imageQuota;
    public String enterpriseId;
    public String completeGroupCount;
    public String cityCount;
    public String studentCount;
    public String followCount;
    public String attentionCount;
    public String totalAmount;
    public String balance;
    public String pandaAmount;
    public String pandaReplyNum;
    public String homeUrl;
    public String homeQrUrl;
    public String inviteUrl;
    public String inviteQrUrl;
    public Integer openPanda;
    public Integer openLive;
    public Integer openImg;
    public Integer openAIAudio;
    public Integer openAISubtitle;
    public Integer imgNum;
    public Integer txtNum;
    public Integer openVideo;
    public String videoMaxDuration;
    public String videoMaxSize;
    public String role_type;
    public String enterpriseLogo;
    public String photo_read_permission;
    public String photo_write_permission;
    public String bindAreaCode;
    public String bindPhone;
    public String bindWx;
    public String bindWxAvatar;
    public String bindWxName;
    public String email;
    public String needCheckVideo;
    public String needCheckLive;
    public String registerInviteCount;
    public String privilegeCount;
    public Integer versionType;
    public Boolean verifyEmail;
    public String imAccountId;
    public String imToken;
    public String groupCourseTypeCn;
    public String groupCourseTypeTw;
    public String groupCourseTypeEn;
    public String groupCourseTypeJp;
    public String groupCourseTypeEs;
    public String groupCourseTypeTh;
    public String groupCourseTypeKo;
    public String groupCourseTypeFr;
    public String groupContentTypeCn;
    public String groupContentTypeTw;
    public String groupContentTypeEn;
    public String groupContentTypeJp;
    public String signQrcUrl;
    public Integer meetingCanUse;
    public Integer meetingCanNum;
    public String loginName;
    public String userLevel;
    public String showUserLevel;
    public String medalCount;
    public UserMedal userMedalType;
    public List<UserMedal> medalTypeList;
    public Integer liveClarity;
    public Integer liveClarityDefault;
    public String classUrl;
    public String influenceActivityUrl;
    public SplashInfo splashInfo;
    public Boolean allowCreateCircle4Enterprise;
    public Boolean allowDisplayCircle4Enterprise;
    public Integer homeworkVideoCanUse;
    public Integer homeworkGestureCanUse;
    public Boolean chatbotCanUse;
    public Boolean aiSubtitleTransCanUse;
    public Boolean aiDigitalHumanCanUse;
    public int homeworkKeywordsMaxNumber;
    public Boolean showMultiCriteria;
    public Integer isAllowPrivateMessage;
    public Integer openOjt;
    public Integer isOpenCourseTemplate;
    public Integer teacherManageStat;
    public Integer enterpriseCertificateStat;
    public String enterpriseCertificateCount;
    public boolean disableEditEmail;
    public boolean disableEditPhone;
    public long expireTime;
    public boolean isExpire;
    /** Whether the user-limit notice was shown this run, on the home page and on a course page (not stored). */
    public boolean hasNotifiedLimitAtHomepage;
    public boolean hasNotifiedLimitAtGroupDetail;
    public boolean aiCourseDescSwitch;
    public boolean aiDescStatus;
    public boolean homeworkRolePlay;
    public Integer homeworkVideoBitrate;
    public boolean isEnableKnowledgePoint;
    public String logoAccount;
    public Integer uasrEnabled;
    public String homeworkBlurredBackgroundSwitch;
    public Integer showMitaRen;
    public Integer mitaRenAuth;
    public Integer isDepartmentManager;
    public String userLang;
    public String fontSize;
    public String chatbotFontSize;
    public Integer isAssessment;
    public String platformPermission;
    public String platformSeId;
    public String platform;
    public List<TeacherBean.SelvaVexSummary> selvaVexSummary;
    public int contentCategoryRequired;
    public EnterpriseInfo.EnterpriseInfoManagerPermission managerPermission;
    public EnterpriseInfo.EnterpriseInfoDefaultSetup defaultSetup;
    public EnterpriseInfo.PdfWatermark pdfWatermark;
    public EnterpriseInfo.MitaRenPermissionForDepartmentHead mitaRenPermissionForDepartmentHead;
    public EnterpriseInfo.AiSwitchSetup aiSwitchSetup;
    public EnterpriseInfo.VideoCompressConfig videoCompressConfig;
    public TeacherBean.GoogleUser googleUser;
    public TeacherBean.AppleUser appleUser;
    public Integer enableAGL;

    /** Not stored: taken from the profile on each login. */
    public boolean identityIsEducationStaff;
    /** Not stored: 1 when video permission comes from the enterprise. */
    public int videoPermissionFrom;
    /** Not stored: the enterprise's course-score switch from the last profile. */
    public boolean uScoreEnabled;

    public Teacher() {
    }

    private static TeacherDao dao() {
        return DaoManager.INSTANCE.getDaoSession().getTeacherDao();
    }

    /** The active account, read once from the database; null when nobody is logged in. */
    public static synchronized Teacher newInstance() {
        if (self == null) {
            List<Teacher> list = dao().queryBuilder().where(TeacherDao.Properties.IsActive.eq(1)).list();
            self = list.isEmpty() ? null : list.get(0);
        }
        return self;
    }

    /** Drops the cached account so that the next newInstance() reads the database again. */
    public static synchronized void invalidate() {
        self = null;
    }

    /** Writes the cached active account back to its row. */
    public static synchronized void updateSelf() {
        if (self != null) {
            dao().save(self);
        }
    }

    /** Logs every stored account out: their rows stay for the account switcher, none is active. */
    public static synchronized void clearEnterAccounts() {
        List<Teacher> list = dao().queryBuilder().where(TeacherDao.Properties.IsActive.eq(1)).list();
        for (Teacher teacher : list) {
            teacher.isActive = 0;
            teacher.token = null;
        }
        if (!list.isEmpty()) {
            dao().updateInTx(list);
        }
        self = null;
    }

    /**
     * Stores the profile of the account that just logged in as the active row (updating the row of
     * the same teacherId if there is one) and makes every other row inactive.
     */
    public static synchronized Teacher save(TeacherBean bean, String eid, int versionType) {
        if (bean == null) {
            return newInstance();
        }
        TeacherDao dao = dao();
        Teacher teacher = null;
        if (bean.teacherId != null) {
            teacher = dao.queryBuilder().where(TeacherDao.Properties.TeacherId.eq(bean.teacherId)).unique();
        }
        if (teacher == null) {
            teacher = new Teacher();
        }
        // The row keeps the login token of its account, which the account switcher sets again.
        String current = account.AccountHelper.getToken();
        if (!current.isEmpty()) {
            teacher.token = current;
        }
        for (Teacher other : dao.queryBuilder().where(TeacherDao.Properties.IsActive.eq(1)).list()) {
            if (!other.equalsId(teacher)) {
                other.isActive = 0;
                dao.update(other);
            }
        }
        teacher.fill(bean, eid, versionType);
        teacher.isActive = 1;
        dao.save(teacher);
        self = teacher;
        return teacher;
    }

    private boolean equalsId(Teacher other) {
        return id != null && other != null && id.equals(other.id);
    }

    private void fill(TeacherBean bean, String eid, int versionType) {
        enterName = bean.account;
        teacherId = bean.teacherId;
        studentId = bean.student_id;
        umuId = bean.umu_id;
        encryptUmuId = bean.encrypt_umu_id;
        teacherMark = bean.teacherMark;
        teacherName = bean.userName;
        email = bean.email;
        imToken = bean.imToken;
        loginName = bean.login_name;
        logoAccount = bean.login_account;
        bindPhone = bean.bind_phone;
        bindAreaCode = bean.bind_area_code;
        bindWx = bean.bind_wx;
        signQrcUrl = bean.sign_qrc_url;
        enterpriseId = bean.enterprise_id != null ? bean.enterprise_id : bean.enterpriseId;
        teacherStatus = bean.teacherStatus;
        statusInfo = bean.status_info;
        showUpgrade = bean.status_upgrade_display == null ? null : String.valueOf(bean.status_upgrade_display);
        quota = bean.quota;
        weikeQuota = bean.weikeQuota;
        homeworkVoiceQuota = bean.homeworkQuota;
        imageQuota = bean.imageQuota;
        homeUrl = bean.home_url;
        inviteUrl = bean.invite_url;
        inviteQrUrl = bean.invite_qr_url;
        needCheckLive = bean.need_check_live;
        needCheckVideo = bean.need_check_video;
        classUrl = bean.class_url;
        influenceActivityUrl = bean.influence_activity_url;
        this.versionType = versionType;
        userLevel = bean.user_level == null ? null : String.valueOf(bean.user_level);
        showUserLevel = bean.show_user_level == null ? null : String.valueOf(bean.show_user_level);
        medalCount = bean.medal_gained_count;
        userMedalType = bean.user_medal;
        medalTypeList = bean.medal_gained_list;
        splashInfo = bean.splashInfo != null ? bean.splashInfo : splashInfo;
        identityIsEducationStaff = bean.identityIsEducationStaff;
        platformPermission = bean.platformPermission;
        isAssessment = bean.isAssessment;
        homeworkRolePlay = bean.homeworkRolePlay;
        homeworkKeywordsMaxNumber = bean.homeworkKeywordsMaxNumber;
        aiDescStatus = bean.aiDescStatus;
        enableAGL = bean.enableAGL;
        allowCreateCircle4Enterprise = bean.allowCreateCircle4Enterprise;
        allowDisplayCircle4Enterprise = bean.allowDisplayCircle4Enterprise;
        selvaVexSummary = bean.selvaVexSummary;
        enterpriseCertificateCount = String.valueOf(bean.enterpriseCertificateCount);
        enterpriseCertificateStat = bean.enterpriseCertificateStat;
        mitaRenAuth = bean.mitaRenAuth;
        showMitaRen = bean.showMitaRen;
        teacherManageStat = bean.teacherManageStat;
        isDepartmentManager = bean.isDepartmentManager;
        homeworkVideoBitrate = bean.homeworkVideoBitrate;
        showMultiCriteria = bean.showMultiCriteria;
        homeworkBlurredBackgroundSwitch = bean.homeworkBlurredBackgroundSwitch;
        uasrEnabled = bean.uasrEnabled;
        userLang = bean.userLang;
        // The profile's font settings (ApiProfileGetWrap.requestFontSettings): the app's font size
        // that FontSizeSync compares and the chatbot's that Flutter is told of.
        if (bean.fontSettings != null) {
            fontSize = bean.fontSettings.getGlobal();
            chatbotFontSize = bean.fontSettings.getChatbot();
        }
        googleUser = bean.googleUser;
        appleUser = bean.appleUser;
        chatbotCanUse = bean.chatbotQuotaInfo == null ? null : bean.chatbotQuotaInfo.canUse;
        aiDigitalHumanCanUse = bean.aiDigitalHumanQuotaInfo == null ? null : bean.aiDigitalHumanQuotaInfo.canUse;
        aiSubtitleTransCanUse = bean.aiSubtitleTransQuotaInfo == null ? null : bean.aiSubtitleTransQuotaInfo.canUse;
        homeworkGestureCanUse = bean.gestureQuotaInfo == null ? null : (bean.gestureQuotaInfo.canUse ? 1 : 0);
        homeworkVideoCanUse = bean.homeworkVideoQuotaInfo == null ? null : (bean.homeworkVideoQuotaInfo.canUse ? 1 : 0);
        if (bean.profile != null) {
            phone = bean.profile.phone;
            desc = bean.profile.desc;
            address = bean.profile.address;
            company = bean.profile.company;
            photoUrl = bean.profile.photo_url;
            scene = bean.profile.scene;
            scene_other = bean.profile.scene_other;
            if (bean.profile.teacher_name != null) {
                teacherName = bean.profile.teacher_name;
            }
        }
        if (bean.count != null) {
            completeGroupCount = bean.count.complete_group_count;
            cityCount = bean.count.city_count;
            studentCount = bean.count.student_count;
            followCount = bean.count.follow_count;
            attentionCount = bean.count.attention_count;
            registerInviteCount = bean.count.register_invite_count;
            privilegeCount = bean.count.privilege_count;
        }
        if (bean.amount_info != null) {
            totalAmount = bean.amount_info.total_amount;
            balance = bean.amount_info.balance;
            pandaAmount = bean.amount_info.panda_amount;
        }
        if (bean.weike_video_quota_info != null) {
            openVideo = bean.weike_video_quota_info.can_use;
            videoMaxDuration = bean.weike_video_quota_info.max_duration;
            videoMaxSize = bean.weike_video_quota_info.max_size;
        }
        if (bean.imgtext_quota_info != null) {
            openImg = bean.imgtext_quota_info.can_use;
            imgNum = bean.imgtext_quota_info.img_num;
            txtNum = bean.imgtext_quota_info.txt_num;
        }
        if (bean.ai_audio_slides_quota_info != null) {
            openAIAudio = bean.ai_audio_slides_quota_info.can_use;
        }
        if (bean.ai_subtitle_quota_info != null) {
            openAISubtitle = bean.ai_subtitle_quota_info.can_use;
        }
        if (bean.ojt_quota != null) {
            openOjt = bean.ojt_quota.can_use;
        }
        EnterpriseInfo info = bean.enterpriseInfo;
        if (info != null) {
            uScoreEnabled = info.enable_u_course_score == 1;
            expireTime = info.expireTime;
            isExpire = info.isExpire;
            isAllowPrivateMessage = info.is_allow_private_message;
            photo_read_permission = info.photo_read_permission;
            photo_write_permission = info.photo_write_permission;
            role_type = info.role_type;
            isOpenCourseTemplate = info.enable_course_template;
            enterpriseLogo = info.logoPc;
            contentCategoryRequired = info.contentCategoryRequired;
            disableEditPhone = info.disableEditPhone;
            disableEditEmail = info.disableEditEmail;
            isEnableKnowledgePoint = info.isEnableKnowledgePoint;
            videoCompressConfig = info.videoCompressConfig;
            aiSwitchSetup = info.aiSwitchSetup;
            aiCourseDescSwitch = info.aiCourseDescSwitch;
            defaultSetup = info.defaultSetup;
            managerPermission = info.managerPermission;
            mitaRenPermissionForDepartmentHead = info.mitaRenPermissionForDepartmentHead;
            pdfWatermark = info.pdfWatermark;
            if (info.logoAccount != null) {
                logoAccount = info.logoAccount;
            }
            if (info.platform != null && info.platform.current != null) {
                platformSeId = info.platform.current.id;
            }
        }
    }

    // ---- platform: the account works either on UMU (courses) or on USE (sales enablement) ----

    private static List<String> permissions(Teacher teacher) {
        List<String> list = new ArrayList<>();
        if (teacher == null || teacher.platformPermission == null || teacher.platformPermission.trim().isEmpty()) {
            list.add(PLATFORM_UMU);
            return list;
        }
        for (String s : teacher.platformPermission.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim().toLowerCase());
            }
        }
        return list;
    }

    public boolean hasUsePermission() {
        return permissions(this).contains(PLATFORM_USE);
    }

    public boolean hasUmuPermission() {
        return permissions(this).contains(PLATFORM_UMU);
    }

    /** Keeps the stored platform if the account may still use it, else takes the first one it may. */
    public static void initPlatform() {
        Teacher teacher = newInstance();
        if (teacher == null) {
            return;
        }
        List<String> allowed = permissions(teacher);
        if (teacher.platform == null || !allowed.contains(teacher.platform)) {
            teacher.platform = allowed.isEmpty() ? PLATFORM_UMU : allowed.get(0);
            updateSelf();
        }
    }

    /** Moves to the other platform when the account has both. */
    public static void switchPlatform() {
        Teacher teacher = newInstance();
        if (teacher == null || !teacher.hasUmuPermission() || !teacher.hasUsePermission()) {
            return;
        }
        teacher.platform = isOnUSE() ? PLATFORM_UMU : PLATFORM_USE;
        updateSelf();
    }

    public static boolean isOnUSE() {
        Teacher teacher = newInstance();
        return teacher != null && PLATFORM_USE.equals(teacher.platform);
    }

    public static boolean isOnUMU() {
        return !isOnUSE();
    }

    /** The sales-enablement id of the active account, sent with USE requests. */
    public static String getPlatformSeId() {
        Teacher teacher = newInstance();
        return teacher == null ? null : teacher.platformSeId;
    }

    // ---- account switches ----

    public static boolean isPhoneBind() {
        Teacher teacher = newInstance();
        return teacher != null && teacher.bindPhone != null && !teacher.bindPhone.isEmpty();
    }

    public static boolean isWechatBind() {
        Teacher teacher = newInstance();
        return teacher != null && teacher.bindWx != null && !teacher.bindWx.isEmpty() && !"0".equals(teacher.bindWx);
    }

    public static boolean uasrEnabled() {
        Teacher teacher = newInstance();
        return teacher != null && teacher.uasrEnabled != null && teacher.uasrEnabled == 1;
    }

    public static boolean openLecturer() {
        Teacher teacher = newInstance();
        return teacher != null && teacher.teacherManageStat != null && teacher.teacherManageStat == 1;
    }

    public static boolean subscribeInMitaRen() {
        Teacher teacher = newInstance();
        return teacher != null && teacher.mitaRenPermissionForDepartmentHead != null
                && teacher.mitaRenPermissionForDepartmentHead.follow;
    }

    public static boolean assignTasksInMitaRen() {
        Teacher teacher = newInstance();
        return teacher != null && teacher.mitaRenPermissionForDepartmentHead != null
                && teacher.mitaRenPermissionForDepartmentHead.assignTask;
    }

    /** Enterprise defaults for new sessions; when unset the player allows all three. */
    public static boolean defaultAllowDownloadDocument() {
        Teacher teacher = newInstance();
        return teacher == null || teacher.defaultSetup == null || teacher.defaultSetup.isAllowDownload != 0;
    }

    public static boolean defaultAllowAdjustSpeed() {
        Teacher teacher = newInstance();
        return teacher == null || teacher.defaultSetup == null || teacher.defaultSetup.allowAdjustSpeed != 0;
    }

    public static boolean defaultAllowDragTrack() {
        Teacher teacher = newInstance();
        return teacher == null || teacher.defaultSetup == null || teacher.defaultSetup.allowDragTrack != 0;
    }

    /** Whether the AI guide of an element type starts switched on (the enterprise's AI summary). */
    public static boolean aiGuideSwitchDefaultOpen(int elementType) {
        Teacher teacher = newInstance();
        if (teacher == null || teacher.selvaVexSummary == null) {
            return false;
        }
        for (TeacherBean.SelvaVexSummary summary : teacher.selvaVexSummary) {
            if (summary != null && summary.type == elementType) {
                return summary.defaultSwitch == 1;
            }
        }
        return false;
    }

    public boolean isAllowPrivateMessage() {
        return isAllowPrivateMessage != null && isAllowPrivateMessage == 1;
    }

    public boolean isHomeworkGestureCanUse() {
        return homeworkGestureCanUse != null && homeworkGestureCanUse == 1;
    }

    public boolean isHomeworkVideoCanUse() {
        return homeworkVideoCanUse == null || homeworkVideoCanUse == 1;
    }

    public boolean isAiSubtitleTransCanUse() {
        return Boolean.TRUE.equals(aiSubtitleTransCanUse);
    }

    public boolean isAiDigitalHumanCanUse() {
        return Boolean.TRUE.equals(aiDigitalHumanCanUse);
    }

    public boolean isDepartmentManager() {
        return isDepartmentManager != null && isDepartmentManager == 1;
    }

    public boolean hasAssessmentPermission() {
        return isAssessment != null && isAssessment == 1;
    }

    public boolean isUScoreEnabled() {
        return uScoreEnabled;
    }

    /** A basic (free) account: teacherStatus "0" or none. */
    public boolean isBasicUser() {
        return teacherStatus == null || "0".equals(teacherStatus);
    }

    /** An enterprise account, official ("7", "11") or on trial ("8"), the codes TeacherStatus names. */
    public boolean isEnterpriseUser() {
        return "7".equals(teacherStatus) || "8".equals(teacherStatus) || "11".equals(teacherStatus);
    }

    /** An institute account ("12", "13"). */
    public boolean isInstituteUser() {
        return "12".equals(teacherStatus) || "13".equals(teacherStatus);
    }

    /** A team account, official ("9") or on trial ("10"). */
    public boolean isTeamUser() {
        return "9".equals(teacherStatus) || "10".equals(teacherStatus);
    }

    /** A basic account that belongs to an enterprise. */
    public boolean isEnterpriseBasicUser() {
        return isBasicUser() && enterpriseId != null && !enterpriseId.isEmpty() && !"0".equals(enterpriseId);
    }

    /** The account as the plain map handed to Flutter and web pages. */
    public Map<String, Object> toNetObj() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacher_id", teacherId);
        map.put("student_id", studentId);
        map.put("umu_id", umuId);
        map.put("encrypt_umu_id", encryptUmuId);
        map.put("user_name", teacherName);
        map.put("avatar", photoUrl);
        map.put("email", email);
        map.put("phone", bindPhone);
        map.put("enterprise_id", enterpriseId);
        map.put("role_type", role_type);
        map.put("token", token);
        map.put("platform", platform);
        return map;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUmuId() {
        return umuId;
    }

    public void setUmuId(String umuId) {
        this.umuId = umuId;
    }

    public String getEncryptUmuId() {
        return encryptUmuId;
    }

    public void setEncryptUmuId(String encryptUmuId) {
        this.encryptUmuId = encryptUmuId;
    }

    public String getTeacherMark() {
        return teacherMark;
    }

    public void setTeacherMark(String teacherMark) {
        this.teacherMark = teacherMark;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public List<String> getScene() {
        return scene;
    }

    public void setScene(List<String> scene) {
        this.scene = scene;
    }

    public String getScene_other() {
        return scene_other;
    }

    public void setScene_other(String scene_other) {
        this.scene_other = scene_other;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTeacherStatus() {
        return teacherStatus;
    }

    public void setTeacherStatus(String teacherStatus) {
        this.teacherStatus = teacherStatus;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getShowUpgrade() {
        return showUpgrade;
    }

    public void setShowUpgrade(String showUpgrade) {
        this.showUpgrade = showUpgrade;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getWeikeQuota() {
        return weikeQuota;
    }

    public void setWeikeQuota(String weikeQuota) {
        this.weikeQuota = weikeQuota;
    }

    public String getHomeworkVoiceQuota() {
        return homeworkVoiceQuota;
    }

    public void setHomeworkVoiceQuota(String homeworkVoiceQuota) {
        this.homeworkVoiceQuota = homeworkVoiceQuota;
    }

    public String getImageQuota() {
        return imageQuota;
    }

    public void setImageQuota(String imageQuota) {
        this.imageQuota = imageQuota;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getCompleteGroupCount() {
        return completeGroupCount;
    }

    public void setCompleteGroupCount(String completeGroupCount) {
        this.completeGroupCount = completeGroupCount;
    }

    public String getCityCount() {
        return cityCount;
    }

    public void setCityCount(String cityCount) {
        this.cityCount = cityCount;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPandaAmount() {
        return pandaAmount;
    }

    public void setPandaAmount(String pandaAmount) {
        this.pandaAmount = pandaAmount;
    }

    public String getPandaReplyNum() {
        return pandaReplyNum;
    }

    public void setPandaReplyNum(String pandaReplyNum) {
        this.pandaReplyNum = pandaReplyNum;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getHomeQrUrl() {
        return homeQrUrl;
    }

    public void setHomeQrUrl(String homeQrUrl) {
        this.homeQrUrl = homeQrUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInviteQrUrl() {
        return inviteQrUrl;
    }

    public void setInviteQrUrl(String inviteQrUrl) {
        this.inviteQrUrl = inviteQrUrl;
    }

    public Integer getOpenPanda() {
        return openPanda;
    }

    public void setOpenPanda(Integer openPanda) {
        this.openPanda = openPanda;
    }

    public Integer getOpenLive() {
        return openLive;
    }

    public void setOpenLive(Integer openLive) {
        this.openLive = openLive;
    }

    public Integer getOpenImg() {
        return openImg;
    }

    public void setOpenImg(Integer openImg) {
        this.openImg = openImg;
    }

    public Integer getOpenAIAudio() {
        return openAIAudio;
    }

    public void setOpenAIAudio(Integer openAIAudio) {
        this.openAIAudio = openAIAudio;
    }

    public Integer getOpenAISubtitle() {
        return openAISubtitle;
    }

    public void setOpenAISubtitle(Integer openAISubtitle) {
        this.openAISubtitle = openAISubtitle;
    }

    public Integer getImgNum() {
        return imgNum;
    }

    public void setImgNum(Integer imgNum) {
        this.imgNum = imgNum;
    }

    public Integer getTxtNum() {
        return txtNum;
    }

    public void setTxtNum(Integer txtNum) {
        this.txtNum = txtNum;
    }

    public Integer getOpenVideo() {
        return openVideo;
    }

    public void setOpenVideo(Integer openVideo) {
        this.openVideo = openVideo;
    }

    public String getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(String videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public String getVideoMaxSize() {
        return videoMaxSize;
    }

    public void setVideoMaxSize(String videoMaxSize) {
        this.videoMaxSize = videoMaxSize;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public void setEnterpriseLogo(String enterpriseLogo) {
        this.enterpriseLogo = enterpriseLogo;
    }

    public String getPhoto_read_permission() {
        return photo_read_permission;
    }

    public void setPhoto_read_permission(String photo_read_permission) {
        this.photo_read_permission = photo_read_permission;
    }

    public String getPhoto_write_permission() {
        return photo_write_permission;
    }

    public void setPhoto_write_permission(String photo_write_permission) {
        this.photo_write_permission = photo_write_permission;
    }

    public String getBindAreaCode() {
        return bindAreaCode;
    }

    public void setBindAreaCode(String bindAreaCode) {
        this.bindAreaCode = bindAreaCode;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getBindWx() {
        return bindWx;
    }

    public void setBindWx(String bindWx) {
        this.bindWx = bindWx;
    }

    public String getBindWxAvatar() {
        return bindWxAvatar;
    }

    public void setBindWxAvatar(String bindWxAvatar) {
        this.bindWxAvatar = bindWxAvatar;
    }

    public String getBindWxName() {
        return bindWxName;
    }

    public void setBindWxName(String bindWxName) {
        this.bindWxName = bindWxName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNeedCheckVideo() {
        return needCheckVideo;
    }

    public void setNeedCheckVideo(String needCheckVideo) {
        this.needCheckVideo = needCheckVideo;
    }

    public String getNeedCheckLive() {
        return needCheckLive;
    }

    public void setNeedCheckLive(String needCheckLive) {
        this.needCheckLive = needCheckLive;
    }

    public String getRegisterInviteCount() {
        return registerInviteCount;
    }

    public void setRegisterInviteCount(String registerInviteCount) {
        this.registerInviteCount = registerInviteCount;
    }

    public String getPrivilegeCount() {
        return privilegeCount;
    }

    public void setPrivilegeCount(String privilegeCount) {
        this.privilegeCount = privilegeCount;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }

    public Boolean getVerifyEmail() {
        return verifyEmail;
    }

    public void setVerifyEmail(Boolean verifyEmail) {
        this.verifyEmail = verifyEmail;
    }

    public String getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(String imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getGroupCourseTypeCn() {
        return groupCourseTypeCn;
    }

    public void setGroupCourseTypeCn(String groupCourseTypeCn) {
        this.groupCourseTypeCn = groupCourseTypeCn;
    }

    public String getGroupCourseTypeTw() {
        return groupCourseTypeTw;
    }

    public void setGroupCourseTypeTw(String groupCourseTypeTw) {
        this.groupCourseTypeTw = groupCourseTypeTw;
    }

    public String getGroupCourseTypeEn() {
        return groupCourseTypeEn;
    }

    public void setGroupCourseTypeEn(String groupCourseTypeEn) {
        this.groupCourseTypeEn = groupCourseTypeEn;
    }

    public String getGroupCourseTypeJp() {
        return groupCourseTypeJp;
    }

    public void setGroupCourseTypeJp(String groupCourseTypeJp) {
        this.groupCourseTypeJp = groupCourseTypeJp;
    }

    public String getGroupCourseTypeEs() {
        return groupCourseTypeEs;
    }

    public void setGroupCourseTypeEs(String groupCourseTypeEs) {
        this.groupCourseTypeEs = groupCourseTypeEs;
    }

    public String getGroupCourseTypeTh() {
        return groupCourseTypeTh;
    }

    public void setGroupCourseTypeTh(String groupCourseTypeTh) {
        this.groupCourseTypeTh = groupCourseTypeTh;
    }

    public String getGroupCourseTypeKo() {
        return groupCourseTypeKo;
    }

    public void setGroupCourseTypeKo(String groupCourseTypeKo) {
        this.groupCourseTypeKo = groupCourseTypeKo;
    }

    public String getGroupCourseTypeFr() {
        return groupCourseTypeFr;
    }

    public void setGroupCourseTypeFr(String groupCourseTypeFr) {
        this.groupCourseTypeFr = groupCourseTypeFr;
    }

    public String getGroupContentTypeCn() {
        return groupContentTypeCn;
    }

    public void setGroupContentTypeCn(String groupContentTypeCn) {
        this.groupContentTypeCn = groupContentTypeCn;
    }

    public String getGroupContentTypeTw() {
        return groupContentTypeTw;
    }

    public void setGroupContentTypeTw(String groupContentTypeTw) {
        this.groupContentTypeTw = groupContentTypeTw;
    }

    public String getGroupContentTypeEn() {
        return groupContentTypeEn;
    }

    public void setGroupContentTypeEn(String groupContentTypeEn) {
        this.groupContentTypeEn = groupContentTypeEn;
    }

    public String getGroupContentTypeJp() {
        return groupContentTypeJp;
    }

    public void setGroupContentTypeJp(String groupContentTypeJp) {
        this.groupContentTypeJp = groupContentTypeJp;
    }

    public String getSignQrcUrl() {
        return signQrcUrl;
    }

    public void setSignQrcUrl(String signQrcUrl) {
        this.signQrcUrl = signQrcUrl;
    }

    public Integer getMeetingCanUse() {
        return meetingCanUse;
    }

    public void setMeetingCanUse(Integer meetingCanUse) {
        this.meetingCanUse = meetingCanUse;
    }

    public Integer getMeetingCanNum() {
        return meetingCanNum;
    }

    public void setMeetingCanNum(Integer meetingCanNum) {
        this.meetingCanNum = meetingCanNum;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getShowUserLevel() {
        return showUserLevel;
    }

    public void setShowUserLevel(String showUserLevel) {
        this.showUserLevel = showUserLevel;
    }

    public String getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(String medalCount) {
        this.medalCount = medalCount;
    }

    public UserMedal getUserMedalType() {
        return userMedalType;
    }

    public void setUserMedalType(UserMedal userMedalType) {
        this.userMedalType = userMedalType;
    }

    public List<UserMedal> getMedalTypeList() {
        return medalTypeList;
    }

    public void setMedalTypeList(List<UserMedal> medalTypeList) {
        this.medalTypeList = medalTypeList;
    }

    public Integer getLiveClarity() {
        return liveClarity;
    }

    public void setLiveClarity(Integer liveClarity) {
        this.liveClarity = liveClarity;
    }

    public Integer getLiveClarityDefault() {
        return liveClarityDefault;
    }

    public void setLiveClarityDefault(Integer liveClarityDefault) {
        this.liveClarityDefault = liveClarityDefault;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getInfluenceActivityUrl() {
        return influenceActivityUrl;
    }

    public void setInfluenceActivityUrl(String influenceActivityUrl) {
        this.influenceActivityUrl = influenceActivityUrl;
    }

    public SplashInfo getSplashInfo() {
        return splashInfo;
    }

    public void setSplashInfo(SplashInfo splashInfo) {
        this.splashInfo = splashInfo;
    }

    public Boolean getAllowCreateCircle4Enterprise() {
        return allowCreateCircle4Enterprise;
    }

    public void setAllowCreateCircle4Enterprise(Boolean allowCreateCircle4Enterprise) {
        this.allowCreateCircle4Enterprise = allowCreateCircle4Enterprise;
    }

    public Boolean getAllowDisplayCircle4Enterprise() {
        return allowDisplayCircle4Enterprise;
    }

    public void setAllowDisplayCircle4Enterprise(Boolean allowDisplayCircle4Enterprise) {
        this.allowDisplayCircle4Enterprise = allowDisplayCircle4Enterprise;
    }

    public Integer getHomeworkVideoCanUse() {
        return homeworkVideoCanUse;
    }

    public void setHomeworkVideoCanUse(Integer homeworkVideoCanUse) {
        this.homeworkVideoCanUse = homeworkVideoCanUse;
    }

    public Integer getHomeworkGestureCanUse() {
        return homeworkGestureCanUse;
    }

    public void setHomeworkGestureCanUse(Integer homeworkGestureCanUse) {
        this.homeworkGestureCanUse = homeworkGestureCanUse;
    }

    public Boolean getChatbotCanUse() {
        return chatbotCanUse;
    }

    public void setChatbotCanUse(Boolean chatbotCanUse) {
        this.chatbotCanUse = chatbotCanUse;
    }

    public Boolean getAiSubtitleTransCanUse() {
        return aiSubtitleTransCanUse;
    }

    public void setAiSubtitleTransCanUse(Boolean aiSubtitleTransCanUse) {
        this.aiSubtitleTransCanUse = aiSubtitleTransCanUse;
    }

    public Boolean getAiDigitalHumanCanUse() {
        return aiDigitalHumanCanUse;
    }

    public void setAiDigitalHumanCanUse(Boolean aiDigitalHumanCanUse) {
        this.aiDigitalHumanCanUse = aiDigitalHumanCanUse;
    }

    public int getHomeworkKeywordsMaxNumber() {
        return homeworkKeywordsMaxNumber;
    }

    public void setHomeworkKeywordsMaxNumber(int homeworkKeywordsMaxNumber) {
        this.homeworkKeywordsMaxNumber = homeworkKeywordsMaxNumber;
    }

    public Boolean getShowMultiCriteria() {
        return showMultiCriteria;
    }

    public void setShowMultiCriteria(Boolean showMultiCriteria) {
        this.showMultiCriteria = showMultiCriteria;
    }

    public Integer getIsAllowPrivateMessage() {
        return isAllowPrivateMessage;
    }

    public void setIsAllowPrivateMessage(Integer isAllowPrivateMessage) {
        this.isAllowPrivateMessage = isAllowPrivateMessage;
    }

    public Integer getOpenOjt() {
        return openOjt;
    }

    public void setOpenOjt(Integer openOjt) {
        this.openOjt = openOjt;
    }

    public Integer getIsOpenCourseTemplate() {
        return isOpenCourseTemplate;
    }

    public void setIsOpenCourseTemplate(Integer isOpenCourseTemplate) {
        this.isOpenCourseTemplate = isOpenCourseTemplate;
    }

    public Integer getTeacherManageStat() {
        return teacherManageStat;
    }

    public void setTeacherManageStat(Integer teacherManageStat) {
        this.teacherManageStat = teacherManageStat;
    }

    public Integer getEnterpriseCertificateStat() {
        return enterpriseCertificateStat;
    }

    public void setEnterpriseCertificateStat(Integer enterpriseCertificateStat) {
        this.enterpriseCertificateStat = enterpriseCertificateStat;
    }

    public String getEnterpriseCertificateCount() {
        return enterpriseCertificateCount;
    }

    public void setEnterpriseCertificateCount(String enterpriseCertificateCount) {
        this.enterpriseCertificateCount = enterpriseCertificateCount;
    }

    public boolean getDisableEditEmail() {
        return disableEditEmail;
    }

    public void setDisableEditEmail(boolean disableEditEmail) {
        this.disableEditEmail = disableEditEmail;
    }

    public boolean getDisableEditPhone() {
        return disableEditPhone;
    }

    public void setDisableEditPhone(boolean disableEditPhone) {
        this.disableEditPhone = disableEditPhone;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    public boolean getAiCourseDescSwitch() {
        return aiCourseDescSwitch;
    }

    public void setAiCourseDescSwitch(boolean aiCourseDescSwitch) {
        this.aiCourseDescSwitch = aiCourseDescSwitch;
    }

    public boolean getAiDescStatus() {
        return aiDescStatus;
    }

    public void setAiDescStatus(boolean aiDescStatus) {
        this.aiDescStatus = aiDescStatus;
    }

    public boolean getHomeworkRolePlay() {
        return homeworkRolePlay;
    }

    public void setHomeworkRolePlay(boolean homeworkRolePlay) {
        this.homeworkRolePlay = homeworkRolePlay;
    }

    public Integer getHomeworkVideoBitrate() {
        return homeworkVideoBitrate;
    }

    public void setHomeworkVideoBitrate(Integer homeworkVideoBitrate) {
        this.homeworkVideoBitrate = homeworkVideoBitrate;
    }

    public boolean getIsEnableKnowledgePoint() {
        return isEnableKnowledgePoint;
    }

    public void setIsEnableKnowledgePoint(boolean isEnableKnowledgePoint) {
        this.isEnableKnowledgePoint = isEnableKnowledgePoint;
    }

    public String getLogoAccount() {
        return logoAccount;
    }

    public void setLogoAccount(String logoAccount) {
        this.logoAccount = logoAccount;
    }

    public Integer getUasrEnabled() {
        return uasrEnabled;
    }

    public void setUasrEnabled(Integer uasrEnabled) {
        this.uasrEnabled = uasrEnabled;
    }

    public String getHomeworkBlurredBackgroundSwitch() {
        return homeworkBlurredBackgroundSwitch;
    }

    public void setHomeworkBlurredBackgroundSwitch(String homeworkBlurredBackgroundSwitch) {
        this.homeworkBlurredBackgroundSwitch = homeworkBlurredBackgroundSwitch;
    }

    public Integer getShowMitaRen() {
        return showMitaRen;
    }

    public void setShowMitaRen(Integer showMitaRen) {
        this.showMitaRen = showMitaRen;
    }

    public Integer getMitaRenAuth() {
        return mitaRenAuth;
    }

    public void setMitaRenAuth(Integer mitaRenAuth) {
        this.mitaRenAuth = mitaRenAuth;
    }

    public Integer getIsDepartmentManager() {
        return isDepartmentManager;
    }

    public void setIsDepartmentManager(Integer isDepartmentManager) {
        this.isDepartmentManager = isDepartmentManager;
    }

    public String getUserLang() {
        return userLang;
    }

    public void setUserLang(String userLang) {
        this.userLang = userLang;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getChatbotFontSize() {
        return chatbotFontSize;
    }

    public void setChatbotFontSize(String chatbotFontSize) {
        this.chatbotFontSize = chatbotFontSize;
    }

    public Integer getIsAssessment() {
        return isAssessment;
    }

    public void setIsAssessment(Integer isAssessment) {
        this.isAssessment = isAssessment;
    }

    public String getPlatformPermission() {
        return platformPermission;
    }

    public void setPlatformPermission(String platformPermission) {
        this.platformPermission = platformPermission;
    }

    public String getPlatformSeIdValue() {
        return platformSeId;
    }

    public void setPlatformSeId(String platformSeId) {
        this.platformSeId = platformSeId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<TeacherBean.SelvaVexSummary> getSelvaVexSummary() {
        return selvaVexSummary;
    }

    public void setSelvaVexSummary(List<TeacherBean.SelvaVexSummary> selvaVexSummary) {
        this.selvaVexSummary = selvaVexSummary;
    }

    public int getContentCategoryRequired() {
        return contentCategoryRequired;
    }

    public void setContentCategoryRequired(int contentCategoryRequired) {
        this.contentCategoryRequired = contentCategoryRequired;
    }

    public EnterpriseInfo.EnterpriseInfoManagerPermission getManagerPermission() {
        return managerPermission;
    }

    public void setManagerPermission(EnterpriseInfo.EnterpriseInfoManagerPermission managerPermission) {
        this.managerPermission = managerPermission;
    }

    public EnterpriseInfo.EnterpriseInfoDefaultSetup getDefaultSetup() {
        return defaultSetup;
    }

    public void setDefaultSetup(EnterpriseInfo.EnterpriseInfoDefaultSetup defaultSetup) {
        this.defaultSetup = defaultSetup;
    }

    public EnterpriseInfo.PdfWatermark getPdfWatermark() {
        return pdfWatermark;
    }

    public void setPdfWatermark(EnterpriseInfo.PdfWatermark pdfWatermark) {
        this.pdfWatermark = pdfWatermark;
    }

    public EnterpriseInfo.MitaRenPermissionForDepartmentHead getMitaRenPermissionForDepartmentHead() {
        return mitaRenPermissionForDepartmentHead;
    }

    public void setMitaRenPermissionForDepartmentHead(EnterpriseInfo.MitaRenPermissionForDepartmentHead mitaRenPermissionForDepartmentHead) {
        this.mitaRenPermissionForDepartmentHead = mitaRenPermissionForDepartmentHead;
    }

    public EnterpriseInfo.AiSwitchSetup getAiSwitchSetup() {
        return aiSwitchSetup;
    }

    public void setAiSwitchSetup(EnterpriseInfo.AiSwitchSetup aiSwitchSetup) {
        this.aiSwitchSetup = aiSwitchSetup;
    }

    public EnterpriseInfo.VideoCompressConfig getVideoCompressConfig() {
        return videoCompressConfig;
    }

    public void setVideoCompressConfig(EnterpriseInfo.VideoCompressConfig videoCompressConfig) {
        this.videoCompressConfig = videoCompressConfig;
    }

    public TeacherBean.GoogleUser getGoogleUser() {
        return googleUser;
    }

    public void setGoogleUser(TeacherBean.GoogleUser googleUser) {
        this.googleUser = googleUser;
    }

    public TeacherBean.AppleUser getAppleUser() {
        return appleUser;
    }

    public void setAppleUser(TeacherBean.AppleUser appleUser) {
        this.appleUser = appleUser;
    }

    public Integer getEnableAGL() {
        return enableAGL;
    }

    public void setEnableAGL(Integer enableAGL) {
        this.enableAGL = enableAGL;
    }

}
