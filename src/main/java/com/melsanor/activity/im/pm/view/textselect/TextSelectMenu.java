package com.melsanor.activity.im.pm.view.textselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small pop-up menu shown over an anchor view: items laid out in spanCount columns; picking one
 * runs its action and closes the menu.
 */
public class TextSelectMenu {

    public static class MenuItem {
        public final int iconRes;
        public final String title;
        public final Runnable action;

        public MenuItem(int iconRes, String title, Runnable action) {
            this.iconRes = iconRes;
            this.title = title;
            this.action = action;
        }
    }

    private final View anchor;
    private final int spanCount;
    private final List<MenuItem> items;
    private PopupWindow popup;

    TextSelectMenu(View anchor, int spanCount, List<MenuItem> items) {
        this.anchor = anchor;
        this.spanCount = Math.max(1, spanCount);
        this.items = items;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void show() {
        Context context = anchor.getContext();
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(spanCount);
        grid.setBackgroundColor(Color.DKGRAY);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (MenuItem item : items) {
            TextView tv = new TextView(context);
            tv.setText(item.title);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            if (item.iconRes != 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            }
            tv.setOnClickListener(v -> {
                dismiss();
                if (item.action != null) {
                    item.action.run();
                }
            });
            grid.addView(tv);
        }
        popup = new PopupWindow(grid, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public static class TextSelectMenuBuilder {
        private final View anchor;
        private int spanCount = 1;
        private final List<MenuItem> items = new ArrayList<>();

        public TextSelectMenuBuilder(View anchor) {
            this.anchor = anchor;
        }

        public TextSelectMenuBuilder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public TextSelectMenuBuilder addItem(int iconRes, String title, Runnable action) {
            items.add(new MenuItem(iconRes, title, action));
            return this;
        }

        public TextSelectMenu build() {
            return new TextSelectMenu(anchor, spanCount, new ArrayList<>(items));
        }
    }
}
