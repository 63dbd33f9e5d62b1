package com.tencent.aai.audio.data;

import com.tencent.aai.exception.ClientException;

/** Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). A source of 16 kHz PCM samples the recogniser reads. */
public interface PcmAudioDataSource {

    int read(short[] audioPcmData, int length);

    void start() throws ClientException;

    void stop();

    boolean isSetSaveAudioRecordFiles();
}
