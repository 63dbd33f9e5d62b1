/*
 * Supplies the hot course section of the home page. It labels the watch-all link and the title
 * with localized strings and fills its list through a HotGroupAdapter, while binding and item
 * decoration stay with the base holder.
 */
package com.component.homepage.fragment.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.fragment.adapter.HotGroupAdapter;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;

public class GroupModuleViewHolder extends BaseModuleViewHolder<HotGroupInfo> {

    public GroupModuleViewHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
        TextView tvWatchAll = itemView.findViewById(R.id.tv_watch_all);
        tvWatchAll.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
    }

    /**
     * Adds nothing to the base bind and only calls through to it.
     */
    @Override
    public void bind(HomeModule item, boolean isLast) {
        super.bind(item, isLast);
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        return new HotGroupAdapter(activity, recyclerView, false);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return super.createItemDecoration();
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        // The title is read through XApplication's top context, while the watch-all text in the
        // constructor comes from the holder's activity.
        titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.hot_course));
    }
}
