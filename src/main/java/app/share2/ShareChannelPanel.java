/*
 * Displays share channels, given as integer codes already grouped into rows, as a vertical list of
 * rows. GridRowAdapter records the longest row length, and each RowHolder passes its row plus that
 * length to a ShareRowAdapter. For a shorter row, that adapter adds an invisible flex-grow spacer
 * at each end so the row is centered. ShareItemHolder looks up an icon and label for each code in
 * the static maps and forwards clicks to the listener. setItems and bindLayout may be called in
 * either order; whichever runs second attaches the adapter to the layout.
 */
package app.share2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.common.collect.ImmutableMap;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.common.share.AdapterCompatibleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import share.dialog.ShareDialog;

/**
 * 分享渠道面板：按行显示渠道，少于最长行的行两侧补空白居中。
 */
public class ShareChannelPanel {

    /**
     * Null until bindLayout runs; setItems checks it so it can be called first.
     */
    public AdapterCompatibleLinearLayout layout;
    public GridRowAdapter rowAdapter;

    /**
     * Read when an item is clicked, so setting it after rows are bound still takes effect.
     */
    public ShareDialog.OnShareListener listener;

    public void setListener(ShareDialog.OnShareListener listener) {
        this.listener = listener;
    }

    /** 传入已分好行的渠道列表 */
    public void setItems(List<List<Integer>> items) {
        // Each call creates a fresh adapter, replacing the one held before.
        rowAdapter = new GridRowAdapter();
        rowAdapter.setRows(items);
        if (layout != null) {
            layout.setAdapter(rowAdapter);
        }
    }

    public void bindLayout(AdapterCompatibleLinearLayout layout) {
        this.layout = layout;
        if (rowAdapter != null) {
            this.layout.setAdapter(rowAdapter);
        }
    }

    /**
     * Delegates to resolveLabelResId; for example, code 4 in a row of 3 gives share_qrcode.
     */
    public static int getLabelResId(int errCode, int totalItems) {
        return resolveLabelResId(errCode, totalItems);
    }

    // ==================== 行容器 Adapter ====================

    public class GridRowAdapter extends RecyclerView.Adapter<RowHolder> {
        /**
         * Holds the list passed to setRows itself, not a copy.
         */
        public List<List<Integer>> rows = new ArrayList<>();
        /**
         * Length of the longest row; rows [[1,2,3,4],[5,6]] give 4.
         */
        public int maxRowSize;

        public void setRows(List<List<Integer>> rows) {
            this.rows = rows;
            // Reset before the scan so a new, shorter set of rows does not keep the old maximum;
            // an empty list leaves it at 0.
            maxRowSize = 0;
            for (List<Integer> row : rows) {
                maxRowSize = Math.max(maxRowSize, row.size());
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(rows.get(position), maxRowSize);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    // ==================== 单行容器（居中 + 补齐等宽） ====================

    public class RowHolder extends RecyclerView.ViewHolder {
        public AdapterCompatibleLinearLayout rowLayout;
        public ShareRowAdapter itemAdapter;

        public RowHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.share_grid_row, parent, false));
            rowLayout = itemView.findViewById(R.id.share_grid_row);
            // One item adapter per holder, refilled with new data whenever the holder is rebound.
            itemAdapter = new ShareRowAdapter();
        }

        public void bind(List<Integer> rowItems, int maxRowSize) {
            itemAdapter.setRow(rowItems, maxRowSize);
            // The adapter is set again on every bind, after setRow has replaced its data.
            rowLayout.setAdapter(itemAdapter);
        }
    }

    // ==================== 行内 Item Adapter：居中 + 隐形 spacer 补齐行宽 ====================

    public class ShareRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SPACER = 1;

        public final List<Integer> items = new ArrayList<>();
        /**
         * Flex-grow weight for each of the two side spacers; 0 means the row is as long as the
         * longest one and gets no spacers.
         */
        public float spacerWeight;

        public void setRow(List<Integer> rowItems, int maxRowSize) {
            // Copies the row so the caller's list is not shared; the weight below gives each side
            // half of 0.75 per missing cell, so a row of 2 when the longest is 4 gets (4 - 2) ×
            // 0.75 / 2 = 0.75, and Math.max keeps it at 0 for the longest row.
            items.clear();
            items.addAll(rowItems);
            // 缺少的格子按0.75的权重平分到两侧
            spacerWeight = Math.max(0, maxRowSize - rowItems.size())
                    * 0.75f / 2f;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Spacers take the first and last positions, so row [1,2] with padding becomes spacer,
            // 1, 2, spacer.
            if (hasSpacers() && (position == 0 || position == getItemCount() - 1)) {
                return TYPE_SPACER;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Two extra positions only when the row is padded.
            return items.size() + (hasSpacers() ? 2 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
            return viewType == TYPE_SPACER ? new SpacerHolder(parent) : new ShareItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Spacers only receive the current weight; items shift by one when a leading spacer
            // exists, so position 1 maps to the first item.
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).setWeight(spacerWeight);
                return;
            }
            int itemPosition = hasSpacers() ? position - 1 : position;
            ((ShareItemHolder) holder).bind(items.get(itemPosition), items.size());
        }

