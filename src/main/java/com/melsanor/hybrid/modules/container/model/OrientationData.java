/*
 * Holds the page orientation request that Gson parses from JSON: a lock flag kept as a string
 * through Int2StringAdapter and an orientation name. Callers can check whether either setting was
 * sent at all before they read the lock flag or the numeric orientation code.
 */
package com.melsanor.hybrid.modules.container.model;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Int2StringAdapter;

import util.AiSubtitleCheck;

public class OrientationData {

    @SerializedName("lockOrientation")
    @JsonAdapter(Int2StringAdapter.class)
    String isLockOrientation;

    @SerializedName("orientation")
    String orientationVal;

    /**
     * True when at least one key arrived non-empty; null and the empty string both count as
     * absent.
     */
    public boolean hasOrientationSettings() {
        return !TextUtils.isEmpty(isLockOrientation) || !TextUtils.isEmpty(orientationVal);
    }

    public boolean hasLockOrientation() {
        return !TextUtils.isEmpty(isLockOrientation);
    }

    public boolean isLockOrientationEnabled() {
        return AiSubtitleCheck.isTrue(isLockOrientation);
    }

    /**
     * Matches the name exactly and with case: "Landscape" gives 1 and "Portrait" gives 0. Null,
     * empty or any other text, such as "landscape", falls back to 2.
     */
    public int getOrientation() {
        if (TextUtils.isEmpty(orientationVal)) {
            return 2;
        }
        switch (orientationVal) {
            case "Landscape": {
                return 1;
            }
            case "Portrait": {
                return 0;
            }
            default: {
                return 2;
            }
        }
    }

    @Override
    public String toString() {
        return "OrientationData{" +
                "isLockOrientation=" + isLockOrientation +
                ", orientationVal='" + orientationVal + '\'' +
                '}';
    }
}
