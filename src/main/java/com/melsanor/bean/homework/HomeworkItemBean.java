/*
 * Holds one homework list entry. responseJson fills it from a JSON object, and a Parcel carries it
 * between components; writeToParcel and the Parcel constructor must keep the same field order.
 * Most fields keep the server's raw strings, and the accessors interpret them: "1" is tested as
 * true, and numeric strings are read with NumberUtil. Score text is built from an Activity's
 * resources. equals and hashCode use only homework_id, and inflateFeedbackInfo depends on that to
 * find entries by ID when it merges data from the feedback-list request into image-text items.
 */
package com.melsanor.bean.homework;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.http.api.body.homework.ApiHomeworkFeedbackList;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import imageload.ImageUrlRules;

import app.callback3.ObjectCallback;
import app.span.NullSafeSpannableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.TimeFormat;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

import app.util.IntBoolUtil;

/**
 * 作业列表数据项
 *
 * 实现Parcelable接口支持Parcel序列化，用于跨组件数据传输
 * 该类封装了作业的核心信息，包括基本属性、用户信息、评分数据、AI相关数据等
 */
public class HomeworkItemBean implements JsonResponseCallback, Parcelable {

    /** 默认演讲者ID，当无配置时使用 */
    public static final String DEFAULT_SPEAKER_ID = "-1";

    /** 是否存在评分或评论标识 */
    private String has_score;

    /** 是否已评分标识 */
    private String is_score;

    /** 作业评分 */
    private String score;

    /** 作业评价链接地址 */
    public String eval_url;

    /** 作业标题 */
    public String homework_title;

    /** 作业类型 - 参考视频，文档，图文等 */
    public String homework_type;

    /** 作业时长 */
    public String duration;

    /** 封面地址 */
    public String cover_img_url;

    /** 重试次数 */
    public String retry_count;

    /** 父作业ID */
    public String parent_id;

    /** 作业ID */
    public String homework_id;

    /** 作业提交时间戳 */
    public String submit_ts;

    /** 是否被屏蔽 */
    public String is_shield;

    /** 视频session */
    public String export_session;

    /** 是否是优秀作业 */
    public String is_excellent;

    /** 老师给出的平均评分 */
    public String teacher_average_score;

    /** 用户获得其他用户的平均评分 */
    public String student_average_score;

    /** 老师点评次数 */
    public String teacher_score_num;

    /** 其他用户评分次数 */
    public String student_score_num;

    /** 老师是否评分 1是 0否 */
    public String teacher_is_score;

    /** 其他用户是否评分 1是 0否 */
    public String student_is_score;

    /** 分享连接地址 */
    public String share_url;

    /** 二维码分享地址 */
    public String qrc_url;

    /** 是否是用户自己的作业 */
    public String is_self;

    /** 是否已评论 */
    public String has_comment;

    /** AI 标签 */
    public List<String> ai_tags;

    /** AI 标注 */
    public List<String> ai_label;

    /** 用户信息 */
    public HomeworkUserInfo user_info;

    /** 提交状态 */
    public String submit_status;

    /** 数组的内容是 {@link ResourceBaseBean} */
    public List<ResourceBaseBean> resource_arr;

    /** AI 评分 */
    public HomeworkAiScore ai_score;

    /** 是否已有ai报告，0：无，1：有 */
    public String has_ai_report;

    /** 整体AI校验： 关键词覆盖率 */
    public String keyword_coverage;

    /** 整体AI校验是否展示 */
    public String show_keyword_coverage;

    /**
     * responseJson does not set this field; it is only carried through the Parcel.
     */
    public String download_url;

    /**
     * responseJson does not set this field; it is only carried through the Parcel.
     */
    public String fileName;

    /**
     * Set by setFeedbackInfo to the current user's feedback ID; showComment treats a value that
     * parses to 0 or below as no feedback yet for image-text homework.
     */
    public String feedback_id;

