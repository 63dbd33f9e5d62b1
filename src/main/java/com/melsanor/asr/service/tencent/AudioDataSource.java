/*
 * Carries audio pushed by the app to the recognition SDK. write() stores bytes in a blocking ring
 * buffer, and the SDK's read() takes them back out as shorts. start and stop do nothing, and no
 * audio record files are requested.
 */
package com.melsanor.asr.service.tencent;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.exception.ClientException;
import com.melsanor.support.log.UMULog;

import ringbuffer.BlockingRingBuffer;

/**
 * 自定义PCM音频数据源。
 * 写入的音频数据存放在环形缓冲区中，识别SDK从中读取pcm数据。
 */
public class AudioDataSource implements PcmAudioDataSource {

    private static final int BUFFER_SIZE = 12800;

    private final BlockingRingBuffer circularBuffer;

    public AudioDataSource() {
        circularBuffer = new BlockingRingBuffer(BUFFER_SIZE);
    }

    @Override
    public boolean isSetSaveAudioRecordFiles() {
        return false;
    }

    @Override
    public int read(short[] data, int capacity) {
        // If the blocking read is interrupted, read keeps this initial -1, and that value is what
        // the SDK gets back.
        int read = -1;
        try {
            // 会阻塞
            read = circularBuffer.readShorts(data, 0, capacity, true);
        } catch (InterruptedException ignored) {
        }
        UMULog.d("AudioDataSource", "read" + " capacity=" + data.length + ",length=" + capacity + ",read=" + read);
        return read;
    }

    @Override
    public void start() throws ClientException {

    }

    @Override
    public void stop() {

    }

    public void write(byte[] input, int length) {
        UMULog.d("AudioDataSource", "write" + " " + input.length);
        // Length is clamped to the array size, so a length of 4000 with a 3200-byte array writes
        // only 3200 bytes.
        circularBuffer.writeRange(input, 0, Math.min(length, input.length));
    }
}
