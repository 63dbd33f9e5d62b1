/*
 * Shows a rank as a medal image for the top ranks, or as a number otherwise. The ImageView and
 * TextView children are created lazily, and their visibility is toggled so only one shows. setRank
 * picks the mode from showIcon and iconRankLimit, and highlight only changes the colour of the
 * number.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

import app.util.screen.DensityUtils;

public class RankView extends LinearLayout {

    /** 名次小于等于该值时，展示背景Icon */
    public int iconRankLimit;
    public boolean showIcon;
    public ImageView rankImage;
    public TextView rankText;
    public boolean highlight;

    public RankView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        showIcon = true;
        iconRankLimit = 3;
        setMinimumWidth(DensityUtils.dpToPx(context, 22.0F));
        setGravity(Gravity.CENTER);
    }

    public final void updateTextColor() {
        if (rankText != null) {
            // rankText is null until the first numeric rank, and the colour is applied when the
            // view is created.
            rankText.setTextColor(ContextCompat.getColor(getContext(), highlight ? R.color.White : R.color.black));
        }
    }

    /**
     * 设置是否高亮显示
     * @param highlight 是否高亮
     */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        updateTextColor();
    }

    public void setRank(int rank) {
        if (rank < 1) {
            // INVISIBLE keeps the view's space, so layouts do not shift for unranked rows.
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        // With the defaults set in init, rank 2 shows the second image and rank 4 shows the
        // number.
        if (showIcon && rank <= iconRankLimit) {
            Context context = getContext();
            if (rankImage == null) {
                rankImage = new ImageView(context);
                addView(rankImage, new LayoutParams(DensityUtils.dpToPx(context, 22.0F), DensityUtils.dpToPx(context, 26.0F)));
            }
            rankImage.setVisibility(View.VISIBLE);
            if (rankText != null) {
                rankText.setVisibility(View.GONE);;
            }
            switch (rank) {
                case 1:
                    rankImage.setImageResource(com.melsanor.R.drawable.ic_rank_empty_first);
                    break;
                case 2:
                    rankImage.setImageResource(com.melsanor.R.drawable.ic_rank_empty_second);
                    break;
                // Every rank above 2 that is inside the limit uses the third image, so a raised
                // iconRankLimit repeats it for ranks 4 and up.
                default:
                    rankImage.setImageResource(com.melsanor.R.drawable.ic_rank_empty_third);
                    break;
            }
            return;
        }
        if (rankText == null) {
            Context context = getContext();
            rankText = new TextView(context);
            rankText.setGravity(Gravity.CENTER);
            // The dimension resource is already in pixels, hence COMPLEX_UNIT_PX.
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_13));
            // Applies the current highlight, which may have been set before this text view
            // existed.
            updateTextColor();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(rankText, params);
        }
        rankText.setVisibility(View.VISIBLE);
        if (rankImage != null) {
            rankImage.setVisibility(View.GONE);
        }
        rankText.setText(String.valueOf(rank));
    }


    /**
     * 变更展示模式，图标或数字
     * @param showIcon 是否使用图形展示
     */
    public void setShowIcon(boolean showIcon) {
        // Only stored; the next setRank uses it.
        this.showIcon = showIcon;
    }
}
