package com.melsanor.homepage.homepage.component.entry.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.ColorUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.homepage.homepage.component.entry.model.HomePageEntry;
import com.melsanor.homepage.homepage.component.entry.model.HomePageEntryStyle;
import com.melsanor.support.ui.VerticalCenterTextView;

import java.util.List;

import app.homepage.entry.HomePageEntrySection;
import home.entry.HomeEntryViewHolder;

/**
 * The entry module on a phone: the shortcuts in rows of the style's column count, each an icon
 * with its title (HomeEntryViewHolder binds and opens it).
 */
public class HomePageEntryPhoneViewHolder extends HomePageViewHolder<HomePageEntrySection> {

    public final LinearLayout rowsLayout;
    public final int iconSize;
    public final int textSize;

    public HomePageEntryPhoneViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_entry);
        rowsLayout = itemView.findViewById(R.id.itemLayout);
        iconSize = itemView.getResources().getDimensionPixelSize(R.dimen.homepage_entry_icon_size);
        textSize = itemView.getResources().getDimensionPixelSize(R.dimen.homepage_entry_text_size);
    }

    /** Shortcuts per row. */
    public int getColumns(HomePageEntryStyle style) {
        return style == null ? HomePageEntryStyle.DEFAULT_COLUMNS : style.columns;
    }

    @Override
    public void bind(HomePageEntrySection section) {
        rowsLayout.removeAllViews();
        HomePageEntryStyle style = section.entryStyle;
        if (style != null && !TextUtils.isEmpty(style.backgroundColor)) {
            itemView.setBackgroundColor(ColorUtil.parseColor(style.backgroundColor));
        }
        List<?> entries = section.entries;
        if (entries == null) {
            return;
        }
        int columns = Math.max(1, getColumns(style));
        String textColor = style == null ? null : style.textColor;
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        LinearLayout row = null;
        for (int i = 0; i < entries.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(itemView.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                rowsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View cell = inflater.inflate(R.layout.homepage_component_entry_item, row, false);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            HomeEntryViewHolder holder = new HomeEntryViewHolder(cell,
                    (VerticalCenterTextView) cell.findViewById(R.id.tv_label),
                    (ImageView) cell.findViewById(R.id.iv_icon),
                    (VerticalCenterTextView) cell.findViewById(R.id.tv_point),
                    (TextView) cell.findViewById(R.id.tv_title));
            holder.bind((HomePageEntry) entries.get(i), section, iconSize, textSize, textColor);
        }
        // The last row keeps its cells at one column's width.
        if (row != null) {
            for (int i = row.getChildCount(); i < columns; i++) {
                row.addView(new View(itemView.getContext()), new LinearLayout.LayoutParams(0, 0, 1f));
            }
        }
    }
}
