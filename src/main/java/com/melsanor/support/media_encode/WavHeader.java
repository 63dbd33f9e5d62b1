package com.melsanor.support.media_encode;

/**
 * Builds the 44-byte header of a 16 kHz, mono, 16-bit PCM WAV file, where dataLength is the whole
 * file length with the header counted in.
 */
public class WavHeader {

    public long dataLength;

    public WavHeader(long dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] toWavBytes() {
        // For example, dataLength 32044 gives a data chunk of 32000 bytes and a RIFF size of
        // 32036.
        long totalAudioLen = dataLength - 44;
        long totalDataLen = dataLength - 8;
        long sampleRate = 16000;
        int channels = 1;
        // This is 16000 * 2 * 1 = 32000 bytes per second. It uses a literal rather than sampleRate
        // and channels, so it must be changed together with them.
        long byteRate = 16000 * (16 / 8) * channels;
        return buildWavHeader(totalAudioLen, totalDataLen, sampleRate, channels, byteRate, (byte) 16);
    }

    /**
     * 44 bytes
     *
     * @param totalAudioLen 不包括header的音频数据总长度
     * @param totalDataLen  包括header的音频数据总长度 = totalAudioLen + 36
     * @param longSampleRate 采样率，也就是录制时使用的频率
     * @param channels      audioRecord的频道数量
     * @param byteRate      录制时设置的比特率
     * @param bitsPerSample 采样位数
     * @return 44字节的header
     */
    public final byte[] buildWavHeader(long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate, byte bitsPerSample) {
        // Every multi-byte field is little-endian, low byte first. Only the low 32 bits of each
        // length are written, so lengths of 4 GiB or more wrap.
        byte[] header = new byte[44];
        // RiffChunk(12 bytes in total)-------------------------------------------------
        // first 4 bytes is the mark of RIFF Chunk Descriptor, with the capital letters as ChunkID, which is always "RIFF"
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // int32, means Total Bytes Number of RiffChunk + fmtChunk + dataChunk (file length -  8)
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        // 4 bytes mark "WAVE"
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';

        // 24 bytes fmtChunk(i.e. 'WAVE - > Format chunk') -------------------------------------------------
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // Subchunk1Size: 4字节的数据，此处为16
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // AudioFormat: 2 Byte, FOR PCM is 1
        header[20] = 1;
        header[21] = 0;
        // NumChannels: 2 Byte, value is 1 and 2, i.e. single sound or dual sounds
        header[22] = (byte) channels;
        header[23] = 0;
        // SampleRate: 4 Bytes, for example value: 44100(0x0000AC44)
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // ByteRate: SampleRate * NumChannels * BitsPerSample/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // BlockAlign: 2 Bytes ，=NumChannels * BitsPerSample/8
        header[32] = (byte) (channels * (bitsPerSample / 8));
        header[33] = 0;
        // BitsPerSample: 2 Bytes，value: 8 or 16
        header[34] = bitsPerSample;
        header[35] = 0;

        // DataChunk -------------------------------------------------
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // Subchunk2Size: 4 Bytes , the number of bytes in this subchunk which follows, equals to NumSamples * NumChannels * BitsPerSample/8
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        return header;
    }
}
