package com.melsanor.bean;

import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgtxtFeedbackEditSaveBean implements Serializable {
    public String audio;
    public String audioDuration;
    public String feedbackType;
    public List<TinyRecordActionBean> imageActionBeans;
    public List<ElementPhotoInfoBean> photos;
    public String segmentPath;
    public String spareAudioPath;
    public String textPath;
    public static ImgtxtFeedbackEditSaveBean valueOf(ImgtxtFeedbackEditBean a0) {
        return null;
    }
}
