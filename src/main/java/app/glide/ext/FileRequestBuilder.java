/*
 * Glide request builder subclass whose overrides forward each builder call to RequestBuilder and
 * cast the result back. Chains started from AppRequestManager therefore stay typed as
 * FileRequestBuilder all the way to load(). The casts hold because the inherited calls return this
 * builder or a clone() copy, and the copy keeps the runtime class. getDownloadOnlyRequest() is the
 * one override with logic of its own: it builds a separate File-typed builder through the second
 * constructor.
 */
package app.glide.ext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class FileRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * Used by `AppRequestManager.as()` for every builder that manager creates.
     */
    public FileRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Derives a builder for another transcode class from an existing one. `getDownloadOnlyRequest()` uses it with
     * `File.class`.
     */
    public FileRequestBuilder(Class fileClass, RequestBuilder original) {
        super(fileClass, original);
    }

    @Override
    public FileRequestBuilder transform(com.bumptech.glide.load.Transformation transformation) {
        return (FileRequestBuilder)super.transform(transformation);
    }

    /**
     * Sets the animation used when the loaded resource is shown in the target.
     */
    @Override
    public FileRequestBuilder transition(TransitionOptions options) {
        return (FileRequestBuilder)super.transition(options);
    }

    @Override
    public FileRequestBuilder useAnimationPool(boolean useAnimationPool) {
        return (FileRequestBuilder)super.useAnimationPool(useAnimationPool);
    }

    /**
     * Adds a listener alongside any that are already set; listener() below instead discards the
     * earlier ones.
     */
    @Override
    public FileRequestBuilder addListener(RequestListener requestListener) {
        return (FileRequestBuilder)super.addListener(requestListener);
    }

    /**
     * Merges the given options into this builder's options; values set in other take precedence
     * over existing ones.
     */
    @Override
    public FileRequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return (FileRequestBuilder)super.apply(other);
    }

    @Override
    public FileRequestBuilder centerCrop() {
        return (FileRequestBuilder)super.centerCrop();
    }

    /**
     * Copies the builder together with its options, so the copy can be changed and loaded without
     * affecting this one.
     */
    @Override
    public FileRequestBuilder clone() {
        return (FileRequestBuilder)super.clone();
    }

    @Override
    public FileRequestBuilder decode(Class resourceClass) {
        return (FileRequestBuilder)super.decode(resourceClass);
    }

    /**
     * Decides what the disk cache stores and reads for this load.
     */
    @Override
    public FileRequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (FileRequestBuilder)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public FileRequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (FileRequestBuilder)super.downsample(downsampleStrategy);
    }

    @Override
    public FileRequestBuilder error(int errorId) {
        return (FileRequestBuilder)super.error(errorId);
    }

    @Override
    public FileRequestBuilder error(Drawable errorPlaceholder) {
        return (FileRequestBuilder)super.error(errorPlaceholder);
    }

    @Override
    public FileRequestBuilder fitCenter() {
        return (FileRequestBuilder)super.fitCenter();
    }

    /**
     * Creates a new `File`-typed builder from this one and applies `RequestBuilder.DOWNLOAD_ONLY_OPTIONS` to it. No
     * cast is needed, because the `apply(...)` override already returns `FileRequestBuilder`. This
     * builder itself is left unchanged.
     */
    @Override
    public FileRequestBuilder getDownloadOnlyRequest() {
        return new FileRequestBuilder(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Clears any earlier listeners and keeps only this one.
     */
    @Override
    public FileRequestBuilder listener(RequestListener requestListener) {
        return (FileRequestBuilder)super.listener(requestListener);
    }

    /**
     * Sets the model to load; calling load() again on the same builder replaces the model.
     */
    @Override
    public FileRequestBuilder load(Uri uri) {
        return (FileRequestBuilder)super.load(uri);
    }

    @Override
    public FileRequestBuilder load(Integer resourceId) {
        return (FileRequestBuilder)super.load(resourceId);
    }

    @Override
    public FileRequestBuilder load(Object model) {
        return (FileRequestBuilder)super.load(model);
    }

    @Override
    public FileRequestBuilder load(String string) {
        return (FileRequestBuilder)super.load(string);
    }

    @Override
    public FileRequestBuilder lock() {
        return (FileRequestBuilder)super.lock();
    }

    /**
     * When true, the request fails instead of fetching from the source if the resource is not
     * already cached.
     */
    @Override
    public FileRequestBuilder onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (FileRequestBuilder)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public FileRequestBuilder optionalCenterCrop() {
        return (FileRequestBuilder)super.optionalCenterCrop();
    }

    @Override
    public FileRequestBuilder optionalCenterInside() {
        return (FileRequestBuilder)super.optionalCenterInside();
    }

    @Override
    public FileRequestBuilder optionalFitCenter() {
        return (FileRequestBuilder)super.optionalFitCenter();
    }

    /**
     * Sets the target size in pixels, used instead of the size measured from the target.
     */
    @Override
    public FileRequestBuilder override(int width, int height) {
        return (FileRequestBuilder)super.override(width, height);
    }

    @Override
    public FileRequestBuilder placeholder(int resourceId) {
        return (FileRequestBuilder)super.placeholder(resourceId);
    }

    @Override
    public FileRequestBuilder placeholder(Drawable placeholderDrawable) {
        return (FileRequestBuilder)super.placeholder(placeholderDrawable);
    }

    /**
     * Orders this request relative to other pending requests.
     */
    @Override
    public FileRequestBuilder priority(Priority priority) {
        return (FileRequestBuilder)super.priority(priority);
    }

    @Override
    public FileRequestBuilder set(com.bumptech.glide.load.Option option, Object value) {
        return (FileRequestBuilder)super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so changing it keeps earlier cached results from
     * being reused.
     */
    @Override
    public FileRequestBuilder signature(com.bumptech.glide.load.Key key) {
        return (FileRequestBuilder)super.signature(key);
    }

    /**
     * Glide rejects multipliers outside 0 to 1 with an IllegalArgumentException.
     */
    @Override
    public FileRequestBuilder sizeMultiplier(float sizeMultiplier) {
        return (FileRequestBuilder)super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * When true, the memory cache is neither read nor written for this load.
     */
    @Override
    public FileRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        return (FileRequestBuilder)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public FileRequestBuilder theme(Resources.Theme theme) {
        return (FileRequestBuilder)super.theme(theme);
    }

}
