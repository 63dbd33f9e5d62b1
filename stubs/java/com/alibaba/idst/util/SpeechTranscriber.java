package com.alibaba.idst.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). The real-time transcriber under the names the app
 * calls: h token, d app key, a intermediate results, b punctuation, f a parameter; j() starts, c(audio, length) sends
 * audio, k() stops. There is no recogniser here: starting answers -1, so no audio is sent and no result comes.
 */
public class SpeechTranscriber {

    private final SpeechTranscriberCallback callback;
    private final Map<String, String> params = new HashMap<>();

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        this.callback = callback;
    }

    public void h(String token) {
        params.put("token", token);
    }

    public void d(String appKey) {
        params.put("appkey", appKey);
    }

    public void a(boolean enableIntermediateResult) {
        params.put("enable_intermediate_result", String.valueOf(enableIntermediateResult));
    }

    public void b(boolean enablePunctuation) {
        params.put("enable_punctuation_prediction", String.valueOf(enablePunctuation));
    }

    public void f(String key, String value) {
        params.put(key, value);
    }

    public int j() {
        return -1;
    }

    public int c(byte[] audio, int length) {
        return -1;
    }

    public int k() {
        return 0;
    }
}
