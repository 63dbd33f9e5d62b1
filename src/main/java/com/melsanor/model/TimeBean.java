/*
 * A time slot within a day group, with start and end held as "hour:minute" text, plus a group day
 * and a timestamp in seconds. The part setters rebuild the time strings, setGroupDay recomputes
 * the timestamp, and getTime joins them for display. JSON is read and written by hand through four
 * keys, and equality depends on groupDay alone.
 */
package com.melsanor.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.TimeFormat;

import app.json.JsonResponseCallback;

public class TimeBean implements Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;
    @SerializedName("startTime")
    public String startTime;//开始时间
    @SerializedName("endTime")
    public String endTime;//结束时间
    @SerializedName("group_id")
    public String groupId;// 分组ID
    @SerializedName("unixTime")
    public String unixTime;  //时间戳
    @SerializedName("groupTimeId")
    private String groupTimeId;// 分组时间ID
    @SerializedName("groupDay")
    public String groupDay;// 分组天
    @SerializedName("groupMonth")
    public String groupMonth;//分组月

    /**
     * transient, so Gson and Java serialization skip these parts; after either they are null,
     * while startTime and endTime keep the combined text.
     */
    public transient String startHour;//开始小时
    private transient String startMinute;//开始分钟
    public transient String endHour;//结束小时
    private transient String endMinute;//结束分钟

    /**
     * Parses with TimeFormat.parseTime and pads to two digits, so hour 9 gives "09".
     */
    public String getHour(String time) {
        Date date = TimeFormat.parseTime(time);
        return String.format("%02d", date.getHours());
    }

    public String getMinute(String time) {
        Date date = TimeFormat.parseTime(time);
        return String.format("%02d", date.getMinutes());
    }

    public TimeBean() {
    }

    /**
     * Each part setter rebuilds the combined text, so setStartHour("09") then setStartMinute("30")
     * gives "09:30"; a half not yet set appears as the text null.
     */
    public void setEndHour(String endHour) {
        this.endHour = endHour;
        endTime = this.endHour + ":" + endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
        endTime = this.endHour + ":" + this.endMinute;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
        startTime = this.startHour + ":" + startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
        startTime = this.startHour + ":" + this.startMinute;
    }

    /**
     * Keeps unixTime in step with the day; responseJson assigns groupDay directly and skips this.
     */
    public void setGroupDay(String groupDay) {
        this.groupDay = groupDay;
        this.unixTime = TimeFormat.toUnixTimestamp(groupDay);
    }

    /**
     * 时间显示
     */
    public String getTime() {

        // unixTime is in seconds and is multiplied by 1000 before formatting, so "86400" becomes
        // 86400000 milliseconds; the result reads date, space, start, dash, end.
        String time = TimeFormat.formatDateString(NumberUtil.parseLong(unixTime) * 1000) + " " + startTime + "-" + endTime;

        return time;
    }

    public String getGroupDay() {
        return groupDay;
    }


    @Override
    public String toString() {
        return "TimeBean{" +
                "groupId='" + groupId + '\'' +
                ", unixTime='" + unixTime + '\'' +
                ", groupTimeId='" + groupTimeId + '\'' +
                ", groupDay='" + groupDay + '\'' +
                ", groupMonth='" + groupMonth + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startHour='" + startHour + '\'' +
                ", startMinute='" + startMinute + '\'' +
                ", endHour='" + endHour + '\'' +
                ", endMinute='" + endMinute + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        if (o == this) {
            return true;
        }

        final TimeBean data = (TimeBean) o;
        // Only groupDay is compared, so two slots on the same day with different times are equal
        // and a hash set keeps one; hashCode uses the same field.
        if (this.groupDay == null ? data.groupDay == null : this.groupDay.equals(data.groupDay)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return groupDay == null ? 0 : groupDay.hashCode();
    }

    @Override
    public void responseJson(String result) {

        try {
            JSONObject obj = new JSONObject(result);
            // Only these four keys are read, so groupId, groupTimeId and groupMonth keep their
            // values; a text that is not a JSON object is caught and printed, and all fields stay
            // unchanged.
            unixTime = obj.optString("unixTime");
            groupDay = obj.optString("groupDay");
            startTime = obj.optString("startTime");
            endTime = obj.optString("endTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Writes the same four keys that responseJson reads; a null field is left out, because
            // JSONObject.put with a null value removes the key.
            jsonObject.put("unixTime", unixTime);
            jsonObject.put("groupDay", groupDay);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }
}
