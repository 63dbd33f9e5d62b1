/*
 * Maps Teacher entities to and from rows of the SQLite table TEACHER through the greenDAO
 * AbstractDao base class, which runs inserts, updates, loads and queries and calls back into the
 * methods here. Column position is the contract every part shares: the Properties ordinals, the
 * column list in createTable, the 1-based parameter indexes in both bindValues overloads and the
 * offset-relative cursor indexes in readEntity all describe the same 140 columns in the same
 * order. Structured fields are kept as TEXT through converter instances held by this DAO. Null
 * wrapper fields become SQL NULL, and primitive fields fill the NOT NULL columns.
 */
package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsanor.model.EnterpriseInfo;
import com.melsanor.model.SplashInfo;
import com.melsanor.model.TeacherBean;
import com.melsanor.model.UserMedal;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEACHER".
*/
public class TeacherDao extends AbstractDao<Teacher, Long> {

    /**
     * createTable and dropTable write the quoted name "TEACHER" directly instead of reading this
     * constant, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "TEACHER";
    /**
     * Each converter is an instance field, so every DAO instance holds its own set. A converter
     * turns an entity-side object into the TEXT stored in its column and back again. It is only
     * called for non-null values: null fields are left unbound on write, and NULL columns are read
     * back as null without calling it. This one handles the List<String> stored in column SCENE,
     * ordinal 14.
     */
    private final GreenDaoConverter.StringListConverter sceneConverter = new GreenDaoConverter.StringListConverter();
    /**
     * Converts the single UserMedal held in column USER_MEDAL_TYPE, ordinal 85. The list form in
     * the next column uses a separate converter class, so each column has to keep the same
     * converter on both write and read.
     */
    private final GreenDaoConverter.UserMedalConverter userMedalTypeConverter = new GreenDaoConverter.UserMedalConverter();
    /**
     * Converts the List<UserMedal> held in column MEDAL_TYPE_LIST, ordinal 86. It is paired with
     * the single-medal converter above but is not interchangeable with it.
     */
    private final GreenDaoConverter.UserMedalListConverter medalTypeListConverter = new GreenDaoConverter.UserMedalListConverter();
    /**
     * Converts the SplashInfo object stored as TEXT in column SPLASH_INFO, ordinal 91. It is used
     * at bind index 92 and cursor position offset + 91.
     */
    private final GreenDaoConverter.SplashInfoConverter splashInfoConverter = new GreenDaoConverter.SplashInfoConverter();
    /**
     * Converts the List<TeacherBean.SelvaVexSummary> whose column is named AI_RESOURCE_SUMMARY,
     * ordinal 129, not after the property. Raw SQL against that data must use the column name.
     */
    private final GreenDaoConverter.SelvaVexSummaryListConverter selvaVexSummaryConverter = new GreenDaoConverter.SelvaVexSummaryListConverter();
    //企业管理员权限相关信息
    private final GreenDaoConverter.EnterpriseInfoManagerPermissionConverter managerPermissionConverter = new GreenDaoConverter.EnterpriseInfoManagerPermissionConverter();
    /**
     * Converts the EnterpriseInfoDefaultSetup object for column DEFAULT_SETUP, ordinal 132, bound
     * at index 133.
     */
    private final GreenDaoConverter.EnterpriseInfoDefaultSetupConverter defaultSetupConverter = new GreenDaoConverter.EnterpriseInfoDefaultSetupConverter();
    /**
     * Converts the PdfWatermark object for column PDF_WATERMARK, ordinal 133, bound at index 134.
     */
    private final GreenDaoConverter.PdfWatermarkConverter pdfWatermarkConverter = new GreenDaoConverter.PdfWatermarkConverter();
    /**
     * Converts the MitaRenPermissionForDepartmentHead object. Its column is
     * DEPARTMENT_BOARD_PERMISSION_FOR_DEPARTMENT_HEAD, ordinal 134, whose name differs from the
     * property name.
     */
    private final GreenDaoConverter.MitaRenPermissionForDepartmentHeadConverter mitaRenPermissionForDepartmentHeadConverter = new GreenDaoConverter.MitaRenPermissionForDepartmentHeadConverter();
    /**
     * Converts the AiSwitchSetup object for column AI_SWITCH_SETUP, ordinal 135, bound at index
     * 136.
     */
    private final GreenDaoConverter.AiSwitchSetupConverter aiSwitchSetupConverter = new GreenDaoConverter.AiSwitchSetupConverter();
    /**
     * Converts the VideoCompressConfig object for column VIDEO_COMPRESS_CONFIG, ordinal 136, bound
     * at index 137.
     */
    private final GreenDaoConverter.VideoCompressConfigConverter videoCompressConfigConverter = new GreenDaoConverter.VideoCompressConfigConverter();
    /**
     * Converts the TeacherBean.GoogleUser object for column GOOGLE_USER, ordinal 137, bound at
     * index 138.
     */
    private final GreenDaoConverter.GoogleUserConverter googleUserConverter = new GreenDaoConverter.GoogleUserConverter();
    /**
     * Converts the TeacherBean.AppleUser object for column APPLE_USER, ordinal 138, bound at index
     * 139. This is the last converter-backed column.
     */
    private final GreenDaoConverter.AppleUserConverter appleUserConverter = new GreenDaoConverter.AppleUserConverter();

    /**
     * Static column descriptors used to build typed queries and to let the base class map columns.
     * The first argument of each Property is its ordinal, which equals the column's position in
     * createTable and its cursor index in readEntity; the last argument is the SQL column name.
     * The fourth argument marks the primary key and is true only for Id. The declared type is the
     * stored type, so converter-backed fields say String.class even though the entity holds lists
     * or objects.
     */
    public static class Properties {

