package com.melsanor.activity.session.normal.edit.homework.gesture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The gesture-practice setup of an AI homework: the chosen gestures, the full mark, the lowest
 * score to submit (lowestLimit tells whether it is on) and whether a gesture may be skipped.
 * Handed to the setting page under "homework_ai_gesture_set_up".
 */
public class HomeworkGestureSetup implements Serializable, Cloneable {
    private List<GestureData> gestureDataList = new ArrayList<>();
    private int fullMarkScore = 100;
    private int lowestScore;
    private boolean lowestLimit;
    private boolean allowSkipAiGesture;

    public List<GestureData> getGestureDataList() {
        return gestureDataList;
    }

    /**
     * A null list is kept as an empty one.
     */
    public void setGestureDataList(List<GestureData> gestureDataList) {
        this.gestureDataList = gestureDataList == null ? new ArrayList<>() : new ArrayList<>(gestureDataList);
    }

    public int getFullMarkScore() {
        return fullMarkScore;
    }

    public void setFullMarkScore(int fullMarkScore) {
        this.fullMarkScore = fullMarkScore;
    }

    public int getLowestScore() {
        return lowestScore;
    }

    public void setLowestScore(int lowestScore) {
        this.lowestScore = lowestScore;
    }

    public boolean isLowestLimit() {
        return lowestLimit;
    }

    public void setLowestLimit(boolean lowestLimit) {
        this.lowestLimit = lowestLimit;
    }

    public boolean isAllowSkipAiGesture() {
        return allowSkipAiGesture;
    }

    public void setAllowSkipAiGesture(boolean allowSkipAiGesture) {
        this.allowSkipAiGesture = allowSkipAiGesture;
    }

    /**
     * A copy with its own gesture list, so the setting page's edits don't reach this setup until
     * it is handed back.
     */
    @Override
    public HomeworkGestureSetup clone() {
        try {
            HomeworkGestureSetup copy = (HomeworkGestureSetup) super.clone();
            copy.gestureDataList = new ArrayList<>(gestureDataList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
