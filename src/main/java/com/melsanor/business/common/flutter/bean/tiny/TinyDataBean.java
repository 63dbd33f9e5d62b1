package com.melsanor.business.common.flutter.bean.tiny;

import com.melsanor.business.common.flutter.bean.AudioBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A recorded micro-lecture as the Flutter recording page sends it with saveMicroCourse: the audio
 * (local path, duration, url), the slide actions along the audio, and the segment and text data
 * (kept raw; TinyFiles writes them to files). Same keys as the feedback recording
 * (ImgtxtFeedbackEditBean).
 */
public class TinyDataBean implements Serializable {
    public AudioBean audio;
    public List<TinyRecordActionBean> imageActionBeans;
    public Object tinySegmentMap;
    public Object tinyTextMap;

    public TinyDataBean parsingMap(Map<String, Object> map) {
        // audio stays null when the map has no audio entry.
        Object audioMap = map.get("audio");
        if (audioMap instanceof Map) {
            audio = new AudioBean();
            audio.parsingMap((Map) audioMap);
        }
        Object actions = map.get("action");
        if (actions instanceof List) {
            imageActionBeans = TinyRecordActionBean.fromListMap((List) actions);
        }
        tinyTextMap = map.get("text");
        tinySegmentMap = map.get("segment");
        return this;
    }
}
