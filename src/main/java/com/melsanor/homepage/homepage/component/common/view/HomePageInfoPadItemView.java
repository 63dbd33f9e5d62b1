/*
 * Renders one home-page item as a tablet card with a title, a cover, program and Udemy badges, a
 * learning-progress badge, a lock overlay and a statistics line. bind refreshes each view from the
 * HomePageItem and keeps the item so that a click on the root can share it. Unlike the phone item
 * views, this one sets the statistics text without any blank check or visibility change.
 */
package com.melsanor.homepage.homepage.component.common.view;

import android.content.Context;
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
import learning.LearningStateHelper;
import imageload.ImageLoadRequestBuilder;

/**
 * 单个项目子项派生类
 */
public class HomePageInfoPadItemView extends FrameLayout {

    private TextView titleView;
    private TextView statisticsView;
    private ImageView coverImage;
    private View studyProgramView;
    private View udemyTagView;
    private TextView learningProgressView;
    private View coverView;
    /**
     * Holds the item from the latest bind, which is what a click shares.
     */
    private HomePageItem item;

    public HomePageInfoPadItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomePageInfoPadItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageInfoPadItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        // The text is set directly, so an empty status leaves the view's visibility untouched and
        // shows empty text.
        statisticsView.setText(item.getStatusText());
    }

    private void init(Context context) {
        // The layout is inflated with attachToRoot set to true, so the lookups below find views
        // inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.homepage_component_program_item_pad, this, true);
        findViewById(R.id.itemRootView)
                .setOnClickListener((view -> onItemClick(context, view)));
        coverImage = findViewById(R.id.iv_url);
        studyProgramView = findViewById(R.id.tv_study_program);
        udemyTagView = findViewById(R.id.tv_tag_udemy);
        learningProgressView = findViewById(R.id.tv_learning_progress);
        coverView = findViewById(R.id.v_url_cover);
        titleView = findViewById(R.id.tv_title);
        statisticsView = findViewById(R.id.tv_statistics);
    }

    private void onItemClick(Context context, View view) {
        ShareHelper.share(context, item);
    }
}
