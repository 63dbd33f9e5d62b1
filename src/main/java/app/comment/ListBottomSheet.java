/*
 * Shows a single-choice list in a bottom-sheet dialog. Callers configure it through Builder
 * because every setter is private. The adapter draws each ListItem with an optional leading icon,
 * its text and a check mark when selected. A tap marks only that item selected, closes the dialog
 * and then reports the item to the callback.
 */
package app.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.support.ui.dialog.IBottomSheetDialog;

import app.callback3.ObjectCallback;

import java.util.List;

public class ListBottomSheet {

    private final Context context;
    private final IBottomSheetDialog dialog;
    private final ItemAdapter adapter;
    private final TextView titleView;

    public ListBottomSheet(final Context context) {
        this.context = context;
        this.dialog = new IBottomSheetDialog(context);
        // Inflated without a parent because the dialog, not a view tree, hosts this layout.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.widget_bottom_sheet_dialog_recycler_view, null);
        this.titleView = rootView.findViewById(R.id.tv_title);
        final RecyclerView recyclerView = rootView.findViewById(R.id.bottom_sheet_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new ItemAdapter();
        recyclerView.setAdapter(this.adapter);
        this.dialog.setContentView(rootView);
    }

    private void notifyAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    private void setItems(final List<ListItem> items) {
        this.adapter.setItems(items);
    }

    /**
     * One flag drives both cancelability and auto-expand, so they cannot be set apart.
     */
    private void setDialogCancelable(final boolean flag) {
        this.dialog.setCancelable(flag);
        this.dialog.setAutoExpand(flag);
    }

    private void setKeepSpace(final boolean flag) {
        this.adapter.setKeepSpace(flag);
    }

    private void setCallback(final ObjectCallback<ListItem> callback) {
        this.adapter.setCallback(callback);
    }

    /**
     * Refreshes rows before each showing so changes made to the item list since the last show
     * appear.
     */
    public void show() {
        this.notifyAdapter();
        this.dialog.show();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * The caller's list itself, not a copy. Selection flags are written straight into its
         * items.
         */
        private List<ListItem> items;
        private ObjectCallback<ListItem> callback;

        private boolean keepSpace;

        private ItemAdapter() {
        }

        @Override
        public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bottom_sheet_list_select, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty sheet instead of a crash.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            this.bindItem(holder, position);
        }

        private void bindItem(final ItemViewHolder holder, final int position) {
            final ListItem item = this.items.get(position);
            if (item.iconRes == null) {
                // With keepSpace an icon-less row keeps the icon's width as blank space, so its
                // text lines up with rows that have icons. Without it the icon collapses.
                holder.iconView.setVisibility(keepSpace ? View.INVISIBLE : View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(item.iconRes);
            }
            holder.contentView.setText(item.text);
            holder.rightIconView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            // A fresh listener per bind captures the item now shown at this position.
            holder.itemView.setOnClickListener(new ItemClickListener(item));
        }

        private void setItems(final List<ListItem> items) {
            this.items = items;
        }

        private void setKeepSpace(final boolean flag) {
            this.keepSpace = flag;
        }

        private void setCallback(final ObjectCallback<ListItem> callback) {
            this.callback = callback;
        }

        private class ItemClickListener implements View.OnClickListener {

            private final ListItem item;

            ItemClickListener(final ListItem item) {
                this.item = item;
            }

            @Override
            public void onClick(final View v) {
                // ListItem does not override equals, so this compares identity. Two items with
                // equal text stay distinct and exactly one ends up selected.
                for (final ListItem item : ItemAdapter.this.items) {
                    item.selected = item.equals(this.item);
                }
                ItemAdapter.this.notifyDataSetChanged();
                // Selection is updated and the dialog closed before the callback runs, so the
                // callback sees the new flags and can open other UI.
                ListBottomSheet.this.dialog.dismiss();
                if (ItemAdapter.this.callback != null) {
                    ItemAdapter.this.callback.callback(this.item);
                }
            }

        }

    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView rightIconView;
        private TextView contentView;

        ItemViewHolder(final View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_icon);
            this.rightIconView = itemView.findViewById(R.id.iv_right);
            this.contentView = itemView.findViewById(R.id.tv_content);
        }

    }

    /**
     * A null iconRes means the row has no leading icon. The selected flag decides whether the
     * right-hand check is shown.
     */
    public static final class ListItem {

        public Integer iconRes;
        public String text;
        public boolean selected;

    }

    public static class Builder {

        private final ListBottomSheet sheet;

        public Builder(final Context context) {
            this.sheet = new ListBottomSheet(context);
        }

        /**
         * Notifies the adapter so items set through the builder are bound even before show().
         */
        public ListBottomSheet build() {
            this.sheet.notifyAdapter();
            return this.sheet;
        }

        /**
         * Stores this list reference. Later edits to it appear on the next show().
         */
        public Builder setItems(final List<ListItem> items) {
            this.sheet.setItems(items);
            return this;
        }

        public Builder setCancelable(final boolean flag) {
            this.sheet.setDialogCancelable(flag);
            return this;
        }

        public Builder setKeepSpace(final boolean flag) {
            this.sheet.setKeepSpace(flag);
            return this;
        }

        public Builder setCallback(final ObjectCallback<ListItem> callback) {
            this.sheet.setCallback(callback);
            return this;
        }

    }

}
