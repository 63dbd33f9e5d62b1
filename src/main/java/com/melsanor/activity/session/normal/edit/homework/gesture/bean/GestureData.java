package com.melsanor.activity.session.normal.edit.homework.gesture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One practice gesture as the server lists it (v1/gesture-practice/element-detail): its id and
 * name, the practice data (the url of its key-frame mould), the preview video and its covers.
 */
public class GestureData implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("gesture_practice_data")
    private String gesturePracticeData;

    @SerializedName("gesture_practice_video")
    private String gesturePracticeVideo;

    @SerializedName("gesture_preview_video")
    private String gesturePreviewVideo;

    @SerializedName("gesture_cover_images")
    private List<String> gestureCoverImages;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGesturePracticeData() {
        return gesturePracticeData;
    }

    public String getGesturePracticeVideo() {
        return gesturePracticeVideo;
    }

    public String getGesturePreviewVideo() {
        return gesturePreviewVideo;
    }

    public List<String> getGestureCoverImages() {
        return gestureCoverImages;
    }

    /**
     * The first cover image, or "" when there is none.
     */
    public String getChiefCoverUrl() {
        return gestureCoverImages != null && !gestureCoverImages.isEmpty() ? gestureCoverImages.get(0) : "";
    }
}
