/*
 * Feeds frames from a StreamSource through a two-buffer handoff to a face detector and delivers
 * each result on the main thread. storeFrame fills buffers[bufferIndex] under the pipeline lock
 * and wakes FrameWorker. The worker flips bufferIndex and then analyzes the other buffer outside
 * the lock, so writing and detecting never touch the same buffer. Results go to the FaceListener
 * callback and to the emitter of the latest createObservable subscription. init must run first
 * because it creates the detector and the buffers; release disposes the input, stops analysis and
 * cancels the worker.
 */
package app.pose;

import android.content.Context;

import com.library.util.OS;
import com.melsanor.gesture.practice.analyzer.UnifyHelper;
import com.melsanor.util.OpenCvUtil;

import app.face.FaceDetector;
import app.geometry.FaceListener;
import app.geometry.TimedFloatArray;
import app.gesture6.GestureStreamProvider;
import app.stream.StreamSource;
import app.vision.FrameProcessor;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 分析管线：
 * - 输入流的帧写入双缓冲中的当前缓冲（storeFrame），并唤醒 FrameWorker
 * - FrameWorker 切换缓冲后，对另一块缓冲做检测（analyzeBuffer）
 * - 检测结果在主线程分发给回调与订阅者（notifyResult）
 *
 * 同步: synchronized + wait()/notify()
 */
public class FramePipeline {

    static {
        OpenCvUtil.initOpenCv();
    }

    public FrameProcessor[] buffers;
    /**
     * Only FrameWorker changes this value, and only while holding the pipeline lock; storeFrame
     * reads it under the same lock.
     */
    public volatile int bufferIndex = 0;
    /**
     * Set by storeFrame and cleared by the worker when it flips, so true means a filled buffer is
     * waiting to be analyzed.
     */
    public volatile boolean frameReady;
    public FrameWorker worker;
    public FaceDetector processor;

    public volatile boolean stopped;   // 结束分析
    /**
     * A result reaches this emitter only while the emitter is not disposed.
     */
    public ObservableEmitter<TimedFloatArray> subject;
    public Disposable inputSubscription;
    public Disposable analysisSubscription;
    public FaceListener callback;
    /**
     * Each stream() call yields a new Observable whose subscriber replaces subject.
     */
    public GestureStreamProvider sourceProvider = this::createObservable;

    public class FrameWorker extends Thread {

        public AtomicBoolean cancelled = new AtomicBoolean(false);

        public boolean isCancelled() {
            // An interrupt also counts as cancellation, because cancel() interrupts the thread to
            // break it out of wait().
            return cancelled.get() || isInterrupted();
        }

        public void cancel() {
            cancelled.set(true);
            interrupt();
        }

        @Override
        public void run() {
            while (!isCancelled()) {
                synchronized (FramePipeline.this) {
                    try {
                        // Looping guards against spurious wakeups; an interrupt leaves the wait
                        // through the catch block below.
                        while (!frameReady) {
                            FramePipeline.this.wait();
                        }
                    } catch (InterruptedException ignored) {
                    }
                    // After an interrupt, frameReady can still be false, and in that case no flip
                    // happens.
                    if (frameReady) {
                        bufferIndex = 1 - bufferIndex;  // 切缓冲
                        frameReady = false;
                    }
                }
                // Checked again because the wait may have ended through cancel().
                if (isCancelled()) break;
                // Analyzes the buffer that was just filled, outside the lock, so storeFrame can
                // keep writing into the other buffer meanwhile.
                analyzeBuffer(buffers[1 - bufferIndex]);
            }
        }
    }

    public final void analyzeBuffer(FrameProcessor buffer) {
        float[] result = processor.inferFace(buffer.toBitmap(),0);
        boolean identified = UnifyHelper.isIdentified(result);
        TimedFloatArray timed = new TimedFloatArray(result, identified, buffer.lastFrameTime);
        // 结果回到主线程分发
        OS.runOnUiThread(() -> {
            notifyResult(timed);
        });
    }

    public final void notifyResult(TimedFloatArray timed) {
        if (callback != null) {
            callback.onResult(timed);
        }

        if (subject != null && !subject.isDisposed()) {
            subject.onNext(timed);
        }
    }

    public final void storeFrame(StreamSource.Slice f){
        synchronized (this) {
            // If several frames arrive while the worker is busy, they all go into this same buffer
            // before the next flip.
            buffers[bufferIndex].feedFrame(f.bytes, f.offset, f.length);
            frameReady = true;
            notify();
        }
    }

    public final void setSubject(ObservableEmitter<TimedFloatArray> subject) {
        this.subject = subject;
    }

    public final Observable<TimedFloatArray> createObservable() {
        return Observable.create(emitter -> {
            setSubject(emitter);
        });
    }

    public boolean isStopped() {
        return stopped;
    }

    /** 取消当前分析订阅。 */
    public synchronized void cancelAnalysis() {
        if (analysisSubscription != null && !analysisSubscription.isDisposed()) {
            analysisSubscription.dispose();
        }
    }

    /** 启动管线：订阅输入流，启动 FrameWorker。 */
    public void init(Context context, StreamSource streamSource) {
        processor = FaceDetector.getInstance(context);
        buffers = new FrameProcessor[2];
        buffers[0] = new FrameProcessor();
        buffers[1] = new FrameProcessor();
        // Subscribed once the buffers exist, as a frame may come at once or from another thread.
        inputSubscription = streamSource.stream()
                .subscribe(frame -> storeFrame((StreamSource.Slice) frame));
        worker = new FrameWorker();
        worker.start();
    }

    public void release(){
        if (inputSubscription != null){
            inputSubscription.dispose();
        }
        stop();
        // The worker is cancelled last; a frame already being analyzed still posts its result to
        // the UI thread.
        if (worker != null) {
            worker.cancel();
            worker = null;
        }
    }

    /** 结束分析，并取消当前分析订阅。 */
    public synchronized void stop() {
        stopped = true;
        cancelAnalysis();
    }

    /** 设置检测结果回调。 */
    public void setCallback(FaceListener cb) {
        this.callback = cb;
    }

    /** 订阅分析结果流；已结束分析时不订阅。 */
    public synchronized void subscribeAnalysis(Consumer<TimedFloatArray> consumer) {
        // Both this method and stop hold the pipeline lock, so a stop cannot slip in between this
        // check and the assignment below.
        if (stopped) return;
        analysisSubscription = sourceProvider.stream().subscribe(consumer);
    }
}
