package com.melsanor.activity.session.tiny.edit;

import java.io.Serializable;

/**
 * How many video micro-sessions a basic user has made and how many more they may upload.
 */
public class VideoQuota implements Serializable {

    private static final long serialVersionUID = 1L;

    public int usedTimes;
    public int hasTimes;
}
