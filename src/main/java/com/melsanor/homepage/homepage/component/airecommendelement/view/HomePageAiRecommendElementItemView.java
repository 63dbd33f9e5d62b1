/*
 * Shows one AiRecommendItem as a card with a cover image, an optional learning progress badge, a
 * lock mask, a size label picked by content type, a title and source text, and opens the item's
 * share link on click. initViews inflates the phone or pad layout chosen by ViewConfig and caches
 * its child views, so it must run before bind, which calls methods on those views. bind stores the
 * item in model, which the click handler later reads.
 */
package com.melsanor.homepage.homepage.component.airecommendelement.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.component.homepage.bean.HomePageLearningState;
import com.library.constants.ElementType;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.component.homepage.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.hybrid.common.ExternalLinksOpenUtil;

import app.common.TimeFormat;

import learning.LearningStateHelper;

import imageload.ImageLoadRequestBuilder;

import homepage.recommend2.AiRecommendItem;

import app.source.AuthGatewayFactory;

public class HomePageAiRecommendElementItemView extends FrameLayout {

    public ImageView coverView;

    /**
     * Null when the inflated layout has no tv_learning_progress view; bind then applies the
     * learning state to contentView instead.
     */
    @Nullable
    public TextView progressView;

    public View coverMaskView;

    public TextView sizeView;

    public View playIconView;

    public TextView titleView;

    public TextView contentView;

    public AiRecommendItem model;

    public HomePageAiRecommendElementItemView(@NonNull Context context) {
        super(context);
    }

    public HomePageAiRecommendElementItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageAiRecommendElementItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(@NonNull AiRecommendItem item) {
        model = item;

        int defaultIcon = item.getPlaceholderResId();
        // Submits a center-cropped image load into coverView, with the item's placeholder resource
        // shown until the image arrives.
        AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                .setContext(getContext())
                .setUrl(item.getCover())
                .setCenterCrop(true)
                .setPlaceholderResId(defaultIcon)
                .setTarget(coverView)
        );

        HomePageLearningState learningState = item.getLearningState();

        if (progressView != null) {
            if (LearningStateHelper.isProgressVisible(learningState)) {
                progressView.setVisibility(View.VISIBLE);
                progressView.setBackgroundResource(LearningStateHelper.getProgressBackground(learningState));
                progressView.setText(LearningStateHelper.getProgressText(learningState));
            } else {
                progressView.setVisibility(View.GONE);
            }
        }

        coverMaskView.setVisibility(item.isLocked2() ? View.VISIBLE : View.GONE);

        // Video-like types (TINY, VIDEO, AI_MICRO_COURSE) show the play icon and a duration.
        // Documents show a page count, image-text and articles show a word count, and every other
        // type hides the size label. A count or duration of zero or less also hides it.
        ElementType elementType = ElementType.valueOf(item.getType());
        if (elementType == ElementType.TINY
                || elementType == ElementType.VIDEO
                || elementType == ElementType.AI_MICRO_COURSE) {
            playIconView.setVisibility(View.VISIBLE);
            int duration = item.getDuration();
            if (duration <= 0) {
                sizeView.setVisibility(View.GONE);
            } else {
                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText(TimeFormat.formatDurationMinutes(duration));
            }
        } else {
            playIconView.setVisibility(View.GONE);

            if (elementType == ElementType.DOCUMENT) {
                final int pages = item.getPages();
                if (pages <= 0) {
                    sizeView.setVisibility(View.GONE);
                } else {
                    sizeView.setVisibility(View.VISIBLE);
                    // The plural form is picked from the numeric page count, while the number
                    // shown comes from getPagesText, so 1 page and 3 pages can use different
                    // plural forms.
                    sizeView.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.page, pages, item.getPagesText()));
                }
            } else if (elementType == ElementType.IMGTXT || elementType == ElementType.ARTICLE) {
                final int words = item.getWords();
                if (words <= 0) {
                    sizeView.setVisibility(View.GONE);
                } else {
                    sizeView.setVisibility(View.VISIBLE);
                    sizeView.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.character, words, item.getWordsText()));
                }
            } else {
                sizeView.setVisibility(View.GONE);
            }
        }

        titleView.setText(item.getTitle());
        contentView.setText(item.getFromCourseText());

        // Without a progress badge, the learning state is shown on the content line, applied after
        // its text has been set.
        if (progressView == null) {
            LearningStateHelper.applyLearningState(contentView, learningState);
        }
    }

    /**
     * Inflates the chosen layout directly into this FrameLayout, makes its itemRootView open the
     * link on click, and looks up each child view by id.
     */
    public void initViews(@NonNull HomePageAiRecommendElementItemView.ViewConfig config) {
        final Context context = getContext();

        LayoutInflater.from(context).inflate(ViewConfig.getLayoutRes(config), this, true);

        findViewById(R.id.itemRootView).setOnClickListener(v -> openLink(context, v));

        coverView = findViewById(R.id.iv_url);
        progressView = findViewById(R.id.tv_learning_progress);
        coverMaskView = findViewById(R.id.v_url_cover);
        sizeView = findViewById(R.id.tv_resource_size);
        playIconView = findViewById(R.id.v_play);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
    }

    public final void openLink(Context context, View view) {
        // Locked items and items without a share URL ignore clicks.
        if (model.isLocked2()) {
            // 不能点击
            return;
        }

        String shareUrl = model.getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        // URLs that UserConfig.isUmuCdnUrl accepts open directly in UmuWebActivity with the item
        // title. Any other URL goes to ExternalLinksOpenUtil, whose callback opens the URL it is
        // given in UmuWebActivity without a title.
        if (com.melsanor.constants.UserConfig.isUmuCdnUrl(shareUrl)) {
            new UmuWebActivity.WebActivityBuilder(context, shareUrl)
                    .setTitle(model.getTitle())
                    .open();
            return;
        }

        ExternalLinksOpenUtil.handle(context, shareUrl, url -> {
                // 打开 url
                new UmuWebActivity.WebActivityBuilder(context, url).open();
        });
    }

    /**
     * Maps each form factor to its item layout; the phone view holder uses PHONE and the pad view
     * holder uses PAD.
     */
    public enum ViewConfig {
        PHONE(R.layout.homepage_component_ai_recommend_element_item_phone),
        PAD(R.layout.homepage_component_ai_recommend_element_item_pad);

        @LayoutRes
        private final int resource;

        ViewConfig(@LayoutRes int layout) {
            resource = layout;
        }

        public static int getLayoutRes(ViewConfig config) {
            return config.resource;
        }
    }

}
