package com.melsanor.model.share;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceInfoBean;

import java.io.Serializable;

/**
 * The course a live session belongs to, as its share dialog shows it: the course's id and title
 * and the name of its creator, and the live element itself with its resource (its live status).
 */
public class ShareLiveModule implements Serializable {
    public String groupId;
    public String groupTitle;
    public String creatorName;
    public ElementDataBean elementDataBean;
    public ResourceInfoBean resourceInfoBean;
}
