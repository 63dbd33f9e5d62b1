/*
 * Collects the relative URL paths of many server endpoints as public compile-time String
 * constants, loosely grouped by area with short notes. The values differ in prefix (v1/, v2/,
 * napi/, uapi/, megrez/, ajax/ or none). A few begin with a slash and some end with one. Because
 * they are compile-time constants, javac copies each value into every class that reads it, so a
 * changed value takes effect there only after those classes are recompiled.
 */
package com.melsanor.http.api;

public class ApiConstant {

    /**
     * Ends with a slash, so text appended to it starts a new path segment, as in "v1/group/" plus
     * "x" giving "v1/group/x".
     */
    public static final String GROUP = "v1/group/";
    /**
     * Carries no version prefix, unlike ELEMENT_EXAM_RANK_LIST further down, which reaches a
     * similarly named path under megrez/exam/v1/.
     */
    public static final String EXAM_RANK_LIST = "exam/getexamrankinglist"; // 获取考试排行榜
    public static final String GROUP_CERTIFICATE_LIST = "group/certificatelist";   // 课程证书
    public static final String GROUP_NEXT_ELEMENT = "v1/course/next-learning-element"; // 下一个元素
    /**
     * Shares the v1/resource/ prefix with MEDIA_LIST_GET, MEDIA_CLIP and MULTI_RESOURCE_LIST.
     * RESOURCE_LIST differs from them by its napi/ prefix.
     */
    public static final String DOCUMENT_LIST_GET = "v1/resource/document-list";
    public static final String MEDIA_LIST_GET = "v1/resource/media-list";          // 获取视听资源
    public static final String MEDIA_CLIP = "v1/resource/media-clip";          // 同步/获取视听资源的剪辑时间
    public static final String POST_RESOURCE_INFO = "v1/homework/resource-info"; // 课程资源（导图，课件列表）
    /**
     * Only this constant and RESOURCE_INFO_GET sit under napi/v1/resource/. The other resource
     * paths use v1/ or v2/ without napi/.
     */
    public static final String RESOURCE_LIST = "napi/v1/resource/list";
    public static final String MULTI_RESOURCE_LIST = "v1/resource/list-by-multi-obj";
    public static final String STUDENT_EXAM_GET = "v1/exam/student-exam-score"; //  学生考试成绩
    public static final String GET_STUDENT_LIST_FOR_QUESTION = "session/getstudentlistforquestion";
    public static final String PARTICIPATE_STATUS = "v1/session/participate-status"; // 查询是否参与了某个环节
    public static final String EXAM_SESSION_STATUS = "v1/exam/session-status"; // 获取考试批阅状态
    public static final String GROUP_STUDENT_LIST = "v1/course/student-list"; // 课程学生列表
    /**
     * Uses the ajax/ prefix, as the TEACHER_FOLLOW_ paths do, with a camel-case last segment
     * unlike the hyphenated v1 paths.
     */
    public static final String COMMENT_NEW_CHECK = "ajax/hasUnloaded";  // 新回复检测
    public static final String COMMENT_SAVE = "v1/comment/save"; // 保存课程评论
    /**
     * BANNER_INFO and BANNER_INFO_NEW differ only in the v1/ or v2/ version segment, so each can
     * be pointed at independently.
     */
    public static final String BANNER_INFO = "v1/comment/banner-info";
    public static final String BANNER_INFO_NEW = "v2/comment/banner-info";
    public static final String FEEDBACK_SAVE = "v1/feedback/save"; // 课程意见反馈
    public static final String FEEDBACK_CHECK = "v1/feedback/check";
    /**
     * Begins with a slash, as OLD_RESOURCE_INFO_GET, EXAM_STUDENT_SCORE_GET and USER_QUOTA_INFO
     * do. Under standard URL resolution a leading slash resolves from the host root and drops any
     * path in the base URL, while the other entries append to that path.
     */
    public static final String GROUP_INFO_GET = "/group/getgroupinfo";
    public static final String OLD_RESOURCE_INFO_GET = "/resource/getresourceinfo";
    public static final String GROUP_RANK = "napi/rank/rank-summary";// 积分
    public static final String GROUP_RANK_ADD_POINTS = "points/addspecialpoints"; // 调整课程积分
    public static final String RESOURCE_INFO_GET = "napi/v1/resource/info"; //资源相关
    /**
     * The teacher and student audit paths differ only in their last segment, and both sit under
     * v1/class/ like the CLAZZ_ entries that follow.
     */
    public static final String CLAZZ_JOIN_AUDIT_FOR_TEACHER = "v1/class/member-audit"; // 班级加入申请审核 老师
    public static final String CLAZZ_JOIN_AUDIT_FOR_STUDENT = "v1/class/member-agree-join"; // 班级加入申请审核 学生
    public static final String CLAZZ_GET = "v1/class/get";    // 获取班级信息
    public static final String CLAZZ_SAVE = "v1/class/save";
    public static final String CLAZZ_DELETE = "v1/class/delete";
    public static final String CLAZZ_TOP = "v1/class/top"; // 修改课程置顶优先级
    /**
     * The poll template paths share v1/poll/. The AI feedback template paths further down use
     * v1/homework/ instead.
     */
    public static final String GET_TEMPLATE = "v1/poll/get"; // 获取模板
    public static final String GET_TEMPLATE_LIST = "v1/poll/get-homework-multi-eval-template"; // 获取模板列表
    public static final String SAVE_TEMPLATE = "v1/poll/save"; // 修改模板/创建模板
    public static final String DELETE_TEMPLATE = "v1/poll/delete"; // 删除模板
    public static final String GET_HOMEWORK_FEEDBACK_INFO = "v1/homework/feedback-info"; // 获取大家/个人的反馈信息
    public static final String KEYWORDS_GET = "v1/keywords/get";
    public static final String KEYWORDS_SAVE = "v1/keywords/save";
    public static final String EXAM_STUDENT_SCORE_GET = "/exam/student/score"; // 选拔考试学生排名查询
    public static final String IN_WHITE_LIST = "v1/user/in-white-list";
    public static final String SETUP_GET = "v1/setup/get"; //通用开关
    public static final String SETUP_SAVE = "v1/setup/save";
    public static final String TEMPLATE_LOG = "v1/poll/template-use-log"; // 问卷填写记录
    /**
     * Ends with a slash, so text appended to it lands in a new segment under v1/enroll/.
     */
    public static final String ENROLL = "v1/enroll/"; //新版星球开放申请
    public static final String GROUP_CREATOR = "v1/course/creator";
    public static final String LIVE_LIB = "v1/live/resources"; // 直播历史记录
    public static final String GROUP_NOTICE_CLOSE = "v1/message/close";
    /**
     * ROLE_GET and GROUP_ROLE_GET reach different modules, v1/element/ and v1/user/.
     */
    public static final String ROLE_GET = "v1/element/isteacher";  // 根据元素id获取当前用户的角色身份
    public static final String GROUP_ROLE_GET = "v1/user/is-teacher";
    /**
     * The create-access and entry-access paths differ only in their last segment under
     * v1/learning-circle/.
     */
    public static final String GET_ENTERPRISE_LEARNING_CIRCLE_CREATE_ACCESS = "v1/learning-circle/enterprise-circle-create-access"; // 学习圈创建权限
    public static final String GET_ENTERPRISE_LEARNING_CIRCLE_ENTRY_ACCESS = "v1/learning-circle/enterprise-circle-entry-access";
    public static final String CHAPTER_SAVE = "v1/chapter/save";
    public static final String CHAPTER_DELETE = "v1/chapter/delete";
    public static final String CHAPTER_REVOKEAL = "v1/chapter/revokeallsession";
    /**
     * A camel-case path with no version, in contrast to the v1/session/ paths such as
     * ELEMENT_BIND_CHAPTER.
     */
    public static final String ELEMENT_CLONE = "session/cloneSession";
    /**
     * Ends with a slash as a base for one more segment. ELEMENT_SAVE, ELEMENT_LIST and
     * ELEMENT_STAT are complete paths under the same v1/element/ prefix.
     */
    public static final String ELEMENT_GET = "v1/element/";
    public static final String ELEMENT_SAVE = "v1/element/save";
    public static final String ELEMENT_LIST = "v1/element/list";
    public static final String ELEMENT_BIND_CHAPTER = "v1/session/bind-chapter";  // 修改章节
    public static final String ELEMENT_STAT = "v1/element/stat"; // 元素统计
    public static final String GROUP_GET_BY_ELEMENT_ID = "v1/element/parent-info"; // 根据元素id获取相关参数（group相关）
    public static final String V2_RESOURCE_BIND = "v2/resource/bind-upd"; // 绑定资源（视频 外链）
    public static final String V2_RESOURCE_LIST = "v2/resource/list";
    public static final String USER_PASSWORD_ENABLE_GET = "v1/user/password-enable";
    public static final String SESSION_AI_SUBTITLE_GET = "v1/session/ai-subtitle"; // 获取AI 字幕
    public static final String SESSION_AI_SUBTITLE_ADD_TASK = "v1/session/ai-subtitle-task"; // 生成AI 字幕

