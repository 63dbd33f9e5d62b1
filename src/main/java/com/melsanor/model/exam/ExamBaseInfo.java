package com.melsanor.model.exam;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An exam session's base info (session/getsessionbaseinfo); its setup says which submission the
 * gradebook counts (exam_result_setting "0" the last one, "1" the highest score); its state whether
 * it has finished and whether anyone has taken part (non-zero: yes), which decides if it may be edited.
 */
public class ExamBaseInfo implements Serializable {
    @SerializedName("setup")
    public Setup setup;

    public static class Setup implements Serializable {
        @SerializedName("exam_result_setting")
        public String examResultSetting;
    }

    @SerializedName("state")
    public State state;

    public static class State implements Serializable {
        @SerializedName("finish")
        public int finish;
        @SerializedName("participate")
        public int participate;
    }
}
