/*
 * Sets up face tracking by pairing a frame pipeline with a gesture session, and forwards the
 * pipeline's results to the caller's listener. start replaces any earlier pipeline and hands the
 * new one, with the view bridge, to the gesture session before it initialises the pipeline. stop
 * releases the pipeline, and release tells the session to skip retrying.
 */
package app.face2;

import android.content.Context;

import app.pose.FramePipeline;

import app.gesture3.GestureList;

import app.stream.StreamSource;

import app.geometry.FaceListener;

import app.gesture6.GestureSession;

import app.gesture6.GestureViewBridge;

public class FaceTrackingSession {

    public FramePipeline pipeline;

    public GestureSession sd;

    public void release() {
        if (sd != null) sd.skipRetry();
    }

    public void start(Context context,
                      StreamSource source,
                      GestureList gestureList,
                      FaceListener callback,
                      GestureViewBridge viewBridge) {
        // A second start call releases the previous pipeline before the field is replaced.
        if (pipeline != null) pipeline.release();
        pipeline = new FramePipeline();

        // 初始化检测
        sd = new GestureSession(gestureList, new ObjectPair(pipeline, viewBridge));
        sd.start();

        pipeline.setCallback(result -> {
            // A null callback means results are simply dropped.
            if (callback != null) {
                callback.onResult(result);
            }
        });
        pipeline.init(context, source);
    }

    public void stop() {
        if (pipeline != null) {
            pipeline.release();
        }
    }





}
