package com.melsanor.activity.session.tiny.edit;

import java.io.Serializable;

/**
 * The teacher-quota answer as the video chooser reads it: the micro-session (tiny) quota model,
 * which holds the video upload quota.
 */
public class VideoPermissionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public TinyQuotaModel tinyQuotaModel;

    public static class TinyQuotaModel implements Serializable {

        private static final long serialVersionUID = 1L;

        public VideoQuota quota;
    }
}
