/*
 * Shows sub-categories as a single-selection list of text rows. The selection is kept in two
 * places: the selectedPosition index and the selected flag on each CategoryModel, which the holder
 * copies onto the TextView when binding. setSelectedPosition clears the old row's flag and sets
 * the new one's, then notifies only those two rows so that they rebind.
 */
package com.component.homepage.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.api.model.CategoryModel;
import com.library.base.BaseActivity;
import com.library.util.CollectionUtil;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;

public class HotSubCategoryAdapter extends BaseRecyclerViewAdapter<CategoryModel> {

    /**
     * -1 means no row is selected. The value is stored without checking it against the size of
     * items.
     */
    public int selectedPosition = -1;

    public HotSubCategoryAdapter(BaseActivity xActivity, RecyclerView recyclerView) {
        super(xActivity, recyclerView, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of this layout to be a TextView, otherwise a
        // ClassCastException is thrown here.
        TextView itemView = (TextView) inflater.inflate(R.layout.homepage_group_sub_category_list_item, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryModel subCategory = getItems().get(position);
        ((CategoryViewHolder) holder).bind(subCategory);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Selecting the current position again returns early and sends no change notification.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        // When items is empty or null, no flags change, but the new index is still stored at the
        // end.
        if (CollectionUtil.isNotEmpty(items)) {
            // The old selectedPosition is cleared only while it is still a valid index into items.
            // It is cleared before the new one is set, so at most one row shows as selected.
            if (this.selectedPosition >= 0 && this.selectedPosition < items.size()) {
                CategoryModel last = items.get(this.selectedPosition);
                if (last != null) {
                    last.selected = false;
                    notifyItemChanged(this.selectedPosition);
                }
            }
            // An out-of-range index such as -1 only unselects the old row, which is how a
            // selection is cleared.
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                CategoryModel now = items.get(selectedPosition);
                if (now != null) {
                    now.selected = true;
                    notifyItemChanged(selectedPosition);
                }
            }

        }
        // The index is stored even when it matched no row. For example, setting 5 on a three-item
        // list keeps 5, and later calls compare against it.
        this.selectedPosition = selectedPosition;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public void bind(CategoryModel subCategory) {
            if (subCategory != null) {
                // The model's flag drives the view's selected state. A null model leaves the
                // previous text and state in place.
                textView.setSelected(subCategory.selected);
                textView.setText(subCategory.name);
            }
        }
    }
}
