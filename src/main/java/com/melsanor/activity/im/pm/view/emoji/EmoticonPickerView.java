package com.melsanor.activity.im.pm.view.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.config.EmojiManager;
import app.config.TagCallback;

/**
 * The emoji panel under the chat bar: one cell per emoji of EmojiManager and a delete cell.
 * Picking an emoji hands its tag text to the callback's onTagRemoved (the input panel inserts
 * it at the cursor); the delete cell hands "/DEL", which the input panel turns into a backspace.
 */
public class EmoticonPickerView extends ScrollView {
    public static final String DELETE_TAG = "/DEL";
    private static final int COLUMNS = 7;

    private TagCallback tagCallback;

    public EmoticonPickerView(Context context) {
        super(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int cell = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int count = EmojiManager.getCount();
        for (int i = 0; i < count; i++) {
            String tag = EmojiManager.getTagAt(i);
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(EmojiManager.getDrawableAt(context, i));
            iv.setContentDescription(tag);
            iv.setOnClickListener(v -> onPicked(tag));
            grid.addView(iv, new ViewGroup.LayoutParams(cell, cell));
        }
        TextView delete = new TextView(context);
        delete.setText("\u232B");
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(v -> onPicked(DELETE_TAG));
        grid.addView(delete, new ViewGroup.LayoutParams(cell, cell));
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTagCallback(TagCallback tagCallback) {
        this.tagCallback = tagCallback;
    }

    /** Gives the panel the keyboard's height, so opening it does not move the chat bar. */
    public void setPanelHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        } else {
            setMinimumHeight(height);
        }
    }

    private void onPicked(String tag) {
        if (tagCallback != null && tag != null) {
            tagCallback.onTagRemoved(tag);
        }
    }
}
