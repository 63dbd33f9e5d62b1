/*
 * Holds the data of one message as a flat set of fields whose JSON keys come from their
 * SerializedName annotations. One class can therefore carry the fields of many message kinds, and
 * most fields stay unset for any given message. A few methods add behaviour: the certificate
 * timestamp getters fall back to fixed numbers when no certificate info is present, and isTeacher
 * reads a string flag. vote updates the like and dislike counters in place, and jsonToObj copies
 * nested group and session data into flat fields for certain type codes. The class implements
 * Serializable, so any object held in its reference fields must be serializable as well.
 */
package com.melsanor.model.msg;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;
import com.melsanor.json.adapter.Bin2BooleanAdapter;
import com.melsanor.model.UserMedal;
import com.melsanor.model.repetitive.CertificateBaseInfo;
import com.melsanor.model.repetitive.StudentCertificateInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 消息模型
 */
public class MessageInfo implements Serializable {
    @SerializedName("course_id")
    public String courseId;

    @SerializedName("video_permission")
    public String videoPermission; //权限允许
    @SerializedName("expired_access")
    public String expiredAccess; //播放时间允许

    @SerializedName("group_head_img")
    public String groupHeadImg;//研修圈头像
    @SerializedName("message")
    public String message;//消息实体
    @SerializedName("activity_time")
    public long activityTime;//消息得时间(s)
    @SerializedName("action")
    public String action;//点击动作
    @SerializedName("assign_group_url")
    public String assignGroupUrl;//研修圈地址
    @SerializedName("phone")
    public String phone;//手机
    @SerializedName("logo_url")
    public String logoUrl;//授权方Logo
    @SerializedName("group_share_url")
    public String groupShareUrl;
    @SerializedName("program_title")
    public String programTitle;//培训项目名
    @SerializedName("course_type")
    public String courseType;//课程类型
    @SerializedName("exam_rank")
    public String examRank;//考试名次
    @SerializedName("msg_type")
    public String msgType;
    @SerializedName("content_type")
    public String contentType;

    //存入业务Info模型
    @SerializedName(value = "trainee_student_id")
    public String traineeStudentId;
    @SerializedName(value = "teacher_id")
    public String teacherId;
    @SerializedName(value = "circle_title")
    public String circleTitle;//来自圈子的分享

    // 通用名称字段
    // 课程班,SOL活动,审核：考试名
    @SerializedName(value = "activity_title")
    public String activityTitle;
    /**
     * A primitive int, so a missing key leaves 0 and absence cannot be told apart from a real
     * zero. The same holds for the other primitive numeric fields such as dueTime, questionNum and
     * days.
     */
    @SerializedName(value = "total_round")
    public int totalRound;
    // session分享，课程名
    // 电子名片,投票，课程名
    @SerializedName(value = "session_title")
    public String sessionTitle;
    // 课程班,SOL活动任务
    @SerializedName(value = "task_name")
    public String taskName;
    // 投票，投票图地址
    // 评论，课程封面地址
    @SerializedName(value = "card_img")
    public String cardImg;
    @SerializedName("card_title")
    public String cardTitle;
    @SerializedName("card_content")
    public String cardContent;
    // 课程班,SOL活动截止时间
    @SerializedName(value = "due_time")
    public long dueTime;
    @SerializedName("end_time")
    public long endTime;
    // 评论，是否匿名
    @SerializedName(value = "is_anonymous")
    public String isAnonymous;
    // 评论备用
    @SerializedName(value = "attach")
    public String attach;
    // 评论对应回复属主
    @SerializedName(value = "reply_student_id")
    public String replyStudentId;
    // 评论对应回复属主
    @SerializedName(value = "reply_student_name")
    public String replyStudentName;
    // 评论对应回复属主，是否匿名
    @SerializedName(value = "is_anonymous_for_replied")
    public String isAnonymousForReplied;
    //回复的信息内容
    @SerializedName(value = "reply_content")
    public String replyContent;
    @SerializedName("reply_comment_content")
    public String replyCommentContent;
    //回复的信息附件
    @SerializedName(value = "reply_attach")
    public String replyAttach;
    //回复的msgType
    @SerializedName("reply_msg_type")
    public String replyMsgType;
    //回复的是否是老用户
    @SerializedName("is_single")
    public String isSingle;
    //回复的id
    @SerializedName("reply_content_id")
    public String replyContentId;
    //回复的sessionType
    @SerializedName("reply_session_type")
    public String replySessionType;
    // 系统通知
    @SerializedName("notice_content")
    public String noticeContent;
    // 成为教师角色
    @SerializedName("role_type")
    public String roleType;
    // 对应的record_id
    @SerializedName("record_id")
    public String recordId;
    // 课程
    @SerializedName("total")
    public String total;
    // 课程
    @SerializedName("improve_num")
    public String improveNum;

