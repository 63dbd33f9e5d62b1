package app.audio4;

import app.pcm.ByteConverter;
import app.pcm.ByteMixer;

/**
 * Scales interleaved 16-bit PCM bytes by a volume factor and exposes the shared ByteMixer
 * singleton.
 */
public abstract class AudioUtils {

    public static byte[] applyVolume(byte[] byteData, float volume) {
        if (volume <= 0f) {
            // Silence comes back as a new zeroed array of the same length, and the input is left
            // untouched.
            return new byte[byteData.length];
        }

        if (volume >= 1f) {
            // Gain is never raised above unity, so the same array is returned unchanged.
            return byteData;
        }

        // The loop changes the input array in place and reads two bytes per step, so an odd length
        // would run past the end. For example, at volume 0.5 a sample of 1000 becomes 500.
        for (int i = 0; i < byteData.length; i += 2) {
            // Scale each 16-bit sample built from the byte pair and clamp it to the short range
            int pcmSample = (int) (ByteConverter.toSample(byteData[i + 1], byteData[i]));
            int adjustedSample = (int) (pcmSample * volume);
            if (adjustedSample > Short.MAX_VALUE) adjustedSample = Short.MAX_VALUE;
            if (adjustedSample < Short.MIN_VALUE) adjustedSample = Short.MIN_VALUE;


            byte[] sampleBytes = ByteConverter.toBytes((short) adjustedSample);
            // The bytes are written back in the same order they were read, with index i+1 first.
            byteData[i + 1] = sampleBytes[0];
            byteData[i] = sampleBytes[1];
        }
        return byteData;
    }

    public static ByteMixer getSharedManager() {
        return ByteMixer.getInstance();
    }
}
