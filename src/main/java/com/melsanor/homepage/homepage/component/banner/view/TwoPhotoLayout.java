/*
 * Lays out exactly two banners side by side in a horizontal, centred row with a divider between
 * them. setData defers to the first global layout when no item height is known. It then computes a
 * height that leaves at least 16 dp on each outer side, may shrink the row's own height, and binds
 * both items. Each item view is inflated once and cached in itemViews by index, and later binds
 * reuse it. Images pass through a URL resolve step before loading, and clicks are forwarded by
 * index to the registered listener.
 */
package com.melsanor.homepage.homepage.component.banner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.banner.model.HomePageBanner;
import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import java.util.List;

/**
 * Banner：两张图片展示的布局
 */
public class TwoPhotoLayout extends LinearLayout {
    /**
     * Holds one slot per banner. A null slot means that item has not been inflated yet.
     */
    private View[] itemViews;
    private BannerItemClickListener onItemClickListener;
    /**
     * Stays zero until computeItemHeight runs. setData treats zero as a sign that measurement is
     * still needed.
     */
    private int itemHeight;
    /**
     * Used as both the placeholder and the error image for banner loads.
     */
    private int defaultImageRes;

    public TwoPhotoLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TwoPhotoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoPhotoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void bindItem(int index, List<HomePageBanner> banners) {
        HomePageBanner banner = banners.get(index);
        View itemView = itemViews[index];
        // On the first bind the item is inflated and added with a width derived from itemHeight.
        // For example, a height of 205 px gives round(205 × 2.2857144) = 469 px.
        if (itemView == null) {
            itemView = LayoutInflater.from(getContext())
                    .inflate(BannerView.ViewConfig.PAD.itemResource, this, false);
            LayoutParams layoutParams = new LayoutParams(
                    Math.round(itemHeight * 2.2857144F),
                    itemHeight
            );
            addView(itemView, layoutParams);
            itemViews[index] = itemView;
        }
        // The listener is replaced on every bind and captures the index, so the callback receives
        // the banner's position in the list.
        itemView.setOnClickListener(view -> onItemClick(index, view));
        //设置图片
        ImageView imageView = itemView.findViewById(R.id.bannerImageView);
        // The resolver's two callbacks load different sources. onResult loads the resolved URL
        // together with the extras the gateway returns for it, while onFinish loads banner.headImg
        // unchanged. Both post to imageView, so each load starts from the view's UI thread queue.
        AuthGatewayFactory.create().resolveUrl(banner.headImg, null, new ResultCallback<String, String>() {

            @Override
            public void onFinish() {
                imageView.post(() -> loadHeadImage(imageView, banner));
            }

            @Override
            public void onResult(String url, String extra) {
                loadResolvedUrl(url, extra);
            }

            private void loadResolvedUrl(String url, String extra) {
                imageView.post(() -> loadUrlImage(imageView, url));
            }

            private void loadUrlImage(ImageView target, String url) {
                AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                        .setContext(target.getContext())
                        .setUrl(url)
                        .setExtras(AuthGatewayFactory.create().getExtras(url))
                        .setCenterCrop(true)
                        .setErrorResId(defaultImageRes)
                        .setPlaceholderResId(defaultImageRes)
                        .setTarget(target)
                        .setListener(new LoadListener() {
                            // Both listener methods return false and do nothing else.
                            @Override
                            public boolean onSuccess(Object drawable, String model) {
                                return onDrawableReady((Drawable) drawable, model);
                            }

                            private boolean onDrawableReady(Drawable drawable, String model) {
                                return false;
                            }

                            @Override
                            public boolean onFailed(Exception e, String model) {
                                return false;
                            }
                        })
                );
            }

            private void loadHeadImage(ImageView target, HomePageBanner banner) {
                AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                        .setContext(target.getContext())
                        .setUrl(banner.headImg)
                        .setCenterCrop(true)
                        .setErrorResId(defaultImageRes)
                        .setPlaceholderResId(defaultImageRes)
                        .setTarget(target));
            }
        });

        //设置标题
        TextView textView = itemView.findViewById(R.id.bannerTitleView);
        String title = banner.title;
        // A null or empty title hides the title view instead of leaving blank space.
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(title);
        }
    }

    /**
     * 遍历banner，然后生成对应的view
     */
    private void bindItems(List<HomePageBanner> banners) {
        // Callers pass exactly two banners, because setData checks the size, and this matches the
        // two slots in itemViews.
        for (int i = 0; i < banners.size(); i++) {
            bindItem(i, banners);
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER);
        setDividerDrawable(ContextCompat.getDrawable(context, com.melsanor.support.ui.R.drawable.drawable_divider_vertical_dp16));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        defaultImageRes = com.melsanor.component.homepage.R.drawable.homepage_banner_default;

        // Fixed at two slots because setData accepts only two-item lists.
        itemViews = new View[2];
    }

    /**
     * Clicks are ignored when no listener has been registered.
     */
    private void onItemClick(int index, View itemView) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(index);
        }
    }

    /**
     * 计算出 每一项的 高度
     * 受限于 两者规定比例的 高度一致，并且中间有间距
     * 并且控制住 左右两侧需要有 两者中间16的间距的最小边距。
     */
    private void computeItemHeight() {
        int width = getMeasuredWidth();
        int minExternalMargin = DensityUtils.dpToPx(getContext(), 16f); //两侧的间距

        //先用固定高度来计算
        int height = getMeasuredHeight();

        // Example at width 1080 px, 16 dp = 48 px and a measured height of 200 px: (1080 − 914.29
        // − 48) / 2 ≈ 59 px. That is at least 48, so 200 is kept. At a height of 240 the margin
        // comes out near −33, so the fallback below runs.
        int externalMargin = Math.round(
                (width - 2 * height * 2.2857144F - minExternalMargin) / 2f
        );
        //如果计算出来边距小于间距，说明需要适配高度（两者中间的间距一直用）
        if (externalMargin < minExternalMargin) {
            // The fallback splits the width left after three 16 dp gaps (two outer, one middle)
            // between the two items, then turns that width into a height: (1080 − 144) / 2 /
            // 2.2857144 ≈ 205 px.
            height = Math.round((width - 3 * minExternalMargin) / 2f / 2.2857144F);
            //需要调整布局的高度
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }

        this.itemHeight = height;
    }

    public void setData(final List<HomePageBanner> banners) {

        // A null list, or any count other than two, is ignored and the current items stay as they
        // are.
        if (banners == null || banners.size() != 2) {
            return;
        }

        // The measured size is known only after layout, so the first call defers binding to the
        // next global layout.
        if (itemHeight == 0) {

            getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener is removed first, so each deferred call
                                    // computes the height and binds the items only once.
                                    TwoPhotoLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    computeItemHeight();

                                    bindItems(banners);
                                }
                            }
                    );
        } else {
            bindItems(banners);
        }
    }

    public void setOnBannerItemClickListener(BannerItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
