/*
 * Stands in for the MP3 recorder (microphone capture with a native LAME encoder, not served).
 * It records 16-bit mono PCM at 44.1 kHz from the microphone into pcmPath; there is no MP3 encoder,
 * so on stop the .mp3 file gets the same samples unencoded (through the Mp3Converter stand-in).
 */
package mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jaygoo.library.converter.Mp3Converter;

public class Mp3Recorder {

    /** What went wrong while recording; both are called on the recording thread or in start. */
    public interface Listener {
        void onNoPermission();

        /** code: AudioRecord's negative read result, or -1 when the file cannot be written. */
        void onError(int code);
    }

    private static final int SAMPLE_RATE = 44100;

    private final String mp3Path;
    private final String pcmPath;
    private volatile boolean recording;
    private Thread thread;

    public Mp3Recorder(String mp3Path, String pcmPath) {
        this.mp3Path = mp3Path;
        this.pcmPath = pcmPath;
    }

    /** Throws IllegalStateException when already recording. */
    public void start(final Listener listener) {
        if (recording) {
            throw new IllegalStateException("already recording");
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                listener.onNoPermission();
                return;
            }
            record.startRecording();
        } catch (SecurityException e) {
            listener.onNoPermission();
            return;
        }
        recording = true;
        final byte[] buffer = new byte[bufferSize];
        thread = new Thread(() -> {
            try (OutputStream out = new FileOutputStream(pcmPath)) {
                while (recording) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n < 0) {
                        recording = false;
                        listener.onError(n);
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                recording = false;
                listener.onError(-1);
            } finally {
                record.stop();
                record.release();
            }
        }, "Mp3Recorder");
        thread.start();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ends the capture, waits for the PCM file to be complete, then writes the .mp3 file. */
    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        Mp3Converter.convertMp3(pcmPath, mp3Path);
    }
}
