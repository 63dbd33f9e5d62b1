/*
 * Shared base for homework list adapters. It holds the list settings (mode, element data, grade
 * and edit switches, tag listener) set through the setters, and it binds homework rows. Subclasses
 * read these fields when creating rows, so the setters should run before rows are built.
 * elementData is pushed into each row on every bind.
 */
package com.melsanor.activity.session.normal.show.homework.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.activity.session.normal.show.ElementShowBaseAdapter;
import com.melsanor.adapter.item.HomeworkShowItem;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;

public abstract class HomeworkAdapter extends ElementShowBaseAdapter<HomeworkItemBean> {

    public int mode;
    public ElementDataBean elementData;

    public boolean showGrade;
    public boolean editable;
    public HomeworkShowItem.SearchTagSource itemListener;

    public HomeworkAdapter(BaseActivity activity, RecyclerView recyclerView, HeadListener headListener, AloneRecycleViewAdapter.OnLoadMoreListener itemListener) {
        super(activity, recyclerView, headListener, itemListener);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int dataPosition) {
        // Only the -12 homework entry type is bound here; any other type is left as it was
        // created.
        int key = getDataItemViewType(dataPosition);
        // -12: homework entry
        if(-12 == key) {
            if (holder instanceof Item) {
                // Element data goes to the row before bind, so the row already has it when its
                // item is bound. The divider is hidden only at dataPosition getItemCount() - 2;
                // for example, that is position 3 when the count is 5.
                if (holder instanceof HomeworkShowItem) {
                    ((HomeworkShowItem) holder).bindElementData(elementData);
                    ((HomeworkShowItem) holder).setDividerVisible(dataPosition != getItemCount() - 2);
                }
                ((Item) holder).bind(dataPosition, items.get(toDataPosition(dataPosition)));
            }
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setItemListener(HomeworkShowItem.SearchTagSource itemListener) {
        this.itemListener = itemListener;
    }

    public void setElementData(ElementDataBean elementData) {
        this.elementData = elementData;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowGrade(boolean showGrade) {
        this.showGrade = showGrade;
    }
}
