/*
 * Reads a selection request map keyed by FeedbackEditExtras into an int homework id, a title, a
 * previous feedback id and a photo list, converting each photo map with the private fromListMap;
 * resultMap returns null.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import com.melsanor.util.MapValues;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.feedback2.FeedbackEditExtras;

public class ImgtxtFeedbackSelectBean implements Serializable {

    public int homework_id;
    public String title;
    public String prevFeedbackId;
    public List<ImgtxtFeedbackSelectPhotoBean> photo_list;

    /**
     * Returns null for a null list, a new empty list for an empty one, and otherwise one parsed
     * photo bean per map.
     */
    private static List<ImgtxtFeedbackSelectPhotoBean> fromListMap(List<Map<String, Object>> list) {
        if (list != null) {
            List<ImgtxtFeedbackSelectPhotoBean> photoBeans = new ArrayList<>();
            if (!list.isEmpty()) {
                for (Map<String, Object> map :
                        list) {
                    ImgtxtFeedbackSelectPhotoBean imgtxtFeedbackSelectPhotoBean = new ImgtxtFeedbackSelectPhotoBean();
                    imgtxtFeedbackSelectPhotoBean.parsingMap(map);
                    photoBeans.add(imgtxtFeedbackSelectPhotoBean);
                }
            }
            return photoBeans;
        }
        return null;
    }

    public void parsingMap(Map<String, Object> map) {
        homework_id = MapValues.getInt(map, FeedbackEditExtras.homeworkId);
        title = (String) map.get(FeedbackEditExtras.title);
        prevFeedbackId = (String) map.get(FeedbackEditExtras.prevFeedbackId);

        // The list starts empty, so an absent or non-list photo entry leaves it empty. A list
        // entry is non-null after the instanceof check, so fromListMap never returns null here,
        // and photo_list is never null after parsing.
        photo_list = new ArrayList<>();
        Object obj = map.get(FeedbackEditExtras.photoList);
        if(obj instanceof List) {
            photo_list = fromListMap((List) obj);
        }
    }

    public Map<String, Object> resultMap() {
        return null;
    }
}
