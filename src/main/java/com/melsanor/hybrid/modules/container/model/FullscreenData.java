/*
 * Holds two fullscreen flags that Gson reads from JSON into strings through Int2StringAdapter, and
 * turns each one into a boolean on demand with AiSubtitleCheck.isTrue; toString prints the raw
 * strings.
 */
package com.melsanor.hybrid.modules.container.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Int2StringAdapter;

import util.AiSubtitleCheck;

public class FullscreenData {

    @SerializedName("showStatusBars")
    @JsonAdapter(Int2StringAdapter.class)
    String showStatusBars;

    @SerializedName("showNavigationBars")
    @JsonAdapter(Int2StringAdapter.class)
    String showNavigationBars;

    /**
     * A missing key leaves the field null, and the result then depends on how
     * AiSubtitleCheck.isTrue treats null.
     */
    public boolean isShowNavigationBars() {
        return AiSubtitleCheck.isTrue(showNavigationBars);
    }

    public boolean isShowStatusBars() {
        return AiSubtitleCheck.isTrue(showStatusBars);
    }

    @Override
    public String toString() {
        return "FullscreenData{" +
                "showStatusBars='" + showStatusBars + '\'' +
                ", showNavigationBars='" + showNavigationBars + '\'' +
                '}';
    }
}
