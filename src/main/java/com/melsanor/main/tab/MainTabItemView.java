package com.melsanor.main.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melsanor.R;

/**
 * Builds one button of the main screen's tab bar (layout main_tab_item: icon, title, badge) and
 * keeps it in step with its MainTabViewModel while the activity lives.
 */
public class MainTabItemView {
    private final FragmentActivity activity;

    private MainTabItemView(FragmentActivity activity) {
        this.activity = activity;
    }

    public static MainTabItemView create(FragmentActivity activity) {
        return new MainTabItemView(activity);
    }

    /** Adds the button for viewModel to container, sharing the bar's width equally, and returns it. */
    public View inflate(ViewGroup container, MainTabViewModel viewModel) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_tab_item, container, false);
        ImageView icon = view.findViewById(R.id.iv_tab_icon);
        TextView title = view.findViewById(R.id.tv_tab_title);
        TextView badge = view.findViewById(R.id.tv_tab_badge);
        title.setText(viewModel.getTitle());
        if (viewModel.getIconRes() != 0) {
            icon.setImageResource(viewModel.getIconRes());
        }
        view.setContentDescription(viewModel.getTitle());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        container.addView(view, lp);
        viewModel.getSelectedLive().observe(activity, selected -> {
            boolean on = Boolean.TRUE.equals(selected);
            view.setSelected(on);
            icon.setSelected(on);
            title.setSelected(on);
        });
        viewModel.getBadgeLive().observe(activity, count -> {
            int n = count == null ? 0 : count;
            badge.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
            badge.setText(n > 99 ? "99+" : String.valueOf(n));
        });
        return view;
    }
}
