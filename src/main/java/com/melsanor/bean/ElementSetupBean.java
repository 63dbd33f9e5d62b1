package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;
import com.library.util.Res;
import com.melsanor.activity.session.normal.edit.homework.aitotalscore.AITotalScore;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.json.adapter.Bin2BooleanAdapter;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;
import com.melsanor.json.adapter.SafeIntDeserializer;
import com.melsanor.json.adapter.SafeLongDeserializer;
import com.melsanor.json.adapter.String2IntAdapter;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.exam.ExamSettingDef;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import util.AiSubtitleCheck;

/**
 * Implements Parcelable so the bean can pass between Android components, and JsonResponseCallback
 * so responseJson can take the server reply. The same public fields back every path, so a value
 * set through one path shows up in the others.
 */
public class ElementSetupBean implements Parcelable, JsonResponseCallback {

    public static final String RECORD_PRESENTATION = "record_presentation";
    public static final String PRESENTATION_REVIEW_SWITCH = "presentation_review_switch";
    public static final String AI_PRESENTATION_COMMENTARY = "presentation_ai_commentary";
    private static final String BLURRED_BACKGROUND = "fuzzy_background";
    private static final String DIGITAL_HUMAN_SWITCH = "digital_human_switch";
    private static final String ALLOW_MODIFY_SUBMITTED_COMMENT = "allow_mentor_update_comments";
    private static final String DISPLAY_ASR_TEXT = "display_asr_text";
    public static final String DOCUMENT_FINISH_CONDITION = "document_finished_condition";
    public static final String AI_SESSION_SUMMARY_SWITCH = "ai_session_summary_switch";
    public static final String PDF_WATERMARK = "pdf_watermark";

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
     * which has to mirror writeToParcel field for field.
     */
    public static final Creator<ElementSetupBean> CREATOR = new Creator<ElementSetupBean>() {
        @Override
        public ElementSetupBean createFromParcel(Parcel in) {
            return new ElementSetupBean(in);
        }

        @Override
        public ElementSetupBean[] newArray(int size) {
            return new ElementSetupBean[size];
        }
    };

    /**
     * Most settings are kept as the strings the server sends and are sent back unchanged. Many are
     * flag strings that the helpers near the end compare against "0" or "1", each helper with its
     * own rule for null and "".
     */
    public String comment_sort_type;
    public String type_name;
    public String shareTitle;
    public String shareDesc;
    public String shareResultTitle;
    public String shareResultDesc;
    public String allow_speak;
    public String show_online_count;
    public String live_clarity;
    public String live_type;
    public String mobile_direction;
    public String screen_display_content;
    public String showVideo;
    public String showAudio;
    public String allowInteractivity;
    public String allowInteractivityScope;//讨论与互动作业 是否开启公开发送评论开关
    public String allowResubmit;
    /**
     * Nullable, with null meaning unset. It is parceled behind a presence byte, left out of the
     * homework request when null, and turned into 1 by initHomeworkParam or
     * getAllowViewTimelineComments.
     */
    public Integer allowViewTimelineComments;
    public String homeworkType;
    public String fullMarks;
    public String allowStudentScore;
    public String aiSwitch;
    public String multi_eval_switch;

    public String mediaTimeLimitLowest;
    public String aiScoreLimitLowest;
    public String minTextNum;
    public String minImgNum;
    /**
     * Nullable Integer. isAntiFraudOpen treats only 1 as on, so null and 0 both read as off, and
     * responseJsonIn stores 0 when the key is missing.
     */
    public Integer isAntiFraud; //1打开 0关闭
    public String resultPrompt; //结果提示
    public String advance; //是否前置
    public String mini_program_switch; //小程序码
    public String basicQuestionCount; //入学考试，基础题数据
    public String allowStudentUpload;
    public String showUserResult;
    public String allowDragTrack; //是否允许拖动进度条
    public String allowAdjustSpeed; //是否允许调整倍速
    public String isCommentTimeVisible;//评论时间点是否可见
    public String isAllowDownload;//是否允许下载
    public String previewComments;//文章是否预览评论
    /**
     * Null reads as allowed in isAllowAnonymous(), while a parsed reply without the key stores 0,
     * which reads as not allowed.
     */
    public Integer isAllowAnonymous;//讨论与互动是否有匿名
    public String isCompletelyAnonymous;//讨论与互动完全匿名
    public String isShowLike;//讨论与互动是否显示点赞
    public String jumpButton;//跳转按钮开关 0关 1开
    public String jumpButtonTitle;//跳转按钮文案
    public String jumpUrl;//跳转url
    /**
     * Null until parsed or defaulted. initExamParam and requestJSONObjExam both fill 1 when it is
     * null, but the questionnaire request sends it as it stands, so a null value leaves
     * submit_permission out there.
     */
    public Integer submitPermission; //提交权限 1:允许重复提交 2:仅允许提交一次
    public String isShowParticipateOnScreen;//是否显示参与人数
    public String allowModify;//是否允许用户修改已提交答案
    public String submitLimit;//提交限制次数 1:限制一次
    public String randomOption; //是否开启随机选项
    public String isExamDurationLimit;//是否设置考试时长
    public String examDuration;//考试时长
    public String quizPassMark; //是否标记及格线
    public String quizPassMarkScore;//及格分数
    public String isQuizCountLimit;//是否设置完成人次
    public String quizCountLimit;//完成人次次数
    public String isSetQuizCover;//是否设置考试封面
    public String quizCoverTipsContent;//考试封面描述
    public String allowAnswerType;//是否显示卡片我的最高分: 1不显示,2显示
    public String quizCompletedCondition;
    public String quizCoverTipsType;//考试封面图片
    @Res.ExamShowQuizRanking
    public String isShowQuizRanking;//是否显示排行榜
    public String isDisplayScoreToStudent;//是否展示给学员的成绩统计模块
    /**
     * On the Gson path this is decoded by BinStr2BooleanAdapter. The hand-written paths use
     * AiSubtitleCheck.fromBinStr and toBinStr for the same key.
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("show_answer_after_last_submit")
    public boolean showAnswerAfterLastSubmit;//是否允许学员在最后一次提交后查看全部量表题答案
    @ExamSettingDef.ExamResultSettingValue
    public String examResultSetting;//考试成绩设置
    public String isAnswerPaste;//学员是否粘贴答案进入填空题
    public String allowAddQuestionCollection;//学员是否启用错题自动收录到我的反馈
    public String ai_voice_check_switch;
    public String auto_check;
    /**
     * Gson maps it from forbid_learner_initiated_exit, the same key responseJsonClazz reads and
     * requestJSONObjClazz writes.
     */
    @SerializedName("forbid_learner_initiated_exit")//"0": 否; "1": 是
    public String forbidLearnerExit;
    public String access_permission;
    /**
     * Parceled with writeTypedList and createTypedArrayList and handed to SessionSetupBean by
     * reference in toSessionSetup. Neither responseJson nor resultJSONObj touches these two lists.
     */
    public List<KeywordTag> shieldTags;
    public List<KeywordTag> likeTags;
    public String show_course_creator_info;//默认为否,音视频话题使用
    public String show_article_reading_speed;
    public String ai_label;
    public String select_ai_template;
    public String ai_expressiveness_evaluation_full_score;
    public String ai_keyword_match_rule;
    public String ai_keyword_evaluation_full_score;
    public String ai_keyword_evaluation_score_limit;
    public String presentation_score_limit;
    public String allow_teacher_score_when_multi_eval;
    public String allowYTMYCalToScore;
    public String yTMYDefVal;
    /**
     * The three booleans from here use Bin2BooleanAdapter on the Gson path. The homework request
     * writes them with AiSubtitleCheck.toBin and responseJsonHomework reads them with fromBin over
     * optInt, unlike the fields that use the BinStr variants.
     */
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("display_asr_text")
    public boolean isDisplayAsrText;
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName(BLURRED_BACKGROUND)
    public boolean isBlurredBackground = false;
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName(DIGITAL_HUMAN_SWITCH)
    public boolean digitalHumanSwitch = false;
    public String allowSkipAiGesture;
    public String aiGesturePracticeFullScore;
    public String aiGesturePracticeScoreLimit;
    public String aiGesturePracticeList;


    /**
     * Selects which per-element block responseJson parses and resultJSONObj writes. Inside this
     * class it is set only by setElementType and the Parcel constructor, and at 0 no switch case
     * matches.
     */
    private int elementType;

    public String content_type;//组新增用户互评，新增字段, 1 是从未读到已读，0 是从预览到读完
    public long accept_submission_time;//允许学员提交作业时间，毫秒级时间戳，为0时表示该属性不存在
    public long refuse_submission_time;//拒绝学员提交作业时间，也是作业提交截止时间，毫秒级时间戳，为0时表示该属性不存在
    public String enable_ai_subtitles;//是否开启AI字幕，PC合集支持，默认不开启
    /**
     * Sent only by the tiny block (element types 7 and 11) and parsed only by responseJsonTiny, in
     * string form through AiSubtitleCheck on both sides.
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName(value = "enable_ai_subtitles_trans")
    public boolean enableAiSubtitlesTrans;//是否开启AI字幕翻译，PC合集 AI字幕开启下支持，默认不开启
    /**
     * Held as an int but exchanged as a string. Gson reads it with String2IntAdapter, the homework
     * request writes it with String.valueOf, and responseJsonHomework reads it with optInt, which
     * also accepts a numeric string.
     */
    @JsonAdapter(String2IntAdapter.class)
    @SerializedName(value = "speaker_mode")
    public int speakerMode; //对话模式
    /**
     * Starts false for a new bean. initHomeworkParam sets it to true on every call, overwriting
     * any parsed value.
     */
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName(value = "auto_submit_practice")
    public boolean autoSubmitPractice;// 开启自动下一题 默认true

    //AI增强积木通用字段
    public int enable_score;//是否可评分，1可评分0不可评分
    /**
     * These int fields, together with enable_score above and allowMentorUpdateComments below, are
     * read and written only by the phase-evaluation block (element type 20) and copied by
     * toSessionSetup. A missing key parses as 0.
     */
    public int minimum_comment_words;//最少字数要求，为0表示不要求
    public int block_student_learning;//阻止学员自主学习
    public int allow_next_phase_evaluation;//是否允许进入下一阶段匿评环节，1允许，0不允许
    public int allow_student_view_comments;//是否允许学员查看点评结果，1允许，0不允许
    /**
     * The Java name differs from the JSON key ALLOW_MODIFY_SUBMITTED_COMMENT, and toSessionSetup
     * copies the value into allowModifySubmittedComment, so search by the constant when tracing
     * it.
     */
    @SerializedName(ALLOW_MODIFY_SUBMITTED_COMMENT)
    public int allowMentorUpdateComments;//是否允许老师修改学员提交的匿评内容，1允许，0不允许

