/*
 * Plain holder of integer live settings, read and written directly through its public fields.
 */
package com.melsanor.business.common.model;

public class BDLiveInfo {

    public int orientation;
    public int profile;
    public int coverTime;
    public int form;
    public int allowStudentSpeak;
    public int showOnlineCount;
    public int showContent;
}
