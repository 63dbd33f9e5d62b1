/*
 * Bottom panel of the private chat screen: a thin divider line above an inflated row holding photo
 * and camera buttons. Clicks are forwarded to the host activity, and only when it is a
 * PrivateMessageChatActivity. Once attached to a window, it pads the button row by the bottom
 * window insets.
 */
package com.melsanor.activity.im.pm.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melsanor.R;
import com.melsanor.activity.im.pm.PrivateMessageChatActivity;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.WindowInsetsUtil;

public class PrivateMessageActionPanel extends LinearLayout implements View.OnClickListener {
    public ViewGroup actionContainer;

    public View cameraButton;
    public View photoButton;
    public Activity activity;

    public PrivateMessageActionPanel(Context context) {
        super(context);
        init(context);
    }

    public PrivateMessageActionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivateMessageActionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // The activity is resolved once here from the context; if it is not a
        // PrivateMessageChatActivity, both buttons do nothing.
        this.activity = MiscUtil.getActivity(context);
        setOrientation(VERTICAL);

        View splitLine = new View(context);
        splitLine.setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey2));
        // The divider is added first so it sits at the top of the vertical layout, spanning the
        // full width with the height given by the dimension resource.
        addView(splitLine, new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.public_line_height_08)));

        // Inflating with attachToRoot false returns the inflated view itself, with layout params
        // from this parent, so it can be added and kept as the container.
        actionContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.partial_private_message_action, this, false);
        addView(actionContainer);

        this.photoButton = actionContainer.findViewById(R.id.fl_add_photo);
        this.cameraButton = actionContainer.findViewById(R.id.fl_add_camera);

        photoButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    public final void applyInsets(WindowInsetsCompat insets) {
        // Padding goes on the button row and not on the panel, so the divider stays at the top
        // edge.
        WindowInsetsUtil.applyBottomInsetsPadding(actionContainer, insets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Insets are only dispatched to attached views, so the listener is set here and a new
        // insets pass is requested right away.
        WindowInsetsUtil.setInsetsListener(this, this::applyInsets);
        WindowInsetsUtil.requestInsets(this);
    }

    @Override
    public void onClick(View v) {
        if (v == photoButton) {
            // The photo button opens the photo picker, while the camera button calls
            // updatePhotoPickerSpan.
            if (activity instanceof PrivateMessageChatActivity) {
                ((PrivateMessageChatActivity) activity).pickPhoto();
            }
        } else if (v == cameraButton) {
            if (activity instanceof PrivateMessageChatActivity) {
                ((PrivateMessageChatActivity) activity).updatePhotoPickerSpan();
            }
        }
    }
}
