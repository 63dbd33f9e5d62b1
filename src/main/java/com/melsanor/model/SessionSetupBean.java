/*
 * Holds one session's settings, covering courses, tasks, activities and live sessions, and moves
 * them between JSON, defaults and an ElementSetupBean. It can be filled by Gson through the
 * @SerializedName and @JsonAdapter annotations, or by responseJson, which reads a JSON string by
 * hand with org.json. The init*Param methods then fill in per-kind defaults for fields that are
 * still unset. resultJSONObj writes a subset back to JSON, and toElementSetup copies the fields
 * into a new ElementSetupBean. Call setSessionType(10) before resultJSONObj, because only then are
 * the quiz keys written.
 */
package com.melsanor.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;
import com.library.util.Res;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.dao.Teacher;
import com.melsanor.json.adapter.Bin2BooleanAdapter;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;
import com.melsanor.json.adapter.SafeIntDeserializer;
import com.melsanor.json.adapter.SafeLongDeserializer;
import com.melsanor.json.adapter.String2IntAdapter;
import com.melsanor.model.exam.ExamSettingDef;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.AiSubtitleCheck;
import app.json.JsonResponseCallback;
import app.json.JsonUtil2;
import app.pdfwatermark.PdfWatermarkUtil;

/**
 * 课程、任务(作业、考试、讨论、拍照)、活动(直播、测验、面授、群投票)、直播 设置信息
 */
public class SessionSetupBean implements Serializable, Cloneable, JsonResponseCallback {
    /**
     * The private key constants are shared by responseJson and resultJSONObj, so the read side and
     * the write side use the same JSON names.
     */
    private static final String SPEAKER_MODE = "speaker_mode";
    private static final String SN_IS_DESC_FIRST_REMIND = "desc_first_remind";
    private static final String ENABLE_AI_SUBTITLES_TRANS = "enable_ai_subtitles_trans";
    private static final String SN_SHOW_COURSE_CREATOR_INFO = "show_course_creator_info";
    private static final String DISPLAY_ASR_TEXT = "display_asr_text";
    private static final String BLURRED_BACKGROUND = "fuzzy_background";
    private static final String DIGITAL_HUMAN_SWITCH = "digital_human_switch";
    private static final String AI_VOICE_CHECK_SWITCH = "ai_voice_check_switch";
    public static final String COMPLETION_UPDATE_STRATEGY_AFTER_UPDATE_PASS_SCORE = "completionUpdateStrategyAfterUpdatePassScore";
    public static final String MEDIA_TIME_HIGHEST_LIMIT= "media_time_highest_limit";
    public static final String AI_TOTAL_SCORE_SWITCH= "ai_total_score_switch";
    public static final String AI_TOTAL_SCORE_PRESENTATION_RATE= "ai_total_score_presentation_rate";
    public static final String AI_TOTAL_SCORE_KEYWORD_RATE= "ai_total_score_keyword_rate";
    public static final String AI_TOTAL_SCORE_EXPRESSIVE_RATE= "ai_total_score_expressive_rate";
    public static final String RECORD_PRESENTATION= "record_presentation";
    public static final String PRESENTATION_REVIEW_SWITCH= "presentation_review_switch";
    public static final String AI_PRESENTATION_COMMENTARY= "presentation_ai_commentary";
    /**
     * 是否开启分数回传后修改过关状态
     */
    @SerializedName(COMPLETION_UPDATE_STRATEGY_AFTER_UPDATE_PASS_SCORE)
    public int completionUpdateStrategyAfterUpdatePassScore;

    /**
     * These three jump fields are read by responseJson and copied by toElementSetup, but
     * resultJSONObj writes them only when sessionType is 10.
     */
    public String jumpButton;//文档跳转按钮：1不展示2展示
    public String jumpButtonTitle;//文档跳转按钮自定义文案
    public String jumpUrl;//文档跳转url

    /**
     * Null means unset. isAntiFraudOpen treats both null and 0 as off and any other value as on.
     * initCheckInParam turns null into 0.
     */
    public Integer is_anti_fraud;

    /**
     * 是否开启广告模式
     */
    public String advance;
    public String mini_program_switch;

    /**
     * When this is null, initPhotoParam sets it to "1".
     */
    public String allowStudentUpload;
    /**
     * 是否允许学长再次提交 1:允许 0:不允许
     */
    public String allowResubmit;
    public String allowDragTrack;//是否允许拖动音频 1:允许 0:不允许
    public String allowAdjustSpeed;//是否允许调整音频播放速度 1:允许 0:不允许
    /**
     * 课程 || 讨论 || 考试 是否允许答案互动
     * 1 = 允许
     * 0 || 2 = 否
     */
    public String allowInteractivity;
    /**
     * When empty or null, initQuestionParam and initTalkParam set this to "1".
     */
    public String previewComments; //是否允许预览同学的回答
    /**
     * ------------ 作业移植类型额外字段 ------------
     */
    public String allowInteractivityScope;//讨论评论互动 0:老师回复（对应老师自己互动状态） 1：全部学员（允许评论，支持赞动作） 2:不允许互动
    /**
     * This stays null until initHomeworkParam fills it with 1.
     */
    public Integer allowViewTimelineComments;//作业查看他人评论 0:不允许 1:允许
    /**
     * initHomeworkParam replaces null or "" with "100".
     */
    public String full_marks;
    public String allow_student_score;//告诉学员评分
    public String ai_switch;
    public String type_name;//问题类型
    public String homework_type;

