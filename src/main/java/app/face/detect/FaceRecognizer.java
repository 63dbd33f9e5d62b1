/*
 * Double-buffers camera preview bytes and hands them to a processing thread. onCameraFrame, while
 * recognition is enabled, copies a throttled frame into frameMats[currentIndex] under the instance
 * lock and notifies. RecognizeThread then wakes and flips currentIndex, so the camera writes into
 * the other buffer. It passes the just-filled buffer to the callback outside the lock. init
 * allocates both buffers and starts the thread after disconnecting any earlier one; disconnect
 * stops and joins the thread and releases the buffers. Draw view sizes are read after layout
 * through posted tasks.
 */
package app.face.detect;

import android.content.Context;
import android.hardware.Camera;

import com.melsanor.face.facedetect.DrawView;
import com.melsanor.support.log.UMULog;

import app.dialog3.ActivityResolver;

import app.util.screen.ScreenUtil;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Facial recognition component using OpenCV
 */
public abstract class  FaceRecognizer {

    /**
     * Wraps one buffer; getMat converts raw into a reused 4-channel result on every call, so
     * callers may change the returned Mat in place.
     */
    public static class FrameBuffer implements FrameSource {
        public Mat raw;
        public Mat tmp;
        public Mat result;

        public FrameBuffer(Mat mat) {
            this.raw = mat;
        }

        @Override
        public Mat getMat() {
            // Allocated on first use and kept until release.
            if (result == null) {
                result = new Mat();
            }
            // 转换相机预览数据的颜色格式
            Imgproc.cvtColor(raw, result, 96, 4);
            return result;
        }

        /**
         * Releases each non-null Mat; raw is the same object as the matching frameMats entry.
         */
        public void release() {
            if (raw != null) {
                raw.release();
            }
            if (tmp != null) {
                tmp.release();
            }
            if (result != null) {
                result.release();
            }
        }

    }

    /**
     * Callback for when a new frame is ready
     */
    public interface RecognizerCallback {

        /**
         * Called when the size of the decoded frame is known.
         */
        void onSizeChanged(int width, int height);

        /**
         * Runs on RecognizeThread with the buffer that was just filled, while the camera writes
         * into the other buffer.
         */
        void onFrame(FrameSource frame);

        void onStopped();
    }

    /**
     * Processing thread
     */
    public class RecognizeThread extends Thread {
        /**
         * Set by disconnect; the thread returns after its current pass instead of waiting again.
         */
        public volatile boolean stopRequested;

        @Override
        public void run() {
            UMULog.d("FacialRecognition", "FaceRecognition: Finish processing thread");
            while (true) {
                boolean calling = false;
                synchronized (FaceRecognizer.this) {
                    try {
                        // The loop guards against spurious wakeups; an interrupt is only logged,
                        // and the conditions are checked again.
                        while (!frameReady && !stopRequested) {     //Release CPU resources
                            FaceRecognizer.this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        UMULog.d("FacialRecognition", "mStopThread: printStackTrace");
                    }
                    if (frameReady) {
                        // Flipping under the lock sends the next camera frame into the other
                        // buffer while this one is processed.
                        currentIndex = 1 - currentIndex;
                        frameReady = false;
                        calling = true;
                    }
                }
                UMULog.d("FacialRecognition", "mStopThread: " + stopRequested);
                // The filled buffer is now 1 - currentIndex; delivering it outside the lock keeps
                // the camera from blocking during processing.
                if (!stopRequested && calling && !frameMats[1 - currentIndex].empty()) {
                    deliverFrame(frameBuffers[1 - currentIndex]);
                }
                if (stopRequested) {
                    return;
                }
            }
        }
    }

    /**
     * Two preview byte buffers; currentIndex names the one the camera fills next.
     */
    public volatile Mat[] frameMats;
    public FrameBuffer[] frameBuffers;
    public volatile int currentIndex = 0;
    public volatile boolean frameReady = false;
    public volatile boolean recognizeEnabled;
    public RecognizerCallback frameCallback;
    public volatile RecognizeThread thread;
    public FaceDetectListener listener;

    public float surfaceWidth = 1280;
    public float surfaceHeight = 720;
    public boolean frontCamera;
    /**
     * Any value but 0 takes FaceDetector's nonzero-rotation paths, including this default.
     */
    public int rotation = -1000;
    public DrawView drawView;
    public Context context;

