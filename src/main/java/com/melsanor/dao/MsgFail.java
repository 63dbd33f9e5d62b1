package com.melsanor.dao;


/**
 * A private message that could not be sent, shown again in its chat with a retry mark.
 */
public class MsgFail {

    public Long id;
    public String uuid;
    public String sessionId;
    public int sessionType;
    public Integer type;
    public String content;
    public String attachment;
    public Long time;
    public Integer sendFailureReason;

    public MsgFail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getSendFailureReason() {
        return sendFailureReason;
    }

    public void setSendFailureReason(Integer sendFailureReason) {
        this.sendFailureReason = sendFailureReason;
    }
}
