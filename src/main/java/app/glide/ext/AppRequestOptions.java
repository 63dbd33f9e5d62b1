/*
 * Glide RequestOptions subclass whose overrides call the inherited option methods and cast the
 * result back to AppRequestOptions, so chained calls keep the subclass type. No override adds
 * behaviour of its own. The casts hold because the inherited methods return either this object or
 * a copy made by clone(), and clone() keeps the runtime class. AppRequestManager converts every
 * options object it stores into this type.
 */
package app.glide.ext;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends  RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions centerCrop() {
       return (AppRequestOptions) super.centerCrop();
    }

    /**
     * The copy made through the superclass is still an AppRequestOptions, so it can be changed
     * while this instance stays as it is.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions)super.clone();
    }

    @Override
    public AppRequestOptions decode(Class resourceClass) {
        return (AppRequestOptions)super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions error(int errorId) {
        return (AppRequestOptions)super.error(errorId);
    }

    @Override
    public AppRequestOptions error(Drawable errorPlaceholder) {
        return (AppRequestOptions) super.error(errorPlaceholder);
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions format(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.format(decodeFormat);
    }

    /**
     * Once locked, Glide rejects further changes to this object with an exception unless
     * auto-clone is enabled; use clone() to get a changeable copy.
     */
    @Override
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Unlike centerCrop(), the optional form skips resource types that have no matching
     * transformation instead of making the load fail.
     */
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions)super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    /**
     * Sets the target size in pixels, used instead of the size measured from the target.
     */
    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions)super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions)super.placeholder(resourceId);
    }

    @Override
    public AppRequestOptions placeholder(Drawable placeholderDrawable) {
        return (AppRequestOptions)super.placeholder(placeholderDrawable);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * Stores one value keyed by the given Option, replacing any earlier value for the same option.
     */
    @Override
    public AppRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
       return  (AppRequestOptions) super.set(option, value);
    }

    /**
     * The signature becomes part of the cache key, so a new signature keeps earlier cached results
     * from being reused.
     */
    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (AppRequestOptions)super.signature(key);
    }

    /**
     * Glide rejects multipliers outside 0 to 1 with an IllegalArgumentException.
     */
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestOptions theme(Resources.Theme theme) {
        return (AppRequestOptions)super.theme(theme);
    }

    @Override
    public AppRequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
        return (AppRequestOptions)super.transform(transformation);
    }

    /**
     * Declared `final` together with `transforms`, so subclasses cannot replace these varargs overloads.
     */
    @Override
    public final AppRequestOptions transform(com.bumptech.glide.load.Transformation... transformations) {
        return (AppRequestOptions)super.transform(transformations);
    }

    @Override
    public final AppRequestOptions transforms(com.bumptech.glide.load.Transformation... transformations) {
        return (AppRequestOptions)super.transforms(transformations);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (AppRequestOptions)super.useAnimationPool(useAnimationPool);
    }

    /**
     * `AppRequestManager.setRequestOptions` relies on this to merge plain `RequestOptions` into a fresh instance.
     */
    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return (AppRequestOptions)super.apply(other);
    }

    /**
     * Locks the options and makes later changes go to a clone instead of throwing, so the locked
     * instance keeps its values.
     */
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions)super.autoClone();
    }
}