    // 修习证书id
    @SerializedName("certificate_id")
    public String certificateId;

    /**
     * Source for getEffectiveTs and getExpireTs. When the key is absent this field stays null and
     * those methods return their fixed fallbacks.
     */
    @SerializedName("student_certificate_info")
    public StudentCertificateInfo studentCertificateInfo;
    // 课程班课程用户
    @SerializedName(value = "member_id")
    public String memberId;
    @SerializedName(value = "encrypted_circle_id")
    public String encryptedCircleId;
    // 双师课堂实例ID
    @SerializedName(value = "class_id")
    public String classId;
    @SerializedName("class_title")
    public String classTitle;
    @SerializedName("class_head_img")
    public String classHeadImg;
    // 双师课堂课堂号
    @SerializedName(value = "session_id")
    public String sessionId;
    // 双师课堂课堂二维码链接
    @SerializedName(value = "session_share_url")
    public String sessionShareUrl;
    //课程班简介课程链接
    @SerializedName(value = "group_url")
    public String groupUrl;
    @SerializedName(value = "is_cooperator")
    public String isCooperator;
    @SerializedName(value = "enroll_status")
    public String enrollStatus;
    @SerializedName(value = "enterprise_name")
    public String enterpriseName;

    // 通知
    @SerializedName(value = "extend")
    public String extend;
    @SerializedName(value = "enterprise_id")
    public String enterpriseId;
    // 申请加入信息
    // 申请加入审核地址
    @SerializedName(value = "card_url")
    public String cardUrl;
    // 申请加入审核结果地址
    @SerializedName(value = "btn_url")
    public String btnUrl;
    // 申请加入审核结果按钮名称
    @SerializedName(value = "btn_txt")
    public String btnTxt;
    // 申请加入：是否需要审核
    @SerializedName("audit_status")
    public String auditStatus;
    // 申请加入审核结果：是否通过
    @SerializedName("is_pass")
    public String isPass;
    // 申请加入班级系列id
    @SerializedName("group_id")
    public String groupId;

    //课程评论网页分享
    @SerializedName(value = "group_title")
    public String groupTitle;

    //分享URL
    @SerializedName(value = "share_url")
    public String shareUrl;

    @SerializedName("question_bank_title")
    public String questionBankTitle;
    @SerializedName("question_num")
    public int questionNum;
    @SerializedName("pay_amount")
    public String payAmount;
    //二维码链接
    @SerializedName("profile_url")
    public String profileUrl;

    //海报背景url
    @SerializedName("background_url")
    public String backgroundUrl;

    @SerializedName("quiz_pass_mark")
    public String quizPassMark;

    @SerializedName("day")
    public String day;

    @SerializedName("submit_session_id")
    public String submitSessionId;

    @SerializedName("submit_session_title")
    public String submitSessionTitle;

    @SerializedName("submit_session_type")
    public String submitSessionType;

    @SerializedName("submit_session_share_url")
    public String submitSessionShareUrl;

    //分享内容ID
    @SerializedName("submit_content_id")
    public String submitContentId;

    //分享的内容
    @SerializedName("submit_content")
    public String submitContent;

    //分享的homeworkId
    @SerializedName("submit_homework_id")
    public String submitHomeworkId;

    @SerializedName("submit_student_id")
    public String submitStudentId;