    /**
     * Set only by setFeedbackInfo, never by responseJson.
     */
    public String feedback_num;

    /**
     * Set by setFeedbackInfo from the feedback item's first user name, and returned by
     * getCommentTeacherName.
     */
    public String last_feedback_use_name;

    /**
     * Starts at 0, is not read from JSON, and is kept across a Parcel as an int.
     */
    @HomeworkApiStatusDef.HomeworkResState
    public int state = 0;

    /**
     * Read from JSON as a raw string through optString, so an absent key gives an empty string
     * rather than null.
     */
    @HomeworkApiStatusDef.HomeworkKeywordState
    public String keywords_task_status;

    /**
     * Raw string copied from the key of the same name; nothing in this class parses it.
     */
    public String ai_keyword_evaluation_score;

    /** 手势练习评分满分制 */
    public String aiGesturePracticeFullScore;

    /** 手势练习评分通过线 */
    public String aiGesturePracticeScoreLimit;

    /** 手势练习得分 */
    public String aiGesturePracticeScore;

    /** 手势练习评分详情 */
    public List<GestureScoreDetail> gestureScoreDetails;

    /** 表达性任务状态 */
    @SerializedName("expressiveness_task_status")
    @HomeworkApiStatusDef.HomeworkExpressiveStatus
    public int expressivenessTaskStatus;

    /** 总分状态 */
    @SerializedName("total_score_status")
    @HomeworkApiStatusDef.HomeworkTotalScoreState
    public int totalScoreStatus;

    /** 总分 */
    @SerializedName("total_score")
    public String totalScore;

    /** 是否为练习 */
    @SerializedName("is_practice")
    public boolean isPractice;

    /** 演讲者配置ID */
    @SerializedName("speaker_id")
    public String speakerId = DEFAULT_SPEAKER_ID;

