/*
 * Editable gesture list for the settings screen. Each row shows a cover image and a 1-based name,
 * and tapping it forwards the gesture to the preview callback. Each row's "more" button opens a
 * popup with copy, move forward, move back and delete, which works on a snapshot of the list and
 * hands the whole changed list to OnDataChangedListener. The layout never changes its own items;
 * the owner must call setData with the new list, which rebinds every row with fresh positions and
 * snapshots.
 */
package com.melsanor.activity.session.normal.edit.homework.gesture.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.dialog3.ClickThrottle;
import app.source.AuthGatewayFactory;
import gesture3.GestureCallback;
import imageload.ImageLoadRequestBuilder;
import popup2.RoundedPopup;

import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;
import com.melsanor.support.ui.popup.PopupItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编辑用的手势界面
 *
 */
public class GestureOperationLayout extends GestureLayout {

    /**
     * Set by the owner; if it is null, row taps are ignored.
     */
    public GestureCallback gesturePreviewListener;
    /**
     * Captured into each row's menu listener at bind time, so it must be set before setData, as
     * the activity does in initView.
     */
    public OnDataChangedListener dataChangedListener;

    public GestureOperationLayout(Context context) {
        super(context);
    }

    public GestureOperationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureOperationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @UiThread
    public void setGesturePreviewListener(@NonNull GestureCallback listener) {
        this.gesturePreviewListener = listener;
    }

    @UiThread
    public void setOnDataChangedListener(@NonNull OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    @Override
    public void bindItem(GestureData gestureData, View itemView, int position) {
        // The row layout must contain all three of these ids.
        ImageView ivGesture = itemView.findViewById(R.id.iv_gesture_img);
        TextView tvName     = itemView.findViewById(R.id.tv_gesture_name);
        ImageView ivMore    = itemView.findViewById(R.id.iv_more);
        AuthGatewayFactory.create().loadImage(
                new ImageLoadRequestBuilder()
                .setContext(getContext())
                .setUrl(gestureData.getChiefCoverUrl())
                .setTarget(ivGesture));
        // For example, position 0 with the name "Wave" shows "1.Wave".
        tvName.setText((position + 1) + "." + gestureData.getName());
        // The listener gets getData() and this position as of this bind; its constructor copies
        // the list, so a menu action never changes the rendered items directly.
        ivMore.setOnClickListener(new GestureMenuClickListener(getContext(),
                getData(), position, dataChangedListener));
        itemView.setOnClickListener(v -> onItemClick(gestureData, v));
    }

    public final void onItemClick(GestureData gestureData, View v) {
        if (ClickThrottle.canClick()) {
            if (gesturePreviewListener != null) {
                gesturePreviewListener.onGesture(gestureData);
            }
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_gesture_operation;
    }

    // 数据发生变化时调用
    public interface OnDataChangedListener {
        /**
         * Receives the complete edited list, not a description of the change.
         */
        void onDataChanged(List<GestureData> data);
    }

    // 复制粘贴，后移前移，删除
    public static class GestureMenuClickListener implements OnClickListener {

        public final Context context;
        /**
         * A private copy taken in the constructor; each menu action edits it in place and passes
         * it to the listener.
         */
        public final List<GestureData> data;
        public final int position;
        public final OnDataChangedListener listener;

        /**
         * Entries 0 to 3 are used as the copy, forward, back and delete labels, so the array needs
         * at least four entries.
         */
        public final String[] menuTexts;

        public final int disabledColor;
        public final int enabledColor;

        public GestureMenuClickListener(Context context, List<GestureData> data,
                                 int position, OnDataChangedListener listener) {
            this.context = context;
            this.data = new ArrayList<>(data);
            this.position = position;
            this.listener = listener;
            this.disabledColor = context.getResources().getColor(com.melsanor.support.ui.R.color.Text3);
            this.enabledColor  = context.getResources().getColor(com.melsanor.support.ui.R.color.Text1);
            this.menuTexts     = context.getResources().getStringArray(com.melsanor.i18n.R.array.gesture_operation);
        }

        @Override
        public void onClick(View v) {
            // Skips stale rows whose position no longer fits the snapshot.
            if (position >= data.size()) {
                return;
            }
            GestureData gestureData = data.get(position);

            // Copy is offered only below 10 items, so 9 items can grow to 10 but 10 cannot grow to
            // 11.
            boolean enableCopy    = data.size() < 10;
            // The first row cannot move forward and the last cannot move back; a single item
            // allows neither.
            boolean enableForward = position > 0;
            boolean enableBack    = position < data.size() - 1;

            // Each item gets an id so onMenuItemSelected can dispatch on it; the flags above only
            // change icon and text colour.
            RoundedPopup popupMenu = new RoundedPopup(context);
            // 复制
            popupMenu.addIconResItem(enableCopy ? R.drawable.copy_icon_60 : R.drawable.copy_icon_60_disable, menuTexts[0])
                    .setTextColor(enableCopy ? enabledColor : disabledColor)
                    .setId(com.melsanor.foundation.framework.R.id.copy_gesture);
            // 前移
            popupMenu.addIconResItem(enableForward ? R.drawable.forward_move : R.drawable.forward_move_disable, menuTexts[1])
                    .setTextColor(enableForward ? enabledColor : disabledColor)
                    .setId(com.melsanor.foundation.framework.R.id.forward_gesture);
            // 后移
            popupMenu.addIconResItem(enableBack ? R.drawable.back_move : R.drawable.back_move_disable, menuTexts[2])
                    .setTextColor(enableBack ? enabledColor : disabledColor)
                    .setId(com.melsanor.foundation.framework.R.id.back_gesture);
            // 删除
            popupMenu.addIconResItem(R.drawable.delete_simple, menuTexts[3])
                    .setId(com.melsanor.foundation.framework.R.id.delete_gesture);

            // Greying does not block selection, so the same flags are passed on and checked again
            // before anything changes.
            popupMenu.setListener((popupItem, s) ->  onMenuItemSelected(enableCopy, gestureData, enableForward, enableBack, popupItem, s));
            popupMenu.showWithOffsetDeferred(v, 0, 0);
        }

        public final void onMenuItemSelected(boolean enableCopy, GestureData gestureData, boolean enableForward,
                                        boolean enableBack, PopupItem popupItem, String s) {
            // Without a listener there is nobody to apply a change, so every action is dropped.
            if (listener == null) {
                return;
            }
            int id = popupItem.getId();
            if (id == com.melsanor.foundation.framework.R.id.copy_gesture) { // 复制
                if (enableCopy) { // 副本与原始插入位置相邻
                    // Inserts the same GestureData reference before the original, not a deep copy;
                    // copying B at index 1 of [A,B] gives [A,B,B].
                    data.add(position, gestureData);
                    listener.onDataChanged(data);
                }
            } else if (id == com.melsanor.foundation.framework.R.id.forward_gesture) {
                if (enableForward) {
                    // For example, moving position 2 of [A,B,C] forward gives [A,C,B].
                    Collections.swap(data, position, position - 1);
                    listener.onDataChanged(data);
                }
            } else if (id == com.melsanor.foundation.framework.R.id.back_gesture) {
                if (enableBack) {
                    // For example, moving position 0 of [A,B,C] back gives [B,A,C].
                    Collections.swap(data, position, position + 1);
                    listener.onDataChanged(data);
                }
            } else if (id == com.melsanor.foundation.framework.R.id.delete_gesture) {
                // Delete has no flag and is always applied; removing the last item leaves an empty
                // list, which hides the layout once setData runs.
                data.remove(position);
                listener.onDataChanged(data);
            }
        }
    }
}