    @SerializedName("homework_id")
    public String homeworkId;

    @SerializedName("homework_title")
    public String homeworkTitle;

    @SerializedName("student_score_num")
    public String studentScoreNum;

    @SerializedName("teacher_score_num")
    public String teacherScoreNum;

    @SerializedName("student_is_score")
    public String studentIsScore;

    @SerializedName("teacher_is_score")
    public String teacherIsScore;

    @SerializedName("teacher_average_score")
    public String teacherAverageScore;

    @SerializedName("student_average_score")
    public String studentAverageScore;

    @SerializedName("version_type")
    public String versionType;

    @SerializedName("is_score")
    public String isScore;
    @SerializedName("submit_count")
    public String submitCount;
    @SerializedName("unfinish_num")
    public String unfinishNum;

    @SerializedName("score")
    public String score;

    @SerializedName("star")
    public String star;

    @SerializedName("time_interval")
    public String timeInterval;

    /**
     * A boxed Integer, unlike the other numeric fields, so null marks a missing key. Unboxing it
     * into an int when it is null throws NullPointerException.
     */
    @SerializedName("display_score_to_student")
    public Integer displayScoreToStudent;

    @SerializedName("text_num")
    public String textNum;

    @SerializedName("voice_num")
    public String voiceNum;

    @SerializedName("comment_status")
    public String commentStatus;

    @SerializedName("my_reply")
    public String myReply;

    @SerializedName("enroll_id")
    public String enrollId;

    @SerializedName("question_bank_id")
    public long questionBankId;

    /**
     * Like and dislike counts and the current choice are all kept as strings and reparsed on every
     * vote call. As vote reads likeType, 1 is a like, 2 is a dislike, and any other value means
     * neither.
     */
    @SerializedName("likenumber")
    public String likeNumber;

    @SerializedName("dislikenumber")
    public String dislikeNumber;

    @SerializedName("liketype")
    public String likeType;
    // 0学生 1老师
    @SerializedName("is_teacher")
    public String isTeacher;

    // 试听课header
    @SerializedName("group_num")
    public String groupNum;
    @SerializedName("subscribe_total")
    public String subscribeTotal;
    @SerializedName("session_count")
    public String sessionCount;

    // sol
    @SerializedName("assessment_id")
    public String assessmentId;
    @SerializedName("task_num")
    public String taskNum;
    @SerializedName("task_desc")
    public String taskDesc;
    @SerializedName("task_link")
    public String taskLink;
    @SerializedName("enroll_num")
    public String enrollNum;
    @SerializedName("task_count")
    public int taskCount;
    @SerializedName("participate_num")
    public String participateNum;

    // SOL活动结果评估
    @SerializedName("assessment_title")
    public String assessmentTitle;
    @SerializedName("days")
    public int days;
    @SerializedName("evaluation_url")
    public String evaluationUrl;
    @SerializedName("assess_time")
    public long assessTime;

    @SerializedName("left_day")
    public int leftDay;
    // 被考核人
    @SerializedName("assessee_info")
    public MessageInfoAssessee assesseeInfo;

    @SerializedName("group_close")
    public String groupClose;

    @SerializedName("topic_count")
    public int topicCount;

    @SerializedName("member_all_count")
    public int memberAllCount;

    @SerializedName("reward_amount")
    public String rewardAmount;

    /**
     * Private with accessors below, and decoded through Bin2BooleanAdapter instead of Gson's
     * built-in boolean reading. setApplyStatus lets code change it after parsing.
     */
    @JsonAdapter(value = Bin2BooleanAdapter.class)
    @SerializedName("apply_status")
    private boolean isApplyStatus;

    @SerializedName("is_ai")
    public String isAi;

    /**
     * AI评语的首行分数
     */
    @SerializedName("ai_score_lowest_limit")
    public String aiScoreLowestLimit;

    /**
     * 关键词的综合评分
     */
    @SerializedName("ai_keyword_evaluation_score")
    public String aiKeywordEvaluationScore;

