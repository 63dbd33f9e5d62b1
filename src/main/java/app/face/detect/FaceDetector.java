/*
 * Runs each camera frame through a face model and turns the output into drawable boxes and result
 * objects. FaceRecognizer's processing thread calls onFrame, which rotates the frame and
 * letterboxes it to the model input size. onFrame then runs inference and maps each 56-value
 * output row onto the draw surface. While faceStopped is set, the first frame with a face pauses
 * recognition and reports onRecognized; otherwise the face and hand lists go to the listener.
 * attachContext must run before init, because onSizeChanged reads the input size through context.
 */
package app.face.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.library.util.OS;
import com.melsanor.bean.point.AIFaceGroupDetectResult;
import com.melsanor.bean.point.AIFeatureEye;
import com.melsanor.bean.point.AIFeatureRect;
import com.melsanor.bean.point.AIFeatureSmile;
import com.melsanor.bean.point.AIHandGroupDetectResult;
import com.melsanor.support.face.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.DetectDataWriter;
import com.melsanor.util.OpenCvUtil;

import app.util.screen.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Default facial recognition component implemented using OpenCV
 */
public class FaceDetector extends FaceRecognizer implements FaceRecognizer.RecognizerCallback {

    /**
     * While this is true, hand rows are skipped, and a frame with any face clears the flag, pauses
     * recognition and reports onRecognized instead of handing over the lists.
     */
    public boolean faceStopped;

    public int faceColor;
    public int faceDotColor;
    public int headColor;
    public int headDotColor;
    public int eyeColor;
    public int eyeDotColor;
    public int mouthColor;
    public int mouthDotColor;

    /**
     * Margin in pixels, derived from 20 dp, added on every side of the combined eye box.
     */
    public final int padding;

    /**
     * Registers itself as the frame callback, so init's onSizeChanged call and the thread's
     * onFrame calls land here.
     */
    public FaceDetector(FaceDetectListener listener) {
        this.listener = listener;
        setFrameCallback(this);
        padding = DensityUtils.dpToPx(20f);
    }

    /**
     * Written by setShowRect and read by onFrame, which runs on the processing thread.
     */
    public volatile boolean showRect;

    public boolean isShowRect() {
        return showRect;
    }

    public final void notifyResult(List facesList, List handsList) {
        this.listener.onFacesDetected(facesList, handsList);
    }

    /**
     * Only stops frames from being stored; the processing thread and its buffers stay alive until
     * destroy.
     */
    public void pause() {
        UMULog.d("FaceDetectUMU", "pause disableRecognize");
        disableRecognize();
    }

    /**
     * Also re-enables recognition, so calling it after pause resumes frame capture in either mode.
     */
    public void setFaceStopped(boolean stopped) {
        faceStopped = stopped;
        resumeRecognize();
    }

    /**
     * Turning boxes off clears what the draw view shows; turning them on only takes effect with
     * the next processed frame.
     */
    public void setShowRect(boolean showRect) {
        this.showRect = showRect;
        if (!showRect && drawView != null) {
            drawView.setPoints(null);
        }
    }

    public void resumeRecognize() {
        enableRecognize();
    }

    public DetectDataWriter recorder;
    public boolean recording;

    /**
     * A null or empty path leaves recording off and keeps any earlier recorder in place.
     */
    public void openRecord(String path) {
        if (!TextUtils.isEmpty(path)) {
            recorder = new DetectDataWriter(path);
            recording = true;
        }
    }

    /**
     * The flag is cleared before dispose so that onFrame stops pushing samples; the disposed
     * recorder stays referenced until openRecord replaces it.
     */
    public void closeRecord() {
        recording = false;
        if (recorder != null) {
            recorder.dispose();
        }
    }

