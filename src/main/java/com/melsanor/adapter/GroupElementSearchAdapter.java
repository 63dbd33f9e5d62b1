/*
 * Shows searchable element rows and also serves as the GroupDataProvider for them. Each view type
 * gets a GroupElementOuterItem that is handed this adapter. Binding passes the highlight color and
 * keyword to the row before the bean at that position. isGrouped mirrors multiSelect, and getData
 * converts the current items on each call.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.adapter.item.group.GroupElementBaseItem;
import com.melsanor.adapter.item.group.GroupElementOuterItem;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.GroupElement;
import com.melsanor.model.GroupData;

import selection.GroupDataProvider;

import java.util.List;

public class GroupElementSearchAdapter extends BaseSearchAdapter<ElementDataBean> implements GroupDataProvider {

    public final boolean multiSelect;
    public final GroupData groupData;
    public OnItemSelectListener selectListener;

    public GroupElementSearchAdapter(
            BaseActivity activity,
            RecyclerView recyclerView,
            boolean multiSelect,
            GroupData groupData) {
        super(activity, recyclerView);
        this.multiSelect = multiSelect;
        this.groupData = groupData;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Only GroupElementBaseItem rows can be bound; any other holder is left untouched.
        if (!(holder instanceof GroupElementBaseItem)) {
            return;
        }
        GroupElementBaseItem item = (GroupElementBaseItem) holder;
        // The highlight settings are set before bind, so the row already holds the current keyword
        // when it draws the bean.
        item.setKeyword(highlightColor, keyword);
        item.bind(position, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row uses the same item class.
        return new GroupElementOuterItem(parent, this);
    }

    @Override
    public boolean isGrouped() {
        return multiSelect;
    }

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public List getData() {
        // Builds a new list from items through GroupElement.valuesOf each time it is called. It is
        // returned as a raw List.
        return GroupElement.valuesOf(items);
    }

    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    public interface OnItemSelectListener {
    }
}
