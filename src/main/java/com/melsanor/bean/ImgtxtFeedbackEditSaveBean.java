package com.melsanor.bean;

import com.melsanor.business.common.flutter.bean.AudioBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditPhotoBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;

import java.io.Serializable;
import java.util.List;

/**
 * An image-text feedback on its way to the server: the edited feedback (ImgtxtFeedbackEditBean)
 * and the local files it is uploaded from (text, segments, the merged audio and its length).
 */
public class ImgtxtFeedbackEditSaveBean implements Serializable {

    public String homeworkId;
    public int feedbackType;
    public String prevFeedbackId;
    public AudioBean audio;
    public List<TinyRecordActionBean> imageActionBeans;
    public List<ImgtxtFeedbackEditPhotoBean> photos;
    public String textPath;
    public String segmentPath;
    public String spareAudioPath;
    public String audioDuration;

    /** The edited feedback's own fields; the file paths are filled in while it is saved. */
    public static ImgtxtFeedbackEditSaveBean valueOf(ImgtxtFeedbackEditBean bean) {
        ImgtxtFeedbackEditSaveBean save = new ImgtxtFeedbackEditSaveBean();
        save.homeworkId = bean.homeworkId;
        save.feedbackType = bean.feedbackType;
        save.prevFeedbackId = bean.prevFeedbackId;
        save.audio = bean.audio;
        save.imageActionBeans = bean.imageActionBeans;
        save.photos = bean.photos;
        return save;
    }
}