    /**
     * Ignores the camera size passed by init and takes the model input size from the
     * app.face.FaceDetector singleton, which needs context to be set.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        app.face.FaceDetector detector = app.face.FaceDetector.getInstance(context);
        previewWidth = detector.getInputWidth();
        previewHeight = detector.getInputHeight();
    }

    public int previewWidth;
    public int previewHeight;

    @Override
    public void onStopped() {

    }

    @Override
    public void onFrame(FrameSource frame) {
        UMULog.d("FaceDetectUMU", "onCameraFrame");
        Mat mat = frame.getMat();
        // A missing or zero-width frame is skipped with no listener call and no draw update.
        if (mat == null || mat.width() <= 0) {
            UMULog.d("FaceDetectUMU", "onCameraFrame unable");
            return;
        }
        // With frontCamera set, the frame is transposed and then mirrored horizontally when
        // rotation is 0, or flipped on both axes otherwise. Without it, only a nonzero rotation
        // mirrors the frame, and the default rotation of -1000 counts as nonzero.
        if (frontCamera) {
            if (rotation == 0) {
                Core.transpose(mat, mat);
                Core.flip(mat, mat, 1);
            } else {
                Core.transpose(mat, mat);
                Core.flip(mat, mat, -1);
            }
        } else if (rotation != 0) {
            Core.flip(mat, mat, 1);
        }
        int w_ = mat.width();
        int h_ = mat.height();

        Mat _mat = new Mat();
        float r_w = w_ * 1.0f / previewWidth;
        float r_h = h_ * 1.0f / previewHeight;
        // Dividing by the larger ratio makes the whole frame fit the input; e.g. 1280x720 into
        // 640x640 gives ratio 2 and a 640x360 image.
        float ratio = Math.max(r_w, r_h);
        Imgproc.resize(mat, _mat, new org.opencv.core.Size(w_ / ratio, h_ / ratio));
        int new_w = _mat.width();
        int new_h = _mat.height();
        Mat _dest = new Mat(previewWidth, previewHeight, org.opencv.core.CvType.CV_8UC4, org.opencv.core.Scalar.all(0.0));
        // Front frames go into the leftmost new_w columns and other frames into the top new_h
        // rows, so the rest of the canvas stays zero.
        _mat.copyTo(frontCamera ? _dest.colRange(0, new_w) : _dest.rowRange(0, new_h));
        _mat.release();

        Bitmap bitmap = Bitmap.createBitmap(_dest.width(), _dest.height(), Bitmap.Config.ARGB_8888);

        Utils.matToBitmap(_dest, bitmap, true);
        _dest.release();
        float[] result = app.face.FaceDetector.getInstance(context).inferFace(bitmap, 0);
        bitmap.recycle();

        if (recording && recorder != null) {
            // Records only the first detection row, or fewer values if the output is shorter.
            recorder.pushSample(Arrays.copyOfRange(result, 0, Math.min(56, result.length)));
        }

        //输入的检测图像的size
        int image_width = previewWidth;
        int image_height = previewHeight;

        int origin_width = mat.width();
        int origin_height = mat.height();


        // ratio2 takes the smaller scale so the frame covers the surface, and the offsets
        // center-crop the overflow. E.g. a 720x1280 frame on a 1080x1920 surface gives ratio2 of
        // 2/3, label maxima of 1080x1920 and offsets of 0.
        float ratio2 = Math.min(origin_width / surfaceWidth, origin_height / surfaceHeight);
        float x_label_max = origin_width / ratio2;
        float y_label_max = origin_height / ratio2;
        float x_offset = (x_label_max - surfaceWidth) / 2;
        float y_offset = (y_label_max - surfaceHeight) / 2;

        // r_i equals the letterbox ratio used above. E.g. a 720x1280 frame, a 640x640 input and a
        // 720x1280 surface give r_i 2 and both factors 1280, so a model value of 0.5 maps to 640.
        float r_i = Math.max(origin_width * 1.0f / image_width, origin_height * 1.0f / image_height);
        float x_sizefactor_l = x_label_max * r_i * image_width / origin_width;
        float y_sizefactor_l = y_label_max * r_i * image_height / origin_height;

        List<DetectBox> rectPoints = new ArrayList<>();
        List<AIFaceGroupDetectResult> faceResults = new ArrayList<>();
        List<AIHandGroupDetectResult> handResults = new ArrayList<>();

        int row = result.length / 56;// [N,56]

        for (int i = 0; i < row; i++) {
            float[] detect_i = Arrays.copyOfRange(result, i * 56, (i + 1) * 56);

            // Within a row, values 0-3 give the box, 4-23 the eye values, 52 the smile score, and
            // 53-55 the background, face and hand scores.
            float confidence_bg = detect_i[53];
            float confidence_face = detect_i[54];
            float confidence_hand = detect_i[55];


            // A class wins only with a strictly higher score than both others, so tied rows
            // produce nothing.
            if (confidence_face > confidence_hand && confidence_face > confidence_bg) {
                // Faces need a score of at least 0.5; hands below need only 0.2.
                if (confidence_face >= 0.5f) {

                    DetectBox faceRect = new DetectBox(faceColor, faceDotColor,
                            detect_i[0] * x_sizefactor_l - x_offset, detect_i[1] * y_sizefactor_l - y_offset, detect_i[2] * x_sizefactor_l - x_offset, detect_i[3] * y_sizefactor_l - y_offset
                    );
                    rectPoints.add(faceRect);
                    DetectBox leftEye = new DetectBox(eyeColor, eyeDotColor,
                            detect_i[8] * x_sizefactor_l - x_offset, detect_i[5] * y_sizefactor_l - y_offset, detect_i[10] * x_sizefactor_l - x_offset, detect_i[7] * y_sizefactor_l - y_offset
                    );
                    DetectBox rightEye = new DetectBox(eyeColor, eyeDotColor,
                            detect_i[18] * x_sizefactor_l - x_offset, detect_i[15] * y_sizefactor_l - y_offset, detect_i[20] * x_sizefactor_l - x_offset, detect_i[17] * y_sizefactor_l - y_offset
                    );
                    // The two eye boxes are never drawn on their own. Their union, grown by
                    // padding, is drawn only when the eye score is at most 0.15.
                    float p_left = Math.min(leftEye.left, rightEye.left);
                    float p_top = Math.min(leftEye.top, rightEye.top);
                    float p_right = Math.max(leftEye.right, rightEye.right);
                    float p_bottom = Math.max(leftEye.bottom, rightEye.bottom);
                    p_left = p_left - padding;
                    p_top = p_top - padding;
                    p_right = p_right + padding;
                    p_bottom = p_bottom + padding;

                    // The mouth box appears only when the smile score exceeds 0.2, but the smile
                    // values are stored in every face result.
                    if (detect_i[52] > 0.2f) {
                        DetectBox mouthRect = new DetectBox(mouthColor, mouthDotColor,
                                detect_i[24] * x_sizefactor_l - x_offset, detect_i[31] * y_sizefactor_l - y_offset, detect_i[36] * x_sizefactor_l - x_offset, detect_i[43] * y_sizefactor_l - y_offset
                        );
                        rectPoints.add(mouthRect);
                    }
                    AIFaceGroupDetectResult aiFaceGroupDetectResult = new AIFaceGroupDetectResult();
                    AIFeatureRect aiFeatureRect = new AIFeatureRect();
                    aiFeatureRect.setRect(faceRect);
                    aiFaceGroupDetectResult.aiFeatureFace = aiFeatureRect;

                    AIFeatureEye aiFeatureEye = new AIFeatureEye();
                    aiFeatureEye.setPositions(Arrays.copyOfRange(detect_i, 4, 24));
                    aiFaceGroupDetectResult.aiFeatureEye = aiFeatureEye;

                    AIFeatureSmile aiFeatureSmile = new AIFeatureSmile();
                    aiFeatureSmile.smileConfidence = detect_i[52];
                    aiFeatureSmile.faceConfidence = confidence_face;
                    aiFaceGroupDetectResult.aiFeatureSmile = aiFeatureSmile;

                    faceResults.add(aiFaceGroupDetectResult);

                    // Logged for every face; the value decides whether the padded eye box is
                    // added.
                    double left = EyeMetrics.computeEyeRatio(aiFeatureEye);
                    UMULog.e("getSight", left + "");
                    if (left <= 0.15f) {
                        rectPoints.add(new DetectBox(eyeColor, eyeDotColor, p_left, p_top, p_right, p_bottom));
                    }
                }
            } else if (confidence_hand > confidence_face && confidence_hand > confidence_bg) {
                // Hands are boxed with the head colors and are reported only outside faceStopped
                // mode.
                if (!faceStopped && confidence_hand >= 0.2f) {
                    DetectBox faceRect = new DetectBox(headColor, headDotColor,
                            detect_i[0] * x_sizefactor_l - x_offset, detect_i[1] * y_sizefactor_l - y_offset, detect_i[2] * x_sizefactor_l - x_offset, detect_i[3] * y_sizefactor_l - y_offset);
                    rectPoints.add(faceRect);

                    AIHandGroupDetectResult aiFaceGroupDetectResult = new AIHandGroupDetectResult();


                    AIFeatureRect aiFeatureRect = new AIFeatureRect();
                    aiFeatureRect.setRect(faceRect);
                    aiFaceGroupDetectResult.aiFeatureHand = aiFeatureRect;

                    handResults.add(aiFaceGroupDetectResult);
                }
            }
        }
        if (listener != null) {
            // In faceStopped mode nothing is handed over; a frame without faces just waits for the
            // next one, and onRecognized runs on this processing thread.
            if (faceStopped) {
                if (!faceResults.isEmpty()) {
                    faceStopped = false;
                    pause();
                    listener.onRecognized();
                }
            } else {
                // Each frame builds new lists, so the lists passed here are not touched by later
                // frames.
                OS.runOnUiThread(() -> {
                    notifyResult(faceResults, handResults);
                });
            }
        }

        UMULog.d("FaceDetectUMU", "isShowRect: " + showRect);
        if (showRect && drawView != null) {
            drawView.setPoints(rectPoints);
        }
    }

    /**
     * Must follow the superclass call, which stores context and sets frontCamera; the eight colors
     * are read once here.
     */
    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        faceColor = context.getResources().getColor(R.color.ai_color_face);
        headColor = context.getResources().getColor(R.color.ai_color_head);
        eyeColor = context.getResources().getColor(R.color.ai_color_eye);
        mouthColor = context.getResources().getColor(R.color.ai_color_mouth);
        faceDotColor = context.getResources().getColor(R.color.ai_color_face_dot);
        headDotColor = context.getResources().getColor(R.color.ai_color_head_dot);
        eyeDotColor = context.getResources().getColor(R.color.ai_color_eye_dot);
        mouthDotColor = context.getResources().getColor(R.color.ai_color_mouth_dot);
    }

    /**
     * Stops frame capture first; disconnect then joins the thread, releases the buffers and calls
     * onStopped.
     */
    public void destroy() {
        UMULog.d("FaceDetectUMU", "destroy disableRecognize");
        disableRecognize();
        disconnect();
    }

    static {
        // Initializes OpenCV when the class loads, before any instance creates Mat objects.
        OpenCvUtil.initOpenCv();
    }

}
