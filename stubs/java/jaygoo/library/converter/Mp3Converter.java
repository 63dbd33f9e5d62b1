package jaygoo.library.converter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for jaygoo's Mp3Converter (a native LAME encoder, not served). There is no MP3 encoder
 * here: convertMp3 writes the PCM samples to the output unencoded. getConvertBytes counts the bytes
 * written during a conversion and is -1 once it has finished (its callers' sign of success).
 */
public class Mp3Converter {
    private static volatile long convertBytes = -1;

    public static void init(int inSampleRate, int channel, int mode, int outSampleRate, int outBitRate, int quality) {
        convertBytes = 0;
    }

    public static void convertMp3(String inputPath, String mp3Path) {
        convertBytes = 0;
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(mp3Path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                convertBytes += n;
            }
            convertBytes = -1;
        } catch (IOException e) {
            // The count stays where it stopped, which callers read as a failure.
        }
    }

    public static long getConvertBytes() {
        return convertBytes;
    }
}
