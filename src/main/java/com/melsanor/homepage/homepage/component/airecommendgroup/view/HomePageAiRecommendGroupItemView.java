/*
 * Shows one recommendation card: image, tag, optional progress badge, title, reason and
 * statistics. inflateLayout must run first: it inflates the phone or pad layout into this
 * FrameLayout, attaches the root click and caches the child views. bind then fills those views
 * from a view model and keeps it, and a click opens the item's share URL with its title and type.
 * Whether the layout has a progress view decides where bind shows the learning state.
 */
package com.melsanor.homepage.homepage.component.airecommendgroup.view;

import android.content.Context;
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
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.airecommendgroup.viewmodel.HomePageAiRecommendGroupItemViewModel;
import com.melsanor.util.ActivityNavigator;

import learning.LearningStateHelper;

import imageload.ImageLoadRequestBuilder;

import app.source.AuthGatewayFactory;

public class HomePageAiRecommendGroupItemView extends FrameLayout {

    public HomePageAiRecommendGroupItemViewModel viewModel;
    public ImageView imageView;
    public View udemyTagView;
    public TextView learningProgressView;
    public TextView titleView;
    public TextView recommendedReasonView;
    public TextView statisticsView;

    /**
     * Maps each device form to its card layout; the phone and pad view holders each pass their own
     * constant.
     */
    public enum ViewConfig {
        PHONE(R.layout.homepage_component_ai_recommend_course_item_phone),
        PAD(R.layout.homepage_component_ai_recommend_course_item_pad);

        @LayoutRes
        private final int resource;

        ViewConfig(@LayoutRes int resource) {
            this.resource = resource;
        }

        public static int getLayoutRes(ViewConfig config) {
            return config.resource;
        }
    }

    public HomePageAiRecommendGroupItemView(@NonNull Context context) {
        super(context);
    }

    public HomePageAiRecommendGroupItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageAiRecommendGroupItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Precondition: inflateLayout has run, or the cached views are null and the setters throw.
     * Every shown field and visibility is set again on each call, so a reused card keeps no stale
     * content from its previous item.
     */
    public void bind(HomePageAiRecommendGroupItemViewModel viewModel) {
        this.viewModel = viewModel;

        // The image load is submitted as a task rather than done inline, and center-crop fills the
        // image view.
        AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                .setContext(getContext())
                .setUrl(viewModel.getHeadImg())
                .setCenterCrop(true)
                .setTarget(imageView));

        // The tag is visible only for session-type items and is hidden otherwise, including on
        // reused cards.
        udemyTagView.setVisibility(viewModel.isSessionType()? VISIBLE:GONE);



        HomePageLearningState learningState = viewModel.getLearningState();

        // findViewById returns null when the inflated layout lacks the id, so this flag records
        // whether this layout has a progress view at all.
        boolean hasProgressView = learningProgressView != null;
        if (hasProgressView) {
            if (LearningStateHelper.shouldShowProgress(learningState)) {
                learningProgressView.setVisibility(VISIBLE);
                learningProgressView.setBackgroundResource(LearningStateHelper.getProgressBackgroundRes(learningState));
                learningProgressView.setText(LearningStateHelper.getProgressText(learningState));
            } else {
                // Hidden explicitly so a reused card that showed progress for an earlier item does
                // not keep it.
                learningProgressView.setVisibility(GONE);
            }
        }

        titleView.setText(viewModel.getTitle());
        recommendedReasonView.setText(viewModel.getRecommendedReason());
        // Layouts without a progress view show the learning state on the reason text instead
        if (!hasProgressView) {
            // Runs after the reason text is set, so that setText does not replace what this call
            // writes.
            LearningStateHelper.applyLearningStateText(recommendedReasonView, learningState);
        }
        statisticsView.setText(viewModel.getCountText());

    }

    /**
     * Uses the view model from the last bind; a click before any bind would dereference a null
     * view model.
     */
    public final void onItemClick(Context context, View view) {
        ActivityNavigator.openUrlWithTitle(
                context,
                viewModel.getShareUrl(),
                viewModel.getTitle(),
                viewModel.getType());
    }

    public void inflateLayout(ViewConfig config) {
        Context context = getContext();
        LayoutInflater.from(context).inflate(ViewConfig.getLayoutRes(config), this, true);
        // Call once per view: each call inflates another copy of the layout into this view and
        // attaches another root click listener.
        findViewById(R.id.itemRootView).setOnClickListener(v -> onItemClick(context, v));
        imageView = findViewById(R.id.iv_url);
        udemyTagView = findViewById(R.id.tv_tag_udemy);
        learningProgressView = findViewById(R.id.tv_learning_progress);
        titleView = findViewById(R.id.tv_title);
        recommendedReasonView = findViewById(R.id.tv_recommended_reason);
        statisticsView = findViewById(R.id.tv_statistics);
    }

}
