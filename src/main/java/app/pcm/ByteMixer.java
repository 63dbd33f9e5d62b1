package app.pcm;

/**
 * Mixes tracks of 16-bit little-endian PCM into one: the samples at the same place are added and
 * cut to the 16-bit range. The result is as long as the first track; a shorter track counts as
 * silence where it has no bytes.
 */
public class ByteMixer {

    private static final ByteMixer INSTANCE = new ByteMixer();

    public static ByteMixer getInstance() {
        return INSTANCE;
    }

    public byte[] mixBytes(byte[][] tracks) {
        if (tracks == null || tracks.length == 0 || tracks[0] == null) {
            return new byte[0];
        }
        byte[] mixed = new byte[tracks[0].length];
        for (int i = 0; i + 1 < mixed.length; i += 2) {
            int sum = 0;
            for (byte[] track : tracks) {
                if (track != null && i + 1 < track.length) {
                    sum += ByteConverter.toSample(track[i + 1], track[i]);
                }
            }
            short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
            byte[] bytes = ByteConverter.toBytes(sample);
            mixed[i + 1] = bytes[0];
            mixed[i] = bytes[1];
        }
        return mixed;
    }
}
