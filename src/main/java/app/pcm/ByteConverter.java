package app.pcm;

/**
 * Turns a 16-bit PCM sample into its two bytes and back; the high byte comes first in both.
 */
public abstract class ByteConverter {

    public static short toSample(byte high, byte low) {
        return (short) (((high & 0xff) << 8) | (low & 0xff));
    }

    public static byte[] toBytes(short sample) {
        return new byte[]{(byte) (sample >> 8), (byte) sample};
    }
}