    /**
     * 关键词的综合评语
     */
    @SerializedName("ai_keyword_evaluation_score_limit")
    public String aiKeywordEvaluationScoreLimit;

    /**
     * 表达 的综合评语
     */
    @SerializedName("ai_expressiveness_evaluation_score")
    public String aiExpressivenessEvaluationScore;

    // 被拒原因
    @SerializedName("shield_reason")
    @MsgHomeworkBase.HomeworkShieldReason
    public int shieldReason;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_avatar")
    public String userAvatar;

    @SerializedName("user_level")
    public String userLevel;

    @SerializedName("show_user_level")
    public String showUserLevel;

    @SerializedName("show_parent_id")
    public String showParentId;

    @SerializedName("head_img")
    public String headImg;

    /**
     * Decoded through the same adapter as isApplyStatus, but it has only a getter, so it keeps the
     * parsed value.
     */
    @JsonAdapter(value = Bin2BooleanAdapter.class)
    @SerializedName("is_practice")
    private boolean isPractice;

    /**
     * jsonToObj can overwrite the parsed value with "20" for type 42 when session_info is present.
     */
    @SerializedName("session_type")
    public String sessionType;
    // 邀请班级分享，status=id
    // 课程班,SOL活动
    @SerializedName(value = "status")
    public String status;
    // 冗余字段，增加兼容
    @SerializedName(value = "class_name")
    public String className;
    @SerializedName(value = "question_id")
    public String questionId;
    // 文件分享的时候的下载地址
    @SerializedName(value = "download_url")
    public String downloadUrl;
    // 文件领取的时候的文件名称
    @SerializedName(value = "file_name")
    public String fileName;

    /**
     * 证书
     */
    @SerializedName("certificate_base_info")
    public CertificateBaseInfo certificateBaseInfo;

    @SerializedName("goods_num")
    public String goodsNum;

    @SerializedName("reply_user_medal")
    public UserMedal replyUserMedal;

    /**
     * 30天内显示新修习人数
     */
    @SerializedName("total_assess_count")
    public int totalAssessCount;
    /**
     * 过期时间
     */
    @SerializedName("expire_date")
    public String expireDate;

    @SerializedName(value = "class_share_url")
    public String classShareUrl;

    @SerializedName("is_update")
    public String isUpdate;

    @SerializedName("auto_check")
    public String autoCheck;
    /**
     * 问题数
     */
    @SerializedName("question_count")
    public String questionCount;
    /**
     * 是否有关闭特权
     **/
    @SerializedName("has_group_close_state")
    public boolean hasGroupCloseState;
    /*海报图片id*/
    @SerializedName("photo_id")
    public String photoId;
    @SerializedName("photo_title")
    public String photoTitle;
    @SerializedName("photo_url")
    public String photoUrl;
    @SerializedName("photo_status")
    public String photoStatus;

    @SerializedName("cover_img")
    public String coverImg;
    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("session_result_url")
    public String sessionResultUrl;

    @SerializedName("invite_status")
    public String inviteStatus;

    @SerializedName("im_url")
    public String imUrl;

    @SerializedName("show_card")
    public String showCard;

    /**
     * 场景role
     */
    @SerializedName("role")
    public int role;

    /**
     * Returns 1 without certificate info, while getExpireTs returns 0 in that case. With no info,
     * the effective timestamp (1) is therefore later than the expire timestamp (0), and any
     * comparison of the two sees that order.
     */
    public long getEffectiveTs() {
       return studentCertificateInfo == null ? 1 : studentCertificateInfo.getEffectiveTs();
    }

    public long getExpireTs() {
        return studentCertificateInfo == null ? 0 : studentCertificateInfo.getExpireTs();
    }

    /**
     * Only the exact string "1" counts as a teacher; "0", null, " 1" or "true" all give false.
     * Calling equals on the literal avoids a NullPointerException when the field is null.
     */
    public boolean isTeacher() {
        return "1".equals(isTeacher);
    }

    public boolean isApplyStatus() {
        return isApplyStatus;
    }

    /**
     * Needed because the field is private. isPractice has no matching setter.
     */
    public void setApplyStatus(boolean applyStatus) {
        isApplyStatus = applyStatus;
    }

