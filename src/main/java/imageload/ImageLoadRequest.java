/*
 * Carries everything one image load needs: the URL and extras, size, caching, placeholder and
 * error images, scaling, an optional transformation, a target ImageView and listener, and a URL
 * rule handler. ImageLoadRequestBuilder creates it, and ImageLoadWorkflow and ImageUrlRules may
 * change its URL through setUrl or OperateManager. ImageLoadExecutor then reads it to configure
 * GlideUtil. Most fields are final; url, listener, crossFade and ruleHandler can change after
 * construction.
 */
package imageload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.image.operate.Operable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.melsanor.support.log.UMULog;

import java.util.Map;

public class ImageLoadRequest {

    public final Context context;
    /**
     * Not final: the workflow trims it through setUrl, and the routed result applied by
     * OperateManager may replace it.
     */
    public String url;
    /**
     * Passed to override as is; 0 unless the builder set a size.
     */
    public final int width;
    public final int height;
    public final DiskCacheStrategy diskCacheStrategy;
    /**
     * Zero counts as unset in ImageLoadExecutor.loadImage.
     */
    public final int placeholderResId;
    public final int errorResId;
    public LoadListener listener;
    public final Drawable errorDrawable;
    public final Drawable placeholderDrawable;
    /**
     * Null selects the custom-target path in ImageLoadWorkflow.dispatchLoad.
     */
    public final ImageView target;

    /**
     * Raw map handed to GlideUtil.load with the URL; the builder's headers and cacheKey both land
     * here.
     */
    public final Map extras;
    public final boolean centerInside;
    /** Set by the builder: the image fades in over the placeholder. */
    public boolean crossFade;
    public final boolean centerCrop;
    public final BitmapTransformation transformation;
    /**
     * ImageUrlRules sets a SimpleOperate here before calling OperateManager.applyOperate.
     */
    public Operable ruleHandler;

    /**
     * Parameter order differs from field order: the placeholder drawable comes before the error
     * drawable, and centerInside before centerCrop. Swapped arguments of the same type still
     * compile. crossFade is not a parameter; build sets it afterwards.
     */
    public ImageLoadRequest(Context context, String url, int width, int height,
                            DiskCacheStrategy diskCacheStrategy, int placeholderResId, int errorResId,
                            Drawable placeholderDrawable, Drawable errorDrawable, LoadListener listener,
                            ImageView target, BitmapTransformation transformation, boolean centerInside,
                            boolean centerCrop, Map extras, Operable ruleHandler) {
        this.context = context;
        this.url = url;
        this.width = width;
        this.height = height;
        this.diskCacheStrategy = diskCacheStrategy;
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
        this.placeholderDrawable = placeholderDrawable;
        this.errorDrawable = errorDrawable;
        this.listener = listener;
        this.target = target;
        this.transformation = transformation;
        // Keeps the caller's map reference, so later changes to that map show through.
        this.extras = extras;
        this.centerCrop = centerCrop;
        this.centerInside = centerInside;
        this.ruleHandler = ruleHandler;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public LoadListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public Map getExtras() {
        return extras;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public Operable getRuleHandler() {
        return ruleHandler;
    }

    public ImageView getTarget() {
        return target;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Logs the URL on every call, including the repeated reads in the executor and the workflow.
     */
    public String getUrl() {
        UMULog.d("PicLoadBean", "URL: " + url);
        return url;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCenterInside() {
        return centerInside;
    }

    public void setRuleHandler(Operable ruleHandler) {
        this.ruleHandler = ruleHandler;
    }
}
