/*
 * Shows recommended groups in a HotGroupAdapter list with no section header: after the base holder
 * sets up its views, initView hides the title bar. Binding and decoration come from the base
 * holder unchanged.
 */
package com.component.homepage.fragment.adapter.vh;

import android.view.View;

import com.component.homepage.fragment.adapter.HotGroupAdapter;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;

public class RecommendModuleViewHolder extends BaseModuleViewHolder<HotGroupInfo> {

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        return new HotGroupAdapter(activity, recyclerView, false);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        titleLayout.setVisibility(View.GONE);
    }

    public RecommendModuleViewHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
    }
}