    //发布设置
    public Integer vlt_min;
    /**
     * vlt_min and vlt_max belong to the common part of both JSON paths, so every element type
     * sends and parses them. responseJson always gives them a number, 0 when missing, while a null
     * left from construction keeps the key out of the request.
     */
    public Integer vlt_max;
    /**
     * Kept private as the raw string. Callers go through isCloseComment and setCloseComment, which
     * treat only "1" as closed and write back "1" or "0".
     */
    @SerializedName("close_comment_switch")
    private String closeCommentSwitch;

    /**
     * Same pattern as closeCommentSwitch: only "1" counts as on. It is sent and parsed only by the
     * exam block.
     */
    @SerializedName("checkbox_share_scoring_rule")
    private String checkboxShareScoringRule;

    /**
     * Stored and passed through as an opaque string. Nothing in this class parses it.
     */
    @SerializedName("checkbox_share_scoring_ratio")
    private String checkboxShareScoringRatio;

    /**
     * 是否展示作业关键词
     */
    @SerializedName("show_ai_keyword_before")
    public String showAIKeywordBefore;
    /**
     * Both keyword-display strings default to shown. isShowAIKeywordBefore and
     * isShowAIKeywordAfter return true for anything but "0", including null and "", and
     * initHomeworkParam fills null with "1".
     */
    @SerializedName("show_ai_keyword_after")
    public String showAIKeywordAfter;

    /**
     * Unlike the two strings above, these shield-keyword flags are real booleans, and
     * initHomeworkParam sets both to true on every call.
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("show_ai_shield_keyword_before")
    public boolean showAiShieldKeywordBefore;

    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("show_ai_shield_keyword_after")
    public boolean showAiShieldKeywordAfter;

    /**
     * Gson reads it through SafeIntDeserializer. responseJsonHomework uses optInt, which gives 0
     * when the key is missing, and the request sends it as a number.
     */
    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(value = "ai_shield_keyword_minus_score")
    public int aiShieldKeywordMinusScore;

    /**
     * Compared against "1" and "2" in isOpenHomeworkKeywordMode, and against "2" alone in
     * isHomeworkBwIntelligence.
     */
    @SerializedName("ai_shield_keyword_match_rule")
    public String aiShieldKeywordMatchRule;

    /**
     * Exchanged only by the tiny block, in string form on both the Gson and the hand-written
     * paths.
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("desc_first_remind")
    public boolean isDescFirstRemind;

    /**
     * Defaults to FINISH_ON_OPEN for a new bean. responseJsonDocument replaces it with optString,
     * though, so a reply without the key leaves it as an empty string rather than the default.
     */
    @SerializedName(DOCUMENT_FINISH_CONDITION)
    @DocumentFinishCondition
    public String documentFinishedCondition = DocumentFinishCondition.FINISH_ON_OPEN;

    /**
     * Nullable on purpose. The document, article, tiny and AIBelbeLor parsers assign it only when
     * the key is present, and their request builders send it only when it is not null, so an
     * absent setting is never turned into an explicit 0.
     */
    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(AI_SESSION_SUMMARY_SWITCH)
    public Integer aiSessionSummarySwitch;

    /**
     * Exchanged only by the document block, in string form.
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName(PDF_WATERMARK)
    public boolean pdfWatermark;

    /**
     * Only the homework block sends and parses it. Gson reads it through SafeLongDeserializer, and
     * the hand-written parse uses optLong, giving 0 when missing.
     */
    @JsonAdapter(SafeLongDeserializer.class)
    @SerializedName("media_time_highest_limit")
    public long mediaTimeHighestLimit;

    /**
     * The three rates are proportions of the AI total score. When all three are 0,
     * initHomeworkParam replaces them with the result of AITotalScore.defaultFor, so an all-zero
     * split does not survive that call.
     */
    @SerializedName("ai_total_score_expressive_rate")
    public int aiTotalScoreExpressiveRate;

    @SerializedName("ai_total_score_keyword_rate")
    public int aiTotalScoreKeywordRate;
    @SerializedName("ai_total_score_presentation_rate")
    public int aiTotalScorePresentationRate;
    /**
     * initHomeworkParam sets this to 1 on every call.
     */
    @SerializedName("ai_total_score_switch")
    public int aiTotalScoreSwitch;

    /**
     * The field name doubles as the JSON key. It is sent and parsed only by the exam block.
     */
    @SerializedName("completionUpdateStrategyAfterUpdatePassScore")
    public int completionUpdateStrategyAfterUpdatePassScore;

    /**
     * These three nullable switches go into the homework request only when not null.
     * responseJsonHomework assigns all three on every parse, reading a missing key through optInt
     * as 0, and initHomeworkParam fills any null with 0.
     */
    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(RECORD_PRESENTATION)
    public Integer recordPresentation;

    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(PRESENTATION_REVIEW_SWITCH)
    public Integer presentationReviewSwitch;

    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(AI_PRESENTATION_COMMENTARY)
    public Integer aiPresentationCommentary;

    /**
     * 文档完成条件
     */
    public @interface DocumentFinishCondition {
        String FINISH_ON_OPEN = "1"; // 打开
        String FINISH_ON_LAST = "2"; // 读到最后一页
        String FINISH_ON_DOWNLOAD = "3"; // 下载
    }

    /**
     * Leaves every field at its Java default: Strings and Integers null, ints and longs 0,
     * booleans false. The one non-default start value is documentFinishedCondition.
     */
    public ElementSetupBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the rest of the
     * bean.
     */
    public ElementSetupBean(Parcel in) {
        comment_sort_type = in.readString();
        type_name = in.readString();
        shareTitle = in.readString();
        shareDesc = in.readString();
        shareResultTitle = in.readString();
        shareResultDesc = in.readString();
        allow_speak = in.readString();
        show_online_count = in.readString();
        live_clarity = in.readString();
        live_type = in.readString();
        mobile_direction = in.readString();
        screen_display_content = in.readString();
        showVideo = in.readString();
        showAudio = in.readString();
        allowInteractivity = in.readString();
        allowInteractivityScope = in.readString();
        allowResubmit = in.readString();
        // A nullable Integer is stored as a presence byte, 0 for null, followed by the int only
        // when present. Both sides must keep this two-step form.
        if (in.readByte() == 0) {
            allowViewTimelineComments = null;
        } else {
            allowViewTimelineComments = in.readInt();
        }
        homeworkType = in.readString();
        fullMarks = in.readString();
        allowStudentScore = in.readString();
        aiSwitch = in.readString();
        multi_eval_switch = in.readString();
        mediaTimeLimitLowest = in.readString();
        aiScoreLimitLowest = in.readString();
        minTextNum = in.readString();
        minImgNum = in.readString();
        if (in.readByte() == 0) {
            isAntiFraud = null;
        } else {
            isAntiFraud = in.readInt();
        }
        resultPrompt = in.readString();
        advance = in.readString();
        mini_program_switch = in.readString();
        basicQuestionCount = in.readString();
        allowStudentUpload = in.readString();
        showUserResult = in.readString();
        allowDragTrack = in.readString();
        allowAdjustSpeed = in.readString();
        isCommentTimeVisible = in.readString();
        isAllowDownload = in.readString();
        previewComments = in.readString();
        if (in.readByte() == 0) {
            isAllowAnonymous = null;
        } else {
            isAllowAnonymous = in.readInt();
        }
        isCompletelyAnonymous = in.readString();
        isShowLike = in.readString();
        jumpButton = in.readString();
        jumpButtonTitle = in.readString();
        jumpUrl = in.readString();
        if (in.readByte() == 0) {
            submitPermission = null;
        } else {
            submitPermission = in.readInt();
        }
        isShowParticipateOnScreen = in.readString();
        allowModify = in.readString();
        submitLimit = in.readString();
        randomOption = in.readString();
        isExamDurationLimit = in.readString();
        examDuration = in.readString();
        quizPassMark = in.readString();
        quizPassMarkScore = in.readString();
        isQuizCountLimit = in.readString();
        quizCountLimit = in.readString();
        isSetQuizCover = in.readString();
        quizCoverTipsContent = in.readString();
        allowAnswerType = in.readString();
        quizCompletedCondition = in.readString();
        quizCoverTipsType = in.readString();
        isShowQuizRanking = in.readString();
        isDisplayScoreToStudent = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        showAnswerAfterLastSubmit = in.readByte() != 0;
        examResultSetting = in.readString();
        isAnswerPaste = in.readString();
        allowAddQuestionCollection = in.readString();
        ai_voice_check_switch = in.readString();
        auto_check = in.readString();
        forbidLearnerExit = in.readString();
        access_permission = in.readString();
        // Restores the lists with KeywordTag.CREATOR. A list written as null comes back as null.
        shieldTags = in.createTypedArrayList(KeywordTag.CREATOR);
        likeTags = in.createTypedArrayList(KeywordTag.CREATOR);
        show_course_creator_info = in.readString();
        show_article_reading_speed = in.readString();
        ai_label = in.readString();
        select_ai_template = in.readString();
        ai_expressiveness_evaluation_full_score = in.readString();
        ai_keyword_match_rule = in.readString();
        ai_keyword_evaluation_full_score = in.readString();
        ai_keyword_evaluation_score_limit = in.readString();
        presentation_score_limit = in.readString();
        allow_teacher_score_when_multi_eval = in.readString();
        allowYTMYCalToScore = in.readString();
        yTMYDefVal = in.readString();
        isDisplayAsrText = in.readByte() != 0;
        isBlurredBackground = in.readByte() != 0;
        digitalHumanSwitch = in.readByte() != 0;
        allowSkipAiGesture = in.readString();
        aiGesturePracticeFullScore = in.readString();
        aiGesturePracticeScoreLimit = in.readString();
        aiGesturePracticeList = in.readString();
        // elementType is parceled too, so a restored bean keeps choosing the same JSON block.
        elementType = in.readInt();
        content_type = in.readString();
        accept_submission_time = in.readLong();
        refuse_submission_time = in.readLong();
        enable_ai_subtitles = in.readString();
        enableAiSubtitlesTrans = in.readByte() != 0;
        speakerMode = in.readInt();
        autoSubmitPractice = in.readByte() != 0;

        enable_score = in.readInt();
        minimum_comment_words = in.readInt();
        block_student_learning = in.readInt();
        allow_next_phase_evaluation = in.readInt();
        allow_student_view_comments = in.readInt();
        allowMentorUpdateComments = in.readInt();
        if (in.readByte() == 0) {
            vlt_min = null;
        } else {
            vlt_min = in.readInt();
        }
        if (in.readByte() == 0) {
            vlt_max = null;
        } else {
            vlt_max = in.readInt();
        }
        closeCommentSwitch = in.readString();
        checkboxShareScoringRule = in.readString();
        checkboxShareScoringRatio = in.readString();
        showAIKeywordBefore = in.readString();
        showAIKeywordAfter = in.readString();
        showAiShieldKeywordBefore = in.readByte() != 0;
        showAiShieldKeywordAfter = in.readByte() != 0;
        aiShieldKeywordMinusScore = in.readInt();
        aiShieldKeywordMatchRule = in.readString();
        isDescFirstRemind = in.readByte() != 0;
        documentFinishedCondition = in.readString();
        if (in.readByte() == 0) {
            aiSessionSummarySwitch = null;
        } else {
            aiSessionSummarySwitch = in.readInt();
        }
        pdfWatermark = in.readByte() != 0;
        mediaTimeHighestLimit = in.readLong();
        aiTotalScoreExpressiveRate = in.readInt();
        aiTotalScoreKeywordRate = in.readInt();
        aiTotalScorePresentationRate = in.readInt();
        aiTotalScoreSwitch = in.readInt();
        completionUpdateStrategyAfterUpdatePassScore = in.readInt();
        if (in.readByte() == 0) {
            recordPresentation = null;
        } else {
            recordPresentation = in.readInt();
        }
        if (in.readByte() == 0) {
            presentationReviewSwitch = null;
        } else {
            presentationReviewSwitch = in.readInt();
        }
        if (in.readByte() == 0) {
            aiPresentationCommentary = null;
        } else {
            aiPresentationCommentary = in.readInt();
        }
    }

