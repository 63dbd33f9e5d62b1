/*
 * Shows up to three square thumbnails of answer images in a horizontal row with 10dp dividers.
 * setData stores the URL list and updateImages lays it out. Existing child containers are reused,
 * new ones are added only when more slots are needed, and unused children are hidden. Each
 * container stacks the image, a clickable overlay tagged with its slot index and, in the third
 * slot, a translucent overlay with a total-count label. Tapping an overlay opens the photo browser
 * on the full list at that index.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.library.util.NumberUtil;
import com.melsanor.support.ui.R;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.widget.atomic.UmuLinearLayout;

import java.util.ArrayList;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;

import app.util.screen.ScreenUtil;

/**
 * 问答题回答中的图片列表,最多显示3张
 */

public class ExamTextAreaAnswerImageLayout extends UmuLinearLayout implements View.OnClickListener {

    /**
     * Available row width: screen width minus twice the normal spacing, computed once at init. The
     * context must be an Activity, since it is cast there.
     */
    public int contentWidth;
    /**
     * Full URL list; it may hold more than three entries, and all of them are passed to the photo
     * browser.
     */
    public ArrayList imageUrls;
    /**
     * Count label, created only with the third container; it stays null until a third slot has
     * been built.
     */
    public TextView overlayText;

    public ExamTextAreaAnswerImageLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public ExamTextAreaAnswerImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ExamTextAreaAnswerImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setOrientation(HORIZONTAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.drawable_divider_vertical_dp10));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        contentWidth = ScreenUtil.getScreenWidth((Activity) context) - context.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
    }

    @Override
    public void onClick(View v) {
        // The tag is the slot index, so tapping the second thumbnail opens the browser at index 1.
        ActivityNavigator.goPhotoBrowse(getContext(),imageUrls, NumberUtil.parseInt(v.getTag()));
    }


    public void setData(ArrayList<String> imageUrls){
        if(imageUrls == null){
            // A null list becomes an empty one, so updateImages hides every child.
            imageUrls = new ArrayList();
        }
        this.imageUrls = imageUrls;
        updateImages();
    }

    public final void updateImages(){
        // Nothing is laid out while the width is 0 or less.
        if(contentWidth > 0 && imageUrls != null){
            int childCount = getChildCount();
            //最多展示3个图片
            final int showSize = Math.min(3, imageUrls.size());
            // Extra children are hidden rather than removed. For example, 3 children and 1 URL
            // hide children 1 and 2.
            if(childCount - showSize > 0){
                //超出部分隐藏
                for(int i = showSize; i < childCount; i++){
                    View  view = getChildAt(i);
                    view.setVisibility(View.GONE);
                }
            }

            Context context = getContext();
            //图片宽度 最多103dp
            int imageWidth = Math.min(DensityUtils.dpToPx(context,103f), (contentWidth - DensityUtils.dpToPx(context,10f) * 2)/3);
            String item;
            RelativeLayout itemContainer;
            ImageView thumbView;
            ViewGroup.LayoutParams lp;
            View overlayView;
            for(int i = 0; i < showSize; i++){
                item = (String) imageUrls.get(i);
                // A reused container is resized and shown; its overlay keeps the tag and click
                // listener from creation.
                if(childCount > i){
                    itemContainer = (RelativeLayout) getChildAt(i);
                    lp = itemContainer.getLayoutParams();
                    if(lp != null){
                        lp.width = imageWidth;
                        lp.height = imageWidth;
                    }
                    itemContainer.setLayoutParams(lp);
                    itemContainer.setVisibility(VISIBLE);
                }else{
                    itemContainer = new RelativeLayout(context);
                    thumbView = new ImageView(context);
                    thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    RelativeLayout.LayoutParams thumbViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    itemContainer.addView(thumbView,thumbViewLP);

                    overlayView = new View(context);
                    // The third slot gets the translucent overlay so its count label stays
                    // readable; the others get touch feedback.
                    overlayView.setBackgroundResource(i == 2 ? com.melsanor.R.drawable.drawable_translucent : MiscUtil.getSelectableBackground(context));

                    thumbViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    itemContainer.addView(overlayView,thumbViewLP);

                    if(i == 2){
                        overlayText = new TextView(context);
                        overlayText.setTextColor(Color.WHITE);
                        int textSizePx = context.getResources().getDimensionPixelSize(R.dimen.font_size_14);
                        overlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizePx);
                        //居中显示
                        thumbViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        thumbViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);

                        itemContainer.addView(overlayText,thumbViewLP);
                    }

                    //容器样式
                    LayoutParams params = new UmuLinearLayout.LayoutParams(imageWidth,imageWidth);
                    addView(itemContainer, params);

                    //增加访问图片索引tag
                    overlayView.setTag(i);
                    // Clicks reach onClick, which reads the slot index set as the tag just above.
                    overlayView.setOnClickListener(this);
                }

                //因为container第0个添加默认元素
                thumbView = (ImageView) itemContainer.getChildAt(0);
                // Child 0 of every container is the thumbnail, because it is added first.
                if(thumbView != null){
                    // The image is requested again on every layout pass, for reused containers
                    // too.
                    AuthGatewayFactory.create().loadImage(context, item,thumbView);
                }
            }

            // The label counts all URLs, not only the three shown. For example, 5 URLs format the
            // plural with 5.
            if(overlayText != null){
                //显示图片数量
                overlayText.setText(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.total_photo_size,
                        imageUrls.size(),imageUrls.size()));
            }
        }
    }
}
