/*
 * Takes the result of resolving one banner image's URL and loads the image into that banner's
 * ImageView. onResult loads from the returned URL with a cache key from AuthGatewayFactory, while
 * onFinish loads straight from the bean's own URL with no cache key. Both post the work to the
 * banner's handler, so the load starts on the thread that handler belongs to.
 */
package com.component.homepage.view;

import android.widget.ImageView;

import com.component.homepage.bean.ItemBannerBean;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.support.log.UMULog;

import imageload.ImageLoadRequestBuilder;

import app.source.AuthGatewayFactory;

public class ImageLoadCallback implements ResultCallback {
    private final BannerView bannerView;
    private final ImageView imageView;
    private final ItemBannerBean bean;

    public ImageLoadCallback(BannerView bannerView, ImageView imageView, ItemBannerBean bean) {
        this.bannerView = bannerView;
        this.imageView = imageView;
        this.bean = bean;
    }

    @Override
    public void onResult(Object url, Object configId) {
        // Both arguments are cast to String, so any other type throws ClassCastException here.
        handleResult((String) url, (String) configId);
    }

    public void handleResult(String url, String configId) {
        UMULog.d("BannerView", "callback url： " + url);
        UMULog.d("BannerView", "callback configId： " + configId);
        if (bannerView.handler == null) {
            return;
        }
        bannerView.handler.post(() -> loadWithCache(url, imageView));

    }

    @Override
    public void onFinish() {
        if (bannerView.handler == null) {
            return;
        }
        bannerView.handler.post(() -> loadImage(bean, imageView));
    }


    public final void loadWithCache(String url, ImageView finalImageView) {
        // Placeholder and error images both use the resource last passed to BannerView.setItems,
        // and the listener only logs the outcome.
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .context(bannerView.getContext())
                .url(url)
                .cacheKey(AuthGatewayFactory.create().getCacheKey(url))
                .centerCrop(true)
                .placeholder(bannerView.placeholderRes)
                .error(bannerView.placeholderRes)
                .target(finalImageView)
                .listener(new ImageLoadListener(this, url)));
    }

    public final void loadImage(ItemBannerBean bean, ImageView imageView) {
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .context(bannerView.getContext())
                .url(bean.url)
                .centerCrop(true)
                .placeholder(bannerView.placeholderRes)
                .error(bannerView.placeholderRes)
                .target(imageView));
    }
}
