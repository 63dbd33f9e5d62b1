package app.glide.ext;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override only calls the superclass and narrows the return type, so chained calls keep the
 * `AppRequestOptions` type. The casts hold only while the superclass returns an instance of this
 * runtime class; anything else throws `ClassCastException` at the call.
 */
public final class AppRequestOptions extends  RequestOptions implements Cloneable {

    /**
     * Same pattern for every method below: no behaviour of its own, only the narrowed return type.
     */
    @Override
    public AppRequestOptions c() {
       return (AppRequestOptions) super.c();
    }

    /**
     * `Object.clone()` keeps the runtime class, so the cast holds as long as the superclass clone
     * is built from it.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions)super.clone();
    }

    @Override
    public AppRequestOptions e(Class resourceClass) {
        return (AppRequestOptions)super.e(resourceClass);
    }

    @Override
    public AppRequestOptions f(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions)super.f(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public AppRequestOptions i(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    public AppRequestOptions j(int errorId) {
        return (AppRequestOptions)super.j(errorId);
    }

    @Override
    public AppRequestOptions k(Drawable errorPlaceholder) {
        return (AppRequestOptions) super.k(errorPlaceholder);
    }

    @Override
    public AppRequestOptions l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public AppRequestOptions m(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.m(decodeFormat);
    }

    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @Override
    public AppRequestOptions U(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.U(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions)super.V();
    }

    @Override
    public AppRequestOptions W() {
        return (AppRequestOptions)super.W();
    }

    @Override
    public AppRequestOptions X() {
        return (AppRequestOptions) super.X();
    }

    @Override
    public AppRequestOptions a0(int width, int height) {
        return (AppRequestOptions)super.a0(width, height);
    }

    @Override
    public AppRequestOptions b0(int resourceId) {
        return (AppRequestOptions)super.b0(resourceId);
    }

    @Override
    public AppRequestOptions c0(Drawable placeholderDrawable) {
        return (AppRequestOptions)super.c0(placeholderDrawable);
    }

    @Override
    public AppRequestOptions d0(Priority priority) {
        return (AppRequestOptions) super.d0(priority);
    }

    /**
     * Parameter types are taken as they stand from the superclass signatures.
     */
    @Override
    public AppRequestOptions j0(c0.d option, Object value) {
       return  (AppRequestOptions) super.j0(option, value);
    }

    @Override
    public AppRequestOptions k0(c0.b_2 key) {
        return (AppRequestOptions)super.k0(key);
    }

    @Override
    public AppRequestOptions l0(float sizeMultiplier) {
        return (AppRequestOptions)super.l0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions m0(boolean skipMemoryCache) {
        return (AppRequestOptions)super.m0(skipMemoryCache);
    }

    @Override
    public AppRequestOptions n0(Resources.Theme theme) {
        return (AppRequestOptions)super.n0(theme);
    }

    @Override
    public AppRequestOptions o0(c0.h_2 transformation) {
        return (AppRequestOptions)super.o0(transformation);
    }

    /**
     * Declared `final` together with `t0`, so subclasses cannot replace these varargs overloads.
     */
    @Override
    public final AppRequestOptions s0(c0.h_2... transformations) {
        return (AppRequestOptions)super.s0(transformations);
    }

    @Override
    public final AppRequestOptions t0(c0.h_2... transformations) {
        return (AppRequestOptions)super.t0(transformations);
    }

    @Override
    public AppRequestOptions u0(boolean useAnimationPool) {
        return (AppRequestOptions)super.u0(useAnimationPool);
    }

    /**
     * `AppRequestManager.A` relies on this to merge plain `RequestOptions` into a fresh instance.
     */
    @Override
    public AppRequestOptions a(com.bumptech.glide.request.BaseRequestOptions other) {
        return (AppRequestOptions)super.a(other);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions)super.b();
    }
}
