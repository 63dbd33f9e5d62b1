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

/**
 * Request builder whose overrides only narrow return types, so a chain started from
 * `AppRequestManager` stays a `FileRequestBuilder` to the end. A cast fails with
 * `ClassCastException` if the superclass hands back a builder of another class.
 */
public class FileRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * Used by `AppRequestManager.h()` for every builder that manager creates.
     */
    public FileRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Derives a builder for another transcode class from an existing one. `D0()` uses it with
     * `File.class`.
     */
    public FileRequestBuilder(Class fileClass, RequestBuilder original) {
        super(fileClass, original);
    }

    @Override
    public FileRequestBuilder o0(c0.h_2 transformation) {
        return (FileRequestBuilder)super.o0(transformation);
    }

    @Override
    public FileRequestBuilder V0(TransitionOptions options) {
        return (FileRequestBuilder)super.V0(options);
    }

    @Override
    public FileRequestBuilder u0(boolean useAnimationPool) {
        return (FileRequestBuilder)super.u0(useAnimationPool);
    }

    @Override
    public FileRequestBuilder v0(RequestListener requestListener) {
        return (FileRequestBuilder)super.v0(requestListener);
    }

    @Override
    public FileRequestBuilder a(com.bumptech.glide.request.BaseRequestOptions other) {
        return (FileRequestBuilder)super.a(other);
    }

    @Override
    public FileRequestBuilder c() {
        return (FileRequestBuilder)super.c();
    }

    /**
     * The cast relies on clone keeping the runtime class of this builder.
     */
    @Override
    public FileRequestBuilder clone() {
        return (FileRequestBuilder)super.clone();
    }

    @Override
    public FileRequestBuilder e(Class resourceClass) {
        return (FileRequestBuilder)super.e(resourceClass);
    }

    @Override
    public FileRequestBuilder f(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (FileRequestBuilder)super.f(diskCacheStrategy);
    }

    @Override
    public FileRequestBuilder i(DownsampleStrategy downsampleStrategy) {
        return (FileRequestBuilder)super.i(downsampleStrategy);
    }

    @Override
    public FileRequestBuilder j(int errorId) {
        return (FileRequestBuilder)super.j(errorId);
    }

    @Override
    public FileRequestBuilder k(Drawable errorPlaceholder) {
        return (FileRequestBuilder)super.k(errorPlaceholder);
    }

    @Override
    public FileRequestBuilder l() {
        return (FileRequestBuilder)super.l();
    }

    /**
     * Creates a new `File`-typed builder from this one and applies `RequestBuilder.O` to it. No
     * cast is needed, because the `a(...)` override already returns `FileRequestBuilder`. This
     * builder itself is left unchanged.
     */
    @Override
    public FileRequestBuilder D0() {
        return new FileRequestBuilder(File.class, this).a(RequestBuilder.O);
    }

    @Override
    public FileRequestBuilder L0(RequestListener requestListener) {
        return (FileRequestBuilder)super.L0(requestListener);
    }

    /**
     * The model-setting overloads (`Uri`, resource id, `Object`, `String`) all return this
     * subclass so options can still be chained after the model is set.
     */
    @Override
    public FileRequestBuilder M0(Uri uri) {
        return (FileRequestBuilder)super.M0(uri);
    }

    @Override
    public FileRequestBuilder N0(Integer resourceId) {
        return (FileRequestBuilder)super.N0(resourceId);
    }

    @Override
    public FileRequestBuilder O0(Object model) {
        return (FileRequestBuilder)super.O0(model);
    }

    @Override
    public FileRequestBuilder P0(String string) {
        return (FileRequestBuilder)super.P0(string);
    }

    @Override
    public FileRequestBuilder T() {
        return (FileRequestBuilder)super.T();
    }

    @Override
    public FileRequestBuilder U(boolean onlyRetrieveFromCache) {
        return (FileRequestBuilder)super.U(onlyRetrieveFromCache);
    }

    @Override
    public FileRequestBuilder V() {
        return (FileRequestBuilder)super.V();
    }

    @Override
    public FileRequestBuilder W() {
        return (FileRequestBuilder)super.W();
    }

    @Override
    public FileRequestBuilder X() {
        return (FileRequestBuilder)super.X();
    }

    @Override
    public FileRequestBuilder a0(int width, int height) {
        return (FileRequestBuilder)super.a0(width, height);
    }

    @Override
    public FileRequestBuilder b0(int resourceId) {
        return (FileRequestBuilder)super.b0(resourceId);
    }

    @Override
    public FileRequestBuilder c0(Drawable placeholderDrawable) {
        return (FileRequestBuilder)super.c0(placeholderDrawable);
    }

    @Override
    public FileRequestBuilder d0(Priority priority) {
        return (FileRequestBuilder)super.d0(priority);
    }

    @Override
    public FileRequestBuilder j0(c0.d option, Object value) {
        return (FileRequestBuilder)super.j0(option, value);
    }

    @Override
    public FileRequestBuilder k0(c0.b_2 key) {
        return (FileRequestBuilder)super.k0(key);
    }

    @Override
    public FileRequestBuilder l0(float sizeMultiplier) {
        return (FileRequestBuilder)super.l0(sizeMultiplier);
    }

    @Override
    public FileRequestBuilder m0(boolean skipMemoryCache) {
        return (FileRequestBuilder)super.m0(skipMemoryCache);
    }

    @Override
    public FileRequestBuilder n0(Resources.Theme theme) {
        return (FileRequestBuilder)super.n0(theme);
    }

}
