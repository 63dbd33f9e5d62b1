/*
 * Chains five sub-filters into one frame pass. The frame is smoothed, and the smoothed texture is
 * blurred. A high-pass stage takes the smoothed frame as its main input and the blur as a second
 * texture, and a mix stage processes the high-pass output. A blend stage then takes blur and mix
 * as extra textures over the smoothed frame. Every lifecycle call (prepare, sizes, release) is
 * forwarded to each stage, and map data arriving through onResult goes to the smoothing and blend
 * stages.
 */
package app.beauty;

import android.content.Context;

import java.nio.FloatBuffer;

import app.filter.DualFilter;
import app.filter.base.BaseFilter;
import app.callback4.FilterResult;
import app.callback4.ResultListener;

public class BeautyFilterGroup extends BaseFilter implements ResultListener {

    public SmoothFilter smoothFilter;
    public BeautyBlurFilter blurFilter;
    public HighPassFilter highPassFilter;
    public DualFilter mixFilter;
    public BlendFilter blendFilter;
    /**
     * Fraction of the full size given to the blur, high-pass and mix stages; for example, 0.5 on a
     * 1280x720 input gives 640x360.
     */
    public float scaleRatio = 0.5f;

    public BeautyFilterGroup(Context context) {
        this(context, null, null);
    }

    /**
     * @param vsh vertex shader
     * @param fsh fragment shader
     */
    public BeautyFilterGroup(Context context, String vsh, String fsh) {
        super(context, vsh, fsh);

        // The stages are built in the constructor rather than in prepare, so the size setters and
        // onResult can reach them as soon as the group exists.
        createFilters();
    }

    private void createFilters() {
        smoothFilter = new SmoothFilter(context);

        blurFilter = new BeautyBlurFilter(context);
        highPassFilter = new HighPassFilter(context);
        mixFilter = new DualFilter(context);

        blendFilter = new BlendFilter(context);
    }

    @Override
    public void onResult(FilterResult result) {
        // The null checks skip stages whose fields were cleared by release.
        if (smoothFilter != null) {
            smoothFilter.setMap(result.smoothMap);
        }
        if (blendFilter != null) {
            blendFilter.setMap(result.blendMap);
        }
    }

    @Override
    public void prepare() {
        // The group's own program is prepared first, then each stage in the same order the frame
        // passes through them.
        super.prepare();

        if (smoothFilter != null) {
            smoothFilter.prepare();
        }

        if (blurFilter != null) {
            blurFilter.prepare();
        }

        if (highPassFilter != null) {
            highPassFilter.prepare();
        }

        if (mixFilter != null) {
            mixFilter.prepare();
        }

        if (blendFilter != null) {
            blendFilter.prepare();
        }
    }

    @Override
    public boolean renderFrame(int inputTexture, FloatBuffer floatBuffer, FloatBuffer textureBuffer) {
        // -1 marks a missing input texture, and the whole chain is skipped.
        if (inputTexture == -1) {
            return false;
        }

        int smoothTexture = smoothFilter.processFrame(inputTexture, floatBuffer, textureBuffer);
        int blurTexture = smoothTexture;
        if (blurFilter != null) {
            blurTexture = blurFilter.processFrame(smoothTexture, floatBuffer, textureBuffer);
        }
        int highPassTexture = blurTexture;
        if (highPassFilter != null) {
            // The blur result is only registered as the second texture here; the pass itself runs
            // on the smoothed frame.
            highPassFilter.setInputTexture(blurTexture);
            highPassTexture = highPassFilter.processFrame(smoothTexture, floatBuffer, textureBuffer);
        }

        int mixTexture = smoothTexture;
        if (mixFilter != null) {
            mixTexture = mixFilter.processFrame(highPassTexture, floatBuffer, textureBuffer);
        }

        // In this variant the blend output texture is not kept, and the method reports false.
        if (blendFilter != null) {
            blendFilter.setInputTextures(blurTexture, mixTexture);
            blendFilter.processFrame(smoothTexture, floatBuffer, textureBuffer);
        }

        return false;
    }

