package com.melsanor.componentservice.media.bean;

/**
 * Settings of a PCM conversion (to MP3 or WAV). The defaults describe the app's recordings:
 * 16 kHz, mono, 16-bit PCM, encoded at the same rate.
 */
public class ConvertedParamBean {
    public int inSampleRate = 16000;
    public int channel = 1;
    /** Bits per input sample. */
    public int inBitRate = 16;
    public int outSampleRate = 16000;
    /** The MP3's bit rate, in kbit/s. */
    public int outBitRate = 32;
    /** The encoder's quality, 0 (best, slowest) to 9 (fastest). */
    public int quality = 5;
}
