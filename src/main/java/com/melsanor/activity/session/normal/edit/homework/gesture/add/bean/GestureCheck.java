package com.melsanor.activity.session.normal.edit.homework.gesture.add.bean;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

/**
 * A gesture in the add-gesture grid: whether the teacher checked it and whether it can still be
 * checked (not once the most gestures allowed are checked). A new one is unchecked and enabled.
 */
public class GestureCheck {
    private final GestureData gestureData;
    private boolean checked;
    private boolean enable = true;

    public GestureCheck(GestureData gestureData) {
        this.gestureData = gestureData;
    }

    public GestureData getGestureData() {
        return gestureData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
