/*
 * Holds a start and end time range both as full "date time" strings and as separate date, hour and
 * minute parts. The constructor and the full-time setters split the full strings into parts, the
 * part setters rebuild the "hour:minute" text, and settleData joins the parts back into full
 * strings.
 */
package com.melsanor.model;

import com.library.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

import app.common.TimeFormat;

public class ShareTimeBean implements Serializable {

    /**
     * Expected as a date and a time joined by one space, which initStart splits on.
     */
    public String starTime;//开始时间 2017-4-11 09:30:00

    private String startMinute;//开始分钟
    public String startHour;//开始小时
    public String startMinutes;//时间
    public String startDate;//开始日期

    public String endTime;//结束时间 2017-4-11 09:30:00

    public String endMinutes;//结束时间
    public String endHour;//结束小时
    private String endMinute;//结束分钟
    public String endDate;//结束日期

    /**
     * Parses with TimeFormat.parseTime and pads the hour to two digits, so 9 gives "09"; getMinute
     * does the same for minutes.
     */
    public String getHour(String time) {
        Date date = TimeFormat.parseTime(time);
        return String.format("%02d", date.getHours());
    }

    public String getMinute(String time) {
        Date date = TimeFormat.parseTime(time);
        return String.format("%02d", date.getMinutes());
    }

    /**
     * Each part setter rebuilds the combined text from both halves, so setEndHour("10") then
     * setEndMinute("05") gives endMinutes "10:05"; a half not yet set appears as the text null.
     */
    public void setEndHour(String endHour) {
        this.endHour = endHour;
        this.endMinutes = this.endHour + ":" + this.endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
        this.endMinutes = this.endHour + ":" + this.endMinute;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
        this.startMinutes = this.startHour + ":" + this.startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
        this.startMinutes = this.startHour + ":" + this.startMinute;
    }

    /**
     * Only the first two space-separated pieces are used; startHour and startMinute are not filled
     * from the split.
     */
    private void initStart() {
        if (starTime != null) {
            String[] split = StringUtil.getStringSplits(starTime, " ");//2017-4-11 09:30:00
            if (split != null) {
                if (split.length > 0) {
                    this.startDate = split[0];
                }
                if (split.length > 1) {
                    this.startMinutes = split[1];
                }
            }
        }
    }

    public void initEnd() {
        if (endTime != null) {
            String[] split = StringUtil.getStringSplits(endTime, " "); //2017-4-11 09:30:00
            if (split != null) {
                if (split.length > 0) {
                    this.endDate = split[0];
                }
                if (split.length > 1) {
                    this.endMinutes = split[1];
                }
            }
        }
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        initEnd();
    }

    public void setStarTime(String starTime) {
        this.starTime = starTime;
        initStart();
    }

    public ShareTimeBean(String starTime, String endTime) {
        this.starTime = starTime;
        this.endTime = endTime;
        initStart();
        initEnd();
    }

    public ShareTimeBean() {
    }

    /**
     * Edits made through the part setters reach starTime and endTime only after this call.
     */
    public void settleData() {
        this.starTime = this.startDate + " " + this.startMinutes;
        this.endTime = this.endDate + " " + this.endMinutes;
    }
}
