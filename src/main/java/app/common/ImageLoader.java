/*
 * Builds an image request for an ImageView and hands it to the loader created by
 * AuthGatewayFactory. The shorter overloads chain down to loadImageWithSize, passing a size of 0x0
 * and using one drawable as both placeholder and error image.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;

import app.source.AuthGatewayFactory;
import imageload.ImageLoadRequestBuilder;
import imageload.ImagePathCache;
import imageload.LoadListener;

/**
 * Entry point for image loading.
 */
public abstract class ImageLoader {

    public interface ImageLoadCallback {
    }

    public static void loadImage(ImageView imageView, String imagePathOrUrl) {
        loadImageWithPlaceholder(imageView, imagePathOrUrl, R.drawable.image_load_placeholder);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String imageUrl, int placeholder) {
        loadImageWithCallback(imageView, imageUrl, placeholder, null);
    }

    public static void loadImageWithCallback(ImageView imageView, String imageUrl, int placeholder, ImageLoadCallback imageLoadCallback) {
        loadImageWithSize(imageView, imageUrl, 0, 0, placeholder, placeholder, imageLoadCallback);
    }

    /**
     * A null imageView makes the call do nothing. A zero width or height triggers measure(0, 0),
     * an unspecified measurement that yields the view's natural size. A size is set on the request
     * only when both measured values are nonzero.
     */
    public static void loadImageWithSize(ImageView imageView, String imageUrl, int imageWidth, int imageHeight, int errorHolder, int placeholder, final ImageLoadCallback imageLoadCallback) {
        UMULog.d("ImageLoader load url: " + imageUrl);

        if (imageView != null) {
            if (imageWidth == 0 || imageHeight == 0) {
                imageView.measure(0, 0);
                imageWidth = imageView.getMeasuredWidth();
                imageHeight = imageView.getMeasuredHeight();
            }

            final Context context = imageView.getContext();
            // The request URL is whatever ImagePathCache.getCachedPath returns for imageUrl, not
            // imageUrl itself.
            String imagePath = ImagePathCache.getCachedPath(imageUrl);

            // Both drawable resource ids are resolved through context.getDrawable while the
            // request is built.
            ImageLoadRequestBuilder loadRequestBuilder = new ImageLoadRequestBuilder().setContext(context).setUrl(imagePath).setErrorDrawable(context.getDrawable(errorHolder)).setPlaceholderDrawable(context.getDrawable(placeholder));

            if (imageWidth != 0 && imageHeight != 0) {
                loadRequestBuilder.setWidth(imageWidth).setHeight(imageHeight);
            }

            loadRequestBuilder.setTarget(imageView);
            loadRequestBuilder.setListener(new LoadListener<Drawable>() {
                @Override
                public boolean onSuccess(Drawable drawable, String url) {
                    return false;
                }

                @Override
                public boolean onFailed(Exception e, String url) {
                    return false;
                }
            });
            AuthGatewayFactory.create().load(loadRequestBuilder);
        }
    }
}
