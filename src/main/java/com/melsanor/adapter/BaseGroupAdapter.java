/*
 * Search adapter base that also holds a paging layout and a simple action callback, and subscribes
 * every instance to the default EventBus as it is constructed.
 */
package com.melsanor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * description:   搜索基类适配器
 */
public abstract class BaseGroupAdapter<T> extends BaseSearchAdapter<T> {

    /**
     * 回调
     */
    public interface GroupCallback{
        /** 动作回调 */
        void onAction();
    }

    /**
     * pageLayout2 and callback stay null until their setters are called, so code that uses them
     * must check for null first.
     */
    public PageRecyclerLayout pageLayout2;
    public GroupCallback callback;

    public BaseGroupAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
        // EventBus rejects a subscriber with no @Subscribe method anywhere in its class chain, so
        // a subclass must declare one or this call throws.
        EventBus.getDefault().register(this);
    }

    public void setCallback(GroupCallback callback) {
        this.callback = callback;
    }

    public void setPageLayout(PageRecyclerLayout pageLayout2) {
        this.pageLayout2 = pageLayout2;
    }
}