    // 主页好友功能相关
    public static final String PRIVATE_MESSAGE_OPEN_STATE = "v1/enterprise/get-setup";
    /**
     * This constant and every PRIVATE_MESSAGE_ path down to PRIVATE_MESSAGE_LIST lie under
     * napi/private-message/. PRIVATE_MESSAGE_OPEN_STATE above points to v1/enterprise/ instead.
     */
    public static final String SIMPLE_USER_INFO = "napi/private-message/user-info";
    public static final String PRIVATE_MESSAGE_MESSAGE_LIST = "napi/private-message/messages/list";
    public static final String PRIVATE_MESSAGE_MESSAGE_SEND = "napi/private-message/messages/send";
    public static final String PRIVATE_MESSAGE_MESSAGE_DELETE = "napi/private-message/messages/delete";
    public static final String PRIVATE_MESSAGE_DELETE = "napi/private-message/hidden";
    public static final String PRIVATE_MESSAGE_READ = "napi/private-message/read";
    public static final String PRIVATE_MESSAGE_LIST = "napi/private-message/list";
    // 用户配额相关
    public static final String USER_QUOTA_INFO = "/v1/user/quota-info";
    // 老师粉丝管理
    public static final String TEACHER_FOLLOW_ADD = "ajax/follow/add"; // 老师增加粉丝
    public static final String TEACHER_FOLLOW_DELETE = "ajax/follow/delete"; // 老师删除粉丝
    // 老师影响力体系
    public static final String INFLUENCE_PRIVILEGE = "v1/influence/privilege-list"; // 老师影响力特权