        /**
         * Ordinal 0 and the only primary key. Its column is _id rather than ID. Because the type
         * is the wrapper Long, a new entity can hold null here until SQLite assigns a row id on
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EnterName = new Property(1, String.class, "enterName", false, "ENTER_NAME");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        /**
         * Integer-typed, so isActive maps to a nullable INTEGER column, read with getInt and bound
         * through bindLong's widening to long.
         */
        public final static Property IsActive = new Property(3, Integer.class, "isActive", false, "IS_ACTIVE");
        /**
         * The schema gives TEACHER_ID a UNIQUE constraint, so two rows with the same non-null
         * teacherId cannot both be stored. SQLite treats NULLs as distinct, so several rows may
         * still have a null teacherId.
         */
        public final static Property TeacherId = new Property(4, String.class, "teacherId", false, "TEACHER_ID");
        public final static Property StudentId = new Property(5, String.class, "studentId", false, "STUDENT_ID");
        public final static Property UmuId = new Property(6, String.class, "umuId", false, "UMU_ID");
        public final static Property EncryptUmuId = new Property(7, String.class, "encryptUmuId", false, "ENCRYPT_UMU_ID");
        public final static Property TeacherMark = new Property(8, String.class, "teacherMark", false, "TEACHER_MARK");
        public final static Property TeacherName = new Property(9, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property Desc = new Property(11, String.class, "desc", false, "DESC");
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property PhotoUrl = new Property(13, String.class, "photoUrl", false, "PHOTO_URL");
        /**
         * Declared String.class because the SCENE column holds the TEXT written by sceneConverter.
         * The entity field itself is a List<String>.
         */
        public final static Property Scene = new Property(14, String.class, "scene", false, "SCENE");
        public final static Property Scene_other = new Property(15, String.class, "scene_other", false, "SCENE_OTHER");
        public final static Property Company = new Property(16, String.class, "company", false, "COMPANY");
        public final static Property TeacherStatus = new Property(17, String.class, "teacherStatus", false, "TEACHER_STATUS");
        public final static Property StatusInfo = new Property(18, String.class, "statusInfo", false, "STATUS_INFO");
        public final static Property ShowUpgrade = new Property(19, String.class, "showUpgrade", false, "SHOW_UPGRADE");
        /**
         * Counts and amounts such as quota are String properties in TEXT columns, so SQLite
         * compares and orders them as text. For example, in an ORDER BY on such a column "10"
         * sorts before "9".
         */
        public final static Property Quota = new Property(20, String.class, "quota", false, "QUOTA");
        public final static Property WeikeQuota = new Property(21, String.class, "weikeQuota", false, "WEIKE_QUOTA");
        public final static Property HomeworkVoiceQuota = new Property(22, String.class, "homeworkVoiceQuota", false, "HOMEWORK_VOICE_QUOTA");
        public final static Property ImageQuota = new Property(23, String.class, "imageQuota", false, "IMAGE_QUOTA");
        public final static Property EnterpriseId = new Property(24, String.class, "enterpriseId", false, "ENTERPRISE_ID");
        public final static Property CompleteGroupCount = new Property(25, String.class, "completeGroupCount", false, "COMPLETE_GROUP_COUNT");
        public final static Property CityCount = new Property(26, String.class, "cityCount", false, "CITY_COUNT");
        public final static Property StudentCount = new Property(27, String.class, "studentCount", false, "STUDENT_COUNT");
        public final static Property FollowCount = new Property(28, String.class, "followCount", false, "FOLLOW_COUNT");
        public final static Property AttentionCount = new Property(29, String.class, "attentionCount", false, "ATTENTION_COUNT");
        public final static Property TotalAmount = new Property(30, String.class, "totalAmount", false, "TOTAL_AMOUNT");
        public final static Property Balance = new Property(31, String.class, "balance", false, "BALANCE");
        public final static Property PandaAmount = new Property(32, String.class, "pandaAmount", false, "PANDA_AMOUNT");
        public final static Property PandaReplyNum = new Property(33, String.class, "pandaReplyNum", false, "PANDA_REPLY_NUM");
        public final static Property HomeUrl = new Property(34, String.class, "homeUrl", false, "HOME_URL");
        public final static Property HomeQrUrl = new Property(35, String.class, "homeQrUrl", false, "HOME_QR_URL");
        public final static Property InviteUrl = new Property(36, String.class, "inviteUrl", false, "INVITE_URL");
        public final static Property InviteQrUrl = new Property(37, String.class, "inviteQrUrl", false, "INVITE_QR_URL");
        /**
         * Flags and numbers typed Integer, such as openPanda, stay nullable in INTEGER columns and
         * are null-checked on every write and read, unlike the primitive properties further down.
         */
        public final static Property OpenPanda = new Property(38, Integer.class, "openPanda", false, "OPEN_PANDA");
        public final static Property OpenLive = new Property(39, Integer.class, "openLive", false, "OPEN_LIVE");
        public final static Property OpenImg = new Property(40, Integer.class, "openImg", false, "OPEN_IMG");
        public final static Property OpenAIAudio = new Property(41, Integer.class, "openAIAudio", false, "OPEN_AIAUDIO");
        public final static Property OpenAISubtitle = new Property(42, Integer.class, "openAISubtitle", false, "OPEN_AISUBTITLE");
        public final static Property ImgNum = new Property(43, Integer.class, "imgNum", false, "IMG_NUM");
        public final static Property TxtNum = new Property(44, Integer.class, "txtNum", false, "TXT_NUM");
        public final static Property OpenVideo = new Property(45, Integer.class, "openVideo", false, "OPEN_VIDEO");
        public final static Property VideoMaxDuration = new Property(46, String.class, "videoMaxDuration", false, "VIDEO_MAX_DURATION");
        public final static Property VideoMaxSize = new Property(47, String.class, "videoMaxSize", false, "VIDEO_MAX_SIZE");
        public final static Property Role_type = new Property(48, String.class, "role_type", false, "ROLE_TYPE");
        public final static Property EnterpriseLogo = new Property(49, String.class, "enterpriseLogo", false, "ENTERPRISE_LOGO");
        public final static Property Photo_read_permission = new Property(50, String.class, "photo_read_permission", false, "PHOTO_READ_PERMISSION");
        public final static Property Photo_write_permission = new Property(51, String.class, "photo_write_permission", false, "PHOTO_WRITE_PERMISSION");
        public final static Property BindAreaCode = new Property(52, String.class, "bindAreaCode", false, "BIND_AREA_CODE");
        public final static Property BindPhone = new Property(53, String.class, "bindPhone", false, "BIND_PHONE");
        public final static Property BindWx = new Property(54, String.class, "bindWx", false, "BIND_WX");
        public final static Property BindWxAvatar = new Property(55, String.class, "bindWxAvatar", false, "BIND_WX_AVATAR");
        public final static Property BindWxName = new Property(56, String.class, "bindWxName", false, "BIND_WX_NAME");
        public final static Property Email = new Property(57, String.class, "email", false, "EMAIL");
        public final static Property NeedCheckVideo = new Property(58, String.class, "needCheckVideo", false, "NEED_CHECK_VIDEO");
        public final static Property NeedCheckLive = new Property(59, String.class, "needCheckLive", false, "NEED_CHECK_LIVE");
        public final static Property RegisterInviteCount = new Property(60, String.class, "registerInviteCount", false, "REGISTER_INVITE_COUNT");
        public final static Property PrivilegeCount = new Property(61, String.class, "privilegeCount", false, "PRIVILEGE_COUNT");
        public final static Property VersionType = new Property(62, Integer.class, "versionType", false, "VERSION_TYPE");
        /**
         * Boolean wrappers like verifyEmail are stored as 1 or 0 in an INTEGER column. NULL keeps
         * a third, unset state that survives a round trip.
         */
        public final static Property VerifyEmail = new Property(63, Boolean.class, "verifyEmail", false, "VERIFY_EMAIL");
        public final static Property ImAccountId = new Property(64, String.class, "imAccountId", false, "IM_ACCOUNT_ID");
        public final static Property ImToken = new Property(65, String.class, "imToken", false, "IM_TOKEN");
        /**
         * Ordinals 66 to 73 are eight course-type columns, each with its own suffix; ordinals 74
         * to 77 are four content-type columns. Each is an independent String column with its own
         * bind index, ordinal + 1.
         */
        public final static Property GroupCourseTypeCn = new Property(66, String.class, "groupCourseTypeCn", false, "GROUP_COURSE_TYPE_CN");
        public final static Property GroupCourseTypeTw = new Property(67, String.class, "groupCourseTypeTw", false, "GROUP_COURSE_TYPE_TW");
        public final static Property GroupCourseTypeEn = new Property(68, String.class, "groupCourseTypeEn", false, "GROUP_COURSE_TYPE_EN");
        public final static Property GroupCourseTypeJp = new Property(69, String.class, "groupCourseTypeJp", false, "GROUP_COURSE_TYPE_JP");
        public final static Property GroupCourseTypeEs = new Property(70, String.class, "groupCourseTypeEs", false, "GROUP_COURSE_TYPE_ES");
        public final static Property GroupCourseTypeTh = new Property(71, String.class, "groupCourseTypeTh", false, "GROUP_COURSE_TYPE_TH");
        public final static Property GroupCourseTypeKo = new Property(72, String.class, "groupCourseTypeKo", false, "GROUP_COURSE_TYPE_KO");
        public final static Property GroupCourseTypeFr = new Property(73, String.class, "groupCourseTypeFr", false, "GROUP_COURSE_TYPE_FR");
        public final static Property GroupContentTypeCn = new Property(74, String.class, "groupContentTypeCn", false, "GROUP_CONTENT_TYPE_CN");
        public final static Property GroupContentTypeTw = new Property(75, String.class, "groupContentTypeTw", false, "GROUP_CONTENT_TYPE_TW");
        public final static Property GroupContentTypeEn = new Property(76, String.class, "groupContentTypeEn", false, "GROUP_CONTENT_TYPE_EN");
        public final static Property GroupContentTypeJp = new Property(77, String.class, "groupContentTypeJp", false, "GROUP_CONTENT_TYPE_JP");
        public final static Property SignQrcUrl = new Property(78, String.class, "signQrcUrl", false, "SIGN_QRC_URL");
        public final static Property MeetingCanUse = new Property(79, Integer.class, "meetingCanUse", false, "MEETING_CAN_USE");
        public final static Property MeetingCanNum = new Property(80, Integer.class, "meetingCanNum", false, "MEETING_CAN_NUM");
        public final static Property LoginName = new Property(81, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property UserLevel = new Property(82, String.class, "userLevel", false, "USER_LEVEL");
        public final static Property ShowUserLevel = new Property(83, String.class, "showUserLevel", false, "SHOW_USER_LEVEL");
        public final static Property MedalCount = new Property(84, String.class, "medalCount", false, "MEDAL_COUNT");
        /**
         * String.class here describes the stored TEXT; the entity holds a single UserMedal
         * converted by userMedalTypeConverter.
         */
        public final static Property UserMedalType = new Property(85, String.class, "userMedalType", false, "USER_MEDAL_TYPE");
        public final static Property MedalTypeList = new Property(86, String.class, "medalTypeList", false, "MEDAL_TYPE_LIST");
        public final static Property LiveClarity = new Property(87, Integer.class, "liveClarity", false, "LIVE_CLARITY");
        public final static Property LiveClarityDefault = new Property(88, Integer.class, "liveClarityDefault", false, "LIVE_CLARITY_DEFAULT");
        public final static Property ClassUrl = new Property(89, String.class, "classUrl", false, "CLASS_URL");
        public final static Property InfluenceActivityUrl = new Property(90, String.class, "influenceActivityUrl", false, "INFLUENCE_ACTIVITY_URL");
        /**
         * The stored TEXT form of a SplashInfo object, produced and parsed by splashInfoConverter.
         */
        public final static Property SplashInfo = new Property(91, String.class, "splashInfo", false, "SPLASH_INFO");
        /**
         * The digit in the property name carries into the column name
         * ALLOW_CREATE_CIRCLE4_ENTERPRISE. It is a nullable Boolean stored as 1, 0 or NULL.
         */
        public final static Property AllowCreateCircle4Enterprise = new Property(92, Boolean.class, "allowCreateCircle4Enterprise", false, "ALLOW_CREATE_CIRCLE4_ENTERPRISE");
        public final static Property AllowDisplayCircle4Enterprise = new Property(93, Boolean.class, "allowDisplayCircle4Enterprise", false, "ALLOW_DISPLAY_CIRCLE4_ENTERPRISE");
        public final static Property HomeworkVideoCanUse = new Property(94, Integer.class, "homeworkVideoCanUse", false, "HOMEWORK_VIDEO_CAN_USE");
        public final static Property HomeworkGestureCanUse = new Property(95, Integer.class, "homeworkGestureCanUse", false, "HOMEWORK_GESTURE_CAN_USE");
        public final static Property ChatbotCanUse = new Property(96, Boolean.class, "chatbotCanUse", false, "CHATBOT_CAN_USE");
        public final static Property AiSubtitleTransCanUse = new Property(97, Boolean.class, "aiSubtitleTransCanUse", false, "AI_SUBTITLE_TRANS_CAN_USE");
        public final static Property AiDigitalHumanCanUse = new Property(98, Boolean.class, "aiDigitalHumanCanUse", false, "AI_DIGITAL_HUMAN_CAN_USE");
        /**
         * This is the first primitive-typed property. Every primitive here lines up with a NOT
         * NULL column in createTable, is bound on every write without a null check, and is read
         * without isNull. Changing one to a wrapper type, or dropping NOT NULL, needs matching
         * changes in both bindValues methods and in readEntity.
         */
        public final static Property HomeworkKeywordsMaxNumber = new Property(99, int.class, "homeworkKeywordsMaxNumber", false, "HOMEWORK_KEYWORDS_MAX_NUMBER");
        public final static Property ShowMultiCriteria = new Property(100, Boolean.class, "showMultiCriteria", false, "SHOW_MULTI_CRITERIA");
        public final static Property IsAllowPrivateMessage = new Property(101, Integer.class, "isAllowPrivateMessage", false, "IS_ALLOW_PRIVATE_MESSAGE");
        public final static Property OpenOjt = new Property(102, Integer.class, "openOjt", false, "OPEN_OJT");
        public final static Property IsOpenCourseTemplate = new Property(103, Integer.class, "isOpenCourseTemplate", false, "IS_OPEN_COURSE_TEMPLATE");
        public final static Property TeacherManageStat = new Property(104, Integer.class, "teacherManageStat", false, "TEACHER_MANAGE_STAT");
        public final static Property EnterpriseCertificateStat = new Property(105, Integer.class, "enterpriseCertificateStat", false, "ENTERPRISE_CERTIFICATE_STAT");
        public final static Property EnterpriseCertificateCount = new Property(106, String.class, "enterpriseCertificateCount", false, "ENTERPRISE_CERTIFICATE_COUNT");
        /**
         * boolean.class rather than Boolean.class, so this value is written as 1 or 0 every time
         * and is never NULL.
         */
        public final static Property DisableEditEmail = new Property(107, boolean.class, "disableEditEmail", false, "DISABLE_EDIT_EMAIL");
        public final static Property DisableEditPhone = new Property(108, boolean.class, "disableEditPhone", false, "DISABLE_EDIT_PHONE");
        /**
         * Long.TYPE is the same Class object as long.class. This is therefore a primitive long in
         * a NOT NULL INTEGER column, bound with bindLong and read with getLong without an isNull
         * check.
         */
        public final static Property ExpireTime = new Property(109, Long.TYPE, "expireTime", false, "EXPIRE_TIME");
        public final static Property IsExpire = new Property(110, boolean.class, "isExpire", false, "IS_EXPIRE");
        public final static Property AiCourseDescSwitch = new Property(111, boolean.class, "aiCourseDescSwitch", false, "AI_COURSE_DESC_SWITCH");
        public final static Property AiDescStatus = new Property(112, boolean.class, "aiDescStatus", false, "AI_DESC_STATUS");
        public final static Property HomeworkRolePlay = new Property(113, boolean.class, "homeworkRolePlay", false, "HOMEWORK_ROLE_PLAY");
        /**
         * Although it sits among the primitive NOT NULL columns, homeworkVideoBitrate is an
         * Integer. Its column allows NULL, and it is null-checked on write and read.
         */
        public final static Property HomeworkVideoBitrate = new Property(114, Integer.class, "homeworkVideoBitrate", false, "HOMEWORK_VIDEO_BITRATE");
        public final static Property IsEnableKnowledgePoint = new Property(115, boolean.class, "isEnableKnowledgePoint", false, "IS_ENABLE_KNOWLEDGE_POINT");
        public final static Property LogoAccount = new Property(116, String.class, "logoAccount", false, "LOGO_ACCOUNT");
        public final static Property UasrEnabled = new Property(117, Integer.class, "uasrEnabled", false, "UASR_ENABLED");
        public final static Property HomeworkBlurredBackgroundSwitch = new Property(118, String.class, "homeworkBlurredBackgroundSwitch", false, "HOMEWORK_BLURRED_BACKGROUND_SWITCH");
        /**
         * The property name and the column name differ: the Java field is showMitaRen, but the
         * column is SHOW_DEPARTMENT_BOARD. Query builders using this Property pick the right
         * column, while raw SQL must use the column name.
         */
        public final static Property ShowMitaRen = new Property(119, Integer.class, "showMitaRen", false, "SHOW_DEPARTMENT_BOARD");
        /**
         * Another name mismatch: mitaRenAuth is stored in column DEPARTMENT_BOARD_AUTH, ordinal
         * 120.
         */
        public final static Property MitaRenAuth = new Property(120, Integer.class, "mitaRenAuth", false, "DEPARTMENT_BOARD_AUTH");
        public final static Property IsDepartmentManager = new Property(121, Integer.class, "isDepartmentManager", false, "IS_DEPARTMENT_MANAGER");
        public final static Property UserLang = new Property(122, String.class, "userLang", false, "USER_LANG");
        public final static Property FontSize = new Property(123, String.class, "fontSize", false, "FONT_SIZE");
        public final static Property ChatbotFontSize = new Property(124, String.class, "chatbotFontSize", false, "CHATBOT_FONT_SIZE");
        public final static Property IsAssessment = new Property(125, Integer.class, "isAssessment", false, "IS_ASSESSMENT");
        public final static Property PlatformPermission = new Property(126, String.class, "platformPermission", false, "PLATFORM_PERMISSION");
        public final static Property PlatformSeId = new Property(127, String.class, "platformSeId", false, "PLATFORM_SE_ID");
        public final static Property Platform = new Property(128, String.class, "platform", false, "PLATFORM");
        /**
         * Converter-backed and renamed: the entity holds a list under selvaVexSummary, and the
         * TEXT lives in column AI_RESOURCE_SUMMARY.
         */
        public final static Property SelvaVexSummary = new Property(129, String.class, "selvaVexSummary", false, "AI_RESOURCE_SUMMARY");
        /**
         * Primitive int in a NOT NULL column, bound on every write at index 131 and read directly
         * from offset + 130.
         */
        public final static Property ContentCategoryRequired = new Property(130, int.class, "contentCategoryRequired", false, "CONTENT_CATEGORY_REQUIRED");
        /**
         * Ordinals 131 to 138 are all String.class because each holds the TEXT a dedicated
         * converter produces from an EnterpriseInfo or TeacherBean object.
         */
        public final static Property ManagerPermission = new Property(131, String.class, "managerPermission", false, "MANAGER_PERMISSION");
        public final static Property DefaultSetup = new Property(132, String.class, "defaultSetup", false, "DEFAULT_SETUP");
        public final static Property PdfWatermark = new Property(133, String.class, "pdfWatermark", false, "PDF_WATERMARK");
        /**
         * The column name DEPARTMENT_BOARD_PERMISSION_FOR_DEPARTMENT_HEAD differs from the
         * property name. It holds the converter output for a MitaRenPermissionForDepartmentHead
         * object.
         */
        public final static Property MitaRenPermissionForDepartmentHead = new Property(134, String.class, "mitaRenPermissionForDepartmentHead", false, "DEPARTMENT_BOARD_PERMISSION_FOR_DEPARTMENT_HEAD");
        public final static Property AiSwitchSetup = new Property(135, String.class, "aiSwitchSetup", false, "AI_SWITCH_SETUP");
        public final static Property VideoCompressConfig = new Property(136, String.class, "videoCompressConfig", false, "VIDEO_COMPRESS_CONFIG");
        public final static Property GoogleUser = new Property(137, String.class, "googleUser", false, "GOOGLE_USER");
        public final static Property AppleUser = new Property(138, String.class, "appleUser", false, "APPLE_USER");
        /**
         * The last ordinal is 139, so the table has 140 columns and the highest bind index is 140.
         * A new column would take ordinal 140, be added at the end of createTable, get bind index
         * 141 in both bindValues methods and be read from offset + 140 in readEntity.
         */
        public final static Property EnableAGL = new Property(139, Integer.class, "enableAGL", false, "ENABLE_AGL");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession. The converter fields are created
     * by their initializers whichever constructor runs.
     */
    public TeacherDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also hands the DaoSession to the base class.
     */
    public TeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TEACHER" (...) and
        // does nothing when the table already exists. With false, SQLite raises an error in that
        // case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order in this string is the ordinal order of Properties, as the trailing comments
        // show. AUTOINCREMENT on _id makes SQLite give each inserted row without an id a value
        // above any id used before, so ids from deleted rows are not reused. The NOT NULL columns
        // are exactly those whose properties are primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ENTER_NAME\" TEXT," + // 1: enterName
                "\"TOKEN\" TEXT," + // 2: token
                "\"IS_ACTIVE\" INTEGER," + // 3: isActive
                "\"TEACHER_ID\" TEXT UNIQUE ," + // 4: teacherId
                "\"STUDENT_ID\" TEXT," + // 5: studentId
                "\"UMU_ID\" TEXT," + // 6: umuId
                "\"ENCRYPT_UMU_ID\" TEXT," + // 7: encryptUmuId
                "\"TEACHER_MARK\" TEXT," + // 8: teacherMark
                "\"TEACHER_NAME\" TEXT," + // 9: teacherName
                "\"PHONE\" TEXT," + // 10: phone
                "\"DESC\" TEXT," + // 11: desc
                "\"ADDRESS\" TEXT," + // 12: address
                "\"PHOTO_URL\" TEXT," + // 13: photoUrl
                "\"SCENE\" TEXT," + // 14: scene
                "\"SCENE_OTHER\" TEXT," + // 15: scene_other
                "\"COMPANY\" TEXT," + // 16: company
                "\"TEACHER_STATUS\" TEXT," + // 17: teacherStatus
                "\"STATUS_INFO\" TEXT," + // 18: statusInfo
                "\"SHOW_UPGRADE\" TEXT," + // 19: showUpgrade
                "\"QUOTA\" TEXT," + // 20: quota
                "\"WEIKE_QUOTA\" TEXT," + // 21: weikeQuota
                "\"HOMEWORK_VOICE_QUOTA\" TEXT," + // 22: homeworkVoiceQuota
                "\"IMAGE_QUOTA\" TEXT," + // 23: imageQuota
                "\"ENTERPRISE_ID\" TEXT," + // 24: enterpriseId
                "\"COMPLETE_GROUP_COUNT\" TEXT," + // 25: completeGroupCount
                "\"CITY_COUNT\" TEXT," + // 26: cityCount
                "\"STUDENT_COUNT\" TEXT," + // 27: studentCount
                "\"FOLLOW_COUNT\" TEXT," + // 28: followCount
                "\"ATTENTION_COUNT\" TEXT," + // 29: attentionCount
                "\"TOTAL_AMOUNT\" TEXT," + // 30: totalAmount
                "\"BALANCE\" TEXT," + // 31: balance
                "\"PANDA_AMOUNT\" TEXT," + // 32: pandaAmount
                "\"PANDA_REPLY_NUM\" TEXT," + // 33: pandaReplyNum
                "\"HOME_URL\" TEXT," + // 34: homeUrl
                "\"HOME_QR_URL\" TEXT," + // 35: homeQrUrl
                "\"INVITE_URL\" TEXT," + // 36: inviteUrl
                "\"INVITE_QR_URL\" TEXT," + // 37: inviteQrUrl
                "\"OPEN_PANDA\" INTEGER," + // 38: openPanda
                "\"OPEN_LIVE\" INTEGER," + // 39: openLive
                "\"OPEN_IMG\" INTEGER," + // 40: openImg
                "\"OPEN_AIAUDIO\" INTEGER," + // 41: openAIAudio
                "\"OPEN_AISUBTITLE\" INTEGER," + // 42: openAISubtitle
                "\"IMG_NUM\" INTEGER," + // 43: imgNum
                "\"TXT_NUM\" INTEGER," + // 44: txtNum
                "\"OPEN_VIDEO\" INTEGER," + // 45: openVideo
                "\"VIDEO_MAX_DURATION\" TEXT," + // 46: videoMaxDuration
                "\"VIDEO_MAX_SIZE\" TEXT," + // 47: videoMaxSize
                "\"ROLE_TYPE\" TEXT," + // 48: role_type
                "\"ENTERPRISE_LOGO\" TEXT," + // 49: enterpriseLogo
                "\"PHOTO_READ_PERMISSION\" TEXT," + // 50: photo_read_permission
                "\"PHOTO_WRITE_PERMISSION\" TEXT," + // 51: photo_write_permission
                "\"BIND_AREA_CODE\" TEXT," + // 52: bindAreaCode
                "\"BIND_PHONE\" TEXT," + // 53: bindPhone
                "\"BIND_WX\" TEXT," + // 54: bindWx
                "\"BIND_WX_AVATAR\" TEXT," + // 55: bindWxAvatar
                "\"BIND_WX_NAME\" TEXT," + // 56: bindWxName
                "\"EMAIL\" TEXT," + // 57: email
                "\"NEED_CHECK_VIDEO\" TEXT," + // 58: needCheckVideo
                "\"NEED_CHECK_LIVE\" TEXT," + // 59: needCheckLive
                "\"REGISTER_INVITE_COUNT\" TEXT," + // 60: registerInviteCount
                "\"PRIVILEGE_COUNT\" TEXT," + // 61: privilegeCount
                "\"VERSION_TYPE\" INTEGER," + // 62: versionType
                "\"VERIFY_EMAIL\" INTEGER," + // 63: verifyEmail
                "\"IM_ACCOUNT_ID\" TEXT," + // 64: imAccountId
                "\"IM_TOKEN\" TEXT," + // 65: imToken
                "\"GROUP_COURSE_TYPE_CN\" TEXT," + // 66: groupCourseTypeCn
                "\"GROUP_COURSE_TYPE_TW\" TEXT," + // 67: groupCourseTypeTw
                "\"GROUP_COURSE_TYPE_EN\" TEXT," + // 68: groupCourseTypeEn
                "\"GROUP_COURSE_TYPE_JP\" TEXT," + // 69: groupCourseTypeJp
                "\"GROUP_COURSE_TYPE_ES\" TEXT," + // 70: groupCourseTypeEs
                "\"GROUP_COURSE_TYPE_TH\" TEXT," + // 71: groupCourseTypeTh
                "\"GROUP_COURSE_TYPE_KO\" TEXT," + // 72: groupCourseTypeKo
                "\"GROUP_COURSE_TYPE_FR\" TEXT," + // 73: groupCourseTypeFr
                "\"GROUP_CONTENT_TYPE_CN\" TEXT," + // 74: groupContentTypeCn
                "\"GROUP_CONTENT_TYPE_TW\" TEXT," + // 75: groupContentTypeTw
                "\"GROUP_CONTENT_TYPE_EN\" TEXT," + // 76: groupContentTypeEn
                "\"GROUP_CONTENT_TYPE_JP\" TEXT," + // 77: groupContentTypeJp
                "\"SIGN_QRC_URL\" TEXT," + // 78: signQrcUrl
                "\"MEETING_CAN_USE\" INTEGER," + // 79: meetingCanUse
                "\"MEETING_CAN_NUM\" INTEGER," + // 80: meetingCanNum
                "\"LOGIN_NAME\" TEXT," + // 81: loginName
                "\"USER_LEVEL\" TEXT," + // 82: userLevel
                "\"SHOW_USER_LEVEL\" TEXT," + // 83: showUserLevel
                "\"MEDAL_COUNT\" TEXT," + // 84: medalCount
                "\"USER_MEDAL_TYPE\" TEXT," + // 85: userMedalType
                "\"MEDAL_TYPE_LIST\" TEXT," + // 86: medalTypeList
                "\"LIVE_CLARITY\" INTEGER," + // 87: liveClarity
                "\"LIVE_CLARITY_DEFAULT\" INTEGER," + // 88: liveClarityDefault
                "\"CLASS_URL\" TEXT," + // 89: classUrl
                "\"INFLUENCE_ACTIVITY_URL\" TEXT," + // 90: influenceActivityUrl
                "\"SPLASH_INFO\" TEXT," + // 91: splashInfo
                "\"ALLOW_CREATE_CIRCLE4_ENTERPRISE\" INTEGER," + // 92: allowCreateCircle4Enterprise
                "\"ALLOW_DISPLAY_CIRCLE4_ENTERPRISE\" INTEGER," + // 93: allowDisplayCircle4Enterprise
                "\"HOMEWORK_VIDEO_CAN_USE\" INTEGER," + // 94: homeworkVideoCanUse
                "\"HOMEWORK_GESTURE_CAN_USE\" INTEGER," + // 95: homeworkGestureCanUse
                "\"CHATBOT_CAN_USE\" INTEGER," + // 96: chatbotCanUse
                "\"AI_SUBTITLE_TRANS_CAN_USE\" INTEGER," + // 97: aiSubtitleTransCanUse
                "\"AI_DIGITAL_HUMAN_CAN_USE\" INTEGER," + // 98: aiDigitalHumanCanUse
                "\"HOMEWORK_KEYWORDS_MAX_NUMBER\" INTEGER NOT NULL ," + // 99: homeworkKeywordsMaxNumber
                "\"SHOW_MULTI_CRITERIA\" INTEGER," + // 100: showMultiCriteria
                "\"IS_ALLOW_PRIVATE_MESSAGE\" INTEGER," + // 101: isAllowPrivateMessage
                "\"OPEN_OJT\" INTEGER," + // 102: openOjt
                "\"IS_OPEN_COURSE_TEMPLATE\" INTEGER," + // 103: isOpenCourseTemplate
                "\"TEACHER_MANAGE_STAT\" INTEGER," + // 104: teacherManageStat
                "\"ENTERPRISE_CERTIFICATE_STAT\" INTEGER," + // 105: enterpriseCertificateStat
                "\"ENTERPRISE_CERTIFICATE_COUNT\" TEXT," + // 106: enterpriseCertificateCount
                "\"DISABLE_EDIT_EMAIL\" INTEGER NOT NULL ," + // 107: disableEditEmail
                "\"DISABLE_EDIT_PHONE\" INTEGER NOT NULL ," + // 108: disableEditPhone
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 109: expireTime
                "\"IS_EXPIRE\" INTEGER NOT NULL ," + // 110: isExpire
                "\"AI_COURSE_DESC_SWITCH\" INTEGER NOT NULL ," + // 111: aiCourseDescSwitch
                "\"AI_DESC_STATUS\" INTEGER NOT NULL ," + // 112: aiDescStatus
                "\"HOMEWORK_ROLE_PLAY\" INTEGER NOT NULL ," + // 113: homeworkRolePlay
                "\"HOMEWORK_VIDEO_BITRATE\" INTEGER," + // 114: homeworkVideoBitrate
                "\"IS_ENABLE_KNOWLEDGE_POINT\" INTEGER NOT NULL ," + // 115: isEnableKnowledgePoint
                "\"LOGO_ACCOUNT\" TEXT," + // 116: logoAccount
                "\"UASR_ENABLED\" INTEGER," + // 117: uasrEnabled
                "\"HOMEWORK_BLURRED_BACKGROUND_SWITCH\" TEXT," + // 118: homeworkBlurredBackgroundSwitch
                "\"SHOW_DEPARTMENT_BOARD\" INTEGER," + // 119: showMitaRen
                "\"DEPARTMENT_BOARD_AUTH\" INTEGER," + // 120: mitaRenAuth
                "\"IS_DEPARTMENT_MANAGER\" INTEGER," + // 121: isDepartmentManager
                "\"USER_LANG\" TEXT," + // 122: userLang
                "\"FONT_SIZE\" TEXT," + // 123: fontSize
                "\"CHATBOT_FONT_SIZE\" TEXT," + // 124: chatbotFontSize
                "\"IS_ASSESSMENT\" INTEGER," + // 125: isAssessment
                "\"PLATFORM_PERMISSION\" TEXT," + // 126: platformPermission
                "\"PLATFORM_SE_ID\" TEXT," + // 127: platformSeId
                "\"PLATFORM\" TEXT," + // 128: platform
                "\"AI_RESOURCE_SUMMARY\" TEXT," + // 129: selvaVexSummary
                "\"CONTENT_CATEGORY_REQUIRED\" INTEGER NOT NULL ," + // 130: contentCategoryRequired
                "\"MANAGER_PERMISSION\" TEXT," + // 131: managerPermission
                "\"DEFAULT_SETUP\" TEXT," + // 132: defaultSetup
                "\"PDF_WATERMARK\" TEXT," + // 133: pdfWatermark
                "\"DEPARTMENT_BOARD_PERMISSION_FOR_DEPARTMENT_HEAD\" TEXT," + // 134: mitaRenPermissionForDepartmentHead
                "\"AI_SWITCH_SETUP\" TEXT," + // 135: aiSwitchSetup
                "\"VIDEO_COMPRESS_CONFIG\" TEXT," + // 136: videoCompressConfig
                "\"GOOGLE_USER\" TEXT," + // 137: googleUser
                "\"APPLE_USER\" TEXT," + // 138: appleUser
                "\"ENABLE_AGL\" INTEGER);"); // 139: enableAGL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error;
        // with true the statement is a no-op. Either way, all stored Teacher rows are removed with
        // the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement for this table with one parameter per column. Parameter index
     * equals property ordinal + 1 because statement parameters are 1-based; for example, Scene at
     * ordinal 14 goes to index 15. Null wrapper fields are skipped and stay NULL, while primitive
     * fields are always bound. This overload and the SQLiteStatement overload below must bind the
     * same values at the same indexes.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Teacher entity) {
        // A prepared statement may be reused for many entities, and this method skips null fields
        // instead of binding NULL. Clearing first resets every parameter to NULL, so a value left
        // from the previous entity cannot carry into this row.
        stmt.clearBindings();
 
        // If id is null, parameter 1 stays NULL. On insert SQLite then assigns the row id, which
        // updateKeyAfterInsert copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String enterName = entity.getEnterName();
        if (enterName != null) {
            stmt.bindString(2, enterName);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        // The Integer is widened to long by bindLong; an isActive of 1 is stored as the INTEGER 1.
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(4, isActive);
        }
 
        // A missing teacherId leaves TEACHER_ID NULL, which never conflicts with the UNIQUE
        // constraint. Two entities carrying the same non-null value cannot both be inserted.
        String teacherId = entity.getTeacherId();
        if (teacherId != null) {
            stmt.bindString(5, teacherId);
        }
 
        String studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindString(6, studentId);
        }
 
