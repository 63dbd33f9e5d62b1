package com.tencent.aai.config;

/** Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). The recognition connection's timeouts (ms). */
public class ClientConfiguration {

    private static int audioRecognizeConnectTimeout = 3000;
    private static int audioRecognizeWriteTimeout = 5000;

    public static void setAudioRecognizeConnectTimeout(int timeout) {
        audioRecognizeConnectTimeout = timeout;
    }

    public static void setAudioRecognizeWriteTimeout(int timeout) {
        audioRecognizeWriteTimeout = timeout;
    }
}
