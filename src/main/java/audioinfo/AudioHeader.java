package audioinfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The format of a WAV file read from its header: sample rate, channel count, bits per sample and
 * the length of its audio data, from which the duration follows.
 */
public class AudioHeader {

    private int sampleRate;
    private int channelCount;
    private int bitDepth;
    private long dataSize;

    public static AudioHeader fromFile(File file) throws IOException {
        AudioHeader header = new AudioHeader();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a RIFF file: " + file);
            }
            readIntLE(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a WAVE file: " + file);
            }
            // Chunks follow one another until the audio data.
            while (true) {
                in.readFully(id);
                long size = readIntLE(in) & 0xffffffffL;
                String chunk = new String(id, "US-ASCII");
                if ("fmt ".equals(chunk)) {
                    readShortLE(in); // audio format
                    header.channelCount = readShortLE(in);
                    header.sampleRate = readIntLE(in);
                    readIntLE(in); // byte rate
                    readShortLE(in); // block align
                    header.bitDepth = readShortLE(in);
                    in.skipBytes((int) (size - 16));
                } else if ("data".equals(chunk)) {
                    // A header written before the end of a recording may hold no size.
                    header.dataSize = size > 0 ? size : in.available();
                    return header;
                } else {
                    in.skipBytes((int) (size + (size & 1)));
                }
            }
        }
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort()) & 0xffff;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getDurationMs() {
        long bytesPerSecond = (long) sampleRate * channelCount * bitDepth / 8;
        return bytesPerSecond == 0 ? 0 : (int) (dataSize * 1000 / bytesPerSecond);
    }
}
