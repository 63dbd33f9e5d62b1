/*
 * Shows the learning circle section, a list of circles where tapping one clears its unread topic
 * badge and then reports the tap upward. A click first sends a read request for that circle if it
 * still has unread topics. It then sets the local count to zero, redraws the row and passes the
 * module and the item to the holder's listener. The read request's callbacks are all empty, so the
 * badge is cleared locally whatever the server answers.
 */
package com.component.homepage.fragment.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.api.hot.LearningCircleReadApi;
import com.component.homepage.fragment.adapter.HotLearnCircleAdapter;
import com.component.homepage.fragment.bean.module.HotLearnCircleInfo;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

public class LearnCircleModuleViewHolder extends BaseModuleViewHolder<HotLearnCircleInfo> {

    public LearnCircleModuleViewHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
        TextView tvWatchAll = itemView.findViewById(R.id.tv_watch_all);
        tvWatchAll.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        return new HotLearnCircleAdapter(activity, recyclerView, false, R.layout.homepage_hot_learncircle_list_item);
    }

    /**
     * Unlike the base holder, this section supplies no item decoration.
     */
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.learning_circle));
        // This uses the adapter field, so the adapter must already exist when initView runs.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HotLearnCircleInfo>() {
            @Override
            public void onItemClick(int position, HotLearnCircleInfo data) {
                handleClick(position, data);
            }

            private void handleClick(int position, HotLearnCircleInfo data) {
                // This must run before the count is reset on the next line, because markTopicRead
                // returns early when the count is 0 and would then send nothing.
                markTopicRead(data);
                data.topicUnreadCount = "0";
                adapter.refreshItem(data);
                if (listener != null) {
                    listener.onItemClick(homeModule, data);
                }
            }
        });
    }

    public void markTopicRead(HotLearnCircleInfo item) {
        if (null == item) {
            return;
        }

        // The count is text and is parsed with 0 as the fallback argument; for example "3" goes on
        // to send the request, while "0" returns here.
        int count = NumberUtil.parseInt(item.topicUnreadCount, 0);
        if (0 == count) {
            return;
        }

        LearningCircleReadApi api = new LearningCircleReadApi();
        api.statusParams = new HashMap<>();
        api.statusParams.put("circle_id", String.valueOf(item.id));
        // Each request names the circle by its id, together with a fixed type value.
        api.statusParams.put("type", String.valueOf(0x01));
        // Nothing reacts to the outcome of this request, since every callback below has an empty
        // body.
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String method, String command, ApiObj param) {

            }

            @Override
            public void failure(String api, String errStr, String err) {

            }
        });
    }
}