    @Override
    public int processFrame(int inputTexture, FloatBuffer floatBuffer, FloatBuffer textureBuffer) {
        // -1 is passed straight through, so callers see the same no-texture marker.
        if (inputTexture == -1) {
            return inputTexture;
        }

        // Each stage's output feeds the next, and an absent stage reuses its input; for example,
        // with no blur stage the high-pass gets the smoothed frame as both of its textures.
        int smoothTexture = smoothFilter.processFrame(inputTexture, floatBuffer, textureBuffer);
        int blurTexture = smoothTexture;
        if (blurFilter != null) {
            blurTexture = blurFilter.processFrame(smoothTexture, floatBuffer, textureBuffer);
        }
        int highPassTexture = blurTexture;
        if (highPassFilter != null) {
            highPassFilter.setInputTexture(blurTexture);
            highPassTexture = highPassFilter.processFrame(smoothTexture, floatBuffer, textureBuffer);
        }

        int mixTexture = smoothTexture;
        if (mixFilter != null) {
            mixTexture = mixFilter.processFrame(highPassTexture, floatBuffer, textureBuffer);
            // This keeps the fallback return pointing at the latest stage's output when there is
            // no blend stage.
            highPassTexture = mixTexture;
        }

        if (blendFilter != null) {
            blendFilter.setInputTextures(blurTexture, mixTexture);
            // The blend stage gets blur and mix as extra textures and the smoothed frame as its
            // main input, and its output is the group's result.
            return blendFilter.processFrame(smoothTexture, floatBuffer, textureBuffer);
        }
        // Without a blend stage the result is the last stage that ran: mix, else high-pass, else
        // blur, else the smoothed frame.
        return highPassTexture;
    }

    @Override
    public void setInputSize(int width, int height) {
        super.setInputSize(width, height);

        // Only the middle three stages are scaled; smoothing and blend get the unscaled size.
        if (smoothFilter != null) {
            smoothFilter.setInputSize(width, height);
        }

        if (blurFilter != null) {
            // The integer cast truncates: a width of 1281 at 0.5 becomes 640, not 641.
            blurFilter.setInputSize((int) (width * scaleRatio), (int) (height * scaleRatio));
        }

        if (highPassFilter != null) {
            highPassFilter.setInputSize((int) (width * scaleRatio), (int) (height * scaleRatio));
        }

        if (mixFilter != null) {
            mixFilter.setInputSize((int) (width * scaleRatio), (int) (height * scaleRatio));
        }

        if (blendFilter != null) {
            blendFilter.setInputSize(width, height);
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        super.setDisplaySize(width, height);

        if (smoothFilter != null) {
            smoothFilter.setDisplaySize(width, height);
        }

        if (blurFilter != null) {
            // Display size goes unscaled to every stage, unlike the input and scaled sizes.
            blurFilter.setDisplaySize(width, height);
        }

        if (highPassFilter != null) {
            highPassFilter.setDisplaySize(width, height);
        }

        if (mixFilter != null) {
            mixFilter.setDisplaySize(width, height);
        }

        if (blendFilter != null) {
            blendFilter.setDisplaySize(width, height);
        }
    }

    @Override
    public void setScaledSize(int width, int height) {
        super.setScaledSize(width, height);

        if (smoothFilter != null) {
            smoothFilter.setScaledSize(width, height);
        }

        if (blurFilter != null) {
            // The scaled size is reduced by the same ratio as the input size for the three middle
            // stages.
            blurFilter.setScaledSize((int) (width * scaleRatio), (int) (height * scaleRatio));
        }

        if (highPassFilter != null) {
            highPassFilter.setScaledSize((int) (width * scaleRatio), (int) (height * scaleRatio));
        }

        if (mixFilter != null) {
            mixFilter.setScaledSize((int) (width * scaleRatio), (int) (height * scaleRatio));
        }

        if (blendFilter != null) {
            blendFilter.setScaledSize(width, height);
        }
    }

    @Override
    public void release() {
        // Each field is nulled after release so the guarded calls above skip it; createFilters
        // runs only from the constructor, so new stages need a new group.
        super.release();
        if (smoothFilter != null) {
            smoothFilter.release();
            smoothFilter = null;
        }
        if (blurFilter != null) {
            blurFilter.release();
            blurFilter = null;
        }
        if (highPassFilter != null) {
            highPassFilter.release();
            highPassFilter = null;
        }
        if (mixFilter != null) {
            mixFilter.release();
            mixFilter = null;
        }
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
    }
}
