package com.melsanor.bean;

import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditPhotoBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;

import java.util.List;
import java.util.Map;

public class ImgtxtFeedbackEditSaveBean {
    public String audio;
    public String audioDuration;
    public String feedbackType;
    public List<TinyRecordActionBean> imageActionBeans;
    public List<ImgtxtFeedbackEditPhotoBean> photos;
    public String segmentPath;
    public String spareAudioPath;
    public String textPath;
    public static ImgtxtFeedbackEditSaveBean valueOf(ImgtxtFeedbackEditBean a0) {
        return null;
    }
}