        String umuId = entity.getUmuId();
        if (umuId != null) {
            stmt.bindString(7, umuId);
        }
 
        String encryptUmuId = entity.getEncryptUmuId();
        if (encryptUmuId != null) {
            stmt.bindString(8, encryptUmuId);
        }
 
        String teacherMark = entity.getTeacherMark();
        if (teacherMark != null) {
            stmt.bindString(9, teacherMark);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(12, desc);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(14, photoUrl);
        }
 
        // The list goes through sceneConverter only when it is non-null, so the converter never
        // receives null from this path. Its String result is bound as TEXT at index 15.
        List<String> scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(15, sceneConverter.convertToDatabaseValue(scene));
        }
 
        String scene_other = entity.getScene_other();
        if (scene_other != null) {
            stmt.bindString(16, scene_other);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }
 
        String teacherStatus = entity.getTeacherStatus();
        if (teacherStatus != null) {
            stmt.bindString(18, teacherStatus);
        }
 
        String statusInfo = entity.getStatusInfo();
        if (statusInfo != null) {
            stmt.bindString(19, statusInfo);
        }
 
        String showUpgrade = entity.getShowUpgrade();
        if (showUpgrade != null) {
            stmt.bindString(20, showUpgrade);
        }
 
        // Quota and the other count-like fields are bound as plain strings, with no numeric
        // parsing; whatever text the entity holds is stored as is.
        String quota = entity.getQuota();
        if (quota != null) {
            stmt.bindString(21, quota);
        }
 