    public boolean init(int width, int height) {
        // Stops any earlier thread and frees its buffers first, which also calls onStopped before
        // onSizeChanged.
        disconnect();
        frameWidth = width;
        frameHeight = height;
        currentIndex = 0;

        // Rows are height plus half of height in single bytes; e.g. 640x480 gives 720 rows of 640.
        frameMats = new Mat[]{
                new Mat(height + height / 2, width, org.opencv.core.CvType.CV_8UC1),
                new Mat(height + height / 2, width, org.opencv.core.CvType.CV_8UC1)};
        frameBuffers = new FrameBuffer[]{
                new FrameBuffer(frameMats[0]),
                new FrameBuffer(frameMats[1])};

        frameReady = false;

        if (frameCallback != null) {
            frameCallback.onSizeChanged(width, height);
        }
        thread = new RecognizeThread();
        thread.start();
        return true;
    }

    public void deliverFrame(FrameSource frame) {
        if (frameCallback != null) {
            UMULog.d("FacialRecognition", "deliverAndDrawFrame");
            frameCallback.onFrame(frame);
        }
    }

    public void disableRecognize() {
        UMULog.d("FacialRecognition", "disableRecognize mRecognizeEnabled: " + recognizeEnabled);
        recognizeEnabled = false;
    }

    /**
     * Waking the thread before join lets a waiting thread see stopRequested and return.
     */
    public void disconnect() {
        UMULog.d("FacialRecognition", "FaceRecognition: Disconnecting from camera");
        try {
            if (thread != null) {
                thread.stopRequested = true;
            }
            UMULog.d("FacialRecognition", "Notify thread");
            synchronized (this) {
                notify();
            }
            UMULog.d("FacialRecognition", "Wating for thread");
            if (thread != null) {
                thread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            UMULog.d("FacialRecognition", "e: " + e.getMessage());
        } finally {
            thread = null;
        }

        synchronized (this) {
            if (frameMats != null) {
                frameMats[0].release();
                frameMats[1].release();
            }
            if (frameBuffers != null) {
                frameBuffers[0].release();
                frameBuffers[1].release();
            }
        }
        frameReady = false;
        // onStopped is called even when no thread was running, including on the first init.
        if (frameCallback != null) {
            frameCallback.onStopped();
        }
    }

    public void enableRecognize() {
        UMULog.d("FacialRecognition", "enableRecognize mRecognizeEnabled: " + recognizeEnabled);
        recognizeEnabled = true;
    }

    public void setFrameCallback(RecognizerCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public int frameWidth;
    public int frameHeight;
    public long lastFrameTime = 0;
    /*
    * Stores a preview frame at most every 80 ms and wakes the processing thread.
    * */
    public void onCameraFrame(byte[] data, Camera proxy) {

        // Returns before touching frameMats, which must already exist once recognition is enabled.
        if (!recognizeEnabled) {
            return;
        }

        UMULog.d("PREVIEW", "onPreviewFrame");
        synchronized (this) {
            long thisFrameTime = System.currentTimeMillis();
            // lastFrameTime starts at 0, so the first frame always passes; for frames arriving at
            // 0, 40 and 90 ms, the 0 and 90 ms frames are stored.
            if (thisFrameTime - lastFrameTime >= 80) {
                lastFrameTime = thisFrameTime;
                // If the thread has not yet taken the previous frame, this overwrites the same
                // buffer and drops that frame.
                frameMats[currentIndex].put(0, 0, data);
                frameReady = true;
                notify();
            }
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void attachContext(Context context) {
        this.context = context;
        // frontCamera follows whether the resolved activity is portrait.
        frontCamera = ScreenUtil.isPortrait(ActivityResolver.resolve(context));
    }

    public void setDrawView(DrawView drawView) {
        this.drawView = drawView;
        if (drawView != null) {
            // Measured after layout by a posted task; measureDrawView then reports the new size to
            // the listener.
            drawView.post(() -> measureDrawView(drawView));
        }
    }

    public final void measureDrawView(DrawView view) {
        surfaceWidth = view.getMeasuredWidth();
        surfaceHeight = view.getMeasuredHeight();
        if (listener != null) {
            listener.onSizeChanged((int) surfaceWidth, (int) surfaceHeight);
        }
    }

    public void requestSizeUpdate() {
        if (drawView != null) {
            drawView.post(this::updateSize);
        }
    }

    /**
     * Unlike measureDrawView, it does not notify the listener.
     */
    public final void updateSize() {
        surfaceWidth = drawView.getMeasuredWidth();
        surfaceHeight = drawView.getMeasuredHeight();
    }
}
