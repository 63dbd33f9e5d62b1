/*
 * Turns a list of slide resource ids into thumbnail rows, resolving each id to a rules item for
 * its image URLs. The constructor copies the ids and indexes the usable rules items by resource
 * id. Binding loads the thumbnail, draws the selection overlay on the selected row and forwards
 * taps to the listener. A selection change rebinds only the old and new rows, and change
 * animations are switched off.
 */
package com.melsanor.activity.session.normal.show.homework.student.video.end.inner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;

import imageload.ImageLoadRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.source.AuthGatewayFactory;

/**
 * 切片缩略图列表 Adapter。
 */
public class SlideThumbAdapter extends RecyclerView.Adapter<SlideThumbAdapter.ThumbViewHolder> {

    public final Context context;
    /**
     * Copied at construction, so later changes to the caller's list do not shift positions under
     * the adapter.
     */
    public final List<String> items;
    /**
     * Holds only rules items of type 2 that have a resource id; a later item with the same id
     * replaces an earlier one.
     */
    public final Map<String, HomeworkRulesItem> itemsByResourceId;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    public ItemClickListener itemClickListener;

    public SlideThumbAdapter(Context context, List<String> items, List<HomeworkRulesItem> rulesItems) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.itemsByResourceId = new HashMap<>();
        if (rulesItems != null) {
            for (HomeworkRulesItem item : rulesItems) {
                // Null entries, other item types and items without an id are skipped, so slides
                // that point at them bind without an image URL.
                if (item == null || item.itemType != 2 || TextUtils.isEmpty(item.resourceId)) {
                    continue;
                }
                itemsByResourceId.put(item.resourceId, item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public HomeworkRulesItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        // Returns null both for out-of-range positions and for ids that have no matching rules
        // item.
        return itemsByResourceId.get(items.get(position));
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_video_record_end_slide_thumb, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        String resourceId = items.get(position);
        HomeworkRulesItem item = itemsByResourceId.get(resourceId);
        // Prefers the thumbnail URL and falls back to the full image URL when it is empty; the URL
        // is null when no rules item matches.
        String thumbUrl = item != null ? (TextUtils.isEmpty(item.imgThumbUrl) ? item.imgUrl : item.imgThumbUrl) : null;
        AuthGatewayFactory.getInstance().load(new ImageLoadRequestBuilder().setContext(context)
                .setUrl(thumbUrl)
                .setTarget(holder.thumbView));
        // The overlay must be cleared explicitly on unselected rows because holders are reused and
        // could keep an old highlight.
        holder.thumbView.setForeground(position == selectedPosition
                ? ContextCompat.getDrawable(context, R.drawable.bg_video_record_end_slide_thumb_selected)
                : null);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Reads the position at click time instead of capturing the bound one; it can be
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                itemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        // Re-selecting the current index triggers no rebind.
        if (position == selectedPosition) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // The range checks skip -1 and any index beyond the list, so notifyItemChanged only gets
        // valid positions.
        if (old >= 0 && old < items.size()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged swaps the highlight at once instead of
        // cross-fading the row.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public static class ThumbViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbView;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }
}
