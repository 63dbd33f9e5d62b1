package com.melsanor.business.dynamic.config.bean.dynamic.aiaudioslides;

import com.google.gson.annotations.SerializedName;

/**
 * The AI audio-slides dynamic config file (downloaded by AIASConfigManager): the limits of the
 * avatar's face detection (head turn thresholds) and of the script text (length, allowed
 * characters). The file's "text" block (placeholders) is read as raw JSON by the manager.
 */
public class AIASConfigBean {

    private LimitBean limit;

    public LimitBean getLimit() {
        return limit;
    }

    public static class LimitBean {

        @SerializedName("face_detect")
        private FaceDetectBean faceDetect;
        @SerializedName("input_text")
        private InputTextBean inputText;

        public FaceDetectBean getFaceDetect() {
            return faceDetect;
        }

        public InputTextBean getInputText() {
            return inputText;
        }

        /** How far (degrees) the face may turn (yaw), tilt (roll) and nod (pitch). */
        public static class FaceDetectBean {
            @SerializedName("yaw_threshold")
            private float yawThreshold;
            @SerializedName("roll_threshold")
            private float rollThreshold;
            @SerializedName("pitch_threshold")
            private float pitchThreshold;

            public float getYawThreshold() {
                return yawThreshold;
            }

            public float getRollThreshold() {
                return rollThreshold;
            }

            public float getPitchThreshold() {
                return pitchThreshold;
            }
        }

        /** The longest script allowed and the pattern of characters it may hold. */
        public static class InputTextBean {
            @SerializedName("max_length")
            private int maxLength;
            private String regex;

            public int getMaxLength() {
                return maxLength;
            }

            public String getRegex() {
                return regex;
            }
        }
    }
}
