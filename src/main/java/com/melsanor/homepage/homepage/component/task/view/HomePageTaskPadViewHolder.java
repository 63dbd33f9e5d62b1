/*
 * Binds a TaskSection to the pad home-page task block. The block has a styled title, a "watch all"
 * action with the count of unfinished tasks, a tinted background and a horizontal list of task
 * cards. The constructor inflates the layout and connects a horizontal RecyclerView to one
 * HomePageTaskPadAdapter that lasts for the life of the holder. Each bind applies the section's
 * style, then passes the section to that adapter.
 */
package com.melsanor.homepage.homepage.component.task.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.ColorUtil;
import com.library.util.SpacesItemDecorationCenter;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskStyle;

import app.util.screen.DensityUtils;

import app.homepage.task.TaskSection;
import app.homepage.task.TaskClickHandler;
import app.ui.colors.ColorStateLists;

/**
 * 首页任务【pad】
 */
public class HomePageTaskPadViewHolder extends HomePageViewHolder<TaskSection> {
    public final TextView titleView; // 标题
    public final TextView titleActionView; // 标题 right
    public final View outerLayout; // 外容器
    /**
     * Created once per holder; bind swaps its data instead of creating a new adapter.
     */
    public final HomePageTaskPadAdapter adapter; // 列表的 adapter

    public HomePageTaskPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_task_pad);
        titleView = itemView.findViewById(R.id.titleView);
        titleActionView = itemView.findViewById(R.id.titleActionView);
        outerLayout = itemView.findViewById(R.id.outerLayout);
        RecyclerView recyclerView = itemView.findViewById(R.id.taskRecyclerView);
        // Cards scroll horizontally in normal order, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        // All three spacing values are 16dp converted to pixels for the item decoration.
        recyclerView.addItemDecoration(new SpacesItemDecorationCenter(
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F)
        ));
        adapter = new HomePageTaskPadAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(TaskSection taskSection) {
        // The title color is parsed from the section style when present and falls back to the
        // Text1 theme color. The same color is also the third input to the action's color state
        // list.
        HomePageTaskStyle sectionStyle = taskSection.getStyle();
        String titleColor = sectionStyle.titleColor;
        int textColor;
        Context context = parent.getContext();
        if (!TextUtils.isEmpty(titleColor)) {
            textColor = ColorUtil.parseColor(titleColor);
        } else {
            textColor = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1);
        }
        // 标题文字颜色
        titleView.setTextColor(textColor);
        // 查看全部
        ColorStateList colorStateList = ColorStateLists.INSTANCE.createColorStateList(
                context,
                ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3),
                ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey1),
                textColor
        );
        // The action text uses a state list built from Text3, Grey1 and the title color.
        // ColorStateLists decides which state gets which color.
        titleActionView.setTextColor(colorStateList);
        // 标题
        titleView.setText(taskSection.getDefaultTitle());
        // For example, an unfinished count of 3 gives the watch_all text followed by the
        // parentheses string formatted with "3".
        titleActionView.setText(
                context.getString(com.melsanor.i18n.R.string.watch_all)
                        + context.getString(com.melsanor.i18n.R.string.parentheses, String.valueOf(taskSection.getUnCompleteCount()))
        );
        titleActionView.setOnClickListener(v -> TaskClickHandler.openTaskList(context, taskSection));
        // 背景色
        Drawable background = outerLayout.getBackground();
        // The tint is applied only when the layout background is a GradientDrawable. mutate()
        // comes first, so the new color stays on this drawable and does not reach other views that
        // share its state.
        if (background instanceof GradientDrawable) {
            int bgColor;
            String color = sectionStyle.bgColor;
            if (!TextUtils.isEmpty(color)) {
                bgColor = ColorUtil.parseColor(color);
            } else {
                // When the style has no bgColor, the yellow study task background resource is
                // used.
                bgColor = itemView.getResources().getColor(com.melsanor.support.ui.R.color.study_task_bg_yellow);
            }
            ((GradientDrawable) background.mutate()).setColor(bgColor);
            outerLayout.setBackground(background);
        }
        // 列表数据
        adapter.setData(taskSection);
    }
}
