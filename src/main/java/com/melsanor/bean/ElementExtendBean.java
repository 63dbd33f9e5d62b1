package com.melsanor.bean;

import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.business.common.resource.ResourceImageBean;

import java.io.Serializable;

/**
 * The resources an element shows, by kind: document or file, video, the audio of a micro-session,
 * AI audio slides, the cover image; estimated_start_ts is the planned start of a live.
 */
public class ElementExtendBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public ResourceInfoBean resourceInfoBean;
    public ResourceSimpleInfo4List resourceSimpleInfo4List;
    public ResourceVideoBean videoResourceInfoE;
    public ResourceAudioBean videoResourceInfoVoice;
    public ResourceAIAudioInfo resourceAIAudioInfo;
    public ResourceImageBean resourceImageCoverBean;
    public String estimated_start_ts;
    /** "1" when learners already use the session (its questions can then no longer be changed freely). */
    public String session_in_use;
    /** "1" when the expressiveness of a video chosen from the phone is scored too (not only of one recorded in the app). */
    public String local_video_calculate_expressiveness;

    public boolean localVideoCalculateExpressiveness() {
        return "1".equals(local_video_calculate_expressiveness);
    }
}
