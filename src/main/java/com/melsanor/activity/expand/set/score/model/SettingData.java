package com.melsanor.activity.expand.set.score.model;

import java.io.Serializable;

/**
 * The score setting handed to and returned from the score setting page: whether a score is set,
 * and its value.
 */
public class SettingData implements Serializable {
    private boolean setScore;
    private int value;

    public SettingData(boolean setScore, int value) {
        this.setScore = setScore;
        this.value = value;
    }

    public boolean isSetScore() {
        return setScore;
    }

    public void setSetScore(boolean setScore) {
        this.setScore = setScore;
    }

    public int getValue() {
        return value;
    }
}