    /**
     * 元素接口
     */
    //元素保存
    public static final String ELEMENT_EXAM_SAVE = "megrez/exam/v1/saveExam";
    /**
     * Like ELEMENT_EXAM_SAVE above, the exam paths through ELEMENT_EXAM_UN_MARK_COUNT_GET use
     * megrez/exam/v1/ with camel-case last segments, placing the version after the module rather
     * than first.
     */
    public static final String ELEMENT_EXAM_GET = "megrez/exam/v1/getExam";
    public static final String ELEMENT_EXAM_RANK_LIST = "megrez/exam/v1/getExamRankingList";
    public static final String ELEMENT_EXAM_QUESTION_RESULT_GET = "megrez/exam/v1/getQuestionResult";
    public static final String ELEMENT_EXAM_QUESTION_DEL = "megrez/exam/v1/delQuestion";
    public static final String ELEMENT_EXAM_UN_MARK_COUNT_GET = "megrez/exam/v1/getUnMark";

    // 课程相关
    public static final String HOMEWORK_INFO = "v1/homework/";
    public static final String GROUP_COMPLETE_RATE = "v1/course/complete-rate";
    /**
     * HOMEWORK_INFO above ends with a slash as a base path. This entry and the other v1/homework/
     * entries name complete paths.
     */
    public static final String HOMEWORK_LIST_GET = "v1/homework/list"; // 作业列表
    public static final String SUBTITLES_SAVE = "v1/subtitles/save";
    /**
     * The v1/homework/ prefix is written out in each such constant rather than built from
     * HOMEWORK_INFO, so moving that prefix means editing every one.
     */
    public static final String HOMEWORK_SAVE = "v1/homework/save";
    public static final String DELETE_GROUP = "v1/course/delete";
    public static final String HOMEWORK_DELETE = "v1/homework/delete";
    public static final String MINE_HOMEWORK_INFO = "v1/homework/my"; // 我的作业信息(按元素id，人查找)
    public static final String IMGTXT_FEEDBACK_SAVE = "v1/homework/graffiti-feedback-save"; // 涂鸦和图文反馈
    /**
     * Photo paths are split between v1/photo/ (get-set, save-setting, list) and uapi/v1/photo/
     * (number, set, save, like, like-detail).
     */
    public static final String ELEMENT_PHOTO_SETTING_GET = "v1/photo/get-set"; // 课程设置照片
    public static final String ELEMENT_PHOTO_SETTING_SAVE = "v1/photo/save-setting"; // 课程设置照片
    public static final String ELEMENT_PHOTO_NUMBER_GET = "uapi/v1/photo/number"; // 获取照片数量
    public static final String ELEMENT_PHOTO_SET = "uapi/v1/photo/set";
    public static final String ELEMENT_PHOTO_LIST_GET = "v1/photo/list"; // 获取照片列表
    public static final String ELEMENT_PHOTO_UPLOAD = "uapi/v1/photo/save";
    public static final String ELEMENT_PHOTO_LIKE = "uapi/v1/photo/like"; // 点赞 or 取消点赞
    public static final String ELEMENT_PHOTO_LIKE_DETAIL_GET = "uapi/v1/photo/like-detail"; // 查看点赞列表
    /**
     * A single segment with no slash and no prefix, unlike every other entry here.
     */
    public static final String TEMPLATE_DATA_GET = "e_getTemplateById";

