package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;

import app.json.JsonResponseCallback;

/**
 * The AI scores of a homework video, one per aspect (volume, speed, fluency, eye contact, smile,
 * gestures; texts of numbers), the labels that weigh them and the slide progress in percent.
 */
public class HomeworkAiScore implements Parcelable, Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public String volume;
    public String speed;
    public String smooth;
    public String sight;
    public String smile;
    public String gesture;
    public String weight;
    public String percent;

    public HomeworkAiScore() {
    }

    protected HomeworkAiScore(Parcel in) {
        volume = in.readString();
        speed = in.readString();
        smooth = in.readString();
        sight = in.readString();
        smile = in.readString();
        gesture = in.readString();
        weight = in.readString();
        percent = in.readString();
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }

    /** The scores of an AI report's JSON text; null when there is no report yet. */
    public static HomeworkAiScore valueOf(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        HomeworkAiScore score = new HomeworkAiScore();
        score.responseJson(json);
        return score;
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }

    public String resultJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(volume);
        dest.writeString(speed);
        dest.writeString(smooth);
        dest.writeString(sight);
        dest.writeString(smile);
        dest.writeString(gesture);
        dest.writeString(weight);
        dest.writeString(percent);
    }

    public static final Creator<HomeworkAiScore> CREATOR = new Creator<HomeworkAiScore>() {
        @Override
        public HomeworkAiScore createFromParcel(Parcel source) {
            return new HomeworkAiScore(source);
        }

        @Override
        public HomeworkAiScore[] newArray(int size) {
            return new HomeworkAiScore[size];
        }
    };

    /**
     * The overall AI score: the average of the aspects, each weighed by its ai_label weight
     * (weight: {"volume":{"weight":2},...}; an aspect with weight 0 is left out; without labels every
     * aspect weighs 1). The body aspects (eye contact, smile, gestures) count only when the homework
     * lets them into the score (allowBodyToScore); an empty one then counts as bodyDefaultValue.
     * An empty voice aspect is left out. 0 when nothing counts.
     */
    public float getAverageScoreWithDenseFog(boolean allowBodyToScore, int bodyDefaultValue) {
        org.json.JSONObject labels = null;
        if (weight != null && !weight.trim().isEmpty()) {
            try {
                labels = new org.json.JSONObject(weight);
            } catch (org.json.JSONException e) {
                labels = null;
            }
        }
        String[] keys = {"volume", "speed", "smooth", "sight", "smile", "gesture"};
        String[] values = {volume, speed, smooth, sight, smile, gesture};
        float sum = 0;
        float weights = 0;
        for (int i = 0; i < keys.length; i++) {
            boolean body = i >= 3;
            if (body && !allowBodyToScore) {
                continue;
            }
            int w = 1;
            if (labels != null) {
                org.json.JSONObject item = labels.optJSONObject(keys[i]);
                w = item == null ? 0 : item.optInt("weight");
            }
            if (w <= 0) {
                continue;
            }
            boolean empty = values[i] == null || values[i].trim().isEmpty();
            if (empty && !body) {
                continue;
            }
            float value = empty ? bodyDefaultValue : com.library.util.NumberUtil.parseFloat(values[i]);
            sum += value * w;
            weights += w;
        }
        return weights == 0 ? 0 : sum / weights;
    }

    // The scoring of a recording (measure) and what the result pages show of it.

    /** The speech text file of the recording that was measured; it does not travel with the score. */
    private transient String audioTextFilePath;

    /** The tag texts per aspect in the order of ASPECTS, TAGS_PER_ASPECT each (homework_ai_score_tags). */
    private static final int TAGS_PER_ASPECT = 3;
    private static final int[] ASPECT_NAMES = {
            com.melsanor.i18n.R.string.ai_feedback_dimension_volume, com.melsanor.i18n.R.string.ai_feedback_dimension_speed,
            com.melsanor.i18n.R.string.ai_feedback_dimension_smooth, com.melsanor.i18n.R.string.ai_feedback_dimension_sight,
            com.melsanor.i18n.R.string.ai_feedback_dimension_smile, com.melsanor.i18n.R.string.ai_feedback_dimension_gesture};

    private String[] aspectValues() {
        return new String[]{volume, speed, smooth, sight, smile, gesture};
    }

    /**
     * Takes the aspect scores of the recording's point data (0-100) on the homework's full mark
     * (100 when it has none). Without point data no aspect is measured (showBlurry).
     */
    public void measure(android.content.Context context, com.melsanor.bean.point.AIPointObj aiPoint, String parentId, String fullScore) {
        audioTextFilePath = app.task.AiCacheHelper.getAudioTextPath(context, parentId);
        if (aiPoint == null || aiPoint.score == null) {
            return;
        }
        float full = fullMark(fullScore);
        com.melsanor.bean.point.AIPointObj.Score s = aiPoint.score;
        volume = onFullMark(s.volume, full);
        speed = onFullMark(s.speed, full);
        smooth = onFullMark(s.smooth, full);
        sight = onFullMark(s.sight, full);
        smile = onFullMark(s.smile, full);
        gesture = onFullMark(s.gesture, full);
    }

    private static float fullMark(String fullScore) {
        float full = com.library.util.NumberUtil.parseFloat(fullScore);
        return full > 0 ? full : 100;
    }

    private static String onFullMark(String score, float full) {
        if (score == null || score.trim().isEmpty()) {
            return null;
        }
        return com.library.util.NumberUtil.subZeroAndDot(com.library.util.NumberUtil.scoreFormatSingle(com.library.util.NumberUtil.parseFloat(score) * full / 100));
    }

    public String getAudioTextFilePath() {
        return audioTextFilePath;
    }

    /** Nothing could be measured: every aspect is empty. */
    public boolean showBlurry() {
        for (String value : aspectValues()) {
            if (value != null && !value.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The best aspect reaches 60 % of the full mark (100 when there is none): tags and praise are shown. */
    public boolean showTagAndAdvantage(String fullScore) {
        int[] best = getMaxScoreTagIndexes();
        return best.length > 0 && com.library.util.NumberUtil.parseFloat(aspectValues()[best[0]]) >= fullMark(fullScore) * 0.6f;
    }

    /** Some measured aspect is below the best one. */
    public boolean showDisadvantage() {
        int[] best = getMaxScoreTagIndexes();
        return best.length > 0 && getMinScoreIndexes().length > 0
                && scoreAt(getMinScoreIndexes()[0]) < scoreAt(best[0]);
    }

    private float scoreAt(int index) {
        return com.library.util.NumberUtil.parseFloat(aspectValues()[index]);
    }

    /** The aspects (0 volume ... 5 gesture) with the highest measured score. */
    public int[] getMaxScoreTagIndexes() {
        return extremeIndexes(true);
    }

    private int[] getMinScoreIndexes() {
        return extremeIndexes(false);
    }

    private int[] extremeIndexes(boolean max) {
        String[] values = aspectValues();
        java.util.List<Integer> found = new java.util.ArrayList<>();
        float extreme = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null || values[i].trim().isEmpty()) {
                continue;
            }
            float v = com.library.util.NumberUtil.parseFloat(values[i]);
            if (found.isEmpty() || (max ? v > extreme : v < extreme)) {
                found.clear();
                extreme = v;
            }
            if (v == extreme) {
                found.add(i);
            }
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = found.get(i);
        }
        return result;
    }

    /**
     * One tag per given aspect, picked at random among the aspect's tags: the tag's number in
     * homework_ai_score_tags (sent as the homework's ai_label).
     */
    public java.util.ArrayList<String> generateRandomIndex(int[] aspectIndexes) {
        java.util.ArrayList<String> tags = new java.util.ArrayList<>();
        java.util.Random random = new java.util.Random();
        for (int aspect : aspectIndexes) {
            tags.add(String.valueOf(aspect * TAGS_PER_ASPECT + random.nextInt(TAGS_PER_ASPECT)));
        }
        return tags;
    }

    /** The texts of the tag numbers made by generateRandomIndex. */
    public java.util.ArrayList<String> getTags(android.content.Context context, java.util.List<String> tagIndexes) {
        String[] all = context.getResources().getStringArray(com.melsanor.R.array.homework_ai_score_tags);
        java.util.ArrayList<String> tags = new java.util.ArrayList<>();
        for (String index : tagIndexes) {
            int i = com.library.util.NumberUtil.parseInt(index);
            if (i >= 0 && i < all.length) {
                tags.add(all[i]);
            }
        }
        return tags;
    }

    /** Praise for the best aspects, e.g. "Strongest: Volume, Speed." */
    public String getAdvantageText(android.content.Context context) {
        return context.getString(com.melsanor.R.string.homework_ai_advantage, aspectNames(context, getMaxScoreTagIndexes()));
    }

    /** Advice on the weakest aspects. */
    public String getDisadvantageText(android.content.Context context) {
        return context.getString(com.melsanor.R.string.homework_ai_disadvantage, aspectNames(context, getMinScoreIndexes()));
    }

    private static String aspectNames(android.content.Context context, int[] indexes) {
        StringBuilder names = new StringBuilder();
        for (int index : indexes) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(context.getString(ASPECT_NAMES[index]));
        }
        return names.toString();
    }

    @Override
    public String toString() {
        return "HomeworkAiScore{volume=" + volume + ", speed=" + speed + ", smooth=" + smooth + ", sight=" + sight
                + ", smile=" + smile + ", gesture=" + gesture + ", weight=" + weight + ", percent=" + percent + '}';
    }
}