    /**
     * 直播结束后学员view
     */
    public int allow_student_view_comments;


    /**
     * 阻止学员学习
     */
    public int block_student_learning;

    public int minimum_comment_words;//评论最少字数

    public int allow_next_phase_evaluation;

    public String comment_sort_type;//评论排序规则（新增，老评论无此字段） 1：按评论时间 0：按点赞数量 若未设置，等同于 1：按评论时间
    public String minTextNum;// 问答论坛创建者身份下，输入正文文字最小个数
    public String minImgNum; // 问答论坛创建者身份下，上传图片最小数量
    public String mediaTimeLimitLowest; // 音视频作业最小连续时长
    public String aiScoreLimitLowest;// AI最低分
    public String shareStart;
    public String shareEnd;
    /**
     * Although deprecated, this is still read by responseJson and written by resultJSONObj when
     * non-empty. setShareStat and getShareStat reach it as a number, and setShareStat(null) stores
     * the text "null" through String.valueOf(Object).
     */
    @Deprecated
    public String shareStatus;
    public String wxShareTitle;
    public String wxShareDesc;
    public String wxShareResultTitle;
    public String wxShareResultDesc;
    /**
     * 是否允许匿名
     */
    public Integer isAllowAnonymous;
    /**
     * 是否完全匿名（仅自己可见自己的匿名和非匿名）
     */
    public String isCompletelyAnonymous;
    /**
     * When null, initDocumentParam fills this from Teacher.defaultAllowDownloadDocument, converted
     * to text.
     */
    public String isAllowDownload;

    /**
     * responseJson never reads these lists, so only Gson fills them. toElementSetup hands the same
     * list references to the new bean, so a change on either side is visible on both.
     */
    public List<KeywordTag> shieldTags, likeTags;
    /**
     * responseJson parses this from the "share" object. copyShare moves four of its values into
     * the flat share fields. The key "share" is listed in CORRECT_PARAMS.
     */
    public ShareBean share; //提交口播分享选项

    public String enable_ai_subtitles;//是否允许AI生成字幕

    /**
     * These submission times are neither parsed by responseJson nor written by resultJSONObj;
     * toElementSetup is the only place they are copied.
     */
    public long accept_submission_time;
    public long refuse_submission_time;

    public int enable_score;//开启评分

    public String basicQuestionCount;//设置有效提问问题数量

    /**
     * 是否隐藏点赞量
     */
    public String isShowLike;

    /**
     * 提交后是否可以修改评语:1是0否
     */
    public int allowModifySubmittedComment;

    public String yTMYDefVal; //预估时长默认值

    public String allowYTMYCalToScore; //是否允许依据预估时长折算得分(选项为：允许，不允许)

    /**
     * This can be set only through setSessionType and otherwise keeps Java's default of 0. In
     * resultJSONObj, the value 10 adds the quiz block.
     */
    private int sessionType;//-1:未知；0: 课程；10：测验贴片

    /**
     * responseJson reads the four AI total-score ints with optInt, so a missing key gives 0.
     * resultJSONObj writes all four unconditionally.
     */
    @SerializedName(AI_TOTAL_SCORE_SWITCH)
    public int aiTotalScoreSwitch;

    @SerializedName(AI_TOTAL_SCORE_PRESENTATION_RATE)
    public int aiTotalScorePresentationRate; // 表达内容所占比例，满分100

    @SerializedName(AI_TOTAL_SCORE_KEYWORD_RATE)
    public int aiTotalScoreKeywordRate;

    @SerializedName(AI_TOTAL_SCORE_EXPRESSIVE_RATE)
    public int aiTotalScoreExpressiveRate;

    /**
     * ------------ 视频面授
     */
    public String live_type; //live.mp4 或 private.mp4
    public String live_clarity; //清晰度单位为番号如（360、720、1080）
    public String mobile_direction; //窅种：portrait竖屏、landscape横屏
    public String screen_display_content; //画面显示内容：1视频、2视频/文档、3文档
    public String allow_speak; // 是否公开发言
    public String showVideo; // 是否公开老师/学员视频，多选
    public String showAudio; // 是否公开老师/学员音频，多选

    /**
     * 测验新增字段
     * jumpButton:2展示 1不展示
     */
    public String isShowParticipateOnScreen, randomOption, submitLimit, allowModify, quizCoverTipsType;
    /**
     * This is an Integer so that null can mean unset. responseJson sets it with optInt, so a
     * missing key yields 0, not null. As a result, initExamParam and initQuestionnaireParam leave
     * that parsed 0 in place.
     */
    public Integer submitPermission;
    public String quizCountLimit, quizCompletedCondition;
    public String isAnswerPaste;

