/*
 * A student row in a management list, filled from JSON, that exposes a display name, an avatar, a
 * completion rate and an enrolment state. responseJson lets UserAchievement read the text first,
 * then parses its own keys, and maps field_enroll into an EnrollState through JsonUtil2.
 */
package com.melsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class StudentManagePeople extends UserAchievement implements Serializable, People, JsonResponseCallback {
    public String umu_id;
    public String student_id;
    public String user_id;
    public String user_name;
    public String avatar;
    /**
     * Parsed through NumberUtil.parseFloat from the string form of complete_rate.
     */
    public float complete_rate; //0-1,表示完成率
    public int total_count;
    public int complete_count;
    public String require_complete_rate;
    public EnrollState field_enroll;

    @Override
    public String getStudentId() {
        return student_id;
    }

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public String getName(Context context) {
        if (!TextUtils.isEmpty(user_name)) {
            return user_name;
        } else {
            return context.getString(R.string.tiny_anonymous);
        }
    }

    @Override
    public String getTime(Context context) {
        return null;
    }

    @Override
    public void responseJson(String result) {
        // Only JSONException is caught; on a bad text the constructor throws before any field here
        // is set.
        super.responseJson(result);
        try {
            JSONObject obj = new JSONObject(result);
            umu_id = obj.optString("umu_id");
            student_id = obj.optString("student_id");
            user_id = obj.optString("user_id");
            user_name = obj.optString("user_name");
            avatar = obj.optString("avatar");
            complete_rate = NumberUtil.parseFloat(obj.optString("complete_rate"));
            total_count = obj.optInt("total_count");
            complete_count = obj.optInt("complete_count");
            require_complete_rate = obj.optString("require_complete_rate");
            field_enroll = JsonUtil2.parseObject(obj.optJSONObject("field_enroll"), EnrollState.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the fraction into a percentage, so 0.25 gives 25; a value outside 0 to 1, such as 1.5,
     * gives 0.
     */
    public float getCompleteRate() {
        if (this.complete_rate >= 0 && this.complete_rate <= 1) {
            return this.complete_rate * 100;
        }

        return 0.0f;
    }

    /**
     * The English locale keeps a dot as the decimal separator on any device; with at most two
     * fraction digits, 0.123456 becomes "12.35%" and 1 becomes "100%".
     */
    public String getCompleteRateStr() {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
        format.setMaximumFractionDigits(2);
        return format.format(getCompleteRate()) + "%";
    }

    /**
     * Both enrolment accessors treat a missing field_enroll as not shown, with state 0.
     */
    public boolean isShowEnroll() {
        return field_enroll != null && field_enroll.isShowEnroll();
    }

    public int getEnrollState() {
        return field_enroll != null ? field_enroll.status : 0;
    }
}
