/*
 * Animates a crop screen between two recorded states by blending, each frame, the overlay's crop
 * window rectangle, eight crop point values and the nine values of the image matrix. Callers
 * record the start with setStartValues, move the views to their final state, record it with
 * setEndValues, then start the animation. applyTransformation pushes each blended state into both
 * views, and onAnimationEnd detaches the animation from the image view.
 */
package app.imagecrop;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.melsanor.support.imagehandler.cropper.CropOverlayView;

public final class CropAnimation extends Animation implements Animation.AnimationListener {
    public final ImageView imageView;

    public final CropOverlayView overlayView;

    /**
     * The start and end snapshots are filled by the setters. The current rectangle and arrays are
     * allocated once and overwritten on every frame.
     */
    public final float[] startCropPoints = new float[8];

    public final float[] endCropPoints = new float[8];

    public final RectF startRect = new RectF();

    public final RectF endRect = new RectF();

    public final float[] startMatrix = new float[9];

    public final float[] endMatrix = new float[9];

    public final RectF currentRect = new RectF();

    public final float[] currentPoints = new float[8];

    public final float[] currentMatrix = new float[9];

    public CropAnimation(ImageView mImageView, CropOverlayView mOverlayView) {
        imageView = mImageView;
        overlayView = mOverlayView;
        // Runs for 300 ms with an ease-in-out curve. Fill-after keeps the final frame applied once
        // it finishes.
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    public void setStartValues(float[] cropPoints, Matrix imageMatrix) {
        // reset clears any earlier run so the animation can be reused. The overlay must already
        // show its start crop window, because its rectangle is read now, and cropPoints needs at
        // least 8 values or arraycopy throws.
        reset();

        System.arraycopy(cropPoints, 0, startCropPoints, 0, 8);
        startRect.set(overlayView.getCropWindowRect());
        imageMatrix.getValues(startMatrix);
    }

    public void setEndValues(float[] cropPoints, Matrix imageMatrix) {
        System.arraycopy(cropPoints, 0, endCropPoints, 0, 8);
        endRect.set(overlayView.getCropWindowRect());
        imageMatrix.getValues(endMatrix);
    }

    /**
     * Every value is start + (end - start) * t, with t from the ease curve: a left edge moving
     * from 100 to 200 at t = 0.25 gives 125. The matrix is blended value by value.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        currentRect.left = startRect.left + ((endRect.left - startRect.left) * interpolatedTime);
        currentRect.top = startRect.top + ((endRect.top - startRect.top) * interpolatedTime);
        currentRect.right = startRect.right + ((endRect.right - startRect.right) * interpolatedTime);
        currentRect.bottom = startRect.bottom + ((endRect.bottom - startRect.bottom) * interpolatedTime);
        overlayView.setCropWindowRect(currentRect);

        for (int i = 0; i < currentPoints.length; i++) {
            currentPoints[i] = startCropPoints[i] + ((endCropPoints[i] - startCropPoints[i]) * interpolatedTime);
        }
        overlayView.setBounds(currentPoints, imageView.getWidth(), imageView.getHeight());

        for (int i = 0; i < currentMatrix.length; i++) {
            currentMatrix[i] = startMatrix[i] + ((endMatrix[i] - startMatrix[i]) * interpolatedTime);
        }
        Matrix m = imageView.getImageMatrix();
        m.setValues(currentMatrix);
        imageView.setImageMatrix(m);
        imageView.invalidate();
        overlayView.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
