/*
 * Runs face detection on an image file and grades the result against size and head-pose limits.
 * recognizeFace scales the image into a zero-padded canvas of the detector's input size and
 * returns the parsed RecognizeResult. checkFaceResult maps that result to a status code, using
 * isPoseAccepted for the angle check. OpenCV is initialized in the static block before any Mat is
 * created.
 */
package com.melsanor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.melsanor.bean.faceinfo.RecognizeResult;
import com.melsanor.support.log.UMULog;

import app.face.FaceDetector;

import org.opencv.core.CvType;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

import java.util.Arrays;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 人脸识别判断
 */
public abstract class FaceRecognizer {

    static {
        // Runs once at class load, before recognizeFace builds any Mat.
        OpenCvUtil.initOpenCv();
    }

    /**
     * 人脸检测
     */
    public static RecognizeResult recognizeFace(Context ctx, String path) {
        // Returns null when the file cannot be decoded or has zero width or height.
        FaceDetector instance = FaceDetector.getInstance(ctx);
        int width = instance.getInputWidth();
        int height = instance.getInputHeight();
        Bitmap decodedBitmap = BitmapUtil.decodeFile(path);
        if (decodedBitmap == null || decodedBitmap.getWidth() < 1 || decodedBitmap.getHeight() < 1) {
            return null;
        }
        Mat matSrc = new Mat();
        // Bitmap 转 Mat
        Utils.bitmapToMat(decodedBitmap, matSrc);
        int bitW = decodedBitmap.getWidth();
        int bitH = decodedBitmap.getHeight();
        // The pixels are now held in matSrc, so the bitmap is freed early.
        decodedBitmap.recycle();
        // The larger of the two shrink factors makes the image fit inside the input size while
        // keeping its aspect ratio. With a 320x320 input, a 640x480 image gives ratio 2 and a
        // 320x240 result.
        float ratio = Math.max((1.0f * bitW) / width, (1.0f * bitH) / height);
        Size size = new Size(bitW / ratio, bitH / ratio);
        Mat resultMat = new Mat();
        Imgproc.resize(matSrc, resultMat, size);
        matSrc.release();

        // The Mat constructor takes rows and then columns, so width sets the row count and height
        // the column count of this zero-filled four-channel canvas.
        Mat finalMat = new Mat(width, height, CvType.CV_8UC4, Scalar.all(0.0));
        Mat roi;
        // Landscape or square images fill the top rows and leave the rest zero; portrait images
        // fill the left columns. In the example above, the image occupies rows 0 to 239.
        if (bitW >= bitH) {
            roi = finalMat.rowRange(0, resultMat.rows());
        } else {
            roi = finalMat.colRange(0, resultMat.cols());
        }
        resultMat.copyTo(roi);
        Bitmap finalBitmap = Bitmap.createBitmap(finalMat.cols(), finalMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(finalMat, finalBitmap, true);
        resultMat.release();
        roi.release();
        finalMat.release();
        // The padded canvas size, not the original image size, is passed along with the inference
        // output.
        return RecognizeResult.getRecognizeResult(instance.inferFace(finalBitmap, 0), finalBitmap.getWidth(), finalBitmap.getHeight());
    }


    /**
     * 判断角度是否符合标准
     *
     * @param borderArr 判断的标准
     */
    public static boolean isPoseAccepted(RecognizeResult.Face face, float[] borderArr) {
        //大角度判定
        boolean arr = borderArr != null && borderArr.length == 3;
        if (face != null && face.pose != null) {
            RecognizeResult.Pose pose = face.pose;
            // Each angle must be at or below its bound. An array of exactly three values (yaw,
            // roll, pitch) replaces the defaults 0.23, 0.35 and 0.6; any other array, or null,
            // keeps the defaults. A missing face or pose fails the check.
            return pose.yaw <= (arr ? borderArr[0] : 0.23f)
                    && pose.roll <= (arr ? borderArr[1] : 0.35f)
                    && pose.pitch <= (arr ? borderArr[2] : 0.6f);
        }
        return false;
    }

    /**
     * 检查人脸识别结果
     *
     * @param borderArr 三个角度的过滤范围
     */
    public static int checkFaceResult(RecognizeResult result, float[] borderArr) {
        UMULog.e("rexRecognizeFace", borderArr == null ? "null" : Arrays.toString(borderArr));
        // Returns -1 for a null result or no face, -2 for more than one face, and -3 for a face
        // under 100 wide or under 60 high (a 120x50 face gives -3). Returns -4 when the pose is
        // rejected and 0 when the face is accepted.
        if (result == null || result.faces.isEmpty()) {
            return -1;
        } else if (result.faces.size() > 1) {
            return -2;
        } else {
            RecognizeResult.Face face = result.faces.get(0);
            UMULog.e("FaceDetectHelper", "face info : " + face.toString());
            if ((face.faceWidth < 100) || face.faceHeight < 60) { // 人脸太小
                return -3;
            }
            boolean isAccepted = isPoseAccepted(face, borderArr);

            if (!isAccepted) { // 图片角度不对
                return -4;
            }
        }
        return 0;
    }
}
