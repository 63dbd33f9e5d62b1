/*
 * Base RecyclerView adapter for a single-list session screen that frames a typed item list with a
 * header row at position 0 and a blank spacer row at the end, so item i sits at position i + 1.
 * Creating the header calls initHeadView, bindWatchClick and reloadData(true) on the hosting
 * activity. Subclasses pick the header layout, create and bind the -12 item rows, and feed data
 * through setItems, which replaces the list and redraws everything.
 */
package com.melsanor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.support.ui.R;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;

import java.util.List;

/**
 * 单列表展示页的列表适配器基类
 */
public abstract class SessionShowBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final SessionShowSingleListActivity activity;
    public final RecyclerView recyclerView;
    public final LayoutInflater inflater;
    /**
     * Null until setItems is first called; getItemCount counts null as zero items.
     */
    public List<T> items;
    public final String sessionId;
    public String keyword;
    public boolean headerEnabled = false;

    public SessionShowBaseAdapter(SessionShowSingleListActivity activity, RecyclerView recyclerView, String sessionId) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(activity);
        this.sessionId = sessionId;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and bottom spacer: with 3 items the count is 5, positions 1 to
        // 3 are items and 4 is the spacer; with null or empty items it is 2.
        int count = items == null ? 0 : items.size();
        count += 2;
        return count;
    }

    // -10: 头部, -11: 底部留白, -12: 普通项
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -10;
        }

        // Checked after position 0, so with no items position 1 is the spacer.
        if (position == getItemCount() - 1) {
            return -11;
        }

        return -12;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -10:
                View head = inflater.inflate(getHeadLayout(), parent, false);
                // These activity calls run each time a header holder is created, so the data
                // reload follows the header being built, not the constructor.
                activity.initHeadView(head);
                activity.bindWatchClick();
                activity.reloadData(true);
                holder = new HeadViewHolder(head);
                break;
            case -11:
                View bottomSpaceView = new View(activity);
                // A plain View with height spacing_normal leaves room below the last item.
                bottomSpaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal)));
                holder = new BottomSpaceViewHolder(bottomSpaceView);
                break;
            // Item rows (-12) get null here; subclasses call this first and then create their own
            // holder for that type.
            default:

                break;
        }
        return holder;
    }

    /**
     * Read only when the header holder is created; subclasses override it to use their own header
     * layout.
     */
    public int getHeadLayout() {
        return com.melsanor.R.layout.adapter_session_show_head;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Stores the value without refreshing the list.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Stores the flag without refreshing the list.
     */
    public void setExtraFlag(boolean value) {
        headerEnabled = value;
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        protected NormalViewHolder() {
            super(null);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BottomSpaceViewHolder extends RecyclerView.ViewHolder {

        public BottomSpaceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
