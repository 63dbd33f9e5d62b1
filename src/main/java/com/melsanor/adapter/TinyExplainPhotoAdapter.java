/*
 * Shows a grid of PhotoResult images that the user can multi-select for an explanation.
 * selectedItems is the shared selection state: onBindViewHolder reads it to pick each check icon,
 * the row click handler toggles entries in it, and setSelectable fills or empties it for
 * select-all. Each change tells TinyExplainActivity whether submit should be enabled, and clicks
 * also refresh its options menu. The selection cap from UserConfig.getMaxValue() is checked only
 * in the click handler.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.source.AuthGatewayFactory;

import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.show.expand.TinyExplainActivity;
import com.melsanor.constants.UserConfig;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.PhotoUrl;

import selection.Selectable;

import java.util.ArrayList;

/**
 * 讲解的照片瀑布流
 */
public class TinyExplainPhotoAdapter extends RecyclerView.Adapter<TinyExplainPhotoAdapter.TinyExplainPhotoViewHolder> implements Selectable {

    /**
     * The caller's list is stored as given, so changes the caller makes to it show up here after a
     * refresh.
     */
    public final ArrayList<PhotoResult> items;
    /**
     * Subset of items; contains and remove rely on PhotoResult equality.
     */
    public final ArrayList<PhotoResult> selectedItems;


    public final TinyExplainActivity activity;


    public TinyExplainPhotoAdapter(TinyExplainActivity activity, ArrayList<PhotoResult> items) {
        this.activity = activity;
        this.items = items;
        this.selectedItems = new ArrayList<>();
    }

    /**
     * 是否全选
     */
    @Override
    public boolean isSelectable() {
        // Compares sizes only. With an empty items list and nothing selected it reports true,
        // since 0 == 0.
        return items != null && selectedItems.size() == items.size();
    }

    /**
     * 全选
     */
    @Override
    public void setSelectable(boolean selected) {
        // Clearing first means passing false leaves nothing selected.
        selectedItems.clear();
        if (selected && items != null) {
            selectedItems.addAll(items);
        }

        //刷新底部操作option
        activity.setSubmitEnabled(selected);

        // Full refresh so every visible row redraws its check icon.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public TinyExplainPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tiny_explain_photo, parent, false);
        return new TinyExplainPhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TinyExplainPhotoViewHolder holder, int position) {
        PhotoResult photoResult = items.get(position);
        if (photoResult == null) {
            return;
        }
        //照片状态 是否选中
        holder.checkIcon.setImageResource(selectedItems.contains(photoResult) ? R.drawable.icon_tiny_comment_select : R.drawable.icon_tiny_select_reverse);
        PhotoUrl photoUrl = photoResult.getPhotoUrl();
        //照片显示
        if (photoUrl != null && !TextUtils.isEmpty(photoUrl.thumb)) {
            AuthGatewayFactory.create().loadImage(activity,photoUrl.thumb, holder.photoView);
        } else if (photoUrl != null && !TextUtils.isEmpty(photoUrl.source)) {
            AuthGatewayFactory.create().loadImage(activity,photoUrl.source, holder.photoView);
        } else {
            AuthGatewayFactory.create().loadImage(activity,photoResult.path, holder.photoView);
        }
        //图片名字
        holder.nameView.setText(photoResult.photo_title);
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public ArrayList<PhotoResult> getSelectedList() {
        return selectedItems;
    }


    /**
     * Inner, non-static class so the click handler can reach items, selectedItems and activity.
     */
    public class TinyExplainPhotoViewHolder extends RecyclerView.ViewHolder {

        //选中状态 图片
        public final ImageView checkIcon;
        //图片view
        public final ImageView photoView;
        //图片名字
        public final TextView nameView;

        public TinyExplainPhotoViewHolder(View itemView) {
            super(itemView);
            this.checkIcon = itemView.findViewById(R.id.iv_check);
            this.photoView = itemView.findViewById(R.id.iv_photo);
            this.nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A click on a row with no adapter position is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    PhotoResult photoResult = items.get(position);
                    // Clicking a selected photo deselects it; submit is disabled only once the
                    // selection becomes empty.
                    if (selectedItems.contains(photoResult)) {
                        selectedItems.remove(photoResult);
                        checkIcon.setImageResource(R.drawable.icon_tiny_select_reverse);
                        //刷新底部操作option
                        if(selectedItems.isEmpty()) activity.setSubmitEnabled(false);
                    } else {
                        // Read on each click. With a maximum of 9 and 9 photos already selected,
                        // the toast shows 9 and the method returns before the menu refresh.
                        int maxCount =UserConfig.getMaxValue();
                        if(selectedItems.size() >= maxCount){
                            ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.tiny_explain_hint_max_count_photo,maxCount));
                            return;
                        }
                        if(!selectedItems.contains(photoResult))selectedItems.add(photoResult);
                        // The icon is updated in place instead of rebinding the row.
                        checkIcon.setImageResource(R.drawable.icon_tiny_comment_select);
                        //刷新底部操作option
                        activity.setSubmitEnabled(true);
                    }
                    // Runs after either a select or a deselect, but not when the cap stopped the
                    // click.
                    activity.refreshOptionsMenu();
                }
            });
        }
    }

}