        String weikeQuota = entity.getWeikeQuota();
        if (weikeQuota != null) {
            stmt.bindString(22, weikeQuota);
        }
 
        String homeworkVoiceQuota = entity.getHomeworkVoiceQuota();
        if (homeworkVoiceQuota != null) {
            stmt.bindString(23, homeworkVoiceQuota);
        }
 
        String imageQuota = entity.getImageQuota();
        if (imageQuota != null) {
            stmt.bindString(24, imageQuota);
        }
 
        String enterpriseId = entity.getEnterpriseId();
        if (enterpriseId != null) {
            stmt.bindString(25, enterpriseId);
        }
 
        String completeGroupCount = entity.getCompleteGroupCount();
        if (completeGroupCount != null) {
            stmt.bindString(26, completeGroupCount);
        }
 
        String cityCount = entity.getCityCount();
        if (cityCount != null) {
            stmt.bindString(27, cityCount);
        }
 
        String studentCount = entity.getStudentCount();
        if (studentCount != null) {
            stmt.bindString(28, studentCount);
        }
 
        String followCount = entity.getFollowCount();
        if (followCount != null) {
            stmt.bindString(29, followCount);
        }
 
        String attentionCount = entity.getAttentionCount();
        if (attentionCount != null) {
            stmt.bindString(30, attentionCount);
        }
 
