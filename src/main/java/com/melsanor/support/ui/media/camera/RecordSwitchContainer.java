package com.melsanor.support.ui.media.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * 录制按钮: the record button of a recording page, an icon over its title. The page sets which of
 * its states it shows (start or stop) and hears the clicks.
 */
public class RecordSwitchContainer extends LinearLayout {

    /** What the button shows: its icon and its title. */
    public static final class RecordStatus {
        @DrawableRes
        public final int iconRes;
        public final String title;

        private RecordStatus(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public static RecordStatus of(@DrawableRes int iconRes, String title) {
            return new RecordStatus(iconRes, title);
        }
    }

    private final ImageView iconView;
    private final TextView titleView;

    public RecordSwitchContainer(Context context) {
        this(context, null);
    }

    public RecordSwitchContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(iconView);
        addView(titleView);
    }

    public void setRecordStatus(RecordStatus status) {
        iconView.setImageResource(status.iconRes);
        titleView.setText(status.title);
    }


    /** The button's clicks go to the callback (the view clicked is this container). */
    public void setRecordSwitchCallback(OnClickListener callback) {
        setOnClickListener(callback);
    }
}
