/*
 * Collects image load settings through chainable setters and turns them into an ImageLoadRequest
 * with build. Each build call makes a new request from the current values, so one builder can
 * yield several requests. A URL rewritten on a request does not flow back into the builder. Short
 * aliases such as url, into and listener delegate to the set methods. into only records the
 * ImageView and starts nothing; the load begins in ImageLoadWorkflow.
 */
package imageload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.image.operate.Operable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.melsanor.support.ui.R;

import java.util.Map;

public class ImageLoadRequestBuilder {
    public Context context;
    public String url;
    /**
     * Width and height default to 0, and no setter checks their range.
     */
    public int width;
    public int height;
    /**
     * Null unless set, and passed to GlideUtil as is.
     */
    public DiskCacheStrategy diskCacheStrategy;
    /**
     * Both ids default to the same placeholder drawable, so a failed load shows the placeholder
     * image unless errorResId is changed. Setting 0 makes ImageLoadExecutor.loadImage skip them.
     */
    public int placeholderResId = R.drawable.image_load_placeholder;
    public int errorResId = R.drawable.image_load_placeholder;
    public LoadListener listener;
    public ImageView target;
    public Drawable errorDrawable;
    public Drawable placeholderDrawable;
    public Operable ruleHandler;
    /**
     * Set by setExtras, headers or cacheKey; whichever runs last wins.
     */
    public Map extras;
    public boolean centerInside;
    public boolean centerCrop;
    public BitmapTransformation transformation;
    /** Fade the image in over the placeholder instead of showing it at once. */
    public boolean crossFade;

    public ImageLoadRequestBuilder() {}

    /**
     * crossFade is copied after construction because the request's constructor has no parameter
     * for it.
     */
    public ImageLoadRequest build() {
        ImageLoadRequest request = new ImageLoadRequest(context, url, width, height, diskCacheStrategy, placeholderResId,
                errorResId, placeholderDrawable, errorDrawable, listener, target, transformation,
                centerInside, centerCrop, extras, ruleHandler);
        request.crossFade = crossFade;
        return request;
    }

    public ImageLoadRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageLoadRequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageLoadRequestBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoadRequestBuilder setTarget(ImageView target) {
        this.target = target;
        return this;
    }

    public ImageLoadRequestBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageLoadRequestBuilder setTransformation(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageLoadRequestBuilder setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public ImageLoadRequestBuilder setErrorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public ImageLoadRequestBuilder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    public ImageLoadRequestBuilder setListener(LoadListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageLoadRequestBuilder setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        return this;
    }

    public ImageLoadRequestBuilder setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        return this;
    }

    public ImageLoadRequestBuilder setExtras(Map extras) {
        this.extras = extras;
        return this;
    }

    /**
     * centerCrop and centerInside are independent; setting one does not clear the other.
     */
    public ImageLoadRequestBuilder setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    /**
     * Returns the builder's own URL, never a URL rewritten on a built request.
     */
    public String getUrl() {
        return url;
    }

    public ImageLoadRequestBuilder setCenterInside(boolean centerInside) {
        this.centerInside = centerInside;
        return this;
    }

    public ImageLoadRequestBuilder setRuleHandler(Operable ruleHandler) {
        this.ruleHandler = ruleHandler;
        return this;
    }

    // The same setters under the shorter names some callers use (glide-like: with, into...).

    public ImageLoadRequestBuilder with(Context context) {
        // with and context both set the context. Each alias returns this, so calls chain in any
        // order.
        return setContext(context);
    }

    public ImageLoadRequestBuilder context(Context context) {
        return setContext(context);
    }

    public ImageLoadRequestBuilder url(String url) {
        return setUrl(url);
    }

    public ImageLoadRequestBuilder width(int width) {
        return setWidth(width);
    }

    public ImageLoadRequestBuilder height(int height) {
        return setHeight(height);
    }

    public ImageLoadRequestBuilder cacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Records the target only. A non-null view makes dispatchLoad use loadImage; a null one
     * selects the callback path.
     */
    public ImageLoadRequestBuilder into(ImageView target) {
        return setTarget(target);
    }

    public ImageLoadRequestBuilder target(ImageView target) {
        return setTarget(target);
    }

    public ImageLoadRequestBuilder placeholder(int placeholderResId) {
        return setPlaceholderResId(placeholderResId);
    }

    public ImageLoadRequestBuilder error(int errorResId) {
        return setErrorResId(errorResId);
    }

    public ImageLoadRequestBuilder listener(LoadListener listener) {
        return setListener(listener);
    }

    /**
     * crossFade has no set-prefixed twin; this is its only setter.
     */
    public ImageLoadRequestBuilder crossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public ImageLoadRequestBuilder centerCrop(boolean centerCrop) {
        return setCenterCrop(centerCrop);
    }

    /**
     * The gateway's auth headers for the URL (AuthGateway.getAuthHeaders), sent with the request;
     * they are the request's extras, as cacheKey's map is.
     */
    public ImageLoadRequestBuilder headers(Map headers) {
        // headers and cacheKey share the extras slot, so calling both keeps only the map from the
        // later call.
        return setExtras(headers);
    }

    public ImageLoadRequestBuilder cacheKey(Map cacheKey) {
        return setExtras(cacheKey);
    }
}
