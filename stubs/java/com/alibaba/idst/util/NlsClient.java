package com.alibaba.idst.util;

/**
 * Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). The NLS client under the names the app calls:
 * a(callback) makes a transcriber, b() releases the client.
 */
public class NlsClient {

    public SpeechTranscriber a(SpeechTranscriberCallback callback) {
        return new SpeechTranscriber(callback);
    }

    public void b() {
    }
}
