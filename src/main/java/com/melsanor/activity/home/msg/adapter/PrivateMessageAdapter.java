package com.melsanor.activity.home.msg.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.activity.home.msg.item.PrivateMessageItem;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.PrivateMessage;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.event.PrivateMessageHolder;

/**
 * The private-message tab's list: one row per conversation (its latest message), newest first.
 * A conversation hidden from its row (PrivateMessageHolder) leaves the list.
 */
public class PrivateMessageAdapter extends AloneRecycleViewAdapter<PrivateMessage> {
    /** True once a first page has been set, so newer messages can be merged in at the top. */
    private boolean loaded;

    public PrivateMessageAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener loadMoreListener) {
        super(activity, recyclerView, loadMoreListener);
        EventBus.getDefault().register(this);
    }

    public void unregisterListeners() {
        EventBus.getDefault().unregister(this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setItems(List<PrivateMessage> items) {
        loaded = true;
        super.setItems(items);
    }

    /**
     * Merges newer messages in: each one replaces its conversation's row (same other party) and the
     * list is re-sorted newest first.
     */
    public void prependMessages(List<PrivateMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<PrivateMessage> merged = new ArrayList<>(getItems());
        for (PrivateMessage message : messages) {
            for (int i = merged.size() - 1; i >= 0; i--) {
                PrivateMessage old = merged.get(i);
                if (old.equals(message) || (old.umuId != null && old.umuId.equals(message.umuId))) {
                    merged.remove(i);
                }
            }
            merged.add(message);
        }
        Collections.sort(merged);
        super.setItems(merged);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrivateMessageHolder event) {
        if (event == null || event.message == null) {
            return;
        }
        List<PrivateMessage> rest = new ArrayList<>(getItems());
        if (rest.remove(event.message)) {
            super.setItems(rest);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        PrivateMessageItem item = new PrivateMessageItem(parent);
        item.setAdapter(this);
        return item;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ((Item) holder).bind(position, getItems().get(position));
    }
}
