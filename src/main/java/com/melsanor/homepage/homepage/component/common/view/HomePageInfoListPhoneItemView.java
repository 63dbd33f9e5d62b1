/*
 * Renders one home-page item as a phone list row with a title, a cover, program and Udemy badges,
 * a lock overlay and a statistics line. There is no separate progress badge here. Instead, the
 * learning state decides whether the statistics line shows, and LearningStateHelper then styles
 * that line. bind refreshes every view from the item and keeps it so that a click on the row can
 * share it.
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
import learning.LearningStateHelper;
import imageload.ImageLoadRequestBuilder;

/**
 * 单个项目子项派生类
 */
public class HomePageInfoListPhoneItemView extends FrameLayout {

    private TextView titleView;
    private TextView statisticsView;
    private ImageView coverImage;
    private View studyProgramView;
    private View udemyTagView;
    private View coverView;
    private HomePageItem item;

    public HomePageInfoListPhoneItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomePageInfoListPhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageInfoListPhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bind(HomePageItem item) {
        this.item = item;

        titleView.setText(item.getTitle());
        // There is no single-mode override here, so the item alone decides whether the program
        // label shows.
        studyProgramView.setVisibility(item.getProgramVisibility());

        int udemyVisibility = item.getUdemyVisibility();
        udemyTagView.setVisibility(udemyVisibility);

        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .setContext(getContext())
                .setUrl(item.getHeadImageUrl())
                .setCenterCrop(true)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setTarget(coverImage)
        );

        int lockVisibility = item.getLockVisibility();
        coverView.setVisibility(lockVisibility);

        HomePageLearningState learningState = item.getLearningState();
        String statusText = item.getStatusText();
        // The line is hidden only when the text is blank and there is no learning state. For
        // example, text "  " together with a learning state still shows the line, carrying that
        // blank text.
        if ((TextUtils.isEmpty(statusText) || statusText.trim().isEmpty()) && !LearningStateHelper.hasLearningState(learningState)) {
            statisticsView.setVisibility(View.GONE);
        } else {
            statisticsView.setVisibility(View.VISIBLE);
            statisticsView.setText(statusText);
        }

        // Runs on every bind after the text and visibility are set, including when the line is
        // hidden.
        LearningStateHelper.applyStyle(statisticsView, learningState);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.homepage_component_program_item_phone_list, this, true);
        // Only the root is clickable, because this layout has no more button.
        findViewById(R.id.itemRootView)
                .setOnClickListener((view -> onItemClick(context, view)));
        coverImage = findViewById(R.id.iv_url);
        studyProgramView = findViewById(R.id.tv_study_program);
        udemyTagView = findViewById(R.id.tv_tag_udemy);
        coverView = findViewById(R.id.v_url_cover);
        titleView = findViewById(R.id.tv_title);
        statisticsView = findViewById(R.id.tv_statistics);
    }

    private void onItemClick(Context context, View view) {
        ShareHelper.share(context, item);
    }
}
