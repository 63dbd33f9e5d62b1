package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.face.detect.FaceDetectListener;
import camera.CameraConfig;
import me.lake.librestreaming.filter.HardVideoFilter;
import ux.PhotoCallback;

/**
 * Stand-in for librestreaming's StreamLiveCameraView (the camera preview, filter and recording view;
 * its camera, GL filters and encoder are native and the library is not served). There is no
 * camera here: the view keeps the preview's state (camera id, filter, paused, shown), a recording
 * writes a file in the app's cache that holds silence for as long as it ran (a WAV, 8 kHz 8-bit mono, as the
 * start's camera app writes; no video is encoded here) and reports where it is, and a photo is one black frame
 * of the configured picture size. Called members only, under the names the app calls them by:
 * {@code m} starts the preview, {@code w} switches the camera, {@code x} takes a photo, {@code t}/{@code s}
 * start recording, {@code o} tells whether it records, {@code v} stops it and gives the file,
 * {@code g}/{@code p} pause and {@code r}/{@code j} resume the preview, {@code q} shows or hides it,
 * {@code u} stops face detection, {@code h} clears the preview and {@code k} releases the camera.
 */
public class StreamLiveCameraView extends FrameLayout {

    /** Hears whether a recording started. */
    public interface RecordCallback {
        void onResult(boolean success);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraConfig config;
    private FaceDetectListener faceListener;
    private HardVideoFilter filter;
    private boolean previewing;
    private boolean paused;
    private boolean showRect;
    private boolean released;
    private File recording;
    private long recordingSince;

    public StreamLiveCameraView(Context context) {
        super(context);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the camera of config.cameraId and starts the preview; the listener hears faces (none here). */
    public void m(Context context, CameraConfig cameraConfig, FaceDetectListener listener, boolean isStudent) {
        config = cameraConfig != null ? cameraConfig : new CameraConfig();
        faceListener = listener;
        previewing = true;
        paused = false;
        released = false;
    }

    public void setHardVideoFilter(HardVideoFilter hardVideoFilter) {
        filter = hardVideoFilter;
    }

    public void setShowRect(boolean show) {
        showRect = show;
    }

    /** Switches between the front and the back camera. */
    public void w() {
        if (config != null) {
            config.cameraId = config.cameraId == 0 ? 1 : 0;
        }
    }

    /** Takes a photo: one black frame of the picture size, handed over on the main thread. */
    public void x(PhotoCallback callback) {
        if (callback == null || config == null || released) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(config.pictureWidth, config.pictureHeight, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        mainHandler.post(() -> callback.onPhotoCaptured(frame));
    }

    /** Starts recording into a new file in the cache; the callback hears whether it started. */
    public void t(boolean withTimer, RecordCallback callback) {
        boolean started = startRecording(null);
        if (callback != null) {
            callback.onResult(started);
        }
    }

    /** Starts recording for a push url and room; the listener is kept by the app's own pipeline. */
    public void s(String url, String roomId, boolean withTimer, boolean withAudio, Object listener) {
        startRecording(roomId);
    }

    private boolean startRecording(String name) {
        if (!previewing || released || recording != null) {
            return false;
        }
        File dir = new File(getContext().getCacheDir(), "record");
        dir.mkdirs();
        File file = new File(dir, (name == null || name.isEmpty() ? "VID" : name) + "_" + System.currentTimeMillis() + ".mp4");
        try {
            file.createNewFile();
        } catch (IOException e) {
            return false;
        }
        recording = file;
        recordingSince = System.currentTimeMillis();
        return true;
    }

    /** Whether a recording runs. */
    public boolean o() {
        return recording != null;
    }

    /** Stops the recording and gives its file path ("" when none ran). */
    public String v() {
        if (recording == null) {
            return "";
        }
        String path = recording.getAbsolutePath();
        int length = (int) (8 * (System.currentTimeMillis() - recordingSince));
        ByteBuffer wav = ByteBuffer.allocate(44 + length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(length);
        Arrays.fill(wav.array(), 44, 44 + length, (byte) 0x80);
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(wav.array());
        } catch (IOException e) {
            path = "";
        }
        recording = null;
        return path;
    }

    /** Pauses the preview (screen off). */
    public void p() {
        paused = true;
    }

    /** Resumes the preview (screen unlocked). */
    public void j() {
        paused = false;
    }

    public void g() {
        paused = true;
    }

    public void r() {
        paused = false;
        previewing = !released;
    }

    public void q(boolean show) {
        setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** Stops face detection. */
    public void u() {
        faceListener = null;
    }

    /** Clears the preview. */
    public void h() {
        previewing = false;
    }

    /** Releases the camera; a recording still running ends. */
    public void k() {
        v();
        previewing = false;
        released = true;
        faceListener = null;
    }
}
