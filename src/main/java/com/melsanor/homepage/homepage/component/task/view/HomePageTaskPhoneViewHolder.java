/*
 * Renders one home page task section as a card with a header title, a "view all" link, a colored
 * outer background and a vertical list of task rows in innerLayout. bind first applies the section
 * style's colors. It then matches innerLayout's children to the task list: extra rows are removed,
 * rows whose class and cover mode still fit are kept, and the rest are replaced. Finally it gives
 * every row its foreground, background, bottom margin and data. createItemView and canReuseView
 * choose the same row class for a task, so a row built by one passes the other on the next bind.
 */
package com.melsanor.homepage.homepage.component.task.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.ColorUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.homepage.homepage.component.task.model.HomePageTask;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskStyle;

import app.homepage.task.TaskClickHandler;
import app.homepage.task.TaskSection;
import app.util.screen.DensityUtils;

import java.util.List;

public class HomePageTaskPhoneViewHolder extends HomePageViewHolder<TaskSection> {

    public final Context context;
    public final TextView titleView;
    public final TextView actionView;
    public final View outerLayout;
    public final LinearLayout innerLayout;

    public HomePageTaskPhoneViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_task_phone);
        this.context = itemView.getContext();

        titleView = itemView.findViewById(R.id.titleView);
        // Placeholder title only; bind replaces it with the section's display title.
        titleView.setText(com.melsanor.i18n.R.string.state_assign);

        actionView = itemView.findViewById(R.id.titleActionView);
        // The link reads as the localized "watch all" text followed by " >"; it is set once here
        // because bind never changes it.
        actionView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.watch_all) + " >");

        outerLayout = itemView.findViewById(R.id.outerLayout);
        innerLayout = itemView.findViewById(R.id.innerLayout);
    }

    @Override
    public void bind(TaskSection model) {
        HomePageTaskStyle style = model.getStyle();

        String textColor = style.titleColor;
        int color;
        // A null or empty titleColor falls back to the Text1 color, and the header and the link
        // always share the chosen color.
        if (!TextUtils.isEmpty(textColor)) {
            color = ColorUtil.parseColor(textColor);
        } else {
            color = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1);
        }
        titleView.setTextColor(color);
        actionView.setTextColor(color);

        // The listener is set again on each bind so that it captures the section bound now, not
        // one from an earlier bind.
        actionView.setOnClickListener(v -> onActionClick(model, v));

        titleView.setText(model.getDisplayTitle());

        Drawable background = outerLayout.getBackground();
        // Only a GradientDrawable background can be recolored, so any other background is left as
        // it is; mutate() gives this view its own drawable state, so the new color does not reach
        // other views that load the same resource.
        if (background instanceof GradientDrawable) {
            String bgColor = style.bgColor;
            int color1;
            if (!TextUtils.isEmpty(bgColor)) {
                color1 = ColorUtil.parseColor(bgColor);
            } else {
                color1 = itemView.getResources().getColor(com.melsanor.support.ui.R.color.study_task_bg_yellow);  // yellow
            }
            ((GradientDrawable) background.mutate()).setColor(color1);
            outerLayout.setBackground(background);
        }

        boolean showCover = model.isCoverShown();
        if (showCover) {
            // With covers each row gets its own card background in the loop below, so the
            // container drops the shared inner background.
            innerLayout.setBackground(null);
        } else {
            innerLayout.setBackgroundResource(R.drawable.homepage_bg_task_inner);
        }

        List<HomePageTask> data = model.getTasks();

        int childCount = data.size();
        // remove redundant
        for (int i = innerLayout.getChildCount() - 1; i >= childCount; i--) {
            innerLayout.removeViewAt(i);
        }
        // update or create
        for (int i = 0; i < childCount; i++) {
            HomePageTask item = data.get(i);

            View currentView = null;
            // After trimming, i is past the child count only when the list has grown, and then a
            // new row is appended at i.
            if (i < innerLayout.getChildCount()) {
                currentView = innerLayout.getChildAt(i);
            }

            // A kept row still shows its old data until the final loop, which binds every child.
            if (currentView != null && canReuseView(currentView, item, showCover)) {
                // can use, do nothing
                continue;
            }
            // Removing and inserting at the same index keeps the rows in the same order as the
            // tasks.
            if (currentView != null) {
                innerLayout.removeViewAt(i);
            }
            // create item view
            HomePageTaskPhoneItemView newItemView = createItemView(context, item, showCover);
            // add new to parent
            innerLayout.addView(newItemView, i);
        }

        // Here size equals data.size(), because each child was either kept by canReuseView or made
        // by createItemView, one per task; so the cast and data.get(i) both hold.
        int size = innerLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            HomePageTaskPhoneItemView childAt = (HomePageTaskPhoneItemView) innerLayout.getChildAt(i);
            int foregroundResId = getForegroundResId(i, size, showCover);
            Drawable foreground = ContextCompat.getDrawable(context, foregroundResId);
            childAt.setForeground(foreground);
            if (showCover) {
                childAt.setBackgroundResource(R.drawable.homepage_task_bg_with_cover);
            } else {
                childAt.setBackground(null);
            }

            ViewGroup.LayoutParams params = childAt.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            // Cover cards are spaced 10dp apart and the last has no gap, so 3 cover tasks get
            // 10dp, 10dp and 0; rows without covers sit flush.
            marginLayoutParams.bottomMargin = showCover && i != size - 1
                    ? DensityUtils.dpToPx(context, 10)
                    : 0;
            // The flag is true for every row except the last, and it asks the row to show its
            // divider.
            childAt.bind(model, data.get(i),  i != size - 1);
        }
    }

    public static HomePageTaskPhoneItemView createItemView(Context context, HomePageTask item, boolean showCover) {
        // Assessment tasks get their own class in both modes and take showCover in the
        // constructor; other tasks pick their class from the cover mode alone.
        if (item.isAssessment()) {
            return new HomePageTaskPhoneAssessmentItemView(context, showCover);
        }

        return showCover
                ? new HomePageTaskPhoneWithCoverItemView(context)
                : new HomePageTaskPhoneWithoutCoverItemView(context);
    }

    /**
     * foreground
     */
    public static int getForegroundResId(int position, int size, boolean showCover) {
        // With covers every card shares one foreground; without covers the shape follows the
        // position so the rows read as one block: a single row gets whole, otherwise the first
        // gets top, the last gets bottom and the others get center, so size 3 gives top, center,
        // bottom.
        if (showCover) {
            return R.drawable.homepage_task_fg_with_cover;
        } else {
            if (position == 0) {
                return (position == size - 1)
                        ? R.drawable.homepage_task_fg_whole
                        : R.drawable.homepage_task_fg_top;
            } else {
                return (position == size - 1)
                        ? R.drawable.homepage_task_fg_bottom
                        : R.drawable.homepage_task_fg_center;
            }
        }
    }

    /**
     * whether the existing view can be reused for the item
     */
    public static boolean canReuseView(View view, HomePageTask item, boolean showCover) {
        // An assessment row must also have been built for the same cover mode, because its class
        // alone does not tell.
        if (item.isAssessment()) {
            return view instanceof HomePageTaskPhoneAssessmentItemView
                    && ((HomePageTaskPhoneAssessmentItemView) view).getShowCover() == showCover;
        }

        return showCover
                ? view instanceof HomePageTaskPhoneWithCoverItemView
                : view instanceof HomePageTaskPhoneWithoutCoverItemView;
    }

    /**
     * "view all"
     */
    public final void onActionClick(TaskSection model, View v) {
        // Opens the full task list for this section.
        TaskClickHandler.openTaskList(context, model);
    }

}