    /**
     * Mirror of the Parcel constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment_sort_type);
        dest.writeString(type_name);
        dest.writeString(shareTitle);
        dest.writeString(shareDesc);
        dest.writeString(shareResultTitle);
        dest.writeString(shareResultDesc);
        dest.writeString(allow_speak);
        dest.writeString(show_online_count);
        dest.writeString(live_clarity);
        dest.writeString(live_type);
        dest.writeString(mobile_direction);
        dest.writeString(screen_display_content);
        dest.writeString(showVideo);
        dest.writeString(showAudio);
        dest.writeString(allowInteractivity);
        dest.writeString(allowInteractivityScope);
        dest.writeString(allowResubmit);
        // Writes 0 for null, or 1 followed by the value. The constructor checks this byte before
        // it reads an int.
        if (allowViewTimelineComments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(allowViewTimelineComments);
        }
        dest.writeString(homeworkType);
        dest.writeString(fullMarks);
        dest.writeString(allowStudentScore);
        dest.writeString(aiSwitch);
        dest.writeString(multi_eval_switch);
        dest.writeString(mediaTimeLimitLowest);
        dest.writeString(aiScoreLimitLowest);
        dest.writeString(minTextNum);
        dest.writeString(minImgNum);
        if (isAntiFraud == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isAntiFraud);
        }
        dest.writeString(resultPrompt);
        dest.writeString(advance);
        dest.writeString(mini_program_switch);
        dest.writeString(basicQuestionCount);
        dest.writeString(allowStudentUpload);
        dest.writeString(showUserResult);
        dest.writeString(allowDragTrack);
        dest.writeString(allowAdjustSpeed);
        dest.writeString(isCommentTimeVisible);
        dest.writeString(isAllowDownload);
        dest.writeString(previewComments);
        if (isAllowAnonymous == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isAllowAnonymous);
        }
        dest.writeString(isCompletelyAnonymous);
        dest.writeString(isShowLike);
        dest.writeString(jumpButton);
        dest.writeString(jumpButtonTitle);
        dest.writeString(jumpUrl);
        if (submitPermission == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(submitPermission);
        }
        dest.writeString(isShowParticipateOnScreen);
        dest.writeString(allowModify);
        dest.writeString(submitLimit);
        dest.writeString(randomOption);
        dest.writeString(isExamDurationLimit);
        dest.writeString(examDuration);
        dest.writeString(quizPassMark);
        dest.writeString(quizPassMarkScore);
        dest.writeString(isQuizCountLimit);
        dest.writeString(quizCountLimit);
        dest.writeString(isSetQuizCover);
        dest.writeString(quizCoverTipsContent);
        dest.writeString(allowAnswerType);
        dest.writeString(quizCompletedCondition);
        dest.writeString(quizCoverTipsType);
        dest.writeString(isShowQuizRanking);
        dest.writeString(isDisplayScoreToStudent);
        dest.writeByte((byte) (showAnswerAfterLastSubmit ? 1 : 0));
        dest.writeString(examResultSetting);
        dest.writeString(isAnswerPaste);
        dest.writeString(allowAddQuestionCollection);
        dest.writeString(ai_voice_check_switch);
        dest.writeString(auto_check);
        dest.writeString(forbidLearnerExit);
        dest.writeString(access_permission);
        // writeTypedList accepts a null list, which createTypedArrayList on the read side turns
        // back into null.
        dest.writeTypedList(shieldTags);
        dest.writeTypedList(likeTags);
        dest.writeString(show_course_creator_info);
        dest.writeString(show_article_reading_speed);
        dest.writeString(ai_label);
        dest.writeString(select_ai_template);
        dest.writeString(ai_expressiveness_evaluation_full_score);
        dest.writeString(ai_keyword_match_rule);
        dest.writeString(ai_keyword_evaluation_full_score);
        dest.writeString(ai_keyword_evaluation_score_limit);
        dest.writeString(presentation_score_limit);
        dest.writeString(allow_teacher_score_when_multi_eval);
        dest.writeString(allowYTMYCalToScore);
        dest.writeString(yTMYDefVal);
        dest.writeByte((byte) (isDisplayAsrText ? 1 : 0));
        dest.writeByte((byte) (isBlurredBackground ? 1 : 0));
        dest.writeByte((byte) (digitalHumanSwitch ? 1 : 0));
        dest.writeString(allowSkipAiGesture);
        dest.writeString(aiGesturePracticeFullScore);
        dest.writeString(aiGesturePracticeScoreLimit);
        dest.writeString(aiGesturePracticeList);
        dest.writeInt(elementType);
        dest.writeString(content_type);
        dest.writeLong(accept_submission_time);
        dest.writeLong(refuse_submission_time);
        dest.writeString(enable_ai_subtitles);
        dest.writeByte((byte) (enableAiSubtitlesTrans ? 1 : 0));
        dest.writeInt(speakerMode);
        dest.writeByte((byte) (autoSubmitPractice ? 1 : 0));
        dest.writeInt(enable_score);
        dest.writeInt(minimum_comment_words);
        dest.writeInt(block_student_learning);
        dest.writeInt(allow_next_phase_evaluation);
        dest.writeInt(allow_student_view_comments);
        dest.writeInt(allowMentorUpdateComments);
        if (vlt_min == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(vlt_min);
        }
        if (vlt_max == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(vlt_max);
        }
        dest.writeString(closeCommentSwitch);
        dest.writeString(checkboxShareScoringRule);
        dest.writeString(checkboxShareScoringRatio);
        dest.writeString(showAIKeywordBefore);
        dest.writeString(showAIKeywordAfter);
        dest.writeByte((byte) (showAiShieldKeywordBefore ? 1 : 0));
        dest.writeByte((byte) (showAiShieldKeywordAfter ? 1 : 0));
        dest.writeInt(aiShieldKeywordMinusScore);
        dest.writeString(aiShieldKeywordMatchRule);
        dest.writeByte((byte) (isDescFirstRemind ? 1 : 0));
        dest.writeString(documentFinishedCondition);
        if (aiSessionSummarySwitch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(aiSessionSummarySwitch);
        }
        dest.writeByte((byte) (pdfWatermark ? 1 : 0));
        dest.writeLong(mediaTimeHighestLimit);
        dest.writeInt(aiTotalScoreExpressiveRate);
        dest.writeInt(aiTotalScoreKeywordRate);
        dest.writeInt(aiTotalScorePresentationRate);
        dest.writeInt(aiTotalScoreSwitch);
        dest.writeInt(completionUpdateStrategyAfterUpdatePassScore);
        if (recordPresentation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(recordPresentation);
        }
        if (presentationReviewSwitch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(presentationReviewSwitch);
        }
        if (aiPresentationCommentary == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(aiPresentationCommentary);
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Call this before resultJSONObj or responseJson. It is the only public way to choose the
     * element block they use.
     */
    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    /**
     * Parses the stored string with NumberUtil.parseInt. initHomeworkParam fills a null value with
     * the string "60" beforehand.
     */
    public int getYTMYDefVal() {
        return NumberUtil.parseInt(yTMYDefVal);
    }

    /**
     * True only for exactly "1"; null, "" and "0" all read as false.
     */
    public boolean isCheckboxShareScoringRule() {
        return "1".equals(checkboxShareScoringRule);
    }

    /**
     * 是否开启多模态输出到评分规则
     */
    public boolean isAllowYTMYCalToScore() {
        // Delegates the decoding of the string flag to AiSubtitleCheck.fromBinStr.
        // initHomeworkParam fills a null value with "1" beforehand.
        return AiSubtitleCheck.fromBinStr(allowYTMYCalToScore);
    }

    /**
     * Stores the boolean back as "1" or "0", so the string field, the request and the parcel all
     * carry the code form.
     */
    public void setCheckboxShareScoringRule(boolean checkboxShareScoringRule) {
        this.checkboxShareScoringRule = checkboxShareScoringRule ? "1" : "0";
    }

    public String getCheckboxShareScoringRatio() {
        return checkboxShareScoringRatio;
    }

    public void setCheckboxShareScoringRatio(String checkboxShareScoringRatio) {
        this.checkboxShareScoringRatio = checkboxShareScoringRatio;
    }

    /**
     * Anything except exactly "0" counts as shown. A missing value, which is null after
     * construction or "" after a parse, therefore reads as true.
     */
    public boolean isShowAIKeywordBefore() {
        return !"0".equals(showAIKeywordBefore);
    }

    /**
     * Writes "1" or "0", the two values that isShowAIKeywordBefore tells apart.
     */
    public void setShowAIKeywordBefore(boolean showAIKeywordBefore) {
        this.showAIKeywordBefore = showAIKeywordBefore ? "1" : "0";
    }

    public boolean isShowAIKeywordAfter() {
        return !"0".equals(showAIKeywordAfter);
    }

    public void setShowAIKeywordAfter(boolean showAIKeywordAfter) {
        this.showAIKeywordAfter = showAIKeywordAfter ? "1" : "0";
    }

    /**
     * Only "1" means comments are closed. The "" that a reply without the key leaves behind reads
     * as open.
     */
    public boolean isCloseComment() {
        return "1".equals(closeCommentSwitch);
    }

    public void setCloseComment(boolean isCloseComment) {
        this.closeCommentSwitch = isCloseComment ? "1" : "0";
    }

