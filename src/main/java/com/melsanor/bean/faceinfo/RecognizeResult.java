package com.melsanor.bean.faceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces that the face model (app.face.FaceDetector.inferFace) found in one image. The model
 * answers 56 floats per detection, in coordinates relative to the image (0 to 1): 0-3 the box
 * (left, top, right, bottom), 4-13 and 14-23 the two eyes (points whose x/y extremes bound each
 * eye), 52 the smile score, 53-55 the background, face and hand scores. A detection is a face when
 * its face score beats the other two and reaches 0.5, as FaceDetector draws them.
 */
public class RecognizeResult {

    private static final int STRIDE = 56;

    public final List<Face> faces = new ArrayList<>();
    public int imageWidth;
    public int imageHeight;

    /** The faces of the model's output for an image of width x height px. */
    public static RecognizeResult getRecognizeResult(float[] result, int width, int height) {
        RecognizeResult recognizeResult = new RecognizeResult();
        recognizeResult.imageWidth = width;
        recognizeResult.imageHeight = height;
        if (result == null) {
            return recognizeResult;
        }
        for (int i = 0; i + STRIDE <= result.length; i += STRIDE) {
            float bg = result[i + 53];
            float face = result[i + 54];
            float hand = result[i + 55];
            if (face > bg && face > hand && face >= 0.5f) {
                recognizeResult.faces.add(Face.of(result, i, width, height));
            }
        }
        return recognizeResult;
    }

    public static class Face {
        /** The box in px of the image. */
        public float left;
        public float top;
        public float faceWidth;
        public float faceHeight;
        public float confidence;
        public Pose pose;

        static Face of(float[] r, int i, int width, int height) {
            Face face = new Face();
            face.left = r[i] * width;
            face.top = r[i + 1] * height;
            face.faceWidth = (r[i + 2] - r[i]) * width;
            face.faceHeight = (r[i + 3] - r[i + 1]) * height;
            face.confidence = r[i + 54];
            // Eye centres from each eye's extremes (left 8/10, top 5/7; right 18/20, top 15/17).
            float lx = (r[i + 8] + r[i + 10]) / 2 * width;
            float ly = (r[i + 5] + r[i + 7]) / 2 * height;
            float rx = (r[i + 18] + r[i + 20]) / 2 * width;
            float ry = (r[i + 15] + r[i + 17]) / 2 * height;
            face.pose = Pose.fromEyes(face, lx, ly, rx, ry);
            return face;
        }

        @Override
        public String toString() {
            return "Face{left=" + left + ", top=" + top + ", faceWidth=" + faceWidth + ", faceHeight=" + faceHeight
                    + ", confidence=" + confidence + ", pose=" + pose + '}';
        }
    }

    /**
     * The head's turn, estimated from where the eyes sit in the face box: roll is the tilt of the
     * line between the eyes (radians), yaw how far the eyes' midpoint is off the box's centre (a
     * share of half the box width), pitch how far it is from the usual eye height, 0.4 of the box
     * down (a share of the box height). A frontal face gives about 0 for all three.
     */
    public static class Pose {
        public float yaw;
        public float roll;
        public float pitch;

        static Pose fromEyes(Face face, float lx, float ly, float rx, float ry) {
            Pose pose = new Pose();
            if (face.faceWidth <= 0 || face.faceHeight <= 0) {
                return pose;
            }
            pose.roll = (float) Math.abs(Math.atan2(ry - ly, rx - lx));
            float midX = (lx + rx) / 2;
            float midY = (ly + ry) / 2;
            pose.yaw = Math.abs(midX - (face.left + face.faceWidth / 2)) / (face.faceWidth / 2);
            pose.pitch = Math.abs(midY - (face.top + face.faceHeight * 0.4f)) / face.faceHeight;
            return pose;
        }

        @Override
        public String toString() {
            return "Pose{yaw=" + yaw + ", roll=" + roll + ", pitch=" + pitch + '}';
        }
    }
}
