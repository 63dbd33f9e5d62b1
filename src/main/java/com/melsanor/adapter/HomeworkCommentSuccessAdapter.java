/*
 * Shows a read-only list of homework submissions as HomeworkShowItem rows. The more and
 * record-count controls are hidden, and the given element setup is applied to every row. Each time
 * a new list is set, the base adapter's footer is also hidden.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.adapter.item.HomeworkShowItem;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class HomeworkCommentSuccessAdapter extends BaseRecyclerViewAdapter<HomeworkItemBean> {
    public final ElementSetupBean elementSetup;

    public HomeworkCommentSuccessAdapter(BaseActivity activity, RecyclerView recyclerView, ElementSetupBean elementSetup) {
        super(activity, recyclerView);
        this.elementSetup = elementSetup;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Only holders that are Item instances are bound; each gets its position and the matching
        // bean.
        if (holder instanceof Item) {
            Item item = (Item) holder;
            item.bind(position,items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        HomeworkShowItem item = new HomeworkShowItem(viewGroup);
        item.setMoreVisible(false);
        item.setRecordCountVisible(false);
        item.setElementSetup(elementSetup);
        return item;
    }

    @Override
    public void setItems(List<HomeworkItemBean> items) {
        super.setItems(items);
        // Runs after super.setItems so the footer stays hidden after every list replacement.
        hideFooter();
    }

}
