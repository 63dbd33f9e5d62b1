package com.melsanor.dao;


/**
 * The recorded page actions (JSON) of a micro-session, kept for playback.
 */
public class TinyPlayAction {

    public Long id;
    public String sessionId;
    public String action;

    public TinyPlayAction() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
