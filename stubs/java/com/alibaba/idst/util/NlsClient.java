package com.alibaba.idst.util;

/**
 * Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). The NLS client:
 * createTranscriberRequest(callback) makes a transcriber, release() releases the client.
 */
public class NlsClient {

    public SpeechTranscriber createTranscriberRequest(SpeechTranscriberCallback callback) {
        return new SpeechTranscriber(callback);
    }

    public void release() {
    }
}
