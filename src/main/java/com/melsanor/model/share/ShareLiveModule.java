package com.melsanor.model.share;

import java.io.Serializable;

/**
 * The course a live session belongs to, as its share dialog shows it: the course's id and title
 * and the name of its creator.
 */
public class ShareLiveModule implements Serializable {
    public String groupId;
    public String groupTitle;
    public String creatorName;
}
