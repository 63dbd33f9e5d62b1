package recorder;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into an audio file from the moment it is made (the video chooser makes
 * one for a moment to learn whether the microphone can be used). The constructor throws
 * IllegalStateException when recording cannot start; a failure after that reaches the listener.
 */
public class AudioRecorder {

    public interface Listener {
        void onError();
    }

    private final MediaRecorder mediaRecorder;
    private Listener listener;
    private boolean recording;

    public AudioRecorder(String path) {
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                recording = false;
                if (listener != null) {
                    listener.onError();
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            throw new IllegalStateException("cannot record audio", e);
        }
        recording = true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops and frees the microphone; a failed stop (nothing recorded yet) is told the listener. */
    public void stop() {
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError();
            }
        } finally {
            mediaRecorder.release();
        }
    }
}
