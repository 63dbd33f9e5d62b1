/*
 * Turns an edit request map, keyed by FeedbackParamKeys constants, into fields: ids and type
 * directly, the audio entry as an AudioBean, the action and image lists through the matching
 * fromListMap converters, and text and segment as raw objects. parsingMap returns this for
 * chaining, and resultMap returns null.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import com.melsanor.business.common.flutter.bean.AudioBean;
import com.melsanor.util.MapValues;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import app.feedback2.FeedbackParamKeys;

public class ImgtxtFeedbackEditBean implements Serializable {

    public String homeworkId;
    public int feedbackType;
    public String prevFeedbackId;
    public AudioBean audio;
    public List<TinyRecordActionBean> imageActionBeans;
    public Object tinyTextMap;
    public Object tinySegmentMap;
    public List<ImgtxtFeedbackEditPhotoBean> photos;

    public ImgtxtFeedbackEditBean parsingMap(Map<String, Object> map) {
        homeworkId = (String) map.get(FeedbackParamKeys.homeworkId);
        feedbackType = MapValues.getInt(map, FeedbackParamKeys.feedbackType);
        prevFeedbackId = (String) map.get(FeedbackParamKeys.prevFeedbackId);
        // The cast has no type check, so a non-Map audio value throws ClassCastException; a
        // missing one leaves audio as it was.
        Map audioMap = (Map)map.get(FeedbackParamKeys.audio);
        if (audioMap != null) {
            audio = new AudioBean();
            audio.parsingMap(audioMap);
        }


        Object obj = map.get(FeedbackParamKeys.action);
        // instanceof also rejects null, so an absent or non-list entry leaves the field unchanged
        // rather than failing.
        if (obj instanceof List) {
            imageActionBeans = TinyRecordActionBean.fromListMap((List) obj);
        }

        Object imgObj = map.get(FeedbackParamKeys.imgList);
        if (imgObj instanceof List) {
            photos = ImgtxtFeedbackEditPhotoBean.fromListMap((List) imgObj);
        }

        // Stored unexamined as Object, so whatever type the map holds passes straight through.
        tinyTextMap = map.get(FeedbackParamKeys.text);
        tinySegmentMap = map.get(FeedbackParamKeys.segment);

        return this;
    }

    public Map<String, Object> resultMap() {
        return null;
    }
}
