/*
 * Circular avatar view that shows a default drawable and loads a remote avatar over it through the
 * auth gateway image loader, using that default as both placeholder and error image. The default
 * either comes from a position and mode via applyDefaultDrawable or is supplied via
 * setDefaultDrawable; in debug builds, using both throws, whichever comes second. loadAvatar
 * derives a position-based default when none exists yet, and passes the url to the optional
 * callback after success or failure.
 */
package com.melsanor.business.common.view.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.library.util.AppInfo;
import com.melsanor.support.ui.CircleImageView;

import app.source.AuthGatewayFactory;
import app.text2.AvatarUtils;
import app.text2.TextServiceHelper;

import image.glide.GlideUtil;

import imageload.ImageLoadRequestBuilder;
import imageload.ImagePathCache;
import imageload.LoadListener;

/**
 * 圆形用户头像
 */
public class AvatarCircleImageView extends CircleImageView {

    private void initAttributes(Context context) {
    }

    /**
     * Last position given to applyDefaultDrawable; it starts at 0 and is reused when loadAvatar
     * must derive a default itself.
     */
    public int position;
    public Drawable defaultDrawable;

    /**
     * Record which way the default was set, for the debug-only ordering check.
     */
    public boolean positionSet, defaultSet;

    /**
     * Only replaces the default drawable, using the global custom-avatar setting; it starts no
     * image load.
     */
    public void setPosition(int p) {
        applyDefaultDrawable(AvatarUtils.isCustomAvatarEnabled(), p);
    }

    /**
     * Shows the default drawable again and clears the url tag GlideUtil keeps on this view.
     */
    public void refresh() {
        setImageDrawable(defaultDrawable);
        GlideUtil.clearImageUrlTag(this);
    }

    public AvatarCircleImageView(Context context) {
        super(context);
        initAttributes(context);
    }

    public AvatarCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context);
    }

    public AvatarCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context);
    }

    public interface AvatarCallback {
        void callback(Object obj);
    }

    /**
     * The default is applied with the given mode before loading, so loadAvatar finds it set and
     * does not derive its own.
     */
    public void setPositionAndAvatarMode(int position, boolean isSaas, String url) {
        applyDefaultDrawable(isSaas, position);
        loadAvatar(url, isSaas, null);
    }

    /**
     * 设置位置和网络链接.
     * @param position 默认头像位置
     * @param url 网络路径
     */
    public void setPositionAndAvatar(int position, String url) {
        setPosition(position);
        loadAvatar(url, AvatarUtils.isCustomAvatarEnabled(), null);
    }

    public void setPositionAndAvatar(int position, String url, AvatarCallback callback) {
        setPosition(position);
        loadAvatar(url, AvatarUtils.isCustomAvatarEnabled(), callback);
    }

    /**
     * Steps run in order: the url is mapped when isSaas is set, a default is ensured, the url
     * passes through ImagePathCache, and then the request is built and loaded with this view as
     * target.
     */
    public final void loadAvatar(String url, boolean isSaas, AvatarCallback callback) {
        if (isSaas) {
            url = TextServiceHelper.textOrServiceDefault(url);
        }

        // With no default yet, one is derived from the current position (0 if never set). This
        // also marks positionSet, so a later setDefaultDrawable throws in debug builds.
        if (null == defaultDrawable) {
            applyDefaultDrawable(isSaas, position);
        }
        Context context = getContext();
        url = ImagePathCache.getCachedPath(url);
        AuthGatewayFactory.create().load(
                new ImageLoadRequestBuilder()
                        .setContext(context)
                        .setUrl(url)
                        .setErrorDrawable(defaultDrawable)
                        .setPlaceholderDrawable(defaultDrawable)
                        .setTarget(AvatarCircleImageView.this)
                        .setListener(new LoadListener() {
                            @Override
                            public boolean onFailed(Exception e, String url) {
                                // The callback receives the url, not the exception.
                                if (null != callback) {
                                    callback.callback(url);
                                }
                                return false;
                            }

                            @Override
                            public boolean onSuccess(Object resource, String url) {
                                return notifyCallback((Drawable) resource, url);
                            }

                            // Ignores the drawable; as on failure, the callback gets only the url,
                            // and both handlers return false.
                            public boolean notifyCallback(Drawable resource, String url) {
                                if (null != callback) {
                                    callback.callback(url);
                                }
                                return false;
                            }
                        })
        );
    }

    /**
     * Throws in debug builds if setDefaultDrawable ran first; in release the call simply
     * overwrites that drawable.
     */
    public void applyDefaultDrawable(boolean isSaas, int position) {
        if (AppInfo.isDebug() && defaultSet) {
            throw new RuntimeException("can not setPosition after setDefaultDrawable");
        }
        positionSet = true;
        this.position = position;
        // The drawable depends on the mode flag as well as the position, so the same position can
        // give different defaults.
        defaultDrawable = AvatarUtils.getAvatarDrawable(getContext(), isSaas, position);
    }

    /**
     * 加载网络头像.
     * @param url 网络头像链接
     */
    public void setAvatar(String url) {
        loadAvatar(url, AvatarUtils.isCustomAvatarEnabled(), null);
    }

    /**
     * Sets defaultSet; in debug builds it throws once any position-based default was applied,
     * including the one loadAvatar derives on its own.
     */
    public void setDefaultDrawable(Drawable defaultDrawable) {
        if (AppInfo.isDebug() && positionSet) {
            throw new RuntimeException("can not setDefaultDrawable after setPosition");
        }
        defaultSet = true;
        this.defaultDrawable = defaultDrawable;
    }

}