    //=================== 测验贴片 3期新增 ============
    @Res.ExamShowQuizRanking
    public String isShowQuizRanking;//开启排名
    /**
     * This field is read and written under the JSON key "display_score_to_student", not under its
     * own name.
     */
    public String isDisplayScoreToStudent;//是否展示分数
    @ExamSettingDef.ExamResultSettingValue
    public String examResultSetting;//考试结果设置
    public String allowAddQuestionCollection;//入库考题
    public String quizPassMark;//过关规则
    // =====================通用
    public String examDuration;//考分时长
    public String isQuizCountLimit;//是否限制答题次数
    public String isExamDurationLimit;//考试时长
    public String allowAnswerType;//题目乱序
    public String isSetQuizCover;//首页开启封面
    public String quizPassMarkScore, quizCoverTipsContent;// 过关分数
    //测验结果参数
    public String showUserResult;//是否展示回答
    public String aiExpressivenessEvaluationFullScore;// AI表达力评估总分
    /**
     * Of the paths here, only toElementSetup carries this value; responseJson and resultJSONObj
     * skip it.
     */
    public String resultPrompt;
    /**
     * 分享设置 测验结果回传分数得分点
     */
    @SerializedName("checkbox_share_scoring_rule")
    private String checkboxShareScoringRule;
    /**
     * The ratio is passed through unchanged by its getter and setter. The rule next to it is
     * stored as "1" or "0" by setCheckboxShareScoringRule.
     */
    @SerializedName("checkbox_share_scoring_ratio")
    private String checkboxShareScoringRatio;

    /**
     * These can be null, and resultJSONObj omits a null value. responseJson sets both with optInt,
     * so an absent key becomes 0. initDocumentParam fills null with 0.
     */
    public Integer vlt_min, vlt_max;

    //==============关闭评论
    /**
     * 已关闭之前传 1 ，没关闭传 0
     */
    @SerializedName("close_comment_switch")
    private String closeCommentSwitch;

    //============== 文档：完成状态
    @SerializedName("document_finished_condition")
    @ElementSetupBean.DocumentFinishCondition
    public String documentFinishedCondition;
    /** 是否开启 课堂总结 1-总开关 2-预习 3-课中 4-课后  */
    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName("ai_session_summary_switch")
    public Integer aiSessionSummarySwitch;

    /**
     * Gson decodes this flag through BinStr2BooleanAdapter, while responseJson decodes the same
     * key through AiSubtitleCheck.fromFlagString.
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("desc_first_remind")
    public boolean isDescFirstRemind;

    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName(ENABLE_AI_SUBTITLES_TRANS)
    public boolean enableAiSubtitlesTrans;

    /**
     * The value is read as a number, but resultJSONObj writes it back as text; for example, 2 is
     * written as "2".
     */
    @JsonAdapter(String2IntAdapter.class)
    @SerializedName(SPEAKER_MODE)
    public int speakerMode;

    /** 文档自动提交 0 关 非 0 开 */
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("auto_submit_practice")
    public boolean autoSubmitPractice;

    //============文档：水印
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("pdf_watermark")
    public boolean pdfWatermark;

    /**
     * 测验cancel时不应更改的字段
     * com.melsanor.model.SessionSetupBean#resultJSONObj()
     */

    public static final String[] CORRECT_PARAMS = new String[]{"share"};

    /**
     * Unlike most flags, this one is kept as a raw string. initHomeworkParam fills null with
     * AiSubtitleCheck.toFlagString(true). After responseJson it is not null, because optString
     * returns "" for a missing key.
     */
    @SerializedName(AI_VOICE_CHECK_SWITCH)
    public String aiVoiceCheckSwitch;//true ai语音审核开关开启

    /**
     * The value is parsed with fromFlagString and always written back by resultJSONObj as a flag
     * string.
     */
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName(BLURRED_BACKGROUND)
    public boolean isBlurredBackground = false; //是否模糊背景

    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName(DIGITAL_HUMAN_SWITCH)
    public boolean digitalHumanSwitch = false;

    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("show_course_creator_info")
    public boolean isShowCourseCreatorInfo;

    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName(DISPLAY_ASR_TEXT)
    public boolean isDisplayAsrText;

    /**
     * Null marks an absent key. responseJson assigns this only when the key exists, and
     * resultJSONObj writes it only when it is non-null. An absent key therefore stays absent
     * across a read and a write, and the same pattern holds for the two fields that follow.
     */
    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(RECORD_PRESENTATION)
    public Integer recordPresentation;// 是否录制涉密会 1-是 0-否

    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(PRESENTATION_REVIEW_SWITCH)
    public Integer presentationReviewSwitch;

    @JsonAdapter(SafeIntDeserializer.class)
    @SerializedName(AI_PRESENTATION_COMMENTARY)
    public Integer aiPresentationCommentary;