    /**
     * Fills the feedback fields of the image-text items in datas in place with one feedback-list
     * request, then reports through callback. It reports true when there was nothing to fetch or
     * the request succeeded, and false when the request failed. With a null callback it returns at
     * once and sends no request.
     */
    public static void inflateFeedbackInfo(List<HomeworkItemBean> datas, ObjectCallback callback) {
        if (callback == null) {
            return;
        }

        if (datas == null || datas.isEmpty()) {
            callback.callback(true);
            return;
        }

        // Only image-text items (type 15) need feedback, so only their IDs are collected; null
        // entries are skipped.
        final ArrayList<String> ids = new ArrayList<>();
        if (!datas.isEmpty()) {
            for (HomeworkItemBean bean : datas) {
                if (bean != null && bean.isImgtxt()) {
                    ids.add(bean.homework_id);
                }
            }
        }

        // When no item is image-text, no request is sent and the result is still reported as true.
        if (ids.isEmpty()) {
            callback.callback(true);
            return;
        }

        final ApiHomeworkFeedbackList apiHomeworkFeedbackList = new ApiHomeworkFeedbackList();
        apiHomeworkFeedbackList.homeworkList = ids;

        // success reads the parsed items from apiHomeworkFeedbackList, the same request object
        // built here, not from apiObj.
        ApiAgent.request(apiHomeworkFeedbackList.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void failure(String code, String msg, String desc) {
                // On failure no bean is changed and the caller gets false.
                callback.callback(false);
            }

            @Override
            public void end() {

            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                final ArrayList<HomeworkImgtxtFeedbackItem> homeworkImgtxtFeedbackItems = apiHomeworkFeedbackList.homeworkImgtxtFeedbackItems;
                if (homeworkImgtxtFeedbackItems != null) {
                    for (HomeworkImgtxtFeedbackItem info : homeworkImgtxtFeedbackItems) {
                        // A probe bean with only homework_id set; equals compares only that ID, so
                        // indexOf returns the first entry with the same ID. For example, with
                        // datas IDs [a, b] and a feedback item for b, index is 1 and datas.get(1)
                        // is updated. When several entries share an ID, only the first is updated,
                        // and feedback for an ID not in the list is skipped.
                        HomeworkItemBean temp = new HomeworkItemBean();
                        temp.homework_id = info.homeworkId;
                        final int index = datas.indexOf(temp);
                        if (index != -1) {
                            // setFeedbackInfo checks the ID again before it copies anything.
                            datas.get(index).setFeedbackInfo(info);
                        }
                    }
                }

                // true is reported even when the response held no feedback items.
                callback.callback(true);
            }
        });
    }

    public HomeworkItemBean() {}

    /** 是否是视频作业 */
    public boolean isVideo() {
        return NumberUtil.parseInt(homework_type) == 11;
    }

    /**
     * 是否可以评论
     */
    public boolean canComment() {
        // Every type except document (14) can be commented, including types this class does not
        // recognise.
        return !isDocument();
    }

    /**
     * 是否是文档作业
     */
    public boolean isDocument() {
        return NumberUtil.parseInt(homework_type) == 14;
    }

    /**
     * 是否是图文作业
     */
    public boolean isImgtxt() {
        return NumberUtil.parseInt(homework_type) == 15;
    }

    /**
     * 开始评论的圆点是否显隐
     */
    public boolean showCommentWatch() {
        // 一直显示
        return true;
    }

    public boolean hasScoreOrComment() {
        // Only the exact string "1" counts; "", "true" and null all give false.
        return "1".equals(has_score);
    }

    public boolean isScore() {
        return "1".equals(is_score);
    }

    public String getName() {
        return user_info != null ? user_info.name : null;
    }

    public String getAvatar() {
        return user_info != null ? ImageUrlRules.appendWidthOrDp(user_info.avatar, true) : null;
    }

    /**
     * Types 7 and 11 show the comment entry while has_comment is neither "1" nor "true", so ""
     * (absent in JSON), "0" and null all show it. Image-text depends on feedback_id, and every
     * other type returns false.
     */
    public boolean showComment() {
        int type = NumberUtil.parseInt(homework_type);
        switch (type) {
            case 7:
                return !"1".equals(has_comment) && !"true".equals(has_comment);
            case 11:
                return !"1".equals(has_comment) && !"true".equals(has_comment);

            case 15: {
                // 图文作业：当前用户还没有反馈时显示
                return NumberUtil.parseInt(feedback_id) <= 0;
            }
        }
        return false;
    }

    /**
     * Builds the teacher label followed by the count text, coloured Text2. If teacher_score_num
     * parses to 0, the text is the waiting string. Otherwise the plural form is chosen by that
     * count and formatted with the average score (when teacher_is_score is "1") or the no-score
     * string, then the raw count. Example: count "3", teacher_is_score "1" and average "8.5"
     * select quantity 3, formatted with "8.5" and "3".
     */
    public CharSequence getTeacherScore(Activity activity) {
        final NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder(activity.getString(R.string.homework_score_teacher));
        String text;
        if (NumberUtil.parseInt(teacher_score_num) == 0) {
            text = activity.getString(R.string.comment_wait);
        } else {
            text = activity.getResources().getQuantityString(R.plurals.homework_score, NumberUtil.parseInt(teacher_score_num), "1".equals(teacher_is_score) ? teacher_average_score : activity.getString(R.string.comment_without_score), teacher_score_num);
        }
        final SpannableString textSpan = new SpannableString(text);
        // The span covers only the appended text, so the label prefix keeps the builder's default
        // style.
        textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(textSpan);
        return builder;
    }

    /**
     * Same construction as getTeacherScore, using the student count, flag and average.
     */
    public CharSequence getStudentScore(Activity activity) {
        final NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder(activity.getString(R.string.homework_score_student));
        String text;
        if (NumberUtil.parseInt(student_score_num) == 0) {
            text = activity.getString(R.string.comment_wait);
        } else {
            text = activity.getResources().getQuantityString(R.plurals.homework_score,
                    NumberUtil.parseInt(student_score_num), "1".equals(student_is_score) ? student_average_score : activity.getString(R.string.comment_without_score),
                    student_score_num);
        }
        final SpannableString textSpan = new SpannableString(text);
        textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(textSpan);
        return builder;
    }

    /**
     * Each entry in ai_tags is a 1-based index into the homework_card_tag string array; for
     * example "2" becomes index 1, the second label. Values that parse below 1 or past the array's
     * end are dropped, and a null ai_tags gives an empty list.
     */
    public List<String> getTags(Activity activity) {
        final ArrayList<String> list = new ArrayList<>();
        if (ai_tags != null) {
            final List<String> strings = Arrays.asList(activity.getResources().getStringArray(R.array.homework_card_tag));
            final int size = strings.size();
            for (int i = 0; i < ai_tags.size(); i++) {
                final int index = NumberUtil.parseInt(ai_tags.get(i)) - 1;
                if (index >= 0 && index < size) {
                    list.add(strings.get(index));
                }
            }
        }
        return list;
    }

    public String getDuration() {
        // The duration is parsed as a float and rounded up to a whole number before minute
        // formatting; for example "90.2" becomes 91.
        return TimeFormat.formatDurationMinutes((int) Math.ceil(NumberUtil.parseFloat(duration)));
    }

    /**
     * Returns 0 when there is no user info.
     */
    public int getLevel() {
        if (user_info == null) {
            return 0;
        } else {
            return user_info.getLevel();
        }
    }

    /**
     * Returns 0 when there is no user info.
     */
    public int getMedalRId() {
        if (user_info == null) {
            return 0;
        } else {
            return user_info.getMedalRId();
        }
    }

    public boolean isShowAchievement() {
        return user_info != null && user_info.isShowAchievement();
    }

    /**
     * Returns the raw score only when is_score is "1" and the score parses above 0; for example
     * "0", or any unscored item, gives "-".
     */
    public String getScore() {
        if ("1".equals(is_score) && NumberUtil.parseInt(score) > 0) {
            return score;
        } else {
            return "-";
        }
    }

    /**
     * Without forceShow, returns a plain String of the mine label plus the state text. With
     * forceShow, builds the same text with the state part coloured Text2. The state is score when
     * is_score is "1"; otherwise it is "-" if changeNullToCommentWithout is true, or else the
     * no-score string.
     */
    public CharSequence getMineScore(Activity activity, boolean changeNullToCommentWithout, boolean forceShow) {

        if (!forceShow) {
            String stateScore = "-";
            if ("1".equals(is_score)) {
                stateScore = score;
            } else {
                if (!changeNullToCommentWithout) {
                    stateScore = activity.getString(R.string.comment_without_score);
                }
            }
            return activity.getString(R.string.homework_score_mine) + stateScore;
        }

        final NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder(activity.getString(R.string.homework_score_mine));
        String stateScore = "-";
        if ("1".equals(is_score)) {
            stateScore = score;
        } else {
            if (!changeNullToCommentWithout) {
                stateScore = activity.getString(R.string.comment_without_score);
            }
        }
        final SpannableString textSpan = new SpannableString(stateScore);
        // Only the state text is coloured; the label prefix is left as built.
        textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)), 0, stateScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(textSpan);
        return builder;
    }

    /**
     * 设置是否有评分或者评论
     */
    public void setHasScoreOrComment(boolean hasScore) {
        // Stores "1" or "0", the same encoding that hasScoreOrComment tests.
        has_score = hasScore ? "1" : "0";
    }

    /**
     * 设置是否有评论
     */
    public void setComment(boolean hasComment) {
        // Writing "0" makes showComment true again for types 7 and 11.
        has_comment = hasComment ? "1" : "0";
    }

    /**
     * 设置是否已评分
     */
    public void setIsScore(boolean isScore) {
        // isScore, getScore and getMineScore read this flag back.
        is_score = isScore ? "1" : "0";
    }

    /**
     * 设置当前作业的分数
     */
    public void setScore(String str) {
        score = str;
    }

    public String getCoverUrl() {
        return cover_img_url;
    }

    /**
     * Returns the resource_id of the first resource whose resource_type is 4, and null when there
     * is no such resource or resource_arr is null.
     */
    public String getResourceImgTextId() {
        if (resource_arr != null) {
            for (ResourceBaseBean item : resource_arr) {
                // 4 为图文资源
                if (item != null && 4 == item.resource_type) {
                    return item.resource_id;
                }
            }
        }
        return null;
    }

    public String getCommentTeacherName() {
        return last_feedback_use_name;
    }

    public boolean hasAIReport() {
        return "1".equals(has_ai_report);
    }

    /**
     * Overwrites the fields from a JSON object string. optString gives "" for absent keys, so
     * missing string fields become empty rather than null. Invalid JSON makes the JSONObject
     * constructor throw before any field is set, and the exception is only printed. state,
     * download_url, fileName and the feedback fields are never touched here.
     */
    @Override
    public void responseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            has_score = json.optString("has_score");
            is_score = json.optString("is_score");
            homework_title = json.optString("homework_title");
            cover_img_url = json.optString("cover_img_url");
            parent_id = json.optString("parent_id");
            homework_id = json.optString("homework_id");
            submit_ts = json.optString("submit_ts");
            is_shield = json.optString("is_shield");
            export_session = json.optString("export_session");
            is_excellent = json.optString("is_excellent");
            teacher_average_score = json.optString("teacher_average_score");
            student_average_score = json.optString("student_average_score");
            teacher_score_num = json.optString("teacher_score_num");
            student_score_num = json.optString("student_score_num");
            teacher_is_score = json.optString("teacher_is_score");
            student_is_score = json.optString("student_is_score");
            share_url = json.optString("share_url");
            eval_url = json.optString("eval_url");
            score = json.optString("score");
            retry_count = json.optString("retry_count");
            duration = json.optString("duration");
            homework_type = json.optString("homework_type");
            qrc_url = json.optString("qrc_url");
            has_comment = json.optString("has_comment");
            is_self = json.optString("is_self");
            submit_status = json.optString("submit_status");
            keywords_task_status = json.optString("keywords_task_status");

            ai_keyword_evaluation_score = json.optString("ai_keyword_evaluation_score");
            aiGesturePracticeFullScore = json.optString("ai_gesture_practice_full_score");
            aiGesturePracticeScoreLimit = json.optString("ai_gesture_practice_score_limit");
            aiGesturePracticeScore = json.optString("ai_gesture_practice_score");

            // When the array is absent, gestureScoreDetails keeps its previous value and only a
            // log line is written.
            final JSONArray gestureScoreDetailArr = json.optJSONArray("ai_gesture_practice_score_detail");
            if (gestureScoreDetailArr != null) {
                gestureScoreDetails = JsonUtil.Json2ListObject(gestureScoreDetailArr.toString(), new TypeToken<List<GestureScoreDetail>>() {
                });
            } else {
                UMULog.e("optJSONArray", "null");
            }

            user_info = JsonUtil2.parseObject(json.optJSONObject("user_info"), HomeworkUserInfo.class);
            ai_score = JsonUtil2.parseObject(json.optJSONObject("ai_score"), HomeworkAiScore.class);

            // Rebuilt on every call, and empty tag strings are dropped, so getTags only sees
            // non-empty entries.
            ai_tags = new ArrayList<>();

            final JSONArray tagArray = json.optJSONArray("ai_tags");
            int tagLength;
            if (tagArray != null) {
                tagLength = tagArray.length();
                for (int i = 0; i < tagLength; i++) {
                    final String tag = tagArray.optString(i);
                    if (!TextUtils.isEmpty(tag)) {
                        ai_tags.add(tag);
                    }
                }
            }

            // Unlike ai_tags, every label is kept, including empty strings.
            ai_label = new ArrayList<>();

            final JSONArray array = json.optJSONArray("ai_label");
            int length;
            if (array != null) {
                length = array.length();
                for (int i = 0; i < length; i++) {
                    final String label = array.optString(i);
                    ai_label.add(label);
                }
            }

            resource_arr = JsonUtil2.parseList(json.optJSONArray("resource_arr"), ResourceBaseBean.class);
            has_ai_report = json.optString("has_ai_report");
            keyword_coverage = json.optString("keyword_coverage");
            show_keyword_coverage = json.optString("show_keyword_coverage");
            // optInt gives 0 for absent or non-numeric values.
            expressivenessTaskStatus = json.optInt("expressiveness_task_status");
            totalScoreStatus = json.optInt("total_score_status");
            totalScore = json.optString("total_score");
            // The flag arrives as an int and is converted through IntBoolUtil.
            isPractice = IntBoolUtil.toBoolean(json.optInt("is_practice"));
            // A missing speaker_id falls back to DEFAULT_SPEAKER_ID, the value set at
            // construction.
            speakerId = json.optString("speaker_id", DEFAULT_SPEAKER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No JSON output is produced for this bean; the method returns null.
     */
    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    /**
     * Copies the three feedback fields only when info is non-null and its homeworkId equals this
     * bean's homework_id; otherwise nothing changes.
     */
    public void setFeedbackInfo(HomeworkImgtxtFeedbackItem info) {
        if (info != null && info.homeworkId != null && info.homeworkId.equals(this.homework_id)) {
            feedback_id = info.currentUserFeedbackId;
            feedback_num = info.feedbackNum;
            last_feedback_use_name = info.firstFeedbackUseInfoName;
        }
    }

    /**
     * Includes only the gesture-practice fields.
     */
    @Override
    public String toString() {
        return "HomeworkItemBean{" +
                "ai_gesture_practice_full_score='" + aiGesturePracticeFullScore + '\'' +
                ", ai_gesture_practice_score_limit='" + aiGesturePracticeScoreLimit + '\'' +
                ", ai_gesture_practice_score='" + aiGesturePracticeScore + '\'' +
                ", ai_gesture_practice_score_detail=" + gestureScoreDetails +
                '}';
    }

    /**
     * Identity is homework_id alone, and the classes must match exactly. Two beans whose IDs are
     * both null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        HomeworkItemBean that = (HomeworkItemBean) o;
        return homework_id != null ? homework_id.equals(that.homework_id) : that.homework_id == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, so the two stay consistent for hashed
        // collections.
        return homework_id != null ? homework_id.hashCode() : 0;
    }

    /**
     * Builds beans through the Parcel constructor, so its read order decides what each value
     * becomes.
     */
    public static final Creator<HomeworkItemBean> CREATOR = new Creator<HomeworkItemBean>() {
        @Override
        public HomeworkItemBean createFromParcel(Parcel source) {
            return new HomeworkItemBean(source);
        }

        @Override
        public HomeworkItemBean[] newArray(int size) {
            return new HomeworkItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in HomeworkItemBean(Parcel) exactly; a new
     * field needs to be added at the same position in both, or later values shift into the wrong
     * fields. Lists use writeStringList or writeTypedList, and nested objects use writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(has_score);
        parcel.writeString(is_score);
        parcel.writeString(score);
        parcel.writeString(eval_url);
        parcel.writeString(homework_title);
        parcel.writeString(homework_type);
        parcel.writeString(duration);
        parcel.writeString(cover_img_url);
        parcel.writeString(retry_count);
        parcel.writeString(parent_id);
        parcel.writeString(homework_id);
        parcel.writeString(submit_ts);
        parcel.writeString(is_shield);
        parcel.writeString(export_session);
        parcel.writeString(is_excellent);
        parcel.writeString(teacher_average_score);
        parcel.writeString(student_average_score);
        parcel.writeString(teacher_score_num);
        parcel.writeString(student_score_num);
        parcel.writeString(teacher_is_score);
        parcel.writeString(student_is_score);
        parcel.writeString(share_url);
        parcel.writeString(qrc_url);
        parcel.writeString(is_self);
        parcel.writeString(has_comment);
        parcel.writeStringList(ai_tags);
        parcel.writeStringList(ai_label);
        parcel.writeParcelable(user_info, i);
        parcel.writeString(submit_status);
        parcel.writeTypedList(resource_arr);
        parcel.writeParcelable(ai_score, i);
        parcel.writeString(has_ai_report);
        parcel.writeString(keyword_coverage);
        parcel.writeString(show_keyword_coverage);
        parcel.writeString(download_url);
        parcel.writeString(fileName);
        parcel.writeString(feedback_id);
        parcel.writeString(feedback_num);
        parcel.writeString(last_feedback_use_name);
        parcel.writeString(speakerId);
        parcel.writeInt(state);
        parcel.writeString(keywords_task_status);
        parcel.writeString(ai_keyword_evaluation_score);
        parcel.writeString(aiGesturePracticeFullScore);
        parcel.writeString(aiGesturePracticeScoreLimit);
        parcel.writeString(aiGesturePracticeScore);
        parcel.writeTypedList(gestureScoreDetails);
        parcel.writeInt(expressivenessTaskStatus);
        parcel.writeInt(totalScoreStatus);
        parcel.writeString(totalScore);
        // The boolean is written as a byte, 1 or 0.
        parcel.writeByte((byte) (isPractice ? 1 : 0));
    }

    /**
     * Reads in the same order that writeToParcel writes. speakerId takes the parcelled value, not
     * DEFAULT_SPEAKER_ID.
     */
    public HomeworkItemBean(Parcel in) {
        has_score = in.readString();
        is_score = in.readString();
        score = in.readString();
        eval_url = in.readString();
        homework_title = in.readString();
        homework_type = in.readString();
        duration = in.readString();
        cover_img_url = in.readString();
        retry_count = in.readString();
        parent_id = in.readString();
        homework_id = in.readString();
        submit_ts = in.readString();
        is_shield = in.readString();
        export_session = in.readString();
        is_excellent = in.readString();
        teacher_average_score = in.readString();
        student_average_score = in.readString();
        teacher_score_num = in.readString();
        student_score_num = in.readString();
        teacher_is_score = in.readString();
        student_is_score = in.readString();
        share_url = in.readString();
        qrc_url = in.readString();
        is_self = in.readString();
        has_comment = in.readString();
        ai_tags = in.createStringArrayList();
        ai_label = in.createStringArrayList();
        // Nested objects are read with their own class loaders so their CREATORs can be found.
        user_info = in.readParcelable(HomeworkUserInfo.class.getClassLoader());
        submit_status = in.readString();
        resource_arr = in.createTypedArrayList(ResourceBaseBean.CREATOR);
        ai_score = in.readParcelable(HomeworkAiScore.class.getClassLoader());
        has_ai_report = in.readString();
        keyword_coverage = in.readString();
        show_keyword_coverage = in.readString();
        download_url = in.readString();
        fileName = in.readString();
        feedback_id = in.readString();
        feedback_num = in.readString();
        last_feedback_use_name = in.readString();
        speakerId = in.readString();
        state = in.readInt();
        keywords_task_status = in.readString();
        ai_keyword_evaluation_score = in.readString();
        aiGesturePracticeFullScore = in.readString();
        aiGesturePracticeScoreLimit = in.readString();
        aiGesturePracticeScore = in.readString();
        gestureScoreDetails = in.createTypedArrayList(GestureScoreDetail.CREATOR);
        expressivenessTaskStatus = in.readInt();
        totalScoreStatus = in.readInt();
        totalScore = in.readString();
        isPractice = in.readByte() != 0;
    }
}
