/*
 * Shows the hot teacher section as one horizontal row of fixed-width cards. getColumnCount
 * estimates how many 68dp cards, each with a 16dp gap, fit across the screen. The item decoration
 * uses that count to put a 16dp margin before the first card and after the last card that fits,
 * and spreads the remaining width evenly between the cards. initView also gives the list 16dp top
 * and bottom margins.
 */
package com.component.homepage.fragment.adapter.vh;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import com.component.homepage.fragment.adapter.HomeModuleTeacherAdapter;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;

public class TeacherModuleViewHolder extends BaseModuleViewHolder<TeacherInfo> {

    public TeacherModuleViewHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
        TextView tvWatchAll = itemView.findViewById(R.id.tv_watch_all);
        tvWatchAll.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
    }

    @Override
    public void bind(HomeModule item, boolean isLast) {
        super.bind(item, isLast);
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        return new HomeModuleTeacherAdapter(activity, recyclerView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hot_teacher));
        // The cast assumes the list's layout params support margins. setLayoutParams is called
        // again so the changed margins take effect.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.topMargin = DensityUtils.dpToPx(itemView.getContext(), 16f);
        marginLayoutParams.bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 16f);
        recyclerView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        Context context = itemView.getContext();
        final int columnCount = getColumnCount(context);
        final int screenWidth = ScreenUtil.getScreenWidth();
        final int itemWidth = DensityUtils.dpToPx(context, 68f);
        final int horizontalMargin = DensityUtils.dpToPx(context, 16f);
        // Example at 3 pixels per dp on a 1080px screen: columns = 1080 / (204 + 48) = 4, and
        // spacing = (1080 - 96 - 4 * 204) / 3 = 56. With one column the spacing is 0, which also
        // avoids dividing by zero.
        final int itemSpacing = 0 == columnCount - 1 ? 0 : (screenWidth - 2 * horizontalMargin - columnCount * itemWidth) / (columnCount - 1);

        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = recyclerView.getChildAdapterPosition(view);
                if (0 == position) {
                    outRect.left = horizontalMargin;
                }

                // Only the card at index columnCount - 1 gets the closing margin. Every other
                // card, including those past it in the scroll, is followed by itemSpacing.
                outRect.right = position == columnCount - 1 ? horizontalMargin : itemSpacing;
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Integer division rounds down, so a partial card adds no column; for example, a 1000px screen
     * at 3 pixels per dp gives 1000 / 252 = 3.
     */
    public static int getColumnCount(Context context) {
        int screenWidth = ScreenUtil.getScreenWidth();
        final int itemWidth = DensityUtils.dpToPx(context, 68f);
        final int horizontalMargin = DensityUtils.dpToPx(context, 16f);
        return screenWidth / (itemWidth + horizontalMargin);
    }
}
