package com.melsanor.support.ui.media.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melsanor.R;

/**
 * 摄像头切换: the switch-camera button of a recording page, an icon over a title that the page
 * sets; its clicks go to the page.
 */
public class CameraSwitchContainer extends LinearLayout {

    private final TextView titleView;

    public CameraSwitchContainer(Context context) {
        this(context, null);
    }

    public CameraSwitchContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_video_record_reverse);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(iconView);
        addView(titleView);
    }

    public void setCameraSwitchBottomTitle(String title) {
        titleView.setText(title);
    }


    public void setCameraSwitchCallback(OnClickListener callback) {
        setOnClickListener(callback);
    }
}
