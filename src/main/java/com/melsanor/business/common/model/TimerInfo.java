/*
 * Single-field holder for the attendance timer setting.
 */
package com.melsanor.business.common.model;

public class TimerInfo {

    /**
     * 考勤签到时间(单位:s)
     */
    public int attendanceTimer;
}
