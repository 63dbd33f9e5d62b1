/*
 * Immutable holder that ties a frame pipeline to an untyped tag object.
 */
package app.face2;

import app.pose.FramePipeline;

public class ObjectPair {

    public final FramePipeline pipeline;

    /**
     * FaceTrackingSession passes its view bridge here.
     */
    public final Object tag;

    public ObjectPair(FramePipeline pipeline, Object tag) {
        this.pipeline = pipeline;
        this.tag = tag;
    }


}
