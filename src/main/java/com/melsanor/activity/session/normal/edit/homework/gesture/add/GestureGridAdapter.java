/*
 * Grid adapter behind the gesture picker. It keeps its own list of GestureCheck wrappers, each
 * holding a gesture, a checked flag and an enabled flag. Taps on a cell toggle the checked flag,
 * count all checked items and report the total to the host activity. The host then calls
 * disableUnchecked or enableAll to enforce the limit. Preview taps open the gesture's preview
 * video in a full-window player, and getSelectedGestures supplies the host's final result.
 */
package com.melsanor.activity.session.normal.edit.homework.gesture.add;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.ClickThrottle;
import app.source.AuthGatewayFactory;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.lanmelia.FullWindowPlayActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.gesture.add.bean.GestureCheck;

import imageload.ImageLoadRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class GestureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater      inflater;
    private final AIGestureAddActivity hostActivity;

    private final ArrayList<GestureCheck> items = new ArrayList<>();

    public GestureGridAdapter(AIGestureAddActivity activity) {
        hostActivity = activity;
        inflater = hostActivity.getLayoutInflater();
    }

    /**
     * The checked wrappers are first copied into a new list, so later toggles do not change the
     * result. Only the mapping to GestureData is lazy.
     */
    public List getSelectedGestures() {
        return Lists.transform(Lists.newArrayList(Collections2.filter(items, GestureCheck::isChecked)),
                GestureCheck::getGestureData);
    }

    public void disableUnchecked() {
        // Only rows whose enabled flag actually changes are redrawn.
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isChecked()) {
                items.get(i).setEnable(false);
                notifyItemChanged(i);
            }
        }
    }

    public void enableAll() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEnable()) {
                items.get(i).setEnable(true);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GestureViewHolder(parent, inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        GestureViewHolder holder = (GestureViewHolder) viewHolder;
        GestureCheck gc = items.get(pos);
        if (gc == null) {
            return;
        }
        // The click listener captures the bind-time position, which it uses to redraw that row
        // after a toggle.
        holder.bind(gc, new GestureClickListener(gc, pos), v -> onPreviewClick(gc, v));
    }

    public final void onPreviewClick(GestureCheck gc, View v) {
        if (!ClickThrottle.canClickAfter(500)) {
            return;
        }

        // Plays the gesture's preview video autoplaying, with controls hidden and the full-screen
        // and speed controls turned off.
        FullWindowPlayActivity.IntentBuilder builder = new FullWindowPlayActivity.IntentBuilder(hostActivity);
        builder.setVideoUrl(gc.getGestureData().getGesturePreviewVideo())
                .setAutoPlay(true)
                .setHideControlsOnPlay(true)
                .setPlayerCacheState(true)
                .setFullVisible(false)
                .setSpeedVisible(false)
                .startFullWindow();
    }

    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                items.get(i).setChecked(false);
                notifyItemChanged(i);
            }
        }
        // Reports zero even when nothing was checked, so the host also re-enables every cell.
        hostActivity.updateSelectionCount(0);
    }

    public void setItems(List<GestureCheck> results) {
        items.clear();
        // A null or empty list leaves the grid empty rather than failing.
        if (results != null && results.size() > 0) {
            items.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GestureViewHolder extends RecyclerView.ViewHolder {

        public ImageView gestureImage;
        public TextView nameText;
        public ImageView previewButton;
        public CheckBox checkBox;
        public ImageView filmImage;

        public GestureViewHolder(ViewGroup parent, LayoutInflater inflater) {
            super(inflater.inflate(R.layout.adapter_gesture_add_item, parent, false));
            gestureImage = itemView.findViewById(R.id.gesture_img);
            checkBox = itemView.findViewById(R.id.gesture_checkbox);
            previewButton = itemView.findViewById(R.id.ai_homework_gesture_practice_action_preview);
            nameText = itemView.findViewById(R.id.tv_gesture_name);
            filmImage = itemView.findViewById(R.id.gesture_img_film);
        }

        public void bind(GestureCheck gc, GestureClickListener clickListener, View.OnClickListener onPreviewClick) {
            checkBox.setChecked(gc.isChecked());
            nameText.setText(gc.getGestureData().getName());

            AuthGatewayFactory.create().loadImage(new ImageLoadRequestBuilder()
                    .setContext(itemView.getContext())
                    .setUrl(gc.getGestureData().getChiefCoverUrl())
                    .setTarget(gestureImage));
            gestureImage.setOnClickListener(clickListener);

            boolean isEnable = gc.isEnable();
            gestureImage.setEnabled(isEnable);
            // Disabled cells show the overlay image and do not take taps. The click listener also
            // re-checks the enabled flag.
            filmImage.setVisibility(isEnable ? View.GONE : View.VISIBLE);
            previewButton.setOnClickListener(onPreviewClick);
        }
    }

    public class GestureClickListener implements View.OnClickListener {

        private final GestureCheck gestureCheck;
        private final int          position;

        public GestureClickListener(GestureCheck gc, int pos) {
            this.gestureCheck = gc;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // A shorter 150 ms throttle than the other buttons, so quick successive picks still
            // register.
            if (!ClickThrottle.canClickAfter(150)) {
                return;
            }

            if(!gestureCheck.isEnable()){
                return;
            }

            gestureCheck.setChecked(!gestureCheck.isChecked());
            notifyItemChanged(position);

            // The count is recomputed over all items rather than adjusted by one, so it stays
            // correct after clearSelection or setItems.
            int count = Collections2.filter(items, GestureCheck::isChecked).size();
            hostActivity.updateSelectionCount(count);
        }
    }
}