    /******************************************** AI作业  ******************************************************************/
    public static final String HOMEWORK_AI_SCORE = "v1/homework/ai-score";
    public static final String HOMEWORK_AI_LOG = "v1/homework/ai-log";

    /******************************************** direct live  ******************************************************************/
    public static final String LIVE_STUDENT_LIST = "v1/live/student-list";
    /**
     * These live paths share v1/live/ with LIVE_LIB earlier in the class.
     */
    public static final String LIVE_SUMMARY = "v1/live/summary";

    /**
     * These complete paths repeat the v1/enroll/ prefix held by ENROLL rather than being built
     * from that constant.
     */
    public static final String PLANET_ENROLL_APPROVAL = "v1/enroll/enroll-approval";
    public static final String PLANET_ENROLL_REJECT = "v1/enroll/enroll-reject";
    public static final String IM_AUTH_GET = "v1/user/im-auth-token"; // 获取聊天token
    /**
     * Element and course timing switches use different modules, v1/session/ and v1/course/, and
     * different verbs: batch-set and get for elements, set and get for courses.
     */
    public static final String SET_ELEMENT_TIMING_SWITCH = "v1/session/batch-set-timing-switch"; // 保存元素右侧“定时”开关状态
    public static final String GET_ELEMENT_TIMING_SWITCH = "v1/session/get-timing-switch"; // 获取元素右侧“定时”开关状态
    public static final String GET_GROUP_TIMING_SWITCH = "v1/course/get-timing-switch"; // 获取课程右侧“定时”开关状态
    public static final String SET_GROUP_TIMING_SWITCH = "v1/course/set-timing-switch"; // 保存课程右侧“定时”开关状态
    public static final String HOMEWORK_SCORE = "v1/homework/score"; // 发布成绩

    /******************************************** ai feedback  ******************************************************************/
    public static final String GET_AI_FEEDBACK_TEMPLATE = "v1/homework/ai-eval-template";
    /**
     * Get, save and delete of AI feedback templates sit under v1/homework/ with distinct last
     * segments.
     */
    public static final String SAVE_AI_FEEDBACK_TEMPLATE = "v1/homework/save-ai-eval-template";
    public static final String DELETE_AI_FEEDBACK_TEMPLATE = "v1/homework/del-ai-eval-template";

    /**
     * These two are the only lower-case constant names in the class. Java names are
     * case-sensitive, so references must use this exact spelling.
     */
    public static final String homework_clear_score = "v1/homework/clear-homework-score";
    public static final String homework_clear_homework = "v1/homework/clear-homework";
    public static final String HOMEWORK_GET_NEXT_UN_COMMENT_ID = "v1/homework/next-unrated-homework";
    /**
     * Both market paths share v1/market/ and begin their last segment with outer-.
     */
    public static final String GET_MARKET_OUTER_STATUS = "v1/market/outer-obj-status";//获取外链商品信息
    public static final String GET_COURSE_PURCHASED_ENTERPRISE_LIST = "v1/market/outer-course-enterprise-list";//获取购买课程的企业信息
}