        String totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            stmt.bindString(31, totalAmount);
        }
 
        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(32, balance);
        }
 
        String pandaAmount = entity.getPandaAmount();
        if (pandaAmount != null) {
            stmt.bindString(33, pandaAmount);
        }
 
        String pandaReplyNum = entity.getPandaReplyNum();
        if (pandaReplyNum != null) {
            stmt.bindString(34, pandaReplyNum);
        }
 
        String homeUrl = entity.getHomeUrl();
        if (homeUrl != null) {
            stmt.bindString(35, homeUrl);
        }
 
        String homeQrUrl = entity.getHomeQrUrl();
        if (homeQrUrl != null) {
            stmt.bindString(36, homeQrUrl);
        }
 
        String inviteUrl = entity.getInviteUrl();
        if (inviteUrl != null) {
            stmt.bindString(37, inviteUrl);
        }
 
        String inviteQrUrl = entity.getInviteQrUrl();
        if (inviteQrUrl != null) {
            stmt.bindString(38, inviteQrUrl);
        }
 
        Integer openPanda = entity.getOpenPanda();
        if (openPanda != null) {
            stmt.bindLong(39, openPanda);
        }
 
        Integer openLive = entity.getOpenLive();
        if (openLive != null) {
            stmt.bindLong(40, openLive);
        }
 
        Integer openImg = entity.getOpenImg();
        if (openImg != null) {
            stmt.bindLong(41, openImg);
        }
 
        Integer openAIAudio = entity.getOpenAIAudio();
        if (openAIAudio != null) {
            stmt.bindLong(42, openAIAudio);
        }
 
        Integer openAISubtitle = entity.getOpenAISubtitle();
        if (openAISubtitle != null) {
            stmt.bindLong(43, openAISubtitle);
        }
 
        Integer imgNum = entity.getImgNum();
        if (imgNum != null) {
            stmt.bindLong(44, imgNum);
        }
 
        Integer txtNum = entity.getTxtNum();
        if (txtNum != null) {
            stmt.bindLong(45, txtNum);
        }
 
        Integer openVideo = entity.getOpenVideo();
        if (openVideo != null) {
            stmt.bindLong(46, openVideo);
        }
 
        String videoMaxDuration = entity.getVideoMaxDuration();
        if (videoMaxDuration != null) {
            stmt.bindString(47, videoMaxDuration);
        }
 
        String videoMaxSize = entity.getVideoMaxSize();
        if (videoMaxSize != null) {
            stmt.bindString(48, videoMaxSize);
        }
 
        String role_type = entity.getRole_type();
        if (role_type != null) {
            stmt.bindString(49, role_type);
        }
 
        String enterpriseLogo = entity.getEnterpriseLogo();
        if (enterpriseLogo != null) {
            stmt.bindString(50, enterpriseLogo);
        }
 
        String photo_read_permission = entity.getPhoto_read_permission();
        if (photo_read_permission != null) {
            stmt.bindString(51, photo_read_permission);
        }
 
        String photo_write_permission = entity.getPhoto_write_permission();
        if (photo_write_permission != null) {
            stmt.bindString(52, photo_write_permission);
        }
 
        String bindAreaCode = entity.getBindAreaCode();
        if (bindAreaCode != null) {
            stmt.bindString(53, bindAreaCode);
        }
 
        String bindPhone = entity.getBindPhone();
        if (bindPhone != null) {
            stmt.bindString(54, bindPhone);
        }
 
        String bindWx = entity.getBindWx();
        if (bindWx != null) {
            stmt.bindString(55, bindWx);
        }
 
        String bindWxAvatar = entity.getBindWxAvatar();
        if (bindWxAvatar != null) {
            stmt.bindString(56, bindWxAvatar);
        }
 
        String bindWxName = entity.getBindWxName();
        if (bindWxName != null) {
            stmt.bindString(57, bindWxName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(58, email);
        }
 
        String needCheckVideo = entity.getNeedCheckVideo();
        if (needCheckVideo != null) {
            stmt.bindString(59, needCheckVideo);
        }
 
        String needCheckLive = entity.getNeedCheckLive();
        if (needCheckLive != null) {
            stmt.bindString(60, needCheckLive);
        }
 
        String registerInviteCount = entity.getRegisterInviteCount();
        if (registerInviteCount != null) {
            stmt.bindString(61, registerInviteCount);
        }
 
        String privilegeCount = entity.getPrivilegeCount();
        if (privilegeCount != null) {
            stmt.bindString(62, privilegeCount);
        }
 
        // versionType goes to index 63, column VERSION_TYPE, ordinal 62. A null leaves that column
        // NULL.
        Integer versionType = entity.getVersionType();
        if (versionType != null) {
            stmt.bindLong(63, versionType);
        }
 
        // Boolean fields are written as 1L for true and 0L for false. A null Boolean is not bound,
        // so it stays NULL, and readEntity turns that back into null, not false.
        Boolean verifyEmail = entity.getVerifyEmail();
        if (verifyEmail != null) {
            stmt.bindLong(64, verifyEmail ? 1L: 0L);
        }
 
        String imAccountId = entity.getImAccountId();
        if (imAccountId != null) {
            stmt.bindString(65, imAccountId);
        }
 
        String imToken = entity.getImToken();
        if (imToken != null) {
            stmt.bindString(66, imToken);
        }
 
        String groupCourseTypeCn = entity.getGroupCourseTypeCn();
        if (groupCourseTypeCn != null) {
            stmt.bindString(67, groupCourseTypeCn);
        }
 
        String groupCourseTypeTw = entity.getGroupCourseTypeTw();
        if (groupCourseTypeTw != null) {
            stmt.bindString(68, groupCourseTypeTw);
        }
 
        String groupCourseTypeEn = entity.getGroupCourseTypeEn();
        if (groupCourseTypeEn != null) {
            stmt.bindString(69, groupCourseTypeEn);
        }
 
        String groupCourseTypeJp = entity.getGroupCourseTypeJp();
        if (groupCourseTypeJp != null) {
            stmt.bindString(70, groupCourseTypeJp);
        }
 
        String groupCourseTypeEs = entity.getGroupCourseTypeEs();
        if (groupCourseTypeEs != null) {
            stmt.bindString(71, groupCourseTypeEs);
        }
 
        String groupCourseTypeTh = entity.getGroupCourseTypeTh();
        if (groupCourseTypeTh != null) {
            stmt.bindString(72, groupCourseTypeTh);
        }
 
        String groupCourseTypeKo = entity.getGroupCourseTypeKo();
        if (groupCourseTypeKo != null) {
            stmt.bindString(73, groupCourseTypeKo);
        }
 
        String groupCourseTypeFr = entity.getGroupCourseTypeFr();
        if (groupCourseTypeFr != null) {
            stmt.bindString(74, groupCourseTypeFr);
        }
 
        String groupContentTypeCn = entity.getGroupContentTypeCn();
        if (groupContentTypeCn != null) {
            stmt.bindString(75, groupContentTypeCn);
        }
 
        String groupContentTypeTw = entity.getGroupContentTypeTw();
        if (groupContentTypeTw != null) {
            stmt.bindString(76, groupContentTypeTw);
        }
 
        String groupContentTypeEn = entity.getGroupContentTypeEn();
        if (groupContentTypeEn != null) {
            stmt.bindString(77, groupContentTypeEn);
        }
 
        String groupContentTypeJp = entity.getGroupContentTypeJp();
        if (groupContentTypeJp != null) {
            stmt.bindString(78, groupContentTypeJp);
        }
 
        String signQrcUrl = entity.getSignQrcUrl();
        if (signQrcUrl != null) {
            stmt.bindString(79, signQrcUrl);
        }
 
        Integer meetingCanUse = entity.getMeetingCanUse();
        if (meetingCanUse != null) {
            stmt.bindLong(80, meetingCanUse);
        }
 
        Integer meetingCanNum = entity.getMeetingCanNum();
        if (meetingCanNum != null) {
            stmt.bindLong(81, meetingCanNum);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(82, loginName);
        }
 
        String userLevel = entity.getUserLevel();
        if (userLevel != null) {
            stmt.bindString(83, userLevel);
        }
 
        String showUserLevel = entity.getShowUserLevel();
        if (showUserLevel != null) {
            stmt.bindString(84, showUserLevel);
        }
 
        String medalCount = entity.getMedalCount();
        if (medalCount != null) {
            stmt.bindString(85, medalCount);
        }
 
        // A single UserMedal is converted to TEXT for index 86, column USER_MEDAL_TYPE. The medal
        // list just below uses its own converter at index 87.
        UserMedal userMedalType = entity.getUserMedalType();
        if (userMedalType != null) {
            stmt.bindString(86, userMedalTypeConverter.convertToDatabaseValue(userMedalType));
        }
 
        List<UserMedal> medalTypeList = entity.getMedalTypeList();
        if (medalTypeList != null) {
            stmt.bindString(87, medalTypeListConverter.convertToDatabaseValue(medalTypeList));
        }
 
        Integer liveClarity = entity.getLiveClarity();
        if (liveClarity != null) {
            stmt.bindLong(88, liveClarity);
        }
 
        Integer liveClarityDefault = entity.getLiveClarityDefault();
        if (liveClarityDefault != null) {
            stmt.bindLong(89, liveClarityDefault);
        }
 
        String classUrl = entity.getClassUrl();
        if (classUrl != null) {
            stmt.bindString(90, classUrl);
        }
 
        String influenceActivityUrl = entity.getInfluenceActivityUrl();
        if (influenceActivityUrl != null) {
            stmt.bindString(91, influenceActivityUrl);
        }
 
        // SplashInfo is converted only when present and lands at index 92, column SPLASH_INFO.
        SplashInfo splashInfo = entity.getSplashInfo();
        if (splashInfo != null) {
            stmt.bindString(92, splashInfoConverter.convertToDatabaseValue(splashInfo));
        }
 
        Boolean allowCreateCircle4Enterprise = entity.getAllowCreateCircle4Enterprise();
        if (allowCreateCircle4Enterprise != null) {
            stmt.bindLong(93, allowCreateCircle4Enterprise ? 1L: 0L);
        }
 
        Boolean allowDisplayCircle4Enterprise = entity.getAllowDisplayCircle4Enterprise();
        if (allowDisplayCircle4Enterprise != null) {
            stmt.bindLong(94, allowDisplayCircle4Enterprise ? 1L: 0L);
        }
 
        Integer homeworkVideoCanUse = entity.getHomeworkVideoCanUse();
        if (homeworkVideoCanUse != null) {
            stmt.bindLong(95, homeworkVideoCanUse);
        }
 
        Integer homeworkGestureCanUse = entity.getHomeworkGestureCanUse();
        if (homeworkGestureCanUse != null) {
            stmt.bindLong(96, homeworkGestureCanUse);
        }
 
        Boolean chatbotCanUse = entity.getChatbotCanUse();
        if (chatbotCanUse != null) {
            stmt.bindLong(97, chatbotCanUse ? 1L: 0L);
        }
 
        Boolean aiSubtitleTransCanUse = entity.getAiSubtitleTransCanUse();
        if (aiSubtitleTransCanUse != null) {
            stmt.bindLong(98, aiSubtitleTransCanUse ? 1L: 0L);
        }
 
        Boolean aiDigitalHumanCanUse = entity.getAiDigitalHumanCanUse();
        if (aiDigitalHumanCanUse != null) {
            stmt.bindLong(99, aiDigitalHumanCanUse ? 1L: 0L);
        }
        // homeworkKeywordsMaxNumber is a primitive int bound on every write at index 100. Its
        // column is NOT NULL, so leaving this parameter cleared would make the insert fail the
        // constraint.
        stmt.bindLong(100, entity.getHomeworkKeywordsMaxNumber());
 
        Boolean showMultiCriteria = entity.getShowMultiCriteria();
        if (showMultiCriteria != null) {
            stmt.bindLong(101, showMultiCriteria ? 1L: 0L);
        }
 
        Integer isAllowPrivateMessage = entity.getIsAllowPrivateMessage();
        if (isAllowPrivateMessage != null) {
            stmt.bindLong(102, isAllowPrivateMessage);
        }
 
        Integer openOjt = entity.getOpenOjt();
        if (openOjt != null) {
            stmt.bindLong(103, openOjt);
        }
 
        Integer isOpenCourseTemplate = entity.getIsOpenCourseTemplate();
        if (isOpenCourseTemplate != null) {
            stmt.bindLong(104, isOpenCourseTemplate);
        }
 
        Integer teacherManageStat = entity.getTeacherManageStat();
        if (teacherManageStat != null) {
            stmt.bindLong(105, teacherManageStat);
        }
 
        Integer enterpriseCertificateStat = entity.getEnterpriseCertificateStat();
        if (enterpriseCertificateStat != null) {
            stmt.bindLong(106, enterpriseCertificateStat);
        }
 
        String enterpriseCertificateCount = entity.getEnterpriseCertificateCount();
        if (enterpriseCertificateCount != null) {
            stmt.bindString(107, enterpriseCertificateCount);
        }
        // Primitive booleans from here through index 116 are bound with no null check, because
        // their columns are NOT NULL: true becomes 1L and false becomes 0L.
        stmt.bindLong(108, entity.getDisableEditEmail() ? 1L: 0L);
        stmt.bindLong(109, entity.getDisableEditPhone() ? 1L: 0L);
        // expireTime is bound as its raw long at index 110. No unit conversion happens here, so
        // the value read back by getLong is exactly what was stored.
        stmt.bindLong(110, entity.getExpireTime());
        stmt.bindLong(111, entity.getIsExpire() ? 1L: 0L);
        stmt.bindLong(112, entity.getAiCourseDescSwitch() ? 1L: 0L);
        stmt.bindLong(113, entity.getAiDescStatus() ? 1L: 0L);
        stmt.bindLong(114, entity.getHomeworkRolePlay() ? 1L: 0L);
 
        // This Integer sits among the primitive bindings but keeps its null check, matching the
        // nullable HOMEWORK_VIDEO_BITRATE column.
        Integer homeworkVideoBitrate = entity.getHomeworkVideoBitrate();
        if (homeworkVideoBitrate != null) {
            stmt.bindLong(115, homeworkVideoBitrate);
        }
        stmt.bindLong(116, entity.getIsEnableKnowledgePoint() ? 1L: 0L);
 
        String logoAccount = entity.getLogoAccount();
        if (logoAccount != null) {
            stmt.bindString(117, logoAccount);
        }
 
        Integer uasrEnabled = entity.getUasrEnabled();
        if (uasrEnabled != null) {
            stmt.bindLong(118, uasrEnabled);
        }
 
        String homeworkBlurredBackgroundSwitch = entity.getHomeworkBlurredBackgroundSwitch();
        if (homeworkBlurredBackgroundSwitch != null) {
            stmt.bindString(119, homeworkBlurredBackgroundSwitch);
        }
 
        // Index 120 writes column SHOW_DEPARTMENT_BOARD. The index alone ties this field to that
        // column despite the different names.
        Integer showMitaRen = entity.getShowMitaRen();
        if (showMitaRen != null) {
            stmt.bindLong(120, showMitaRen);
        }
 
        Integer mitaRenAuth = entity.getMitaRenAuth();
        if (mitaRenAuth != null) {
            stmt.bindLong(121, mitaRenAuth);
        }
 
        Integer isDepartmentManager = entity.getIsDepartmentManager();
        if (isDepartmentManager != null) {
            stmt.bindLong(122, isDepartmentManager);
        }
 
        String userLang = entity.getUserLang();
        if (userLang != null) {
            stmt.bindString(123, userLang);
        }
 
        String fontSize = entity.getFontSize();
        if (fontSize != null) {
            stmt.bindString(124, fontSize);
        }
 
        String chatbotFontSize = entity.getChatbotFontSize();
        if (chatbotFontSize != null) {
            stmt.bindString(125, chatbotFontSize);
        }
 
        Integer isAssessment = entity.getIsAssessment();
        if (isAssessment != null) {
            stmt.bindLong(126, isAssessment);
        }
 
        String platformPermission = entity.getPlatformPermission();
        if (platformPermission != null) {
            stmt.bindString(127, platformPermission);
        }
 
        // The value is taken from getPlatformSeIdValue, while readEntity restores it with
        // setPlatformSeId. Column PLATFORM_SE_ID holds the String that accessor returns.
        String platformSeId = entity.getPlatformSeIdValue();
        if (platformSeId != null) {
            stmt.bindString(128, platformSeId);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(129, platform);
        }
 
        // The list is converted to TEXT for index 130, which is column AI_RESOURCE_SUMMARY in the
        // schema.
        List<TeacherBean.SelvaVexSummary> selvaVexSummary = entity.getSelvaVexSummary();
        if (selvaVexSummary != null) {
            stmt.bindString(130, selvaVexSummaryConverter.convertToDatabaseValue(selvaVexSummary));
        }
        // contentCategoryRequired is a primitive int bound on every write at index 131 to satisfy
        // its NOT NULL column.
        stmt.bindLong(131, entity.getContentCategoryRequired());
 
        // From here to index 139, each enterprise or account object is converted by its own
        // converter and bound as TEXT. Any that are null are stored as NULL.
        EnterpriseInfo.EnterpriseInfoManagerPermission manager_permission = entity.getManagerPermission();
        if (manager_permission != null) {
            stmt.bindString(132, managerPermissionConverter.convertToDatabaseValue(manager_permission));
        }
 
        EnterpriseInfo.EnterpriseInfoDefaultSetup default_setup = entity.getDefaultSetup();
        if (default_setup != null) {
            stmt.bindString(133, defaultSetupConverter.convertToDatabaseValue(default_setup));
        }
 
        EnterpriseInfo.PdfWatermark pdfWatermark = entity.getPdfWatermark();
        if (pdfWatermark != null) {
            stmt.bindString(134, pdfWatermarkConverter.convertToDatabaseValue(pdfWatermark));
        }
 
        // The local named departments holds the MitaRenPermissionForDepartmentHead object, written
        // to index 135, column DEPARTMENT_BOARD_PERMISSION_FOR_DEPARTMENT_HEAD.
        EnterpriseInfo.MitaRenPermissionForDepartmentHead departments = entity.getMitaRenPermissionForDepartmentHead();
        if (departments != null) {
            stmt.bindString(135, mitaRenPermissionForDepartmentHeadConverter.convertToDatabaseValue(departments));
        }
 
        EnterpriseInfo.AiSwitchSetup setUp = entity.getAiSwitchSetup();
        if (setUp != null) {
            stmt.bindString(136, aiSwitchSetupConverter.convertToDatabaseValue(setUp));
        }

        EnterpriseInfo.VideoCompressConfig videoCompressConfig = entity.getVideoCompressConfig();
        if (videoCompressConfig != null) {
            stmt.bindString(137, videoCompressConfigConverter.convertToDatabaseValue(videoCompressConfig));
        }

        // googleUser and appleUser use separate converters and go to indexes 138 and 139.
        TeacherBean.GoogleUser googleUser = entity.getGoogleUser();
        if (googleUser != null) {
            stmt.bindString(138, googleUserConverter.convertToDatabaseValue(googleUser));
        }

        TeacherBean.AppleUser appleUser = entity.getAppleUser();
        if (appleUser != null) {
            stmt.bindString(139, appleUserConverter.convertToDatabaseValue(appleUser));
        }

        // This is the final parameter, index 140, matching ordinal 139, so a full statement for
        // this table has 140 parameters.
        Integer enableAGL = entity.getEnableAGL();
        if (enableAGL != null) {
            stmt.bindLong(140, enableAGL);
        }
    }

    /**
     * Binds exactly what the DatabaseStatement overload binds, index for index, but on Android's
     * SQLiteStatement. Any column that is added, removed or renumbered must change in both
     * overloads, or rows written through one would differ from rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Teacher entity) {
        // Reset for the same reason as in the other overload: skipped null fields must end up
        // NULL, not keep an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String enterName = entity.getEnterName();
        if (enterName != null) {
            stmt.bindString(2, enterName);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(4, isActive);
        }
 
        String teacherId = entity.getTeacherId();
        if (teacherId != null) {
            stmt.bindString(5, teacherId);
        }
 
        String studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindString(6, studentId);
        }
 
        String umuId = entity.getUmuId();
        if (umuId != null) {
            stmt.bindString(7, umuId);
        }
 
        String encryptUmuId = entity.getEncryptUmuId();
        if (encryptUmuId != null) {
            stmt.bindString(8, encryptUmuId);
        }
 
        String teacherMark = entity.getTeacherMark();
        if (teacherMark != null) {
            stmt.bindString(9, teacherMark);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(12, desc);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(14, photoUrl);
        }
 
        // Worked example: an entity whose scene list is non-null gets the converter's string at
        // index 15, and readEntity later hands the same column, offset + 14, back to
        // sceneConverter.
        List<String> scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(15, sceneConverter.convertToDatabaseValue(scene));
        }
 
        String scene_other = entity.getScene_other();
        if (scene_other != null) {
            stmt.bindString(16, scene_other);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }
 
        String teacherStatus = entity.getTeacherStatus();
        if (teacherStatus != null) {
            stmt.bindString(18, teacherStatus);
        }
 
        String statusInfo = entity.getStatusInfo();
        if (statusInfo != null) {
            stmt.bindString(19, statusInfo);
        }
 
        String showUpgrade = entity.getShowUpgrade();
        if (showUpgrade != null) {
            stmt.bindString(20, showUpgrade);
        }
 
        String quota = entity.getQuota();
        if (quota != null) {
            stmt.bindString(21, quota);
        }
 
        String weikeQuota = entity.getWeikeQuota();
        if (weikeQuota != null) {
            stmt.bindString(22, weikeQuota);
        }
 
        String homeworkVoiceQuota = entity.getHomeworkVoiceQuota();
        if (homeworkVoiceQuota != null) {
            stmt.bindString(23, homeworkVoiceQuota);
        }
 
        String imageQuota = entity.getImageQuota();
        if (imageQuota != null) {
            stmt.bindString(24, imageQuota);
        }
 
        String enterpriseId = entity.getEnterpriseId();
        if (enterpriseId != null) {
            stmt.bindString(25, enterpriseId);
        }
 
        String completeGroupCount = entity.getCompleteGroupCount();
        if (completeGroupCount != null) {
            stmt.bindString(26, completeGroupCount);
        }
 
        String cityCount = entity.getCityCount();
        if (cityCount != null) {
            stmt.bindString(27, cityCount);
        }
 
        String studentCount = entity.getStudentCount();
        if (studentCount != null) {
            stmt.bindString(28, studentCount);
        }
 
        String followCount = entity.getFollowCount();
        if (followCount != null) {
            stmt.bindString(29, followCount);
        }
 
        String attentionCount = entity.getAttentionCount();
        if (attentionCount != null) {
            stmt.bindString(30, attentionCount);
        }
 
        String totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            stmt.bindString(31, totalAmount);
        }
 
        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(32, balance);
        }
 
        String pandaAmount = entity.getPandaAmount();
        if (pandaAmount != null) {
            stmt.bindString(33, pandaAmount);
        }
 
        String pandaReplyNum = entity.getPandaReplyNum();
        if (pandaReplyNum != null) {
            stmt.bindString(34, pandaReplyNum);
        }
 
        String homeUrl = entity.getHomeUrl();
        if (homeUrl != null) {
            stmt.bindString(35, homeUrl);
        }
 
        String homeQrUrl = entity.getHomeQrUrl();
        if (homeQrUrl != null) {
            stmt.bindString(36, homeQrUrl);
        }
 
        String inviteUrl = entity.getInviteUrl();
        if (inviteUrl != null) {
            stmt.bindString(37, inviteUrl);
        }
 
        String inviteQrUrl = entity.getInviteQrUrl();
        if (inviteQrUrl != null) {
            stmt.bindString(38, inviteQrUrl);
        }
 
        Integer openPanda = entity.getOpenPanda();
        if (openPanda != null) {
            stmt.bindLong(39, openPanda);
        }
 
        Integer openLive = entity.getOpenLive();
        if (openLive != null) {
            stmt.bindLong(40, openLive);
        }
 
        Integer openImg = entity.getOpenImg();
        if (openImg != null) {
            stmt.bindLong(41, openImg);
        }
 
        Integer openAIAudio = entity.getOpenAIAudio();
        if (openAIAudio != null) {
            stmt.bindLong(42, openAIAudio);
        }
 
        Integer openAISubtitle = entity.getOpenAISubtitle();
        if (openAISubtitle != null) {
            stmt.bindLong(43, openAISubtitle);
        }
 
        Integer imgNum = entity.getImgNum();
        if (imgNum != null) {
            stmt.bindLong(44, imgNum);
        }
 
        Integer txtNum = entity.getTxtNum();
        if (txtNum != null) {
            stmt.bindLong(45, txtNum);
        }
 
        Integer openVideo = entity.getOpenVideo();
        if (openVideo != null) {
            stmt.bindLong(46, openVideo);
        }
 
        String videoMaxDuration = entity.getVideoMaxDuration();
        if (videoMaxDuration != null) {
            stmt.bindString(47, videoMaxDuration);
        }
 
        String videoMaxSize = entity.getVideoMaxSize();
        if (videoMaxSize != null) {
            stmt.bindString(48, videoMaxSize);
        }
 
        String role_type = entity.getRole_type();
        if (role_type != null) {
            stmt.bindString(49, role_type);
        }
 
        String enterpriseLogo = entity.getEnterpriseLogo();
        if (enterpriseLogo != null) {
            stmt.bindString(50, enterpriseLogo);
        }
 
        String photo_read_permission = entity.getPhoto_read_permission();
        if (photo_read_permission != null) {
            stmt.bindString(51, photo_read_permission);
        }
 
        String photo_write_permission = entity.getPhoto_write_permission();
        if (photo_write_permission != null) {
            stmt.bindString(52, photo_write_permission);
        }
 
        String bindAreaCode = entity.getBindAreaCode();
        if (bindAreaCode != null) {
            stmt.bindString(53, bindAreaCode);
        }
 
        String bindPhone = entity.getBindPhone();
        if (bindPhone != null) {
            stmt.bindString(54, bindPhone);
        }
 
        String bindWx = entity.getBindWx();
        if (bindWx != null) {
            stmt.bindString(55, bindWx);
        }
 
        String bindWxAvatar = entity.getBindWxAvatar();
        if (bindWxAvatar != null) {
            stmt.bindString(56, bindWxAvatar);
        }
 
        String bindWxName = entity.getBindWxName();
        if (bindWxName != null) {
            stmt.bindString(57, bindWxName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(58, email);
        }
 
        String needCheckVideo = entity.getNeedCheckVideo();
        if (needCheckVideo != null) {
            stmt.bindString(59, needCheckVideo);
        }
 
        String needCheckLive = entity.getNeedCheckLive();
        if (needCheckLive != null) {
            stmt.bindString(60, needCheckLive);
        }
 
        String registerInviteCount = entity.getRegisterInviteCount();
        if (registerInviteCount != null) {
            stmt.bindString(61, registerInviteCount);
        }
 
        String privilegeCount = entity.getPrivilegeCount();
        if (privilegeCount != null) {
            stmt.bindString(62, privilegeCount);
        }
 
        Integer versionType = entity.getVersionType();
        if (versionType != null) {
            stmt.bindLong(63, versionType);
        }
 
        // A Boolean true binds 1L at index 64, and readEntity reads offset + 63 as a short; 1 is
        // nonzero, so it yields true.
        Boolean verifyEmail = entity.getVerifyEmail();
        if (verifyEmail != null) {
            stmt.bindLong(64, verifyEmail ? 1L: 0L);
        }
 
        String imAccountId = entity.getImAccountId();
        if (imAccountId != null) {
            stmt.bindString(65, imAccountId);
        }
 
        String imToken = entity.getImToken();
        if (imToken != null) {
            stmt.bindString(66, imToken);
        }
 
        String groupCourseTypeCn = entity.getGroupCourseTypeCn();
        if (groupCourseTypeCn != null) {
            stmt.bindString(67, groupCourseTypeCn);
        }
 
        String groupCourseTypeTw = entity.getGroupCourseTypeTw();
        if (groupCourseTypeTw != null) {
            stmt.bindString(68, groupCourseTypeTw);
        }
 
        String groupCourseTypeEn = entity.getGroupCourseTypeEn();
        if (groupCourseTypeEn != null) {
            stmt.bindString(69, groupCourseTypeEn);
        }
 
        String groupCourseTypeJp = entity.getGroupCourseTypeJp();
        if (groupCourseTypeJp != null) {
            stmt.bindString(70, groupCourseTypeJp);
        }
 
        String groupCourseTypeEs = entity.getGroupCourseTypeEs();
        if (groupCourseTypeEs != null) {
            stmt.bindString(71, groupCourseTypeEs);
        }
 
        String groupCourseTypeTh = entity.getGroupCourseTypeTh();
        if (groupCourseTypeTh != null) {
            stmt.bindString(72, groupCourseTypeTh);
        }
 
        String groupCourseTypeKo = entity.getGroupCourseTypeKo();
        if (groupCourseTypeKo != null) {
            stmt.bindString(73, groupCourseTypeKo);
        }
 
        String groupCourseTypeFr = entity.getGroupCourseTypeFr();
        if (groupCourseTypeFr != null) {
            stmt.bindString(74, groupCourseTypeFr);
        }
 
        String groupContentTypeCn = entity.getGroupContentTypeCn();
        if (groupContentTypeCn != null) {
            stmt.bindString(75, groupContentTypeCn);
        }
 
        String groupContentTypeTw = entity.getGroupContentTypeTw();
        if (groupContentTypeTw != null) {
            stmt.bindString(76, groupContentTypeTw);
        }
 
        String groupContentTypeEn = entity.getGroupContentTypeEn();
        if (groupContentTypeEn != null) {
            stmt.bindString(77, groupContentTypeEn);
        }
 
        String groupContentTypeJp = entity.getGroupContentTypeJp();
        if (groupContentTypeJp != null) {
            stmt.bindString(78, groupContentTypeJp);
        }
 
        String signQrcUrl = entity.getSignQrcUrl();
        if (signQrcUrl != null) {
            stmt.bindString(79, signQrcUrl);
        }
 
        Integer meetingCanUse = entity.getMeetingCanUse();
        if (meetingCanUse != null) {
            stmt.bindLong(80, meetingCanUse);
        }
 
        Integer meetingCanNum = entity.getMeetingCanNum();
        if (meetingCanNum != null) {
            stmt.bindLong(81, meetingCanNum);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(82, loginName);
        }
 
        String userLevel = entity.getUserLevel();
        if (userLevel != null) {
            stmt.bindString(83, userLevel);
        }
 
        String showUserLevel = entity.getShowUserLevel();
        if (showUserLevel != null) {
            stmt.bindString(84, showUserLevel);
        }
 
        String medalCount = entity.getMedalCount();
        if (medalCount != null) {
            stmt.bindString(85, medalCount);
        }
 
        // Medal data takes two adjacent columns: the single medal at 86 and the medal list at 87,
        // each through its own converter.
        UserMedal userMedalType = entity.getUserMedalType();
        if (userMedalType != null) {
            stmt.bindString(86, userMedalTypeConverter.convertToDatabaseValue(userMedalType));
        }
 
        List<UserMedal> medalTypeList = entity.getMedalTypeList();
        if (medalTypeList != null) {
            stmt.bindString(87, medalTypeListConverter.convertToDatabaseValue(medalTypeList));
        }
 
        Integer liveClarity = entity.getLiveClarity();
        if (liveClarity != null) {
            stmt.bindLong(88, liveClarity);
        }
 
        Integer liveClarityDefault = entity.getLiveClarityDefault();
        if (liveClarityDefault != null) {
            stmt.bindLong(89, liveClarityDefault);
        }
 
        String classUrl = entity.getClassUrl();
        if (classUrl != null) {
            stmt.bindString(90, classUrl);
        }
 
        String influenceActivityUrl = entity.getInfluenceActivityUrl();
        if (influenceActivityUrl != null) {
            stmt.bindString(91, influenceActivityUrl);
        }
 
        SplashInfo splashInfo = entity.getSplashInfo();
        if (splashInfo != null) {
            stmt.bindString(92, splashInfoConverter.convertToDatabaseValue(splashInfo));
        }
 
        Boolean allowCreateCircle4Enterprise = entity.getAllowCreateCircle4Enterprise();
        if (allowCreateCircle4Enterprise != null) {
            stmt.bindLong(93, allowCreateCircle4Enterprise ? 1L: 0L);
        }
 
        Boolean allowDisplayCircle4Enterprise = entity.getAllowDisplayCircle4Enterprise();
        if (allowDisplayCircle4Enterprise != null) {
            stmt.bindLong(94, allowDisplayCircle4Enterprise ? 1L: 0L);
        }
 
        Integer homeworkVideoCanUse = entity.getHomeworkVideoCanUse();
        if (homeworkVideoCanUse != null) {
            stmt.bindLong(95, homeworkVideoCanUse);
        }
 
        Integer homeworkGestureCanUse = entity.getHomeworkGestureCanUse();
        if (homeworkGestureCanUse != null) {
            stmt.bindLong(96, homeworkGestureCanUse);
        }
 
        Boolean chatbotCanUse = entity.getChatbotCanUse();
        if (chatbotCanUse != null) {
            stmt.bindLong(97, chatbotCanUse ? 1L: 0L);
        }
 
        Boolean aiSubtitleTransCanUse = entity.getAiSubtitleTransCanUse();
        if (aiSubtitleTransCanUse != null) {
            stmt.bindLong(98, aiSubtitleTransCanUse ? 1L: 0L);
        }
 
        Boolean aiDigitalHumanCanUse = entity.getAiDigitalHumanCanUse();
        if (aiDigitalHumanCanUse != null) {
            stmt.bindLong(99, aiDigitalHumanCanUse ? 1L: 0L);
        }
        // Worked example: homeworkKeywordsMaxNumber 5 is bound as 5 at index 100 and read back by
        // getInt at offset + 99.
        stmt.bindLong(100, entity.getHomeworkKeywordsMaxNumber());
 
        Boolean showMultiCriteria = entity.getShowMultiCriteria();
        if (showMultiCriteria != null) {
            stmt.bindLong(101, showMultiCriteria ? 1L: 0L);
        }
 
        Integer isAllowPrivateMessage = entity.getIsAllowPrivateMessage();
        if (isAllowPrivateMessage != null) {
            stmt.bindLong(102, isAllowPrivateMessage);
        }
 
        Integer openOjt = entity.getOpenOjt();
        if (openOjt != null) {
            stmt.bindLong(103, openOjt);
        }
 
        Integer isOpenCourseTemplate = entity.getIsOpenCourseTemplate();
        if (isOpenCourseTemplate != null) {
            stmt.bindLong(104, isOpenCourseTemplate);
        }
 
        Integer teacherManageStat = entity.getTeacherManageStat();
        if (teacherManageStat != null) {
            stmt.bindLong(105, teacherManageStat);
        }
 
        Integer enterpriseCertificateStat = entity.getEnterpriseCertificateStat();
        if (enterpriseCertificateStat != null) {
            stmt.bindLong(106, enterpriseCertificateStat);
        }
 
        String enterpriseCertificateCount = entity.getEnterpriseCertificateCount();
        if (enterpriseCertificateCount != null) {
            stmt.bindString(107, enterpriseCertificateCount);
        }
        // Unconditional primitive bindings, matching the NOT NULL columns DISABLE_EDIT_EMAIL
        // through HOMEWORK_ROLE_PLAY.
        stmt.bindLong(108, entity.getDisableEditEmail() ? 1L: 0L);
        stmt.bindLong(109, entity.getDisableEditPhone() ? 1L: 0L);
        stmt.bindLong(110, entity.getExpireTime());
        stmt.bindLong(111, entity.getIsExpire() ? 1L: 0L);
        stmt.bindLong(112, entity.getAiCourseDescSwitch() ? 1L: 0L);
        stmt.bindLong(113, entity.getAiDescStatus() ? 1L: 0L);
        stmt.bindLong(114, entity.getHomeworkRolePlay() ? 1L: 0L);
 
        // Nullable Integer checked before binding, as in the other overload.
        Integer homeworkVideoBitrate = entity.getHomeworkVideoBitrate();
        if (homeworkVideoBitrate != null) {
            stmt.bindLong(115, homeworkVideoBitrate);
        }
        stmt.bindLong(116, entity.getIsEnableKnowledgePoint() ? 1L: 0L);
 
        String logoAccount = entity.getLogoAccount();
        if (logoAccount != null) {
            stmt.bindString(117, logoAccount);
        }
 
        Integer uasrEnabled = entity.getUasrEnabled();
        if (uasrEnabled != null) {
            stmt.bindLong(118, uasrEnabled);
        }
 
        String homeworkBlurredBackgroundSwitch = entity.getHomeworkBlurredBackgroundSwitch();
        if (homeworkBlurredBackgroundSwitch != null) {
            stmt.bindString(119, homeworkBlurredBackgroundSwitch);
        }
 
        // showMitaRen goes to column SHOW_DEPARTMENT_BOARD at index 120.
        Integer showMitaRen = entity.getShowMitaRen();
        if (showMitaRen != null) {
            stmt.bindLong(120, showMitaRen);
        }
 
        Integer mitaRenAuth = entity.getMitaRenAuth();
        if (mitaRenAuth != null) {
            stmt.bindLong(121, mitaRenAuth);
        }
 
        Integer isDepartmentManager = entity.getIsDepartmentManager();
        if (isDepartmentManager != null) {
            stmt.bindLong(122, isDepartmentManager);
        }
 
        String userLang = entity.getUserLang();
        if (userLang != null) {
            stmt.bindString(123, userLang);
        }
 
        String fontSize = entity.getFontSize();
        if (fontSize != null) {
            stmt.bindString(124, fontSize);
        }
 
        String chatbotFontSize = entity.getChatbotFontSize();
        if (chatbotFontSize != null) {
            stmt.bindString(125, chatbotFontSize);
        }
 
        Integer isAssessment = entity.getIsAssessment();
        if (isAssessment != null) {
            stmt.bindLong(126, isAssessment);
        }
 
        String platformPermission = entity.getPlatformPermission();
        if (platformPermission != null) {
            stmt.bindString(127, platformPermission);
        }
 
        // Uses getPlatformSeIdValue here too, so both overloads store the same string.
        String platformSeId = entity.getPlatformSeIdValue();
        if (platformSeId != null) {
            stmt.bindString(128, platformSeId);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(129, platform);
        }
 
        List<TeacherBean.SelvaVexSummary> selvaVexSummary = entity.getSelvaVexSummary();
        if (selvaVexSummary != null) {
            stmt.bindString(130, selvaVexSummaryConverter.convertToDatabaseValue(selvaVexSummary));
        }
        // The primitive int is bound unconditionally at index 131.
        stmt.bindLong(131, entity.getContentCategoryRequired());
 
        // Converter-backed enterprise settings follow at indexes 132 to 137, then the two account
        // objects at 138 and 139.
        EnterpriseInfo.EnterpriseInfoManagerPermission manager_permission = entity.getManagerPermission();
        if (manager_permission != null) {
            stmt.bindString(132, managerPermissionConverter.convertToDatabaseValue(manager_permission));
        }
 
        EnterpriseInfo.EnterpriseInfoDefaultSetup default_setup = entity.getDefaultSetup();
        if (default_setup != null) {
            stmt.bindString(133, defaultSetupConverter.convertToDatabaseValue(default_setup));
        }
 
        EnterpriseInfo.PdfWatermark pdfWatermark = entity.getPdfWatermark();
        if (pdfWatermark != null) {
            stmt.bindString(134, pdfWatermarkConverter.convertToDatabaseValue(pdfWatermark));
        }
 
        EnterpriseInfo.MitaRenPermissionForDepartmentHead departments = entity.getMitaRenPermissionForDepartmentHead();
        if (departments != null) {
            stmt.bindString(135, mitaRenPermissionForDepartmentHeadConverter.convertToDatabaseValue(departments));
        }
 
        EnterpriseInfo.AiSwitchSetup setUp = entity.getAiSwitchSetup();
        if (setUp != null) {
            stmt.bindString(136, aiSwitchSetupConverter.convertToDatabaseValue(setUp));
        }

        EnterpriseInfo.VideoCompressConfig videoCompressConfig = entity.getVideoCompressConfig();
        if (videoCompressConfig != null) {
            stmt.bindString(137, videoCompressConfigConverter.convertToDatabaseValue(videoCompressConfig));
        }

        TeacherBean.GoogleUser googleUser = entity.getGoogleUser();
        if (googleUser != null) {
            stmt.bindString(138, googleUserConverter.convertToDatabaseValue(googleUser));
        }

        TeacherBean.AppleUser appleUser = entity.getAppleUser();
        if (appleUser != null) {
            stmt.bindString(139, appleUserConverter.convertToDatabaseValue(appleUser));
        }

        // The last binding is index 140, keeping this overload's parameter count equal to the
        // other's.
        Integer enableAGL = entity.getEnableAGL();
        if (enableAGL != null) {
            stmt.bindLong(140, enableAGL);
        }
    }

    /**
     * Reads only the _id column at offset + 0. The isNull test makes a NULL id come back as null
     * rather than the 0 that getLong would otherwise produce.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates an empty Teacher with its no-argument constructor and fills it through the
     * three-argument readEntity, so both read paths share one column mapping.
     */
    @Override
    public Teacher readEntity(Cursor cursor, int offset) {
        Teacher entity = new Teacher();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Table column i is read from cursor position offset + i, where i is the property ordinal;
     * with offset 0, Scene comes from column 14. A non-zero offset lets this table's columns
     * follow other columns in the same cursor row. Nullable columns are checked with isNull so SQL
     * NULL becomes Java null, while primitive NOT NULL columns are read directly. Every setter is
     * called, so all fields of a reused entity are overwritten.
     */
    @Override
    public void readEntity(Cursor cursor, Teacher entity, int offset) {
        // A NULL _id sets the entity id to null; otherwise the row id is copied as a Long.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnterName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Integer fields are read with getInt and autoboxed; a NULL column becomes null.
        entity.setIsActive(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTeacherId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStudentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUmuId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEncryptUmuId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTeacherMark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeacherName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhotoUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // The TEXT from SCENE is passed to sceneConverter only when the column is not NULL. A NULL
        // column sets the list to null without calling the converter.
        entity.setScene(cursor.isNull(offset + 14) ? null : sceneConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setScene_other(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCompany(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTeacherStatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatusInfo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShowUpgrade(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setQuota(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWeikeQuota(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHomeworkVoiceQuota(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setImageQuota(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEnterpriseId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCompleteGroupCount(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCityCount(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStudentCount(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFollowCount(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAttentionCount(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTotalAmount(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBalance(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPandaAmount(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPandaReplyNum(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setHomeUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setHomeQrUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setInviteUrl(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setInviteQrUrl(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setOpenPanda(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setOpenLive(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setOpenImg(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setOpenAIAudio(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setOpenAISubtitle(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setImgNum(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setTxtNum(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setOpenVideo(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setVideoMaxDuration(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setVideoMaxSize(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setRole_type(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setEnterpriseLogo(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setPhoto_read_permission(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setPhoto_write_permission(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setBindAreaCode(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setBindPhone(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setBindWx(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setBindWxAvatar(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setBindWxName(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setEmail(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setNeedCheckVideo(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setNeedCheckLive(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setRegisterInviteCount(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setPrivilegeCount(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setVersionType(cursor.isNull(offset + 62) ? null : cursor.getInt(offset + 62));
        // Booleans are read as a short and compared with 0: a stored 1 gives true, 0 gives false,
        // any other nonzero integer also gives true, and NULL stays null.
        entity.setVerifyEmail(cursor.isNull(offset + 63) ? null : cursor.getShort(offset + 63) != 0);
        entity.setImAccountId(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setImToken(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setGroupCourseTypeCn(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setGroupCourseTypeTw(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setGroupCourseTypeEn(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setGroupCourseTypeJp(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setGroupCourseTypeEs(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setGroupCourseTypeTh(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setGroupCourseTypeKo(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setGroupCourseTypeFr(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setGroupContentTypeCn(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setGroupContentTypeTw(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setGroupContentTypeEn(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setGroupContentTypeJp(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setSignQrcUrl(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setMeetingCanUse(cursor.isNull(offset + 79) ? null : cursor.getInt(offset + 79));
        entity.setMeetingCanNum(cursor.isNull(offset + 80) ? null : cursor.getInt(offset + 80));
        entity.setLoginName(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setUserLevel(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setShowUserLevel(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        entity.setMedalCount(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
        // Single medal and medal list are parsed by their separate converters from offset + 85 and
        // offset + 86.
        entity.setUserMedalType(cursor.isNull(offset + 85) ? null : userMedalTypeConverter.convertToEntityProperty(cursor.getString(offset + 85)));
        entity.setMedalTypeList(cursor.isNull(offset + 86) ? null : medalTypeListConverter.convertToEntityProperty(cursor.getString(offset + 86)));
        entity.setLiveClarity(cursor.isNull(offset + 87) ? null : cursor.getInt(offset + 87));
        entity.setLiveClarityDefault(cursor.isNull(offset + 88) ? null : cursor.getInt(offset + 88));
        entity.setClassUrl(cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89));
        entity.setInfluenceActivityUrl(cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90));
        // SplashInfo is rebuilt by splashInfoConverter from offset + 91 when present.
        entity.setSplashInfo(cursor.isNull(offset + 91) ? null : splashInfoConverter.convertToEntityProperty(cursor.getString(offset + 91)));
        entity.setAllowCreateCircle4Enterprise(cursor.isNull(offset + 92) ? null : cursor.getShort(offset + 92) != 0);
        entity.setAllowDisplayCircle4Enterprise(cursor.isNull(offset + 93) ? null : cursor.getShort(offset + 93) != 0);
        entity.setHomeworkVideoCanUse(cursor.isNull(offset + 94) ? null : cursor.getInt(offset + 94));
        entity.setHomeworkGestureCanUse(cursor.isNull(offset + 95) ? null : cursor.getInt(offset + 95));
        entity.setChatbotCanUse(cursor.isNull(offset + 96) ? null : cursor.getShort(offset + 96) != 0);
        entity.setAiSubtitleTransCanUse(cursor.isNull(offset + 97) ? null : cursor.getShort(offset + 97) != 0);
        entity.setAiDigitalHumanCanUse(cursor.isNull(offset + 98) ? null : cursor.getShort(offset + 98) != 0);
        // There is no isNull check because the column is NOT NULL; every row written by bindValues
        // has a value here.
        entity.setHomeworkKeywordsMaxNumber(cursor.getInt(offset + 99));
        entity.setShowMultiCriteria(cursor.isNull(offset + 100) ? null : cursor.getShort(offset + 100) != 0);
        entity.setIsAllowPrivateMessage(cursor.isNull(offset + 101) ? null : cursor.getInt(offset + 101));
        entity.setOpenOjt(cursor.isNull(offset + 102) ? null : cursor.getInt(offset + 102));
        entity.setIsOpenCourseTemplate(cursor.isNull(offset + 103) ? null : cursor.getInt(offset + 103));
        entity.setTeacherManageStat(cursor.isNull(offset + 104) ? null : cursor.getInt(offset + 104));
        entity.setEnterpriseCertificateStat(cursor.isNull(offset + 105) ? null : cursor.getInt(offset + 105));
        entity.setEnterpriseCertificateCount(cursor.isNull(offset + 106) ? null : cursor.getString(offset + 106));
        // Primitive booleans are read directly with getShort(...) != 0, so a stored 0 yields false
        // and 1 yields true, with no null state.
        entity.setDisableEditEmail(cursor.getShort(offset + 107) != 0);
        entity.setDisableEditPhone(cursor.getShort(offset + 108) != 0);
        // expireTime is read with getLong from offset + 109, restoring the exact long that
        // bindValues stored at index 110.
        entity.setExpireTime(cursor.getLong(offset + 109));
        entity.setIsExpire(cursor.getShort(offset + 110) != 0);
        entity.setAiCourseDescSwitch(cursor.getShort(offset + 111) != 0);
        entity.setAiDescStatus(cursor.getShort(offset + 112) != 0);
        entity.setHomeworkRolePlay(cursor.getShort(offset + 113) != 0);
        // homeworkVideoBitrate keeps a null state even though it sits among primitive reads.
        entity.setHomeworkVideoBitrate(cursor.isNull(offset + 114) ? null : cursor.getInt(offset + 114));
        entity.setIsEnableKnowledgePoint(cursor.getShort(offset + 115) != 0);
        entity.setLogoAccount(cursor.isNull(offset + 116) ? null : cursor.getString(offset + 116));
        entity.setUasrEnabled(cursor.isNull(offset + 117) ? null : cursor.getInt(offset + 117));
        entity.setHomeworkBlurredBackgroundSwitch(cursor.isNull(offset + 118) ? null : cursor.getString(offset + 118));
        // showMitaRen is read from offset + 119, which is column SHOW_DEPARTMENT_BOARD.
        entity.setShowMitaRen(cursor.isNull(offset + 119) ? null : cursor.getInt(offset + 119));
        entity.setMitaRenAuth(cursor.isNull(offset + 120) ? null : cursor.getInt(offset + 120));
        entity.setIsDepartmentManager(cursor.isNull(offset + 121) ? null : cursor.getInt(offset + 121));
        entity.setUserLang(cursor.isNull(offset + 122) ? null : cursor.getString(offset + 122));
        entity.setFontSize(cursor.isNull(offset + 123) ? null : cursor.getString(offset + 123));
        entity.setChatbotFontSize(cursor.isNull(offset + 124) ? null : cursor.getString(offset + 124));
        entity.setIsAssessment(cursor.isNull(offset + 125) ? null : cursor.getInt(offset + 125));
        entity.setPlatformPermission(cursor.isNull(offset + 126) ? null : cursor.getString(offset + 126));
        // The stored string goes back through setPlatformSeId, the counterpart of
        // getPlatformSeIdValue used on write.
        entity.setPlatformSeId(cursor.isNull(offset + 127) ? null : cursor.getString(offset + 127));
        entity.setPlatform(cursor.isNull(offset + 128) ? null : cursor.getString(offset + 128));
        // The list is rebuilt from the AI_RESOURCE_SUMMARY column at offset + 129.
        entity.setSelvaVexSummary(cursor.isNull(offset + 129) ? null : selvaVexSummaryConverter.convertToEntityProperty(cursor.getString(offset + 129)));
        // contentCategoryRequired is a primitive int read directly, since its column is NOT NULL.
        entity.setContentCategoryRequired(cursor.getInt(offset + 130));
        // From here to offset + 138, each TEXT column is parsed back into its object by the
        // matching converter, and NULL leaves the field null.
        entity.setManagerPermission(cursor.isNull(offset + 131) ? null : managerPermissionConverter.convertToEntityProperty(cursor.getString(offset + 131)));
        entity.setDefaultSetup(cursor.isNull(offset + 132) ? null : defaultSetupConverter.convertToEntityProperty(cursor.getString(offset + 132)));
        entity.setPdfWatermark(cursor.isNull(offset + 133) ? null : pdfWatermarkConverter.convertToEntityProperty(cursor.getString(offset + 133)));
        entity.setMitaRenPermissionForDepartmentHead(cursor.isNull(offset + 134) ? null : mitaRenPermissionForDepartmentHeadConverter.convertToEntityProperty(cursor.getString(offset + 134)));
        entity.setAiSwitchSetup(cursor.isNull(offset + 135) ? null : aiSwitchSetupConverter.convertToEntityProperty(cursor.getString(offset + 135)));
        entity.setVideoCompressConfig(cursor.isNull(offset + 136) ? null : videoCompressConfigConverter.convertToEntityProperty(cursor.getString(offset + 136)));
        entity.setGoogleUser(cursor.isNull(offset + 137) ? null : googleUserConverter.convertToEntityProperty(cursor.getString(offset + 137)));
        entity.setAppleUser(cursor.isNull(offset + 138) ? null : appleUserConverter.convertToEntityProperty(cursor.getString(offset + 138)));
        // enableAGL is the last column, at offset + 139. A cursor row for this table must span at
        // least offset + 140 columns.
        entity.setEnableAGL(cursor.isNull(offset + 139) ? null : cursor.getInt(offset + 139));
     }
    
    /**
     * Receives the row id SQLite produced for the insert and stores it in the entity, so later
     * updates or deletes through this entity target the new row; the same value is returned as the
     * key. For example, with AUTOINCREMENT, if the largest id ever used is 4, an insert with a
     * null id gets rowId 5.
     */
    @Override
    public final Long updateKeyAfterInsert(Teacher entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing, and an entity that was never inserted yields
     * its null id.
     */
    @Override
    public Long getKey(Teacher entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true once id is non-null, whether the caller set it or updateKeyAfterInsert filled
     * it in after an insert.
     */
    @Override
    public boolean hasKey(Teacher entity) {
        return entity.getId() != null;
    }

    /**
     * Returns a constant true, so the base class never reports a Teacher instance as
     * non-updatable.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
