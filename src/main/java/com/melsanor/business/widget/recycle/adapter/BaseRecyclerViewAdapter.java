/*
 * Drives a paged list with one optional header row before the data rows and one footer row after
 * them, whose state controls loading of further pages. init finds a PageRecyclerLayout as the
 * RecyclerView's parent or grandparent, takes its page size, and can inflate a default footer.
 * setItems, appendItems and prependItems choose the footer state from how full the last page was.
 * Tapping the footer in the normal state calls loadMore, which marks it loading and asks the page
 * layout for a page. Subclasses build and bind data rows using data indices, because header
 * offsets are removed before onBindItem is called.
 */
package com.melsanor.business.widget.recycle.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.upload.listener.PagingController;

import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.MultiStateLayout;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.support.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 列表适配器
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PagingController {
    public LayoutInflater inflater;
    public BaseActivity activity;
    public RecyclerView recyclerView;

    /**
     * The header and footer types are negative, keeping them apart from the default data type 0
     * returned by getDataItemViewType.
     */
    private static final int HEADER_VIEW_TYPE = -1;
    private static final int FOOTER_VIEW_TYPE = -2;

    protected static final int FOOTER_STATE_NORMAL = 0;
    protected static final int FOOTER_STATE_LOADING = 1;
    protected static final int FOOTER_STATE_FINISHED = 2;
    protected static final int FOOTER_STATE_HIDE = 3;
    /**
     * setFooterState returns at once for NODATA, so this value never changes the footer.
     */
    protected static final int FOOTER_STATE_NODATA = 4;

    /**
     * Zero means no page size is known: setItems then treats fewer than 5 rows as the last page,
     * while appendItems and prependItems never finish on size alone.
     */
    public int pageSize;

    public View headerView;
    public View footerView;
    public TextView footerTextView;

    public ProgressBar footerProgressBar;

    /**
     * Starts at 0, FOOTER_STATE_NORMAL, so a newly created footer allows loading more at once.
     */
    public int footerState;
    public int emptyTextRes;
    public String emptyText;

    public List<T> items = new ArrayList<>();
    public PageRecyclerLayout pageLayout;

    public OnItemClickListener itemClickListener;

    public Resources resources;

    /**
     * A footer is created only when the RecyclerView reports a PageRecyclerLayout through
     * IRecyclerView.
     */
    public BaseRecyclerViewAdapter(BaseActivity activity, RecyclerView recyclerView) {
        init(activity, recyclerView, getPageLayout(recyclerView) != null);
    }

    public BaseRecyclerViewAdapter(BaseActivity activity, RecyclerView recyclerView, boolean support) {
        init(activity, recyclerView, support);
    }

    @SuppressLint("InflateParams")
    public final void init(BaseActivity baseActivity, RecyclerView mRecyclerView, boolean support) {
        this.resources = mRecyclerView.getContext().getResources();
        this.inflater = LayoutInflater.from(mRecyclerView.getContext());

        this.activity = baseActivity;
        this.recyclerView = mRecyclerView;
        // Only the direct parent and the grandparent are checked, so a PageRecyclerLayout higher
        // up the tree is not found and pageSize stays 0.
        ViewParent parent = this.recyclerView.getParent();
        if (parent != null) {
            if (parent instanceof PageRecyclerLayout) {
                pageLayout = (PageRecyclerLayout) parent;
            } else {
                ViewParent parentParent = parent.getParent();
                if (parentParent != null && parentParent instanceof PageRecyclerLayout) {
                    pageLayout = (PageRecyclerLayout) parentParent;
                }
            }
        }

        if (pageLayout != null) {
            pageSize = pageLayout.getSize();
        }

        //滚动到底部显示的加载页
        if (support) {
            View footerView = LayoutInflater.from(baseActivity).inflate(R.layout.widget_footer, null);
            ((TextView) footerView.findViewById(R.id.footer_textview)).setText(com.melsanor.i18n.R.string.footer_normal_public);
            setFooterView(footerView);
        }
    }
    /**
     * Finds the layout through IRecyclerView's MultiStateLayout rather than through view parents,
     * so it is a different lookup from the one in init.
     */
    public PageRecyclerLayout getPageLayout(RecyclerView recyclerView) {
        if (recyclerView instanceof IRecyclerView) {
            MultiStateLayout recyclerLayout = ((IRecyclerView) recyclerView).getMultiStateLayout();
            if (recyclerLayout instanceof PageRecyclerLayout) {
                return (PageRecyclerLayout) recyclerLayout;
            }
        }
        return null;
    }

    /**
     * The default bus keeps a reference to the adapter until unregisterEventBus is called.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public boolean hasHeader(){
        return headerView != null;
    }
    public int getHeaderCount() {
        int count = 0;
        if (headerView != null) {
            count++;
        }
        return count;
    }

    public List<T> getItems() {
        return this.items;
    }
    public void setItems(List<T> items) {
        setItems(items, true);
    }

    /**
     * The list is kept by reference, not copied. Examples with pageSize 20: 0 rows hides the
     * footer, 12 rows gives FINISHED and 20 rows gives NORMAL. With pageSize 0, 3 rows gives
     * FINISHED and 8 rows gives NORMAL.
     */
    public void setItems(List<T> items, boolean notifyDataSetChanged) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;

        if (footerView != null) {
            int itemsSize = items.size();
            if (itemsSize == 0) {
                setFooterState(FOOTER_STATE_HIDE, false);
            } else if ((pageSize == 0 && itemsSize < 5) || itemsSize < pageSize) {
                setFooterState(FOOTER_STATE_FINISHED, false);
            } else {
                setFooterState(FOOTER_STATE_NORMAL, false);
            }
        }

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public int getDataSize() {
        return items.size();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The view must contain footer_progressbar and footer_textview. No notify is sent, so the
     * footer row appears only on the next refresh.
     */
    public void setFooterView(View footView) {
        this.footerView = footView;
        initFootView();
    }

    public RecyclerView.LayoutParams createLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void showFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the state field and the footer widgets change here. A footer row appearing or
     * disappearing in getItemCount is left for the caller to notify. The LOADING and HIDE changes
     * apply at once, while the NORMAL and FINISHED text changes are posted.
     */
    public void setFooterState(final int state, boolean isNeedDelay) {
        if (footerView == null || state == FOOTER_STATE_NODATA) {
            return;
        }
        footerState = state;

        // 正常状态
        if (state == FOOTER_STATE_NORMAL) {
            // This text change runs on a later message-loop turn and is skipped if the state has
            // changed in between.
            recyclerView.postDelayed(new Runnable() {
                public void run() {
                    if (footerState != FOOTER_STATE_NORMAL) {
                        return;
                    }
                    footerProgressBar.setVisibility(View.GONE);
                    footerTextView.setText(com.melsanor.i18n.R.string.footer_normal_public);
                }
            }, 0);
        }
        // 加载中状态
        else if (state == FOOTER_STATE_LOADING) {
            footerProgressBar.setVisibility(View.VISIBLE);
            footerTextView.setText(com.melsanor.i18n.R.string.footer_loading_public);
        }
        // 完成状态
        else if (state == FOOTER_STATE_FINISHED) {
            // Unlike the normal branch, this text change has no state check. The text comes from
            // emptyTextRes if it is non-zero, then emptyText, then the default string.
            recyclerView.postDelayed(new Runnable() {
                public void run() {
                    footerProgressBar.setVisibility(View.GONE);
                    if (emptyTextRes != 0) {
                        footerTextView.setText(emptyTextRes);
                    } else if (emptyText != null) {
                        footerTextView.setText(emptyText);
                    } else {
                        footerTextView.setText(com.melsanor.i18n.R.string.footer_empty_public);
                    }
                }
            }, 0);
        }
        // 隐藏footer
        else if (state == FOOTER_STATE_HIDE) {
            footerView.setVisibility(View.GONE);
        }
    }

    private void initFootView() {
        footerProgressBar = footerView.findViewById(R.id.footer_progressbar);
        footerTextView = footerView.findViewById(R.id.footer_textview);

    }


    /**
     * For example, a header, 10 items and a visible footer give 12 rows. With no data only the
     * header is counted, so the footer never shows under an empty list.
     */
    @Override
    public int getItemCount() {
        int headerCount = 0;
        if (headerView != null) {
            headerCount = 1;
        }

        int footerCount = 0;
        if (footerView != null && footerState != FOOTER_STATE_HIDE) {
            footerCount = 1;
        }

        int dataSize = getDataSize();
        if (dataSize > 0) {
            return headerCount + footerCount + dataSize;
        }

        return headerCount;
    }

    /**
     * With a header, 10 items and a footer, position 0 is the header, 11 is the footer and 5 asks
     * the subclass for the type of data index 4.
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = 0;
        if (headerView != null) {
            headerCount = 1;
            if (0 == position) {
                return HEADER_VIEW_TYPE;
            }
        }

        if (position == (getItemCount() - 1) && footerView != null && footerState != FOOTER_STATE_HIDE) {
            return FOOTER_VIEW_TYPE;
        }
        return getDataItemViewType(position - headerCount);
    }

    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean canLoadMore() {
        // Only the normal state allows loading more, so loadMore does nothing while loading,
        // finished or hidden.
        return footerView != null && footerState == FOOTER_STATE_NORMAL;
    }

    @Override
    public synchronized void loadMore() {
        if (!this.canLoadMore()) {
            return;
        }
        // The state becomes LOADING before the page is requested, so a repeated call or footer tap
        // returns early until new items reset it.
        setFooterState(FOOTER_STATE_LOADING, true);
        // 加载更多
        if (recyclerView != null && getPageLayout(recyclerView) != null) {
            getPageLayout(recyclerView).requestPage(3);
        }
    }

    /**
     * An empty result only marks the footer finished, without a notify. Otherwise index is the
     * adapter position of the first new row. The inserted count comes from the row counts before
     * and after, so it includes a footer row that appears. For example, with a header and an empty
     * list, appending 5 rows changes the count from 1 to 7, inserting 6 rows at position 1.
     */
    public void appendItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            setFooterState(FOOTER_STATE_FINISHED, false);
        } else {
            int index = getHeaderCount() + this.items.size();
            int before = getItemCount();
            this.items.addAll(items);
            //最后一页没有满
            if (pageSize != 0 && (items.size() < pageSize)) {
                setFooterState(FOOTER_STATE_FINISHED, false);
            } else {
                setFooterState(FOOTER_STATE_NORMAL, true);
            }
            notifyItemRangeInserted(index, getItemCount() - before);
        }
    }

    /**
     * Adds one row after the current items (before the footer), leaving the footer's state as it is;
     * an item already listed is redrawn where it is (a module notified again once loaded).
     */
    public void addItem(T item) {
        // indexOf matches with equals, so an equal item already listed is redrawn rather than
        // added twice.
        int at = items.indexOf(item);
        if (at >= 0) {
            notifyItemChanged(hasHeader() ? at + 1 : at);
            return;
        }
        int index = hasHeader() ? items.size() + 1 : items.size();
        items.add(item);
        notifyItemInserted(index);
    }

    public void prependItems(List<T> items) {
        boolean isEmpty = this.items.isEmpty();
        if (items == null || items.isEmpty()) {
            if (isEmpty) {
                notifyDataSetChanged();
            }
        } else {
            // Entries equal to incoming ones are removed first, so they move to the top rather
            // than appearing twice.
            this.items.removeAll(items);
            this.items.addAll(0, items);

            //空列表刷新时
            if (isEmpty) {
                if (pageSize != 0 && items.size() < pageSize) {
                    setFooterState(FOOTER_STATE_FINISHED, false);
                } else {
                    setFooterState(FOOTER_STATE_NORMAL, true);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void refreshItem(Object item) {
        if (items != null) {
            // indexOfItem already adds the header offset, so the value is an adapter position.
            int index = indexOfItem(item);
            if (index != -1) {
                notifyItemChanged(index);
            }
        }
    }

    public int indexOfItem(Object item) {
        int index = items.indexOf(item);
        return index != -1 ? index + (hasHeader() ? 1 : 0) : index;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemType = getItemViewType(position);
        if (itemType == FOOTER_VIEW_TYPE || itemType == HEADER_VIEW_TYPE) {
            return;
        }

        // This turns the adapter position into a data index, which onBindItem and the click
        // callback receive.
        if (headerView != null){
            position--;
        }
        onBindItem(holder, position);

        if (itemClickListener != null) {
            int pos = position;
            // The lambda captures the data index from bind time. dispatchItemClick ignores it if
            // the list has since shrunk below that index.
            holder.itemView.setOnClickListener(v -> dispatchItemClick(pos, v));
        }

    }
    public final void dispatchItemClick(int position, View view){
        if (itemClickListener != null && position < items.size()){
            itemClickListener.onItemClick(position, items.get(position));
        }
    }
    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer holders wrap the single stored views. The footer's layout params
        // and click listener are set again each time its holder is created.
        if (viewType == HEADER_VIEW_TYPE) {
            return new HeaderViewHolder(headerView);
        }

        if (viewType == FOOTER_VIEW_TYPE) {
            footerView.setLayoutParams(createLayoutParams());
            footerView.setOnClickListener(new FooterClickListener());
            return new FooterViewHolder(footerView);
        }

        return onCreateItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);



    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView textView;

        /**
         * These look up the same widgets that initFootView stores on the adapter.
         */
        public FooterViewHolder(View footerView) {
            super(footerView);
            progressBar = footerView.findViewById(R.id.footer_progressbar);
            textView = footerView.findViewById(R.id.footer_textview);
        }
    }

    public final class FooterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // loadMore checks the state again, so this test only avoids the call.
            if (footerState == FOOTER_STATE_NORMAL) {
                loadMore();
            }
        }
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T>{
        void onItemClick(int position, T object);
    }
}
