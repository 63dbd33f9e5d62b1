/*
 * Turns raw frame bytes into a small preview bitmap with OpenCV. feedFrame copies each frame into
 * a reused Mat and stamps its time. toBitmap converts that Mat's colors, scales the result to fit
 * 192x192, pads it onto a zero-filled square and mirrors it. feedFrame must run before toBitmap.
 */
package app.vision;

import android.graphics.Bitmap;
import android.os.SystemClock;

import org.opencv.core.CvType;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class FrameProcessor {

    public Mat inputMat;
    public Mat outputMat = new Mat();

    public long lastFrameTime;

    public void feedFrame(byte[] data, int width, int height) {

        lastFrameTime = SystemClock.elapsedRealtime();

        //构建Mat，若已存在则更新其值
        if (inputMat == null) {
            //行数为高度的1.5倍，列数为宽度
            inputMat = new Mat(height + height / 2, width, CvType.CV_8UC1);
        }

        // The Mat is sized from the first frame only, so later frames must have the same width and
        // height.
        inputMat.put(0, 0, data);
    }

    //将原始帧数据转为能够展示出来的bitmap
    public Bitmap toBitmap() {

        // Converts with OpenCV code 96 into a four-channel outputMat, which matches the CV_8UC4
        // canvas below.
        Imgproc.cvtColor(inputMat, outputMat, 96, 4);

        int outputMatWidth = outputMat.width();
        int outputMatHeight = outputMat.height();

        int finalRenderSize = 192;
        //按较长边缩放，使结果不超过192x192
        float ratio = Math.max(outputMatWidth * 1.0f / finalRenderSize, 1.0f * outputMatHeight / finalRenderSize);

        Mat sideLen = new Mat();
        // Example: a 640x480 result gives ratio max(3.33, 2.5) = 3.33 and a 192x144 image; frames
        // smaller than 192 are scaled up the same way.
        Imgproc.resize(outputMat, sideLen, new Size(outputMatWidth / ratio, outputMatHeight / ratio));

        Mat renderMatrix = new Mat(finalRenderSize, finalRenderSize, CvType.CV_8UC4, Scalar.all(0.0));
        //将缩放后的图像复制到192x192画布的左上部分
        sideLen.copyTo(
                outputMatWidth >= outputMatHeight ?
                        renderMatrix.rowRange(0, sideLen.height()) : renderMatrix.colRange(0, sideLen.width()));

        // A flip code of 1 mirrors left to right, so portrait images, copied to the left columns,
        // end up against the right edge.
        Core.flip(renderMatrix, renderMatrix, 1);

        Bitmap bitmap = Bitmap.createBitmap(renderMatrix.width(), renderMatrix.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(renderMatrix, bitmap, true);

        return bitmap;
    }
}