        public final boolean hasSpacers() {
            return spacerWeight > 0f;
        }
    }

    public static class SpacerHolder extends RecyclerView.ViewHolder {
        public SpacerHolder(@NonNull ViewGroup parent) {
            super(new View(parent.getContext()));
            // Zero base size in both directions; the spacer's width comes only from the flex-grow
            // set in setWeight.
            itemView.setLayoutParams(new FlexboxLayout.LayoutParams(0, 0));
        }

        public void setWeight(float weight) {
            // The cast relies on the FlexboxLayout params the constructor set.
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) itemView.getLayoutParams();
            params.setFlexGrow(weight);
            // Setting the params again makes the view apply the changed grow value.
            itemView.setLayoutParams(params);
        }
    }

    // ==================== 单个渠道 Item ====================

    public class ShareItemHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ShareItemHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.share_grid_item, parent, false));
            icon = itemView.findViewById(R.id.share_item_icon);
            label = itemView.findViewById(R.id.share_item_text);
        }

        public void bind(Integer errCode, int totalItems) {
            // Codes without an icon fall back to resource 0.
            Integer drawableRes = getIconMap().get(errCode);
            icon.setImageResource(drawableRes != null ? drawableRes : 0);

            // The label depends on the row's item count, so code 4 can get different text in a
            // short row.
            int labelResId = getLabelResId(errCode, totalItems);
            // A resource id of 0 means no label and shows empty text.
            label.setText(labelResId != 0
                    ? XApplication.getTopContext().getString(labelResId) : "");
            // Replaces any earlier listener on a recycled view, so a click reports this item's
            // code.
            itemView.setOnClickListener(v -> onItemClick(errCode, v));
        }

        /**
         * Does nothing while no listener has been set.
         */
        public final void onItemClick(Integer errCode, View sourceView) {
            if (listener != null) {
                listener.onSelected(errCode);
            }
        }
    }

    // ==================== 渠道图标/标题映射 ====================

    public static final Map<Integer, Integer> ICON_RES = new ImmutableMap.Builder<Integer, Integer>()
            .put(7, R.drawable.share_icon_access_code)
            .put(4, R.drawable.share_icon_qr)
            .put(8, R.drawable.share_icon_class)
            .put(9, R.drawable.share_icon_mini_program)
            .put(1, R.drawable.share_icon_wechat_friend)
            .put(2, R.drawable.share_icon_wechat_circle)
            .put(3, R.drawable.share_icon_copy)
            .put(5, R.drawable.share_icon_album)
            .put(6, R.drawable.share_icon_codeword)
            .build();

    /**
     * Covers the same nine codes as the icon map; ImmutableMap.Builder rejects a duplicate code
     * when build runs.
     */
    public static final Map<Integer, Integer> LABEL_RES = new ImmutableMap.Builder<Integer, Integer>()
            .put(7, com.melsanor.i18n.R.string.access_code)
            .put(4, com.melsanor.i18n.R.string.qr_code)
            .put(8, com.melsanor.i18n.R.string.share_clazz)
            .put(9, com.melsanor.i18n.R.string.group_miniprogram_course)
            .put(1, com.melsanor.i18n.R.string.share_friend)
            .put(2, com.melsanor.i18n.R.string.share_circle)
            .put(3, com.melsanor.i18n.R.string.share_copy_url)
            .put(5, com.melsanor.i18n.R.string.share_save)
            .put(6, com.melsanor.i18n.R.string.share_codeword_url)
            .build();

    /**
     * Returns the shared immutable map itself.
     */
    public static Map<Integer, Integer> getIconMap() {
        return ICON_RES;
    }

    /** 渠道 → 文案resId；行内少于4个时二维码显示 share_qrcode */
    public static int resolveLabelResId(int errCode, int totalItems) {
        // Code 4 in a row of fewer than 4 items gets share_qrcode instead of its usual label; rows
        // of 4 or more use the map.
        if (errCode == 4 && totalItems < 4) {
            return com.melsanor.i18n.R.string.share_qrcode;
        }
        Integer resId = LABEL_RES.get(errCode);
        // Unknown codes give 0, which bind shows as empty text.
        return resId != null ? resId : 0;
    }
}
