/*
 * Turns an ImageLoadRequest into a GlideUtil request and starts it, either into the request's
 * ImageView or into a custom target that relays events to an ImageLoadCallback. loadImage applies
 * only the settings that are set (non-zero ids, non-null drawables and transformation), applies
 * crossFade, and reports outcomes to the request's LoadListener. loadImageWithTarget passes
 * placeholder and error values as they are, does not read crossFade or the LoadListener, and
 * relays every target event to the callback after the base class has handled it.
 * ImageLoadWorkflow.dispatchLoad picks between the two by whether the request holds an ImageView.
 */
package imageload;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.support.log.UMULog;

import com.bumptech.glide.request.transition.Transition;
import image.glide.GlideUtil;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageLoadExecutor {
    public void loadImage(ImageLoadRequest loadBean) {
        UMULog.d(loadBean.toString());
        // The extras map goes to GlideUtil.load together with the URL.
        GlideUtil glideUtil = GlideUtil.with(loadBean.getContext())
                .load(loadBean.getUrl(), loadBean.getExtras());

        // Zero means no error resource. The builder defaults both ids to the placeholder drawable,
        // so these checks pass unless a caller set zero.
        if (loadBean.getErrorResId() != 0) {
            glideUtil.errorRes(loadBean.getErrorResId());
        }

        // When both a resource id and a drawable are set, both are passed, the drawable after the
        // id.
        if (loadBean.getErrorDrawable() != null) {
            glideUtil.error(loadBean.getErrorDrawable());
        }

        if (loadBean.getPlaceholderResId() != 0) {
            glideUtil.placeholderRes(loadBean.getPlaceholderResId());
        }

        if (loadBean.getPlaceholderDrawable() != null) {
            glideUtil.setPlaceholder(loadBean.getPlaceholderDrawable());
        }

        // Passed even when null, which is the builder's default.
        glideUtil.diskCacheStrategy(loadBean.getDiskCacheStrategy());

        // centerCrop and centerInside are separate flags; when both are true, both calls are made,
        // centerInside second.
        if (loadBean.isCenterCrop()) {
            glideUtil.setCenterCrop();
        }

        if (loadBean.isCenterInside()) {
            glideUtil.setCenterInside();
        }

        if (loadBean.getTransformation() != null) {
            glideUtil.transform(loadBean.getTransformation());
        }

        // crossFade is read straight from the field and only on this path.
        if (loadBean.crossFade) {
            glideUtil.crossFade();
        }

        // Width and height default to 0 in the builder and reach override unchanged.
        glideUtil.override(loadBean.getWidth(), loadBean.getHeight())
                .listener(new GlideUtil.LoadListener() {
                    @Override
                    public boolean onLoadFailed(Exception e, String model) {
                        // The LoadListener's own boolean result is ignored; GlideUtil always gets
                        // false.
                        if (loadBean.getListener() != null) {
                            loadBean.getListener().onFailed(e, model);
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, String model) {
                        if (loadBean.getListener() != null) {
                           loadBean.getListener().onSuccess(resource, model);
                        }

                        return false;
                    }
                }).into(loadBean.getTarget());
    }

    /**
     * Every relay checks the callback for null, so a null callback still runs the load, just with
     * no reports.
     */
    public void loadImageWithTarget(ImageLoadRequest loadBean, ImageLoadCallback callback) {
        GlideUtil glideUtil = GlideUtil.with(loadBean.getContext())
                .load(loadBean.getUrl(), loadBean.getExtras())
                .placeholderRes(loadBean.getPlaceholderResId())
                .setPlaceholder(loadBean.getPlaceholderDrawable())
                .errorRes(loadBean.getErrorResId())
                .error(loadBean.getErrorDrawable())
                .diskCacheStrategy(loadBean.getDiskCacheStrategy());

        if (loadBean.isCenterCrop()) {
            glideUtil.setCenterCrop();
        }

        if (loadBean.isCenterInside()) {
            glideUtil.setCenterInside();
        }

        if (loadBean.getTransformation() != null) {
            glideUtil.transform(loadBean.getTransformation());
        }

        glideUtil.override(loadBean.getWidth(), loadBean.getHeight())
                .intoTarget(new SimpleTarget() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Each override calls super first so SimpleTarget keeps its own handling,
                        // then relays to the callback.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {callback.onLoadStarted(placeholder);}
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        if (callback != null) {callback.onLoadCleared(placeholder);}
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {callback.onLoadFailed(errorDrawable);}
                    }

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // The resource is cast to Drawable, so a load that yields another type
                        // throws ClassCastException here.
                        handleResource((Drawable) resource, transition);
                    }

                    public void handleResource(Drawable resource, Transition transition) {
                        // The transition is dropped; the callback gets only the drawable.
                        if (callback != null) {callback.onResourceReady(resource);}
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (callback != null) {callback.onStart();}
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        if (callback != null) {callback.onStop();}
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        if (callback != null) {callback.onDestroy();}
                    }
                });
    }
}
