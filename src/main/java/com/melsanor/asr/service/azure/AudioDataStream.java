package com.melsanor.asr.service.azure;

import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.melsanor.support.log.UMULog;

import ringbuffer.BlockingRingBuffer;

public class AudioDataStream extends PullAudioInputStreamCallback {

    private static final int BUFFER_SIZE = 12800;

    private final BlockingRingBuffer circularBuffer = new BlockingRingBuffer(BUFFER_SIZE);


    @Override
    public void close() {

    }

    /**
     * @param dataBuffer Buffer to read the audio data into.
     */
    @Override
    public int read(byte[] dataBuffer) {
        // Stays -1 if the blocking read is interrupted; the interrupt is swallowed and -1 is
        // handed back to the SDK.
        int n = -1;
        try {
            n = circularBuffer.read(dataBuffer, 0, dataBuffer.length);
        }catch (InterruptedException ignored){

        }
        UMULog.d("AudioDataStream","read " + dataBuffer.length + " " + n);
        return n;
    }

    public void write(byte[] data,int dataLen){
        UMULog.d("AudioDataStream","write " + data.length);
        // Only the first dataLen bytes are audio; the rest of a reused array is stale.
        circularBuffer.writeRange(data, 0, Math.min(dataLen, data.length));
    }
}
