/*
 * Renders one home-page item as a large phone card with a title, a cover, program, Udemy and
 * learning-progress badges, a lock overlay, a statistics line, a type tag and a more button. bind
 * refreshes every view from the HomePageItem and keeps the item for the click handlers, which
 * share it or open its group. In single mode the program label is hidden and the type tag can
 * appear. The statistics row collapses when neither the tag nor the statistics text is visible.
 */
package com.melsanor.homepage.homepage.component.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melsanor.widget.atomic.tag.HollowTag;
import learning.LearningStateHelper;
import imageload.ImageLoadRequestBuilder;

/**
 * 单个项目子项派生类
 */
public class HomePageInfoLargePhoneItemView extends FrameLayout {
    private View itemRootView;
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
    private HollowTag typeTag;
    private ViewGroup statisticsLayout;

    public HomePageInfoLargePhoneItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomePageInfoLargePhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageInfoLargePhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void bind(HomePageItem item) {
        this.item = item;

        titleView.setText(item.getTitle());
        // Single-mode items never show the program label, whatever the item reports.
        int programVisibility = item.singleMode ? View.GONE : item.getProgramVisibility();
        studyProgramView.setVisibility(programVisibility);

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

        // Cover images are cached on disk with DiskCacheStrategy.ALL, which covers both the
        // original and the transformed data.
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
        // Whitespace-only text counts as empty, so for example "  " hides the statistics view.
        if (TextUtils.isEmpty(statusText) || statusText.trim().isEmpty()) {
            statisticsView.setVisibility(View.GONE);
        } else {
            statisticsView.setVisibility(View.VISIBLE);
            statisticsView.setText(statusText);
        }

        int groupVisibility = item.getGroupVisibility();
        moreButton.setVisibility(groupVisibility);

        //type tag
        if (item.singleMode) {
            String badgeText = item.getBadgeText();
            if (TextUtils.isEmpty(badgeText)) {
                typeTag.setVisibility(View.GONE);
            } else {
                typeTag.setText(badgeText);
                typeTag.setStyle(item.getTagStyle());
                typeTag.setVisibility(View.VISIBLE);
            }

        } else {
            typeTag.setVisibility(GONE);
        }

        //如果 type tag 和 statisticsView 都没有内容，那么 整个 布局隐藏
        statisticsLayout.setVisibility(
                typeTag.getVisibility() == GONE && statisticsView.getVisibility() == GONE ?
                        GONE : VISIBLE
        );
    }

    private void init(Context context) {
        // The layout is inflated with attachToRoot set to true, so it is already a child of this
        // FrameLayout before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.homepage_component_program_item_phone_large, this, true);
        itemRootView = findViewById(R.id.itemRootView);
        // A click on the root shares the item. The more button opens the group or shares through
        // the activity behind the context.
        itemRootView.setOnClickListener((view -> onItemClick(context, view)));
        coverImage = findViewById(R.id.iv_url);
        studyProgramView = findViewById(R.id.tv_study_program);
        udemyTagView = findViewById(R.id.tv_tag_udemy);
        learningProgressView = findViewById(R.id.tv_learning_progress);
        coverView = findViewById(R.id.v_url_cover);
        titleView = findViewById(R.id.tv_title);
        statisticsView = findViewById(R.id.tv_statistics);
        moreButton = findViewById(R.id.iv_more);
        moreButton.setOnClickListener(v -> onMoreClick(context, v));

        typeTag = findViewById(R.id.homepage_info_type_tag);
        statisticsLayout = findViewById(R.id.layout_statistics);
    }

    private void onItemClick(Context context, View view) {
        ShareHelper.share(context, item);
    }

    private void onMoreClick(Context context, View view) {
        ShareHelper.openGroupOrShare(MiscUtil.getActivity(context), item);
    }

    public void setCompactTopMargin(boolean isCompact) {
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) itemRootView.getLayoutParams();
        // Compact mode copies the bottom margin to the top, so a 12 px bottom margin gives a 12 px
        // top margin. Otherwise the top margin is 0. The params object is changed in place.
        layoutParams.topMargin = isCompact ? layoutParams.bottomMargin : 0;
    }
}
