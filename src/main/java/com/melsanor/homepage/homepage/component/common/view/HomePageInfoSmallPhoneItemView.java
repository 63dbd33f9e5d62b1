/*
 * Renders one home-page item as a small phone card with a title, a cover, program and Udemy
 * badges, a learning-progress badge, a lock overlay, a statistics line and a more button. bind
 * refreshes every view from the HomePageItem on each call and keeps the item for the two click
 * handlers. A click on the root shares the item, and the more button opens its group or shares it
 * through the activity behind the context. Unlike the large card, there is no single mode and no
 * type tag.
 */
package com.melsanor.homepage.homepage.component.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.homepage.item.HomePageItem;
import share.ShareHelper;
import app.source.AuthGatewayFactory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.component.homepage.bean.HomePageLearningState;
import com.melsanor.component.homepage.R;
import com.melsanor.util.MiscUtil;
import learning.LearningStateHelper;
import imageload.ImageLoadRequestBuilder;

/**
 * 单个项目子项派生类
 */
public class HomePageInfoSmallPhoneItemView extends FrameLayout {

    private TextView titleView;
    private TextView statisticsView;
    private View moreButton;
    private ImageView coverImage;
    private View studyProgramView;
    private View udemyTagView;
    private TextView learningProgressView;
    private View coverView;
    /**
     * Holds the item from the latest bind, and both click handlers act on it.
     */
    private HomePageItem item;

    public HomePageInfoSmallPhoneItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomePageInfoSmallPhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageInfoSmallPhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bind(HomePageItem item) {
        this.item = item;

        titleView.setText(item.getTitle());
        studyProgramView.setVisibility(item.getProgramVisibility());

        int udemyVisibility = item.getUdemyVisibility();
        udemyTagView.setVisibility(udemyVisibility);

        HomePageLearningState learningState = item.getLearningState();
        // The progress badge takes its background and text from the learning state, and it is
        // hidden when there is no state.
        if (LearningStateHelper.hasLearningState(learningState)) {
            final int visible = View.VISIBLE;
            learningProgressView.setVisibility(visible);
            learningProgressView.setBackgroundResource(LearningStateHelper.getBackgroundRes(learningState));
            learningProgressView.setText(LearningStateHelper.getText(learningState));
        } else {
            learningProgressView.setVisibility(View.GONE);
        }

        // Cover images are cached on disk with DiskCacheStrategy.ALL.
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .setContext(getContext())
                .setUrl(item.getHeadImageUrl())
                .setCenterCrop(true)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setTarget(coverImage)
        );

        int lockVisibility = item.getLockVisibility();
        coverView.setVisibility(lockVisibility);

        String statusText = item.getStatusText();
        // Whitespace-only text counts as empty, so for example "  " hides the statistics view
        // instead of showing a blank line.
        if (TextUtils.isEmpty(statusText) || statusText.trim().isEmpty()) {
            statisticsView.setVisibility(View.GONE);
        } else {
            statisticsView.setVisibility(View.VISIBLE);
            statisticsView.setText(statusText);
        }

        // The item decides whether the more button shows.
        int groupVisibility = item.getGroupVisibility();
        moreButton.setVisibility(groupVisibility);
    }

    private void init(Context context) {
        // The layout is inflated with attachToRoot set to true, so the lookups below find views
        // inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.homepage_component_program_item_phone_small, this, true);
        findViewById(R.id.itemRootView)
                .setOnClickListener((view -> onItemClick(context, view)));
        coverImage = findViewById(R.id.iv_url);
        studyProgramView = findViewById(R.id.tv_study_program);
        udemyTagView = findViewById(R.id.tv_tag_udemy);
        learningProgressView = findViewById(R.id.tv_learning_progress);
        coverView = findViewById(R.id.v_url_cover);
        titleView = findViewById(R.id.tv_title);
        statisticsView = findViewById(R.id.tv_statistics);
        moreButton = findViewById(R.id.iv_more);
        // MiscUtil.getActivity turns the context into the activity that openGroupOrShare needs.
        moreButton.setOnClickListener(v -> onMoreClick(context, v));
    }

    private void onItemClick(Context context, View view) {
        ShareHelper.share(context, item);
    }

    private void onMoreClick(Context context, View view) {
        ShareHelper.openGroupOrShare(MiscUtil.getActivity(context), item);
    }
}