    public boolean isPractice() {
        return isPractice;
    }

    /**
     * Toggles or switches the current vote and updates both counters. With positive=true and
     * likeType 1, the like is withdrawn. With likeType 2, the vote moves from dislike to like.
     * Otherwise a new like is added. positive=false mirrors this for dislikes. Decrements are
     * floored at 0 by Math.max, and increments are not capped. Example: likeNumber "5",
     * dislikeNumber "2", likeType "2"; vote(true) gives "6", "1" and likeType "1".
     */
    public void vote(boolean positive) {
        if (positive) {
            // likeType is parsed again on every call. Any result other than 1 or 2 lands in
            // default and is treated as no earlier vote.
            switch (NumberUtil.parseInt(likeType)){
                case 1:
                    // Withdrawing a like leaves dislikeNumber alone, and Math.max keeps "0" as "0"
                    // instead of turning it into "-1".
                    likeNumber = String.valueOf(Math.max(0, NumberUtil.parseInt(likeNumber) - 1));
                    likeType = "0";
                    break;
                case 2:
                    likeNumber = String.valueOf(NumberUtil.parseInt(likeNumber) + 1);
                    dislikeNumber = String.valueOf(Math.max(0, NumberUtil.parseInt(dislikeNumber) - 1));
                    likeType = "1";
                    break;
                default:
                    // With no earlier vote only likeNumber changes; dislikeNumber keeps its value.
                    likeNumber = String.valueOf(NumberUtil.parseInt(likeNumber) + 1);
                    likeType = "1";
            }

        } else {
            switch (NumberUtil.parseInt(likeType)){
                case 1:
                    // Switching from like to dislike moves one vote across: likes 3 and dislikes 1
                    // become 2 and 2.
                    likeNumber = String.valueOf(Math.max(0, NumberUtil.parseInt(likeNumber) - 1));
                    dislikeNumber = String.valueOf(NumberUtil.parseInt(dislikeNumber) + 1);
                    likeType = "2";
                    break;
                case 2:
                    // A second dislike withdraws the first, floored at 0, and resets likeType to
                    // "0".
                    dislikeNumber = String.valueOf(Math.max(0, NumberUtil.parseInt(dislikeNumber) - 1));
                    likeType = "0";
                    break;
                default:
                    dislikeNumber = String.valueOf(NumberUtil.parseInt(dislikeNumber) + 1);
                    likeType = "2";
            }
        }
    }

    /**
     * Copies nested JSON objects into flat fields for type codes 42, 410 and 412, and changes
     * nothing for any other code. json is only dereferenced for those three codes, and it must not
     * be null for them, or the first optJSONObject call throws NullPointerException. For 42 both
     * blocks run, so group and session fields are filled together.
     */
    public void jsonToObj(int type, JSONObject json) {
        // 导师相关消息携带的研修圈信息
        if (type == 42 ||
                type == 410 ||
                type == 412) {
            // optJSONObject returns null rather than throwing when group_info is absent or not an
            // object, hence the null check. In that case the fields keep their previous values.
            JSONObject jsonObject = json.optJSONObject("group_info");
            if (jsonObject != null) {
                // optString returns a default value instead of throwing for a missing key. A
                // present group_info without these keys therefore still overwrites groupTitle and
                // assignGroupUrl.
                groupTitle = jsonObject.optString("group_title");
                // The nested group_url key goes into assignGroupUrl. It does not fill the groupUrl
                // field, which only the top-level group_url key fills.
                assignGroupUrl = jsonObject.optString("group_url");
            }
        }
        if (type == 42) {
            JSONObject jsonObject = json.optJSONObject("session_info");
            if (jsonObject != null) {
                // Replaces whatever the top-level session_type key supplied, but only when
                // session_info exists.
                sessionType = String.valueOf(20);
                sessionTitle = jsonObject.optString("session_title");
                // The nested session_url key fills sessionShareUrl, not a field of its own.
                sessionShareUrl = jsonObject.optString("session_url");
            }
        }
    }
}