    /**
     * Parses a JSON string into this bean by hand, assigning most fields from their keys. Missing
     * string keys become "" and missing int keys become 0. A few Integer fields are assigned only
     * when their key is present.
     */
    @Override
    public void responseJson(String json) {
        try {
            // Only this constructor can throw JSONException here, because the opt calls do not
            // throw. Malformed input is therefore caught below before any field changes, and the
            // previous values survive.
            JSONObject obj = new JSONObject(json);
            jumpButton = obj.optString("jumpButton");
            jumpButtonTitle = obj.optString("jumpButtonTitle");
            jumpUrl = obj.optString("jumpUrl");
            completionUpdateStrategyAfterUpdatePassScore = obj.optInt("completionUpdateStrategyAfterUpdatePassScore");
            isShowParticipateOnScreen = obj.optString("isShowParticipateOnScreen");
            examDuration = obj.optString("examDuration");
            randomOption = obj.optString("randomOption");
            isQuizCountLimit = obj.optString("isQuizCountLimit");
            isExamDurationLimit = obj.optString("isExamDurationLimit");
            quizPassMark = obj.optString("quizPassMark");
            quizPassMarkScore = obj.optString("quizPassMarkScore");
            showUserResult = obj.optString("showUserResult");
            // optInt gives 0 for a missing key, so after parsing submitPermission is never null.
            submitPermission = obj.optInt("submitPermission");
            allowAnswerType = obj.optString("allowAnswerType");
            isSetQuizCover = obj.optString("isSetQuizCover");
            quizCoverTipsContent = obj.optString("quizCoverTipsContent");
            quizCountLimit = obj.optString("quizCountLimit");
            quizCompletedCondition = obj.optString("quizCompletedCondition");
            quizCoverTipsType = obj.optString("quizCoverTipsType");

            isShowQuizRanking = obj.optString("isShowQuizRanking");
            isDisplayScoreToStudent = obj.optString("display_score_to_student");
            // The field this fills is declared further down the class, and its string flag is
            // converted to a boolean.
            showAnswerAfterLastSubmit = AiSubtitleCheck.fromFlagString(obj.optString("show_answer_after_last_submit"));
            examResultSetting = obj.optString("exam_result_setting");
            allowAddQuestionCollection = obj.optString("allowAddQuestionCollection");
            isAnswerPaste = obj.optString("isAnswerPaste");
            checkboxShareScoringRule = obj.optString("checkbox_share_scoring_rule");
            checkboxShareScoringRatio = obj.optString("checkbox_share_scoring_ratio");

            isDescFirstRemind = AiSubtitleCheck.fromFlagString(obj.optString(SN_IS_DESC_FIRST_REMIND));

            enableAiSubtitlesTrans = AiSubtitleCheck.fromFlagString(obj.optString(ENABLE_AI_SUBTITLES_TRANS));

            speakerMode = obj.optInt(SPEAKER_MODE);

            // Unlike the neighboring string flags, auto_submit_practice is read as an int and
            // decoded with fromFlagInt. resultJSONObj mirrors this with toFlagInt.
            autoSubmitPractice = AiSubtitleCheck.fromFlagInt(obj.optInt("auto_submit_practice"));
            isShowCourseCreatorInfo = AiSubtitleCheck.fromFlagString(obj.optString(SN_SHOW_COURSE_CREATOR_INFO));
            isDisplayAsrText = AiSubtitleCheck.fromFlagString(obj.optString(DISPLAY_ASR_TEXT));

            isBlurredBackground = AiSubtitleCheck.fromFlagString(obj.optString(BLURRED_BACKGROUND));

            digitalHumanSwitch = AiSubtitleCheck.fromFlagString(obj.optString(DIGITAL_HUMAN_SWITCH));

            aiVoiceCheckSwitch = obj.optString(AI_VOICE_CHECK_SWITCH);

            shareStart = obj.optString("shareStart");
            shareEnd = obj.optString("shareEnd");
            shareStatus = obj.optString("shareStatus");

            wxShareTitle = obj.optString("wxShareTitle");
            wxShareDesc = obj.optString("wxShareDesc");
            wxShareResultTitle = obj.optString("wxShareResultTitle");
            wxShareResultDesc = obj.optString("wxShareResultDesc");

            // The nested "share" object is parsed on its own into ShareBean. Its values reach the
            // flat share fields only when copyShare is called.
            share = JsonUtil2.parseObject(obj.optJSONObject("share"), ShareBean.class);

            // Assigning optInt to the Integer fields boxes 0 for a missing key, so after parsing
            // they are never null.
            vlt_min = obj.optInt("vlt_min");
            vlt_max = obj.optInt("vlt_max");

            closeCommentSwitch = obj.optString("close_comment_switch");

            documentFinishedCondition = obj.optString("document_finished_condition");

            // Without this key the field keeps its earlier value, which may be null, and
            // resultJSONObj then skips it.
            if(obj.has("ai_session_summary_switch")) {
                aiSessionSummarySwitch = obj.optInt("ai_session_summary_switch");
            }
            pdfWatermark = AiSubtitleCheck.fromFlagString(obj.optString("pdf_watermark"));
            // This value is read as a string and parsed into a long, so both a numeric and a
            // textual value in the JSON reach the long field.
            mediaTimeHighestLimit = NumberUtil.parseLong(obj.optString(MEDIA_TIME_HIGHEST_LIMIT));

            // Each value is first read with optInt, giving 0 when the key is missing, and then
            // passed through NumberUtil.parseInt.
            aiTotalScoreExpressiveRate = NumberUtil.parseInt(obj.optInt(AI_TOTAL_SCORE_EXPRESSIVE_RATE));
            aiTotalScoreKeywordRate = NumberUtil.parseInt(obj.optInt(AI_TOTAL_SCORE_KEYWORD_RATE));
            aiTotalScorePresentationRate = NumberUtil.parseInt(obj.optInt(AI_TOTAL_SCORE_PRESENTATION_RATE));
            aiTotalScoreSwitch = NumberUtil.parseInt(obj.optInt(AI_TOTAL_SCORE_SWITCH));
            if(obj.has(RECORD_PRESENTATION)) {
                recordPresentation = obj.optInt(RECORD_PRESENTATION);
            }
            if(obj.has(PRESENTATION_REVIEW_SWITCH)) {
                presentationReviewSwitch = obj.optInt(PRESENTATION_REVIEW_SWITCH);
            }
            if(obj.has(AI_PRESENTATION_COMMENTARY)) {
                aiPresentationCommentary = obj.optInt(AI_PRESENTATION_COMMENTARY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object from the current fields, to send back as settings. The quiz keys are
     * included only for sessionType 10. For the other keys, null-checked fields are skipped, and
     * org.json's put drops the key when it is given null.
     */
    public JSONObject resultJSONObj() {
        JSONObject obj = new JSONObject();
        try {
            // For any other sessionType, including the default 0, none of the quiz keys below are
            // written.
            if (sessionType == 10) {
                obj.put("isQuizCountLimit", isQuizCountLimit);
                obj.put("showUserResult", showUserResult);
                // submitPermission may be null here. In that case put removes the key rather than
                // storing null, and the same applies to every null String in this block.
                obj.put("submitPermission", submitPermission);
                obj.put("allowAnswerType", allowAnswerType);
                obj.put("isSetQuizCover", isSetQuizCover);
                obj.put("quizCoverTipsType", quizCoverTipsType);

                obj.put("isShowQuizRanking", isShowQuizRanking);
                obj.put("display_score_to_student", isDisplayScoreToStudent);
                obj.put("show_answer_after_last_submit", AiSubtitleCheck.toFlagString(showAnswerAfterLastSubmit));
                obj.put("exam_result_setting", examResultSetting);
                obj.put("allowAddQuestionCollection", allowAddQuestionCollection);
                obj.put("quizPassMark", quizPassMark);
                obj.put("jumpButton", jumpButton);
                obj.put("jumpButtonTitle", jumpButtonTitle);
                obj.put("jumpUrl", jumpUrl);
                obj.put("isShowParticipateOnScreen", isShowParticipateOnScreen);
                obj.put("examDuration", examDuration);
                obj.put("randomOption", randomOption);
                obj.put("isExamDurationLimit", isExamDurationLimit);
                obj.put("quizPassMarkScore", quizPassMarkScore);
                obj.put("quizCoverTipsContent", quizCoverTipsContent);
                obj.put("quizCountLimit", quizCountLimit);
                obj.put("quizCompletedCondition", quizCompletedCondition);
                obj.put("isAnswerPaste", isAnswerPaste);
                // 回传分数得分点
                obj.put("checkbox_share_scoring_rule", checkboxShareScoringRule);
                obj.put("checkbox_share_scoring_ratio", checkboxShareScoringRatio);

                obj.put(COMPLETION_UPDATE_STRATEGY_AFTER_UPDATE_PASS_SCORE, completionUpdateStrategyAfterUpdatePassScore);
            }
            // The share fields are written only when non-empty, whereas the quiz block above
            // writes "" values as they are.
            if (!TextUtils.isEmpty(shareStart))
                obj.put("shareStart", shareStart);
            if (!TextUtils.isEmpty(shareEnd))
                obj.put("shareEnd", shareEnd);
            if (!TextUtils.isEmpty(shareStatus))
                obj.put("shareStatus", shareStatus);
            if (!TextUtils.isEmpty(wxShareTitle))
                obj.put("wxShareTitle", wxShareTitle);
            if (!TextUtils.isEmpty(wxShareDesc))
                obj.put("wxShareDesc", wxShareDesc);
            if (!TextUtils.isEmpty(wxShareResultTitle))
                obj.put("wxShareResultTitle", wxShareResultTitle);
            if (!TextUtils.isEmpty(wxShareResultDesc))
                obj.put("wxShareResultDesc", wxShareResultDesc);
            if (vlt_max != null) {
                obj.put("vlt_max", vlt_max);
            }
            if (vlt_min != null) {
                obj.put("vlt_min", vlt_min);
            }
            // A null switch drops the key, while "0" or "1" is written as text.
            obj.put("close_comment_switch", closeCommentSwitch);
            obj.put(SN_IS_DESC_FIRST_REMIND, AiSubtitleCheck.toFlagString(isDescFirstRemind));
            obj.put(ENABLE_AI_SUBTITLES_TRANS, AiSubtitleCheck.toFlagString(enableAiSubtitlesTrans));
            // speakerMode is sent as text even though it is held as an int.
            obj.put(SPEAKER_MODE,String.valueOf(speakerMode));
            obj.put("auto_submit_practice", AiSubtitleCheck.toFlagInt(autoSubmitPractice));
            obj.put(SN_SHOW_COURSE_CREATOR_INFO, AiSubtitleCheck.toFlagString(isShowCourseCreatorInfo));
            obj.put(DISPLAY_ASR_TEXT, AiSubtitleCheck.toFlagString(isDisplayAsrText));

            obj.put(BLURRED_BACKGROUND, AiSubtitleCheck.toFlagString(isBlurredBackground));

            obj.put(DIGITAL_HUMAN_SWITCH, AiSubtitleCheck.toFlagString(digitalHumanSwitch));

            obj.put(AI_VOICE_CHECK_SWITCH,aiVoiceCheckSwitch);

            obj.put("document_finished_condition", documentFinishedCondition);
            // The key is omitted while the value is null, matching responseJson, which assigns it
            // only when present.
            if (aiSessionSummarySwitch != null) obj.put("ai_session_summary_switch", aiSessionSummarySwitch);
            obj.put("pdf_watermark", AiSubtitleCheck.toFlagString(pdfWatermark));

            // This is always written, as 0 when no limit was parsed or set.
            obj.put(MEDIA_TIME_HIGHEST_LIMIT, mediaTimeHighestLimit);

            obj.put(AI_TOTAL_SCORE_EXPRESSIVE_RATE, aiTotalScoreExpressiveRate);
            obj.put(AI_TOTAL_SCORE_KEYWORD_RATE, aiTotalScoreKeywordRate);
            obj.put(AI_TOTAL_SCORE_PRESENTATION_RATE, aiTotalScorePresentationRate);
            obj.put(AI_TOTAL_SCORE_SWITCH, aiTotalScoreSwitch);
            if(recordPresentation != null) {
                obj.put(RECORD_PRESENTATION, recordPresentation);
            }
            if(presentationReviewSwitch != null) {
                obj.put(PRESENTATION_REVIEW_SWITCH, presentationReviewSwitch);
            }
            if(aiPresentationCommentary != null) {
                obj.put(AI_PRESENTATION_COMMENTARY, aiPresentationCommentary);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Returns the same content as resultJSONObj, serialized to a string.
     */
    public String resultJson() {
        return resultJSONObj().toString();
    }

    public void setShareStat(Integer shareStat) {
        this.shareStatus = String.valueOf(shareStat);
    }

    /**
     * Reads back the stored share status; the text is turned into a number by NumberUtil.parseInt.
     */
    public int getShareStat() {
        return NumberUtil.parseInt(shareStatus);
    }

    /**
     * Null counts as allowed. For example, null gives true, 1 gives true, and 0 or 2 give false.
     */
    public boolean isAllowAnonymous() {
        return isAllowAnonymous == null || isAllowAnonymous == 1;
    }

    /**
     * Only the exact text "1" gives true; null, "" and "0" give false.
     */
    public boolean forceAnonymous() {
        return !TextUtils.isEmpty(isCompletelyAnonymous) && "1".equals(isCompletelyAnonymous);
    }

    /**
     * Null or "" yields 1; otherwise the stored text is parsed, so "0" yields 0.
     */
    public int getShowLikeCode(){
        if (TextUtils.isEmpty(isShowLike)){
            return 1;
        }
        return NumberUtil.parseInt(isShowLike);
    }

    /**
     * 是否开启广告模式
     * 直播：1 点击按钮跳转
     * 0不展示;1点击直播号跳转 2点击链接跳转
     * 图片：1 点跳转文档||链接 2点跳转文档||链接+横幅
     */
    public boolean isAdvanceOpen() {
        // Null and "0" are closed, and any other value is open, so even "" returns true.
        return advance != null && !"0".equals(advance);
    }

    /**
     * Only a recordType of 1 counts as recording; null and other values give false.
     */
    public boolean isRecordState() {
        return recordType != null && recordType == 1;//1:录制
    }

    /**
     * 任务(作业、测验、面授..) 设置
     */
    public void initHomeworkParam() {
        // Fields checked with isEmpty get their default for both null and "". Fields checked for
        // null keep "", so allow_student_score = "" stays "".
        if (TextUtils.isEmpty(allowResubmit)) allowResubmit = "1";
        if (TextUtils.isEmpty(allowInteractivity)) allowInteractivity = String.valueOf(2);
        if (TextUtils.isEmpty(allowInteractivityScope)) {
            allowInteractivityScope = String.valueOf(2);
        }
        if (allowViewTimelineComments == null) allowViewTimelineComments = 1;
        if (TextUtils.isEmpty(full_marks)) full_marks = "100";
        if (allow_student_score == null) allow_student_score = "1";
        if (ai_switch == null) ai_switch = "1";
        if (aiVoiceCheckSwitch == null) aiVoiceCheckSwitch = AiSubtitleCheck.toFlagString(true);
    }

    public void initQuestionParam() {
        if (TextUtils.isEmpty(previewComments)) previewComments = "1";
        // 问答 || 讨论  默认为1
        if (TextUtils.isEmpty(allowInteractivity)) allowInteractivity = "1";
        if (isAllowAnonymous == null) isAllowAnonymous = 1;
        if (isCompletelyAnonymous == null) isCompletelyAnonymous = "0";
        if (is_comment_time_visible == null) is_comment_time_visible = "1";
        if (isShowLike == null) isShowLike = String.valueOf(1);
    }
    public void initTalkParam() {
        if (TextUtils.isEmpty(previewComments)) previewComments = "1";
        if (TextUtils.isEmpty(allowInteractivity)) allowInteractivity = "1";
        if (isAllowAnonymous == null) isAllowAnonymous = 1;
        if (isCompletelyAnonymous == null) isCompletelyAnonymous = "0";
        if (is_comment_time_visible == null)
            is_comment_time_visible = AiSubtitleCheck.toFlagString(true);
        if (isShowLike == null) isShowLike = String.valueOf(1);
    }
    public void initMeetingParam() {
        if (recordType == null) recordType = 1;
    }
    public void initPhotoParam() {
        if (allowStudentUpload == null) allowStudentUpload = "1";
    }
    public void initQuestionnaireParam(int status) {
        if (submitPermission == null)
            submitPermission = status == 3 || status == 2 ? 3 : 1;
        if (showUserResult == null) showUserResult = AiSubtitleCheck.toFlagString(false);
        if (randomOption == null) randomOption = AiSubtitleCheck.toFlagString(false);
        if (isShowParticipateOnScreen == null) isShowParticipateOnScreen = AiSubtitleCheck.toFlagString(true);
        if (submitLimit == null) submitLimit = "1";
        if (allowModify == null) allowModify = AiSubtitleCheck.toFlagString(false);
    }

    public void initDocumentParam() {
        // Unlike the other defaults, this field and pdfWatermark are overwritten unconditionally.
        // Calling this after responseJson therefore discards the parsed values of both.
        isShowCourseCreatorInfo = true;
        if (isAllowDownload == null) isAllowDownload = String.valueOf(Teacher.defaultAllowDownloadDocument());
        if (vlt_min == null) vlt_min = 0;
        if (vlt_max == null) vlt_max = 0;
        if (is_comment_time_visible == null) is_comment_time_visible = AiSubtitleCheck.toFlagString(true);
        pdfWatermark = PdfWatermarkUtil.isWatermarkDefaultOpen();
    }

    public void initExamParam() {
        if (submitPermission == null) submitPermission = 1;
        if (showUserResult == null) showUserResult = "1";

        if (isShowQuizRanking == null) isShowQuizRanking = "1";
        if (isDisplayScoreToStudent == null) isDisplayScoreToStudent = "1";
        if (examResultSetting == null) examResultSetting = "0";

        if (allowAnswerType == null) allowAnswerType = "1";
        if (isSetQuizCover == null) isSetQuizCover = "1";

        if (isAnswerPaste == null) isAnswerPaste = "1";
        if (allowAddQuestionCollection == null) allowAddQuestionCollection = "1";
    }


    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String is_comment_time_visible;
    public Integer recordType;
    public String validStatus;

    /**
     * The manual parser fills this through NumberUtil.parseLong, and Gson fills it through
     * SafeLongDeserializer. resultJSONObj always sends it.
     */
    @JsonAdapter(SafeLongDeserializer.class)
    @SerializedName(MEDIA_TIME_HIGHEST_LIMIT)
    public long mediaTimeHighestLimit;//0:不设限制

    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("show_answer_after_last_submit")
    public boolean showAnswerAfterLastSubmit;//测验结果页展示用户答案 

    /**
     * The rule is on only for "1"; null, "" and "0" are all off.
     */
    public boolean isCheckboxShareScoringRule() {
        return "1".equals(checkboxShareScoringRule);
    }

    /**
     * Null or any text other than "1" means comments are open.
     */
    public boolean isCloseComment() {
        return "1".equals(closeCommentSwitch);
    }

    public String getCheckboxShareScoringRatio() {
        return checkboxShareScoringRatio;
    }

    public void setCheckboxShareScoringRatio(String checkboxShareScoringRatio) {
        this.checkboxShareScoringRatio = checkboxShareScoringRatio;
    }

    /**
     * These setters store "1" or "0", the form that isCloseComment and isCheckboxShareScoringRule
     * test.
     */
    public void setCloseComment(boolean isCheck) {
        this.closeCommentSwitch = isCheck ? "1" : "0";
    }

    public void setCheckboxShareScoringRule(boolean isCheck) {
        this.checkboxShareScoringRule = isCheck ? "1" : "0";
    }

    /**
     * Only the exact text "1" enables AI subtitles.
     */
    public boolean isOpenAiSubtitle(){
        return "1".equals(enable_ai_subtitles);
    }

    /** 反作弊是否开启 */
    public boolean isAntiFraudOpen() {
        return is_anti_fraud != null && is_anti_fraud != 0;
    }

    //签到：反作弊默认关闭
    public void initCheckInParam() {
        if (is_anti_fraud == null) {
            is_anti_fraud = 0;
        }
    }

    @Override
    public SessionSetupBean clone() throws CloneNotSupportedException {
        // Object.clone copies field values shallowly, so the clone shares the tag lists and the
        // share object with the original.
        return (SessionSetupBean) super.clone();
    }

    /**
     * Copies the start, end, title and description from share into the flat fields. The result
     * title, the result description and shareStatus are left unchanged. A null share leaves every
     * field as it was.
     */
    public void copyShare() {

        if (share == null) {
            return;
        }

        shareStart = share.shareStart;
        shareEnd = share.shareEnd;

        wxShareTitle = share.wxShareTitle;
        wxShareDesc = share.wxShareDesc;
    }

    @NonNull
    public ElementSetupBean toElementSetup(int elementType) {
        ElementSetupBean bean = new ElementSetupBean();

        //额外进行处理
        bean.setElementType(elementType);
        bean.shareTitle = wxShareTitle;
        bean.shareDesc = wxShareDesc;
        bean.shareResultTitle = wxShareResultTitle;
        bean.shareResultDesc = wxShareResultDesc;

        bean.allowInteractivity = allowInteractivity;
        bean.allowInteractivityScope = allowInteractivityScope;//非讨论modelType无值、按照naN处理
        bean.allowResubmit = allowResubmit;
        bean.allowViewTimelineComments = allowViewTimelineComments;
        bean.fullMarks = full_marks;
        bean.allowStudentScore = allow_student_score;
        bean.aiSwitch = ai_switch;

        bean.isAntiFraud = is_anti_fraud;
        bean.basicQuestionCount = basicQuestionCount;
        bean.advance=advance;
        bean.mini_program_switch=mini_program_switch;
        bean.resultPrompt = resultPrompt;
        bean.allowStudentUpload = allowStudentUpload;
        bean.showUserResult = showUserResult;
        bean.isAllowDownload = isAllowDownload;
        bean.previewComments = previewComments;
        bean.isAllowAnonymous = isAllowAnonymous;
        bean.isCompletelyAnonymous = isCompletelyAnonymous;
        bean.isShowLike = isShowLike;

        bean.jumpButton = jumpButton;
        bean.jumpButtonTitle = jumpButtonTitle;
        bean.jumpUrl = jumpUrl;
        bean.completionUpdateStrategyAfterUpdatePassScore = completionUpdateStrategyAfterUpdatePassScore;
        // 测验新增字段
        bean.submitPermission = submitPermission;
        bean.isShowParticipateOnScreen = isShowParticipateOnScreen;
        bean.allowModify = allowModify;
        bean.submitLimit = submitLimit;
        bean.randomOption = randomOption;
        bean.isExamDurationLimit = isExamDurationLimit;
        bean.examDuration = examDuration;
        bean.quizPassMark = quizPassMark;
        bean.quizPassMarkScore = quizPassMarkScore;
        bean.isQuizCountLimit = isQuizCountLimit;
        bean.quizCountLimit = quizCountLimit;
        bean.isSetQuizCover = isSetQuizCover;
        bean.quizCoverTipsContent = quizCoverTipsContent;
        bean.allowAnswerType = allowAnswerType;
        bean.quizCompletedCondition = quizCompletedCondition;
        bean.quizCoverTipsType = quizCoverTipsType;
        bean.homeworkType = homework_type;
        bean.allowDragTrack = allowDragTrack;
        bean.allowAdjustSpeed = allowAdjustSpeed;
        //测验贴片
        bean.isShowQuizRanking = isShowQuizRanking;
        bean.isDisplayScoreToStudent = isDisplayScoreToStudent;
        bean.examResultSetting = examResultSetting;
        bean.showAnswerAfterLastSubmit = showAnswerAfterLastSubmit;
        bean.allowAddQuestionCollection = allowAddQuestionCollection;

        bean.comment_sort_type = comment_sort_type;
        bean.type_name = type_name;

        bean.isAnswerPaste = isAnswerPaste;
        bean.mediaTimeLimitLowest = mediaTimeLimitLowest;
        bean.aiScoreLimitLowest = aiScoreLimitLowest;

        bean.minTextNum = minTextNum;
        bean.minImgNum = minImgNum;

        bean.shieldTags = shieldTags;
        bean.likeTags = likeTags;

        bean.isCommentTimeVisible = is_comment_time_visible;

        bean.live_type = live_type;
        bean.live_clarity = live_clarity;
        bean.mobile_direction = mobile_direction;
        bean.screen_display_content = screen_display_content;
        bean.allow_speak = allow_speak;
        bean.showVideo = showVideo;
        bean.showAudio = showAudio;
        bean.accept_submission_time = accept_submission_time;
        bean.refuse_submission_time = refuse_submission_time;

        bean.enable_ai_subtitles = enable_ai_subtitles;
        bean.enable_score = enable_score;
        bean.minimum_comment_words = minimum_comment_words;
        bean.block_student_learning = block_student_learning;
        bean.allow_next_phase_evaluation = allow_next_phase_evaluation;
        bean.allow_student_view_comments=allow_student_view_comments;
        // The names differ here: allowModifySubmittedComment becomes allowMentorUpdateComments on
        // the target bean.
        bean.allowMentorUpdateComments = allowModifySubmittedComment;
        bean.vlt_min = vlt_min;
        bean.vlt_max = vlt_max;

        // The stored string switches are converted to booleans on the way, so a null close switch
        // becomes false in the target bean.
        bean.setCloseComment(isCloseComment());
        bean.setCheckboxShareScoringRule(isCheckboxShareScoringRule());
        bean.setCheckboxShareScoringRatio(getCheckboxShareScoringRatio());

        bean.ai_expressiveness_evaluation_full_score = aiExpressivenessEvaluationFullScore;
        bean.yTMYDefVal = yTMYDefVal;
        bean.allowYTMYCalToScore = allowYTMYCalToScore;
        bean.isDescFirstRemind = isDescFirstRemind;
        bean.enableAiSubtitlesTrans=enableAiSubtitlesTrans;
        bean.speakerMode=speakerMode;
        bean.autoSubmitPractice=autoSubmitPractice;
        // The boolean is turned back into its flag-string form, because the target field holds
        // text.
        bean.show_course_creator_info=AiSubtitleCheck.toFlagString(isShowCourseCreatorInfo);
        bean.isDisplayAsrText=isDisplayAsrText;
        bean.isBlurredBackground=isBlurredBackground;
        bean.digitalHumanSwitch=digitalHumanSwitch;
        bean.ai_voice_check_switch=aiVoiceCheckSwitch;
        bean.documentFinishedCondition=documentFinishedCondition;
        bean.aiSessionSummarySwitch=aiSessionSummarySwitch;
        bean.pdfWatermark = pdfWatermark;
        bean.mediaTimeHighestLimit = mediaTimeHighestLimit;
        bean.aiTotalScoreExpressiveRate = aiTotalScoreExpressiveRate;
        bean.aiTotalScoreKeywordRate = aiTotalScoreKeywordRate;
        bean.aiTotalScorePresentationRate = aiTotalScorePresentationRate;
        bean.aiTotalScoreSwitch = aiTotalScoreSwitch;
        bean.recordPresentation = recordPresentation;
        bean.presentationReviewSwitch = presentationReviewSwitch;
        bean.aiPresentationCommentary = aiPresentationCommentary;
        return bean;
    }
}
