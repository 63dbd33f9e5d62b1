/*
 * Callback given to the auth gateway's fetchAuth that decides how a banner image gets loaded.
 * onFinish loads the banner's head image with no extra headers. onResult treats its first argument
 * as a URL and loads it with that URL's auth headers and a listener. Both paths post the work to
 * the image view, and both use the adapter's placeholder for the loading and error states.
 */
package com.melsanor.homepage.homepage.component.banner.view;

import android.widget.ImageView;

import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.homepage.homepage.component.banner.model.HomePageBanner;
import com.melsanor.homepage.homepage.component.banner.view.BannerView.BannerPagerAdapter;

import app.source.AuthGatewayFactory;

import imageload.ImageLoadRequestBuilder;

public class BannerImageLoader implements ResultCallback {
    private final BannerPagerAdapter adapter;
    private final ImageView imageView;
    private final HomePageBanner banner;

    public BannerImageLoader(BannerPagerAdapter adapter, ImageView imageView, HomePageBanner banner) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.banner = banner;
    }

    @Override
    public void onFinish() {
        // post queues the load on the view's message queue, so it runs on the UI thread whichever
        // thread calls back.
        imageView.post(() -> loadBannerImage(imageView, banner));
    }

    @Override
    public void onResult(Object url, Object extra) {
        // Both arguments are cast to String; a non-String value throws ClassCastException.
        onImageLoadError((String) url, (String) extra);
    }

    public void onImageLoadError(String url, String extra) {
        imageView.post(() -> loadImageWithFallback(imageView, url));
    }

    /**
     * 按地址加载图片，并附带该地址的认证信息
     */
    public final void loadImageWithFallback(ImageView iv, String url) {
        // The gateway is created twice, once to load and once to get headers for the same URL.
        AuthGatewayFactory.create().loadImage(new ImageLoadRequestBuilder()
                .context(iv.getContext())
                .url(url)
                .headers(AuthGatewayFactory.create().getAuthHeaders(url))
                .crossFade(true)
                .placeholder(BannerPagerAdapter.getPlaceholderRes(adapter))
                .error(BannerPagerAdapter.getPlaceholderRes(adapter))
                .into(iv)
                .listener(new BannerImageListener(this)));
    }

    /**
     * 加载banner图
     */
    public final void loadBannerImage(ImageView iv, HomePageBanner banner) {
        // Unlike loadImageWithFallback, this sends no auth headers and sets no listener.
        AuthGatewayFactory.create().loadImage(new ImageLoadRequestBuilder()
                .context(iv.getContext())
                .url(banner.headImg)
                .crossFade(true)
                .placeholder(BannerPagerAdapter.getPlaceholderRes(adapter))
                .error(BannerPagerAdapter.getPlaceholderRes(adapter))
                .into(iv));
    }
}