    /**
     * Builds the request body: the common keys first, then the block for elementType. An
     * elementType with no case, such as the default 0, yields only the common keys. The exam block
     * also writes defaults into the fields, so this call can change the bean.
     */
    public JSONObject resultJSONObj() {
        JSONObject object = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key. Any null String or
            // Integer here is therefore left out of the body rather than sent as JSON null.
            object.put("comment_sort_type", comment_sort_type);
            object.put("type_name", type_name);
            object.put("wx_share_title", shareTitle);
            object.put("wx_share_desc", shareDesc);
            object.put("wx_share_result_title", shareResultTitle);
            object.put("wx_share_result_desc", shareResultDesc);
            object.put("show_course_creator_info", show_course_creator_info);
            object.put("show_article_reading_speed", show_article_reading_speed);
            // vlt_min and vlt_max are Integers, so this call picks the put(String, Object)
            // overload, and a null value is dropped instead of being unboxed.
            object.put("vlt_min", vlt_min);
            object.put("vlt_max", vlt_max);

            // 按元素类型写入各自的设置
            switch (elementType) {
                // Each case hands the same object to one block writer. Types 7 and 11 share the
                // tiny block, and 2 and 3 share the question-and-talk block. The same values
                // select the parsers in responseJson, so a new element type needs a case in both
                // switches.
                case 18:
                    requestJSONObjLive(object);
                    break;
                case 10:
                    requestJSONObjExam(object);
                    break;
                case 1:
                    requestJSONObjQuestionnaire(object);
                    break;
                case 16:
                    requestJSONObjHomework(object);
                    break;
                case 14:
                    requestJSONObjDocument(object);
                    break;
                case 15:
                    requestJSONObjImgTxt(object);
                    break;
                case 13:
                    requestJSONObjArticle(object);
                    break;
                case 7:
                case 11:
                    requestJSONObjTiny(object);
                    break;
                case 20:
                    requestJsonPhaseEvaluation(object);
                    break;
                case -2:
                    requestJSONObjClazz(object);
                    break;
                case 2:
                case 3:
                    requestJSONObjQuestionAndTalk(object);
                    break;
                case 4:
                    requestJSONObjPhoto(object);
                    break;
                case 19:
                    requestJSONObjAIBelbeLor(object);
                    break;
                case 6:
                    requestJSONObjIn(object);
                    break;
            }

        } catch (JSONException e) {
            // A JSONException here skips the remaining common puts, and the partly filled object
            // is still returned.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * String form of resultJSONObj, built fresh on each call, so the exam defaults are applied
     * again every time.
     */
    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * 直播结果请求参数
     */
    private void requestJSONObjLive(JSONObject object) {
        // The only caller passes a freshly built object, so this guard matters only if another
        // caller is added. The same holds for the other block writers and parsers below.
        if (object == null) {
            return;
        }
        try {
            object.put("allow_speak", allow_speak);
            object.put("show_online_count", show_online_count);
            object.put("live_clarity", live_clarity);
            object.put("live_type", live_type);
            object.put("mobile_direction", mobile_direction);
            object.put("screen_display_content", screen_display_content);
            object.put("show_video", showVideo);
            object.put("show_audio", showAudio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置提交时间
     */
    private void setSubTime(JSONObject object) {
        // Both timestamps use 0 for unset, so a zero value is left out of the body instead of
        // being sent as 0. This runs at the end of the homework, exam and questionnaire blocks.
        try {
            //设置了允许学员提交作业时间
            if (accept_submission_time != 0) {
                object.put("accept_submission_time", accept_submission_time);
            }
            //设置了拒绝提交作业时间
            if (refuse_submission_time != 0) {
                object.put("refuse_submission_time", refuse_submission_time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 讨论与互动 作业 打卡结果请求参数
     */
    private void requestJSONObjHomework(JSONObject object) {
        // Writes the homework block. Besides the string settings, it converts the boolean fields
        // back to the code form each key expects and appends the submission window through
        // setSubTime.
        if (object == null) {
            return;
        }
        try {
            object.put("allow_interactivity", allowInteractivity);
            object.put("allow_interactivity_scope", allowInteractivityScope);
            object.put("allow_resubmit", allowResubmit);
            // allowViewTimelineComments is an Integer, so put(String, Object) is chosen and a null
            // value leaves the key out.
            object.put("allow_view_timeline_comments", allowViewTimelineComments);
            object.put("homework_type", homeworkType);
            object.put("full_marks", fullMarks);
            object.put("allow_student_score", allowStudentScore);
            object.put("ai_switch", aiSwitch);
            object.put("ai_voice_check_switch", ai_voice_check_switch);
            object.put("ai_label", ai_label);
            object.put("select_ai_template", select_ai_template);
            object.put("multi_eval_switch", multi_eval_switch);
            object.put("ai_score_lowest_limit", aiScoreLimitLowest);
            object.put("min_text_num", minTextNum);
            //当不为空的时候才提交该值
            if (!TextUtils.isEmpty(minImgNum)) {
                // Example: a minImgNum of "" or null sends nothing for min_picture_count, while
                // "0" sends "0". The other string settings here are sent whenever they are not
                // null, including "".
                object.put("min_picture_count", minImgNum);
            }
            object.put("media_time_lowest_limit", mediaTimeLimitLowest);

            //关键词相关
            object.put("ai_expressiveness_evaluation_full_score", ai_expressiveness_evaluation_full_score);
            object.put("ai_keyword_match_rule", ai_keyword_match_rule);
            object.put("ai_keyword_evaluation_full_score", ai_keyword_evaluation_full_score);
            object.put("ai_keyword_evaluation_score_limit", ai_keyword_evaluation_score_limit);
            object.put("presentation_score_limit", presentation_score_limit);
            object.put("allow_teacher_score_when_multi_eval", allow_teacher_score_when_multi_eval);
            //多模态输出不熟悉内容
            object.put("allow_ytmw_cal_to_score", allowYTMYCalToScore);
            object.put("ytmw_def_val", yTMYDefVal);

            // These three use toBin, while the shield-keyword flags below use toBinStr. Each key
            // must keep the form its parser reads: fromBin over optInt for these, fromBinStr over
            // optString for the shield flags.
            object.put(DISPLAY_ASR_TEXT, AiSubtitleCheck.toBin(isDisplayAsrText));
            object.put(BLURRED_BACKGROUND, AiSubtitleCheck.toBin(isBlurredBackground));
            object.put(DIGITAL_HUMAN_SWITCH, AiSubtitleCheck.toBin(digitalHumanSwitch));

            //AI手势活动
            object.put("allow_skip_ai_gesture", allowSkipAiGesture);
            object.put("ai_gesture_practice_full_score", aiGesturePracticeFullScore);
            object.put("ai_gesture_practice_score_limit", aiGesturePracticeScoreLimit);
            object.put("ai_gesture_practice_list", aiGesturePracticeList);

            // 屏蔽词关键词展示
            object.put("show_ai_keyword_before", showAIKeywordBefore);
            object.put("show_ai_keyword_after", showAIKeywordAfter);
            object.put("show_ai_shield_keyword_before", AiSubtitleCheck.toBinStr(showAiShieldKeywordBefore));
            object.put("show_ai_shield_keyword_after", AiSubtitleCheck.toBinStr(showAiShieldKeywordAfter));
            // Sent as an int, while the shield match rule next to it is sent as the stored string.
            object.put("ai_shield_keyword_minus_score", aiShieldKeywordMinusScore);
            object.put("ai_shield_keyword_match_rule", aiShieldKeywordMatchRule);

            // speakerMode is turned into its decimal string, so 0 is sent as "0".
            object.put("speaker_mode", String.valueOf(speakerMode));
            // Written with toBin, the same form responseJsonHomework reads back with fromBin.
            object.put("auto_submit_practice", AiSubtitleCheck.toBin(autoSubmitPractice));
            object.put("media_time_highest_limit", mediaTimeHighestLimit);
            object.put("ai_total_score_expressive_rate", aiTotalScoreExpressiveRate);
            object.put("ai_total_score_keyword_rate", aiTotalScoreKeywordRate);
            object.put("ai_total_score_presentation_rate", aiTotalScorePresentationRate);
            object.put("ai_total_score_switch", aiTotalScoreSwitch);

            // These three keys are sent only when set. After initHomeworkParam has given each a
            // default of 0, they are always sent.
            if (recordPresentation != null) {
                object.put(RECORD_PRESENTATION, recordPresentation);
            }
            if (presentationReviewSwitch != null) {
                object.put(PRESENTATION_REVIEW_SWITCH, presentationReviewSwitch);
            }
            if (aiPresentationCommentary != null) {
                object.put(AI_PRESENTATION_COMMENTARY, aiPresentationCommentary);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the submission window is still written when a put above throws.
        setSubTime(object);
    }

    /**
     * 考试 结果请求参数
     */
    private void requestJSONObjExam(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // 未设置的项填默认值
            if (TextUtils.isEmpty(isQuizCountLimit)) {
                // Empty settings are filled with defaults before writing, and the defaults are
                // stored in the fields themselves, so the bean keeps them after the body is built.
                // Example: an isQuizCountLimit of "" and a quizCountLimit of "" both become "1"
                // and are sent as "1".
                isQuizCountLimit = "1";
            }
            if (TextUtils.isEmpty(quizCoverTipsType)) {
                quizCoverTipsType = "1";
            }
            if (TextUtils.isEmpty(isExamDurationLimit)) {
                isExamDurationLimit = "0";
            }
            if (TextUtils.isEmpty(examDuration)) {
                examDuration = "0";
            }
            if (TextUtils.isEmpty(randomOption)) {
                randomOption = "0";
            }
            if (TextUtils.isEmpty(quizPassMark)) {
                quizPassMark = "0";
            }
            if (TextUtils.isEmpty(quizCountLimit)) {
                quizCountLimit = "1";
            }
            // submitPermission is the only Integer default in this block. Null becomes 1, the same
            // default initExamParam uses.
            if (submitPermission == null) {
                submitPermission = 1;
            }
            if (TextUtils.isEmpty(quizPassMarkScore)) {
                quizPassMarkScore = "0";
            }
            // Turns a null resultPrompt into "", so the key is sent as an empty string instead of
            // being dropped by put. quizCoverTipsContent below follows the same rule.
            if (TextUtils.isEmpty(resultPrompt)) {
                resultPrompt = "";
            }
            if (TextUtils.isEmpty(quizCoverTipsContent)) {
                quizCoverTipsContent = "";
            }
            if (TextUtils.isEmpty(quizCompletedCondition)) {
                quizCompletedCondition = "0";
            }
            // 不展示用户结果时不收录错题
            if ("1".equals(showUserResult)) {
                // When showUserResult is exactly "1", an existing collection setting is kept and
                // only an empty one becomes "1".
                if (TextUtils.isEmpty(allowAddQuestionCollection)) {
                    allowAddQuestionCollection = "1";
                }
            } else {
                // Any other showUserResult, including null, forces "0". Example: a showUserResult
                // of "0" with an allowAddQuestionCollection of "1" both sends and stores "0".
                allowAddQuestionCollection = "0";
            }
            // isSetQuizCover, allowAnswerType, isShowQuizRanking and the other values with no
            // default above are sent as they are stored, so a null one is dropped.
            object.put("submit_permission", submitPermission);
            object.put("random_option", randomOption);
            object.put("is_exam_duration_limit", isExamDurationLimit);
            object.put("exam_duration", examDuration);
            object.put("quiz_pass_mark", quizPassMark);
            object.put("quiz_pass_mark_score", quizPassMarkScore);
            object.put("is_quiz_count_limit", isQuizCountLimit);
            object.put("quiz_count_limit", quizCountLimit);
            object.put("is_set_quiz_cover", isSetQuizCover);
            object.put("quiz_cover_tips_content", quizCoverTipsContent);
            object.put("allow_answer_type", allowAnswerType);
            object.put("result_prompt", resultPrompt);
            object.put("jump_button", jumpButton);
            object.put("jump_button_title", jumpButtonTitle);
            object.put("jump_url", jumpUrl);
            object.put("quiz_cover_tips_type", quizCoverTipsType);
            object.put("is_show_quiz_ranking", isShowQuizRanking);
            object.put("display_score_to_student", isDisplayScoreToStudent);
            object.put("exam_result_setting", examResultSetting);
            object.put("quiz_completion_condition", quizCompletedCondition);
            object.put("full_marks", fullMarks);
            object.put("show_user_result", showUserResult);
            object.put("is_answer_paste", isAnswerPaste);
            // The only boolean in the exam block. It is written in string form, matching
            // fromBinStr in responseJsonExam.
            object.put("show_answer_after_last_submit", AiSubtitleCheck.toBinStr(showAnswerAfterLastSubmit));
            object.put("allow_add_question_collection", allowAddQuestionCollection);
            object.put("checkbox_share_scoring_rule", checkboxShareScoringRule);
            object.put("checkbox_share_scoring_ratio", checkboxShareScoringRatio);
            // Sent as an int under the camel-case key, the same key responseJsonExam reads.
            object.put("completionUpdateStrategyAfterUpdatePassScore", completionUpdateStrategyAfterUpdatePassScore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSubTime(object);
    }

    /**
     * 问卷 结果请求参数
     */
    private void requestJSONObjQuestionnaire(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Questionnaire block. submitPermission gets no default here, so a null value leaves
            // submit_permission out, unlike in the exam block.
            object.put("submit_permission", submitPermission);
            object.put("show_user_result", showUserResult);
            object.put("is_show_participate_on_screen", isShowParticipateOnScreen);
            object.put("result_prompt", resultPrompt);
            object.put("jump_button", jumpButton);
            object.put("jump_button_title", jumpButtonTitle);
            object.put("jump_url", jumpUrl);
            object.put("random_option", randomOption);
            object.put("allow_modify", allowModify);
            object.put("submit_limit", submitLimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSubTime(object);
    }

    /**
     * 入学考试 结果请求参数
     */
    private void requestJSONObjIn(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // isAntiFraud is an Integer, so null leaves is_anti_fraud out. This block does not
            // call setSubTime.
            object.put("is_anti_fraud", isAntiFraud);
            object.put("result_prompt", resultPrompt);
            object.put("advance", advance);
            object.put("mini_program_switch", mini_program_switch);
            object.put("basic_question_count", basicQuestionCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 照片 结果请求参数
     */
    private void requestJSONObjPhoto(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Photo block: only the upload and result flags, both as stored strings.
            object.put("allow_student_upload", allowStudentUpload);
            object.put("show_user_result", showUserResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Element type 19. It writes the playback and comment keys of the tiny block without the
     * subtitle and description flags, plus the summary switch when set.
     */
    private void requestJSONObjAIBelbeLor(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            object.put("allow_drag_track", allowDragTrack);
            object.put("allow_adjust_speed", allowAdjustSpeed);
            object.put("is_comment_time_visible", isCommentTimeVisible);
            object.put("close_comment_switch", closeCommentSwitch);

            // Null means the switch was never read or set, so the key is left out rather than sent
            // as 0.
            if (aiSessionSummarySwitch != null) {
                object.put(AI_SESSION_SUMMARY_SWITCH, aiSessionSummarySwitch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 听说 精简版 结果请求参数
     */
    private void requestJSONObjTiny(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Shared by element types 7 and 11. The two booleans go out in string form through
            // toBinStr, matching fromBinStr in responseJsonTiny.
            object.put("allow_drag_track", allowDragTrack);
            object.put("allow_adjust_speed", allowAdjustSpeed);
            object.put("is_comment_time_visible", isCommentTimeVisible);
            object.put("enable_ai_subtitles", enable_ai_subtitles);
            object.put("close_comment_switch", closeCommentSwitch);
            object.put("desc_first_remind", AiSubtitleCheck.toBinStr(isDescFirstRemind));
            object.put("enable_ai_subtitles_trans", AiSubtitleCheck.toBinStr(enableAiSubtitlesTrans));

            if (aiSessionSummarySwitch != null) {
                object.put(AI_SESSION_SUMMARY_SWITCH, aiSessionSummarySwitch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图文 结果请求参数
     */
    private void requestJSONObjImgTxt(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Element type 15 sends only the comment switch and the comment-time visibility, with
            // no summary switch, unlike the document and article blocks.
            object.put("close_comment_switch", closeCommentSwitch);
            object.put("is_comment_time_visible", isCommentTimeVisible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件 结果请求参数
     */
    private void requestJSONObjDocument(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Document block. documentFinishedCondition holds one of the DocumentFinishCondition
            // strings, or "" after a reply without the key, and is sent as stored.
            object.put("is_allow_download", isAllowDownload);
            object.put("is_comment_time_visible", isCommentTimeVisible);
            object.put("close_comment_switch", closeCommentSwitch);
            object.put(DOCUMENT_FINISH_CONDITION, documentFinishedCondition);

            if (aiSessionSummarySwitch != null) {
                object.put(AI_SESSION_SUMMARY_SWITCH, aiSessionSummarySwitch);
            }

            // Written in string form, as responseJsonDocument reads it back.
            object.put(PDF_WATERMARK, AiSubtitleCheck.toBinStr(pdfWatermark));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文章网页 结果请求参数
     */
    private void requestJSONObjArticle(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Element type 13: the same keys as the image-text block plus the optional summary
            // switch.
            object.put("close_comment_switch", closeCommentSwitch);
            if (aiSessionSummarySwitch != null) {
                object.put(AI_SESSION_SUMMARY_SWITCH, aiSessionSummarySwitch);
            }
            object.put("is_comment_time_visible", isCommentTimeVisible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 课前后测 结果请求参数
     */
    private void requestJSONObjClazz(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Element type -2: three string settings, sent as stored.
            object.put("auto_check", auto_check);
            object.put("forbid_learner_initiated_exit", forbidLearnerExit);
            object.put("access_permission", access_permission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 讨论、思维动脑 result
     */
    private void requestJSONObjQuestionAndTalk(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Shared by element types 2 and 3. isAllowAnonymous is an Integer, so a null value
            // leaves the key out, even though isAllowAnonymous() treats null as allowed.
            object.put("preview_comments", previewComments);
            object.put("allow_interactivity", allowInteractivity);
            object.put("is_allow_anonymous", isAllowAnonymous);
            object.put("is_completely_anonymous", isCompletelyAnonymous);
            object.put("is_show_like", isShowLike);
            object.put("is_comment_time_visible", isCommentTimeVisible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply into the fields: the common keys first, then the block for elementType, or
     * every block when no case matches. For most fields a missing key becomes "" for strings or 0
     * for ints through optString and optInt, so a parse overwrites earlier values rather than
     * leaving them.
     */
    @Override
    public void responseJson(String json) {
        try {
            // A string that is not a JSON object throws here. Nothing has been assigned yet, so
            // the catch leaves every field as it was.
            JSONObject json_data = new JSONObject(json);
            comment_sort_type = json_data.optString("comment_sort_type");
            type_name = json_data.optString("type_name");
            shareTitle = json_data.optString("wx_share_title");
            shareDesc = json_data.optString("wx_share_desc");
            shareResultTitle = json_data.optString("wx_share_result_title");
            shareResultDesc = json_data.optString("wx_share_result_desc");
            show_article_reading_speed = json_data.optString("show_article_reading_speed");
            show_course_creator_info = json_data.optString("show_course_creator_info");
            content_type = json_data.optString("content_type");
            // optInt gives 0 for a missing key, so after a parse vlt_min and vlt_max are never
            // null, even when the server left them out.
            vlt_min = json_data.optInt("vlt_min");
            vlt_max = json_data.optInt("vlt_max");
            // Each matched case returns at once, so the fallback below runs only for an
            // elementType with no case, including the default 0.
            switch (elementType) {
                case 18:
                    responseJsonLive(json_data);
                    return;
                case 10:
                    responseJsonExam(json_data);
                    return;
                case 1:
                    responseJsonQuestionnaire(json_data);
                    return;
                case 16:
                    responseJsonHomework(json_data);
                    return;
                case 14:
                    responseJsonDocument(json_data);
                    return;
                case 15:
                    responseJsonImgTxt(json_data);
                    return;
                case 13:
                    responseJsonArticle(json_data);
                    return;
                case 7:
                case 11:
                    responseJsonTiny(json_data);
                    return;
                case 20:
                    responseJsonPhaseEvaluation(json_data);
                    return;
                case -2:
                    responseJsonClazz(json_data);
                    return;
                case 2:
                case 3:
                    responseJsonQuestionAndTalk(json_data);
                    return;
                case 4:
                    responseJsonPhoto(json_data);
                    return;
                case 19:
                    responseJsonAIBelbeLor(json_data);
                    return;
                case 6:
                    responseJsonIn(json_data);
                    return;
            }

            //如果都没匹配上,全部赋值解析
            responseJsonLive(json_data);
            // This is the fallback chain, starting with the responseJsonLive call just above, in
            // which every parser listed runs. Fields shared between parsers, such as full_marks,
            // show_user_result, result_prompt and submit_permission, are read from the same key
            // each time, so the order does not change their values. The image-text, article and
            // AIBelbeLor parsers are not called, but every key they read is also read by the
            // document or tiny parser here.
            responseJsonHomework(json_data);
            responseJsonIn(json_data);
            responseJsonPhoto(json_data);
            responseJsonDocument(json_data);
            responseJsonTiny(json_data);
            responseJsonQuestionAndTalk(json_data);
            responseJsonQuestionnaire(json_data);
            responseJsonExam(json_data);
            responseJsonClazz(json_data);
            responseJsonPhaseEvaluation(json_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播元素
     */
    private void responseJsonLive(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        // Live block: eight string settings, each set to "" when its key is missing.
        allow_speak = json_data.optString("allow_speak");
        show_online_count = json_data.optString("show_online_count");
        live_clarity = json_data.optString("live_clarity");
        live_type = json_data.optString("live_type");
        mobile_direction = json_data.optString("mobile_direction");
        screen_display_content = json_data.optString("screen_display_content");
        showVideo = json_data.optString("show_video");
        showAudio = json_data.optString("show_audio");
    }

    /**
     * 作业元素
     */
    private void responseJsonHomework(JSONObject json_data) {
        // Parses the homework block. The string settings are kept as received, while the flag
        // fields are decoded to booleans through AiSubtitleCheck.
        if (json_data == null) {
            return;
        }
        allowInteractivity = json_data.optString("allow_interactivity");
        allowInteractivityScope = json_data.optString("allow_interactivity_scope");
        allowResubmit = json_data.optString("allow_resubmit");
        // optInt turns a missing key into 0, so the nullable field is not null after this and the
        // default of 1 in getAllowViewTimelineComments no longer applies.
        allowViewTimelineComments = json_data.optInt("allow_view_timeline_comments");
        homeworkType = json_data.optString("homework_type");
        fullMarks = json_data.optString("full_marks");
        allowStudentScore = json_data.optString("allow_student_score");
        aiSwitch = json_data.optString("ai_switch");
        ai_voice_check_switch = json_data.optString("ai_voice_check_switch");
        ai_label = json_data.optString("ai_label");
        select_ai_template = json_data.optString("select_ai_template");
        multi_eval_switch = json_data.optString("multi_eval_switch");

        aiScoreLimitLowest = json_data.optString("ai_score_lowest_limit");
        minTextNum = json_data.optString("min_text_num");
        minImgNum = json_data.optString("min_picture_count");
        mediaTimeLimitLowest = json_data.optString("media_time_lowest_limit");
        ai_expressiveness_evaluation_full_score = json_data.optString("ai_expressiveness_evaluation_full_score");
        ai_keyword_match_rule = json_data.optString("ai_keyword_match_rule");
        ai_keyword_evaluation_full_score = json_data.optString("ai_keyword_evaluation_full_score");
        ai_keyword_evaluation_score_limit = json_data.optString("ai_keyword_evaluation_score_limit");
        presentation_score_limit = json_data.optString("presentation_score_limit");
        allow_teacher_score_when_multi_eval = json_data.optString("allow_teacher_score_when_multi_eval");
        allowYTMYCalToScore = json_data.optString("allow_ytmw_cal_to_score");
        yTMYDefVal = json_data.optString("ytmw_def_val");
        // The ASR text, blurred background and digital human flags are read as ints and decoded
        // with fromBin. The shield-keyword flags below are read as strings and decoded with
        // fromBinStr, matching how requestJSONObjHomework writes each key.
        isDisplayAsrText = AiSubtitleCheck.fromBin(json_data.optInt("display_asr_text"));

        isBlurredBackground = AiSubtitleCheck.fromBin(json_data.optInt(BLURRED_BACKGROUND));
        digitalHumanSwitch = AiSubtitleCheck.fromBin(json_data.optInt(DIGITAL_HUMAN_SWITCH));
        allowSkipAiGesture = json_data.optString("allow_skip_ai_gesture");
        aiGesturePracticeFullScore = json_data.optString("ai_gesture_practice_full_score");
        aiGesturePracticeScoreLimit = json_data.optString("ai_gesture_practice_score_limit");
        aiGesturePracticeList = json_data.optString("ai_gesture_practice_list");

        showAIKeywordBefore = json_data.optString("show_ai_keyword_before");
        showAIKeywordAfter = json_data.optString("show_ai_keyword_after");
        showAiShieldKeywordBefore = AiSubtitleCheck.fromBinStr(json_data.optString("show_ai_shield_keyword_before"));
        showAiShieldKeywordAfter = AiSubtitleCheck.fromBinStr(json_data.optString("show_ai_shield_keyword_after"));
        // optInt already yields an int, 0 when missing, and the result passes through
        // NumberUtil.parseInt before it is stored. The rate fields below follow the same pattern.
        aiShieldKeywordMinusScore = NumberUtil.parseInt(json_data.optInt("ai_shield_keyword_minus_score"));
        aiShieldKeywordMatchRule = json_data.optString("ai_shield_keyword_match_rule");
        // optInt also converts a numeric string such as "1", which is the form the request uses
        // for speaker_mode.
        speakerMode = json_data.optInt("speaker_mode");
        autoSubmitPractice = AiSubtitleCheck.fromBin(json_data.optInt("auto_submit_practice"));
        mediaTimeHighestLimit = NumberUtil.parseLong(json_data.optLong("media_time_highest_limit"));
        aiTotalScoreExpressiveRate = NumberUtil.parseInt(json_data.optInt("ai_total_score_expressive_rate"));
        aiTotalScoreKeywordRate = NumberUtil.parseInt(json_data.optInt("ai_total_score_keyword_rate"));
        aiTotalScorePresentationRate = NumberUtil.parseInt(json_data.optInt("ai_total_score_presentation_rate"));
        aiTotalScoreSwitch = NumberUtil.parseInt(json_data.optInt("ai_total_score_switch"));

        // All three presentation switches are assigned on every homework parse from optInt, which
        // gives 0 for a missing key.
        recordPresentation = NumberUtil.parseInt(json_data.optInt(RECORD_PRESENTATION));
        presentationReviewSwitch = NumberUtil.parseInt(json_data.optInt(PRESENTATION_REVIEW_SWITCH));
        aiPresentationCommentary = NumberUtil.parseInt(json_data.optInt(AI_PRESENTATION_COMMENTARY));
    }

    /**
     * 问卷元素
     */
    private void responseJsonQuestionnaire(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        // A missing key gives 0 here, not null, so the null-only default of 1 in the exam writer
        // and in initExamParam does not fill it afterwards.
        submitPermission = json_data.optInt("submit_permission");
        showUserResult = json_data.optString("show_user_result");
        isShowParticipateOnScreen = json_data.optString("is_show_participate_on_screen");
        resultPrompt = json_data.optString("result_prompt");
        jumpButton = json_data.optString("jump_button");
        jumpButtonTitle = json_data.optString("jump_button_title");
        jumpUrl = json_data.optString("jump_url");
        randomOption = json_data.optString("random_option");

        allowModify = json_data.optString("allow_modify");
        submitLimit = json_data.optString("submit_limit");
    }

    /**
     * 讨论、思维动脑 数据解析
     */
    private void responseJsonQuestionAndTalk(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        previewComments = json_data.optString("preview_comments");
        allowInteractivity = json_data.optString("allow_interactivity");
        // A missing key gives 0, which isAllowAnonymous() reads as not allowed, whereas a bean
        // that was never parsed holds null and reads as allowed.
        isAllowAnonymous = json_data.optInt("is_allow_anonymous");
        isCompletelyAnonymous = json_data.optString("is_completely_anonymous");
        isShowLike = json_data.optString("is_show_like");
        isCommentTimeVisible = json_data.optString("is_comment_time_visible");
    }

    /**
     * 精简版 解析
     */
    private void responseJsonTiny(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        // Tiny block for element types 7 and 11. The two booleans below are decoded from string
        // form.
        allowDragTrack = json_data.optString("allow_drag_track");
        allowAdjustSpeed = json_data.optString("allow_adjust_speed");
        isCommentTimeVisible = json_data.optString("is_comment_time_visible");
        enable_ai_subtitles = json_data.optString("enable_ai_subtitles");
        closeCommentSwitch = json_data.optString("close_comment_switch");
        isDescFirstRemind = AiSubtitleCheck.fromBinStr(json_data.optString("desc_first_remind"));
        enableAiSubtitlesTrans = AiSubtitleCheck.fromBinStr(json_data.optString("enable_ai_subtitles_trans"));
        // has() guards the nullable summary switch, so a reply without the key keeps the current
        // value instead of turning it into 0.
        if (json_data.has(AI_SESSION_SUMMARY_SWITCH)) {
            aiSessionSummarySwitch = json_data.optInt(AI_SESSION_SUMMARY_SWITCH);
        }
    }

    /**
     * 考试元素解析
     */
    private void responseJsonExam(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        // Exam block. Apart from submitPermission and the completion strategy, both read with
        // optInt, every value is a string or a string-coded boolean.
        submitPermission = json_data.optInt("submit_permission");
        randomOption = json_data.optString("random_option");
        isExamDurationLimit = json_data.optString("is_exam_duration_limit");
        examDuration = json_data.optString("exam_duration");
        quizPassMark = json_data.optString("quiz_pass_mark");
        quizPassMarkScore = json_data.optString("quiz_pass_mark_score");
        isQuizCountLimit = json_data.optString("is_quiz_count_limit");
        quizCountLimit = json_data.optString("quiz_count_limit");
        isSetQuizCover = json_data.optString("is_set_quiz_cover");
        quizCoverTipsContent = json_data.optString("quiz_cover_tips_content");
        allowAnswerType = json_data.optString("allow_answer_type");
        resultPrompt = json_data.optString("result_prompt");
        jumpButton = json_data.optString("jump_button");
        jumpButtonTitle = json_data.optString("jump_button_title");
        jumpUrl = json_data.optString("jump_url");
        quizCoverTipsType = json_data.optString("quiz_cover_tips_type");
        isShowQuizRanking = json_data.optString("is_show_quiz_ranking");
        isDisplayScoreToStudent = json_data.optString("display_score_to_student");
        examResultSetting = json_data.optString("exam_result_setting");
        quizCompletedCondition = json_data.optString("quiz_completion_condition");
        fullMarks = json_data.optString("full_marks");
        showUserResult = json_data.optString("show_user_result");
        isAnswerPaste = json_data.optString("is_answer_paste");
        // Read as a string and decoded with fromBinStr, the form requestJSONObjExam writes.
        showAnswerAfterLastSubmit = AiSubtitleCheck.fromBinStr(json_data.optString("show_answer_after_last_submit"));
        allowAddQuestionCollection = json_data.optString("allow_add_question_collection");

        checkboxShareScoringRule = json_data.optString("checkbox_share_scoring_rule");
        checkboxShareScoringRatio = json_data.optString("checkbox_share_scoring_ratio");

        completionUpdateStrategyAfterUpdatePassScore = json_data.optInt("completionUpdateStrategyAfterUpdatePassScore");
    }

    /**
     * AI增强积木 结果请求参数
     */
    private void requestJsonPhaseEvaluation(JSONObject object) {
        // Element type 20. The int fields go out as numbers, and full_marks shares its field with
        // the homework and exam blocks.
        if (object == null) {
            return;
        }

        try {
            object.put("enable_score", enable_score);
            object.put("full_marks", fullMarks);
            object.put("minimum_comment_words", minimum_comment_words);
            object.put("block_student_learning", block_student_learning);
            object.put("allow_next_phase_evaluation", allow_next_phase_evaluation);
            object.put("allow_student_view_comments", allow_student_view_comments);
            object.put(ALLOW_MODIFY_SUBMITTED_COMMENT, allowMentorUpdateComments);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * AI增强积木,通用积木解析
     */
    private void responseJsonPhaseEvaluation(JSONObject json_data) {
        if (json_data == null) {
            return;
        }

        // A missing key parses as 0 for the ints and as "" for full_marks.
        enable_score = json_data.optInt("enable_score");
        fullMarks = json_data.optString("full_marks");
        minimum_comment_words = json_data.optInt("minimum_comment_words");
        block_student_learning = json_data.optInt("block_student_learning");
        allow_next_phase_evaluation = json_data.optInt("allow_next_phase_evaluation");
        allow_student_view_comments = json_data.optInt("allow_student_view_comments");
        allowMentorUpdateComments = json_data.optInt(ALLOW_MODIFY_SUBMITTED_COMMENT);
    }

    /**
     * Element type 19: the same keys as the tiny parser without the subtitle and description
     * flags.
     */
    private void responseJsonAIBelbeLor(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        allowDragTrack = json_data.optString("allow_drag_track");
        allowAdjustSpeed = json_data.optString("allow_adjust_speed");
        isCommentTimeVisible = json_data.optString("is_comment_time_visible");
        closeCommentSwitch = json_data.optString("close_comment_switch");
        if (json_data.has(AI_SESSION_SUMMARY_SWITCH)) {
            aiSessionSummarySwitch = json_data.optInt(AI_SESSION_SUMMARY_SWITCH);
        }
    }

    /**
     * 图文知识解析
     */
    private void responseJsonImgTxt(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        // Element type 15: two string settings.
        closeCommentSwitch = json_data.optString("close_comment_switch");
        isCommentTimeVisible = json_data.optString("is_comment_time_visible");
    }

    /**
     * 文件解析
     */
    private void responseJsonDocument(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        isAllowDownload = json_data.optString("is_allow_download");
        isCommentTimeVisible = json_data.optString("is_comment_time_visible");
        closeCommentSwitch = json_data.optString("close_comment_switch");
        // Replaces the FINISH_ON_OPEN default with "" when the key is missing.
        documentFinishedCondition = json_data.optString(DOCUMENT_FINISH_CONDITION);
        if (json_data.has(AI_SESSION_SUMMARY_SWITCH)) {
            aiSessionSummarySwitch = json_data.optInt(AI_SESSION_SUMMARY_SWITCH);
        }

        // Decoded from string form, matching toBinStr in requestJSONObjDocument.
        pdfWatermark = AiSubtitleCheck.fromBinStr(json_data.optString(PDF_WATERMARK));
    }

    /**
     * 文章网页解析
     */
    private void responseJsonArticle(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        // Element type 13: the comment settings of the document parser plus the has()-guarded
        // summary switch.
        closeCommentSwitch = json_data.optString("close_comment_switch");
        if (json_data.has(AI_SESSION_SUMMARY_SWITCH)) {
            aiSessionSummarySwitch = json_data.optInt(AI_SESSION_SUMMARY_SWITCH);
        }
        isCommentTimeVisible = json_data.optString("is_comment_time_visible");
    }

    /**
     * 解析课前课后
     */
    private void responseJsonClazz(JSONObject json_data) {
        if (json_data == null) {
            return;
        }
        // Element type -2: three string settings.
        auto_check = json_data.optString("auto_check");
        forbidLearnerExit = json_data.optString("forbid_learner_initiated_exit");
        access_permission = json_data.optString("access_permission");
    }

    /**
     * 入学考试元素解析
     */
    private void responseJsonIn(JSONObject object) {
        if (object == null) {
            return;
        }
        // optInt turns a missing key into 0, which isAntiFraudOpen reads as off.
        isAntiFraud = object.optInt("is_anti_fraud");
        resultPrompt = object.optString("result_prompt");
        advance = object.optString("advance");
        mini_program_switch = object.optString("mini_program_switch");
        basicQuestionCount = object.optString("basic_question_count");
    }

    /**
     * 照片元素解析
     */
    private void responseJsonPhoto(JSONObject json_data) {
        if (json_data == null) {
            return;
        }

        // Element type 4: the upload and result flags as strings.
        allowStudentUpload = json_data.optString("allow_student_upload");
        showUserResult = json_data.optString("show_user_result");
    }

    /**
     * 作业默认参数
     */
    public void initHomeworkParam() {
        // Fills defaults before homework editing. Some checks use TextUtils.isEmpty and replace
        // both null and "", while others test only null and keep an empty string. After a parse,
        // where optString gives "", only the isEmpty checks take effect. Example: an allowResubmit
        // of "" becomes "1", but an allowStudentScore of "" stays "".
        if (TextUtils.isEmpty(allowResubmit)) {
            allowResubmit = "1";
        }
        if (TextUtils.isEmpty(allowInteractivity)) {
            allowInteractivity = String.valueOf(2);
        }
        if (TextUtils.isEmpty(allowInteractivityScope)) {
            allowInteractivityScope = String.valueOf(2);
        }
        if (allowViewTimelineComments == null) {
            allowViewTimelineComments = 1;
        }
        if (TextUtils.isEmpty(fullMarks)) {
            fullMarks = "100";
        }
        // A null-only check, so an empty string from a parsed reply is kept. The checks down to
        // allowYTMYCalToScore work the same way.
        if (allowStudentScore == null) {
            allowStudentScore = "1";
        }
        if (aiSwitch == null) {
            aiSwitch = "1";
        }
        if (ai_voice_check_switch == null) {
            ai_voice_check_switch = "1";
        }
        if (multi_eval_switch == null) {
            multi_eval_switch = "0";
        }
        // Defaults to the string "60", which getYTMYDefVal later parses.
        if (yTMYDefVal == null) {
            yTMYDefVal = String.valueOf(60);
        }
        if (allowYTMYCalToScore == null) {
            allowYTMYCalToScore = "1";
        }
        // Set on every call whatever the current value: auto-submit on and speaker mode 0. The two
        // shield-keyword flags below are forced the same way.
        autoSubmitPractice = true;
        speakerMode = 0;
        if (showAIKeywordBefore == null) {
            showAIKeywordBefore = "1";
        }

        if (showAIKeywordAfter == null) {
            showAIKeywordAfter = "1";
        }
        showAiShieldKeywordBefore = true;
        showAiShieldKeywordAfter = true;

        // Default proportions apply only when all three rates are 0; a split with any nonzero rate
        // is kept. aiSwitch was already defaulted above, so isExpressiveOpenRelaxed sees "1"
        // whenever it was null, and a null aiPresentationCommentary counts as off in the first
        // argument.
        if (aiTotalScoreExpressiveRate == 0
                && aiTotalScoreKeywordRate == 0
                && aiTotalScorePresentationRate == 0) {
            AITotalScore score = AITotalScore.defaultFor(
                    aiPresentationCommentary != null && aiPresentationCommentary == 1,
                    isOpenHomeworkKeywordMode(),
                    isExpressiveOpenRelaxed()
            );
            aiTotalScoreKeywordRate = score.keywordsProportion;
            aiTotalScoreExpressiveRate = score.expressiveProportion;
            aiTotalScorePresentationRate = score.presentationProportion;
        }
        // Forced to 1 whether or not the defaults were computed.
        aiTotalScoreSwitch = 1;
        // The null switches become 0 only after the rate defaults. defaultFor above therefore
        // still relies on its explicit null check for the commentary switch.
        if (recordPresentation == null) {
            recordPresentation = 0;
        }
        if (presentationReviewSwitch == null) {
            presentationReviewSwitch = 0;
        }
        if (aiPresentationCommentary == null) {
            aiPresentationCommentary = 0;
        }
    }

    /**
     * 考试默认参数
     */
    public void initExamParam() {
        // Null-only defaults for the exam editor. An empty string from a parsed reply is left
        // alone, and requestJSONObjExam applies its own isEmpty defaults when the body is built.
        if (submitPermission == null) {
            submitPermission = 1;
        }

        // allowAddQuestionCollection is set together with showUserResult, and only when
        // showUserResult was null; otherwise it keeps its value.
        if (showUserResult == null) {
            showUserResult = "1";
            allowAddQuestionCollection = "1";
        }

        if (allowAnswerType == null) {
            allowAnswerType = "1";
        }

        if (isSetQuizCover == null) {
            isSetQuizCover = "1";
        }

        if (isShowQuizRanking == null) {
            isShowQuizRanking = "1";
        }

        if (isDisplayScoreToStudent == null) {
            isDisplayScoreToStudent = "1";
        }

        if (examResultSetting == null) {
            examResultSetting = "0";
        }

        if (isAnswerPaste == null) {
            isAnswerPaste = "1";
        }
    }

    public void initPhotoParam() {
        // Null-only default, so an empty string from a parsed reply stays.
        if (allowStudentUpload == null) {
            allowStudentUpload = "1";
        }
    }

    /**
     * Stores the default of 1 in the field, so later parcels and requests carry 1 instead of
     * leaving the value out.
     */
    public int getAllowViewTimelineComments() {
        if (allowViewTimelineComments == null) {
            allowViewTimelineComments = 1;
        }
        return allowViewTimelineComments;
    }
    /**
     * Null or "" gives 1. Any other value goes through NumberUtil.parseInt.
     */
    public int getShowLikeCode() {
        if (TextUtils.isEmpty(isShowLike)) {
            return 1;
        }
        return NumberUtil.parseInt(isShowLike);
    }

    /**
     * Only exactly 1 counts as open; null and 0 are both off.
     */
    public boolean isAntiFraudOpen() {
        return isAntiFraud != null && isAntiFraud == 1;
    }

    /**
     * True for homework type codes 1, 2 and 3. Code 2 is also the one isVideoHomeworkType checks.
     */
    public boolean isKeywordHomeworkType() {
        int code = NumberUtil.parseInt(this.homeworkType);
        return code == 2 || code == 1 || code == 3;
    }

    /**
     * 添加获取讨论题目 是否允许匿名信息
     */
    public boolean isAllowAnonymous() {
        // Null counts as allowed, so a bean that was never parsed allows anonymity. After a parse
        // without the key the value is 0 and this returns false.
        return isAllowAnonymous == null || isAllowAnonymous == 1;
    }

    //注意，这里的视频作业和音频作业类型的作业特指，非视频作业内嵌音频作业这类情况
    public boolean isVideoHomeworkType() {
        // isOpenHomeworkKeywordMode uses this to decide whether the shield match rule counts.
        return NumberUtil.parseInt(this.homeworkType) == 2;
    }

    /**
     * 是不是多评类型的评论作业
     */
    public boolean isCommentType(){
        // True only when multi-evaluation is on and teacher scoring under multi-evaluation is off,
        // both decoded with fromBinStr.
        return AiSubtitleCheck.fromBinStr(multi_eval_switch) && !AiSubtitleCheck.fromBinStr(allow_teacher_score_when_multi_eval);
    }

    /**
     * 表达性积木(评分)是否打开，未设置时视为打开
     *
     * @return true 已开启 false 未开启
     */
    public boolean isExpressiveOpenRelaxed() {
        // Null counts as on, but the "" left by a parsed reply does not, since only null and
        // exactly "1" return true.
        return null == aiSwitch || "1".equals(aiSwitch);
    }

    /**
     * AI语音校验是否开启，未设置时视为开启
     *
     * @return true 已开启 false 未开启
     */
    public boolean isOpenAIAdditionFunRelaxed() {
        // Same null-as-on rule as isExpressiveOpenRelaxed. Compare isOpenAIAdditionFunStrict,
        // where null is off.
        return null == ai_voice_check_switch || "1".equals(ai_voice_check_switch);
    }

    /**
     * AI语音校验是否开启
     *
     * @return true 已开启 false 未开启
     */
    public boolean isOpenAIAdditionFunStrict() {
        // Strict variant: only "1" is on, so null and "" are off.
        return "1".equals(ai_voice_check_switch);
    }

    /**
     * 是否开启AI演讲点评
     *
     * @return true 已开启 false 未开启
     */
    public boolean isOpenAiPresentationCommentary() {
        // The same test initHomeworkParam passes to AITotalScore.defaultFor as its first argument.
        return aiPresentationCommentary != null && aiPresentationCommentary == 1;
    }

    public boolean isOpenAiSubtitle() {
        // Only "1" turns subtitles on; null and "" are off.
        return "1".equals(enable_ai_subtitles);
    }

    /**
     * 作业关键词模式是否开启
     *
     * @return true 已开启 false 未开启
     */
    public boolean isOpenHomeworkKeywordMode() {
        // Checks the keyword rule first, then, for homework type 2 only, the shield rule. An empty
        // keyword rule returns false at once, before the shield rule is looked at.
        if (TextUtils.isEmpty(ai_keyword_match_rule)) {
            return false;
        }
        switch (ai_keyword_match_rule) {
            case "1":
            case "2":
                return true;
            default:
                break;
        }

        // Example: a keyword rule of "0" with homework type "2" and shield rule "1" gives true.
        // The same rules with homework type "1" give false, and so does a keyword rule of "".
        if (isVideoHomeworkType() && aiShieldKeywordMatchRule != null) {
            switch (aiShieldKeywordMatchRule) {
                case "1":
                case "2":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * 是不是使用词库匹配
     * @return
     */
    public boolean isHomeworkKwIntelligence() {
        // Only "2" counts here, while "1" turns keyword mode on in isOpenHomeworkKeywordMode but
        // returns false here.
        return "2".equals(ai_keyword_match_rule);
    }

    /**
     * 敏感词是不是使用词库检测
     * @return
     */
    public boolean isHomeworkBwIntelligence() {
        // The same "2" test, applied to the shield rule.
        return "2".equals(aiShieldKeywordMatchRule);
    }

    /**
     * 生成 SessionSetupBean
     */
    @NonNull
    public SessionSetupBean toSessionSetup() {
        // Copies the settings into a new SessionSetupBean. Only the fields assigned here reach it,
        // so a new setting needs a line here as well.
        SessionSetupBean setup = new SessionSetupBean();
        setup.wxShareTitle = this.shareTitle;
        setup.wxShareDesc = this.shareDesc;
        setup.wxShareResultTitle = this.shareResultTitle;
        setup.wxShareResultDesc = this.shareResultDesc;
        setup.allowInteractivity = this.allowInteractivity;
        setup.allowInteractivityScope = this.allowInteractivityScope;
        setup.allowResubmit = this.allowResubmit;
        // Converted rather than copied: the nullable Integer goes through NumberUtil.parseInt for
        // the setup's field.
        setup.allowViewTimelineComments = NumberUtil.parseInt(this.allowViewTimelineComments);
        setup.full_marks = this.fullMarks;
        setup.allow_student_score = this.allowStudentScore;
        setup.ai_switch = this.aiSwitch;
        setup.is_anti_fraud = this.isAntiFraud;
        setup.resultPrompt = this.resultPrompt;
        setup.basicQuestionCount = this.basicQuestionCount;
        setup.advance = this.advance;
        setup.mini_program_switch = this.mini_program_switch;
        setup.allowStudentUpload = this.allowStudentUpload;
        setup.showUserResult = this.showUserResult;
        setup.isShowQuizRanking = this.isShowQuizRanking;
        setup.isDisplayScoreToStudent = this.isDisplayScoreToStudent;
        setup.examResultSetting = this.examResultSetting;
        setup.showAnswerAfterLastSubmit = this.showAnswerAfterLastSubmit;
        setup.allowAddQuestionCollection = this.allowAddQuestionCollection;
        setup.isAllowDownload = this.isAllowDownload;
        setup.previewComments = this.previewComments;
        setup.isAllowAnonymous = this.isAllowAnonymous;
        setup.isCompletelyAnonymous = this.isCompletelyAnonymous;
        setup.isShowLike = this.isShowLike;
        setup.jumpButton = this.jumpButton;
        setup.jumpButtonTitle = this.jumpButtonTitle;
        setup.jumpUrl = this.jumpUrl;
        setup.submitPermission = this.submitPermission;
        setup.isShowParticipateOnScreen = this.isShowParticipateOnScreen;
        setup.allowModify = this.allowModify;
        setup.submitLimit = this.submitLimit;
        setup.randomOption = this.randomOption;
        setup.isExamDurationLimit = this.isExamDurationLimit;
        setup.examDuration = this.examDuration;
        setup.quizPassMark = this.quizPassMark;
        setup.quizPassMarkScore = this.quizPassMarkScore;
        setup.isQuizCountLimit = this.isQuizCountLimit;
        setup.quizCountLimit = this.quizCountLimit;
        setup.isSetQuizCover = this.isSetQuizCover;
        setup.quizCoverTipsContent = this.quizCoverTipsContent;
        setup.allowAnswerType = this.allowAnswerType;
        setup.quizCompletedCondition = this.quizCompletedCondition;
        setup.quizCoverTipsType = this.quizCoverTipsType;
        setup.homework_type = this.homeworkType;
        setup.allowDragTrack = this.allowDragTrack;
        setup.allowAdjustSpeed = this.allowAdjustSpeed;
        setup.comment_sort_type = this.comment_sort_type;
        setup.type_name = this.type_name;
        setup.isAnswerPaste = this.isAnswerPaste;

        setup.mediaTimeLimitLowest = this.mediaTimeLimitLowest;
        setup.aiScoreLimitLowest = this.aiScoreLimitLowest;
        setup.minTextNum = this.minTextNum;
        setup.minImgNum = this.minImgNum;

        // Plain assignment, so the setup and this bean share the same list objects, and a change
        // to either list shows in both.
        setup.shieldTags = this.shieldTags;
        setup.likeTags = this.likeTags;
        //更新发布设置
        setup.is_comment_time_visible = this.isCommentTimeVisible;
        setup.live_type = live_type;

        setup.accept_submission_time = this.accept_submission_time;
        setup.refuse_submission_time = this.refuse_submission_time;

        //AI字幕
        setup.enable_ai_subtitles = this.enable_ai_subtitles;

        //AI增强积木
        setup.enable_score = this.enable_score;
        setup.minimum_comment_words = this.minimum_comment_words;
        setup.block_student_learning = this.block_student_learning;
        setup.allow_next_phase_evaluation = this.allow_next_phase_evaluation;
        setup.allow_student_view_comments = this.allow_student_view_comments;
        setup.allowModifySubmittedComment = allowMentorUpdateComments;
        setup.vlt_min = this.vlt_min;
        setup.vlt_max = this.vlt_max;
        // Passes the interpreted boolean to the setup's setter, so "1" arrives as true and
        // anything else, including null, as false. The scoring-rule flag below works the same way.
        setup.setCloseComment(isCloseComment());

        setup.setCheckboxShareScoringRule(isCheckboxShareScoringRule());
        setup.setCheckboxShareScoringRatio(getCheckboxShareScoringRatio());

        setup.allowYTMYCalToScore = this.allowYTMYCalToScore;
        setup.yTMYDefVal = this.yTMYDefVal;
        setup.aiExpressivenessEvaluationFullScore = this.ai_expressiveness_evaluation_full_score;

        setup.isDescFirstRemind = this.isDescFirstRemind;
        setup.enableAiSubtitlesTrans = this.enableAiSubtitlesTrans;
        setup.speakerMode = speakerMode;
        setup.autoSubmitPractice = autoSubmitPractice;

        // Decoded with fromBinStr here, while this bean's own request sends the raw string.
        setup.isShowCourseCreatorInfo = AiSubtitleCheck.fromBinStr(this.show_course_creator_info);

        setup.isDisplayAsrText = this.isDisplayAsrText;

        setup.isBlurredBackground = this.isBlurredBackground;
        setup.aiVoiceCheckSwitch = this.ai_voice_check_switch;
        setup.documentFinishedCondition = this.documentFinishedCondition;

        setup.aiSessionSummarySwitch = this.aiSessionSummarySwitch;
        setup.pdfWatermark = this.pdfWatermark;

        setup.mediaTimeHighestLimit = this.mediaTimeHighestLimit;

        setup.aiTotalScoreExpressiveRate = this.aiTotalScoreExpressiveRate;
        setup.aiTotalScoreKeywordRate = this.aiTotalScoreKeywordRate;
        setup.aiTotalScorePresentationRate = this.aiTotalScorePresentationRate;
        setup.aiTotalScoreSwitch = this.aiTotalScoreSwitch;

        setup.completionUpdateStrategyAfterUpdatePassScore = completionUpdateStrategyAfterUpdatePassScore;

        setup.recordPresentation = this.recordPresentation;
        setup.presentationReviewSwitch = this.presentationReviewSwitch;
        setup.aiPresentationCommentary = this.aiPresentationCommentary;
        return setup;
    }

    /**
     * Debug text for the two exam result display fields only.
     */
    public String toStringExamSetPart() {
        return "ElementSetupBean{" +
                "isDisplayScoreToStudent='" + isDisplayScoreToStudent + '\'' +
                ", examResultSetting='" + examResultSetting + '\'' +
                '}';
    }

    /**
     * Debug text for the keyword match rule and its full score only.
     */
    public String toStringAIPart() {
        return "ElementSetupBean{" +
                "ai_keyword_match_rule='" + ai_keyword_match_rule + '\'' +
                ", ai_keyword_evaluation_full_score='" + ai_keyword_evaluation_full_score + '\'' +
                '}';
    }
}
