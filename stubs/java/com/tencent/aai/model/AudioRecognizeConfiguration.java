package com.tencent.aai.model;

/** Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). The recognition's silence detection and volume callback settings. */
public class AudioRecognizeConfiguration {

    private AudioRecognizeConfiguration() {
    }

    public static class Builder {

        public Builder setSilentDetectTimeOut(boolean enabled) {
            return this;
        }

        public Builder setSilentDetectTimeOutAutoStop(boolean enabled) {
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int ms) {
            return this;
        }

        public Builder minVolumeCallbackTime(int ms) {
            return this;
        }

        public Builder isCompress(boolean compress) {
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration();
        }
    }
}
