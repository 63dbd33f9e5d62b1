package com.melsanor.activity.session.normal.show.homework.bean;

import java.util.List;

/**
 * A practice gesture's mould (the file its practice data names): the key frames a student's pose
 * must match, each with its points, how far they may be off and how long it may take.
 */
public class GestureMould {

    public List<KeyFrameBean> frames;

    public List<KeyFrameBean> getFrames() {
        return frames;
    }

    /** One key frame: points as [x, y] pairs, the allowed distance, and its time in seconds. */
    public static class KeyFrameBean {
        public List<List<Float>> points;
        public float threshold;
        public float during;

        public List<List<Float>> getPoints() {
            return points;
        }

        public float getThreshold() {
            return threshold;
        }

        public float getDuring() {
            return during;
        }
    }
}
