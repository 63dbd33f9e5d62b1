/*
 * Shows a paged list of learning circles for one category; tapping a circle opens the share screen
 * and clears its unread-topic badge. The category travels through the fragment arguments into
 * CircleListPresenter. The adapter's load-more callback drives loadMore, which requests the next
 * page and uses the last item's id as a cursor. markTopicRead tells the server that the circle's
 * topics were read, while onItemClick zeroes the local count and redraws the row at once without
 * waiting for a reply.
 */
package com.melsanor.activity.hot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.api.hot.LearningCircleReadApi;
import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.adapter.HotLearnCircleAdapter;
import com.component.homepage.fragment.bean.module.HotLearnCircleInfo;
import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.common.fragment.XBaseMvpListFragment;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import category.hot.CircleListPresenter;

import java.util.HashMap;
import java.util.List;

import app.router3.RouterHelper;

import app.util.screen.DensityUtils;

import share.RawShareBean;

public class HotLearnCircleFragment extends XBaseMvpListFragment<CircleListPresenter, HotLearnCircleInfo> {

    public CategoryModel categoryModel;

    public static HotLearnCircleFragment newInstance(CategoryModel model) {
        HotLearnCircleFragment fragment = new HotLearnCircleFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_category_model", model);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sends the read mark only when there is something unread: a null item or a count for which
     * NumberUtil.parseInt yields 0 ends the call before any request.
     */
    public void markTopicRead(HotLearnCircleInfo info) {
        if (info == null || NumberUtil.parseInt(info.topicUnreadCount, 0) == 0) {
            return;
        }
        LearningCircleReadApi api = new LearningCircleReadApi();
        api.statusParams = new HashMap<>();
        // The circle id is sent as a string, and the type value is fixed at 1.
        api.statusParams.put("circle_id", String.valueOf(info.id));
        api.statusParams.put("type", String.valueOf(1));
        // The request is fire-and-forget: every callback is empty, so a failure goes unreported
        // while the row already shows no unread topics.
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void failure(String code, String info, String msg) {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String code, String msg, ApiObj data) {

            }
        });
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // instanceof also rules out a null presenter; with getPageCount() at 1, page 2 is
        // requested along with the cursor from getLastId.
        if (presenter instanceof CircleListPresenter) {
            ((CircleListPresenter) presenter).loadMore(getPageCount() + 1, getLastId());
        }
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        BaseRecyclerViewAdapter adapter =
                new HotLearnCircleAdapter((BaseActivity) getActivity(), getRecyclerView2(), new AloneRecycleViewAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
        // The adapter is captured so onItemClick can redraw the tapped row after clearing its
        // count.
        adapter.setOnItemClickListener((position, info) -> onItemClick(adapter, position, (HotLearnCircleInfo) info));
        return adapter;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, 1,
                getContext().getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        // Both ends of each divider are inset by 16dp, converted to pixels for the screen density.
        itemDecoration.setStartOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        itemDecoration.setEndOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        itemDecoration.setFooterCount(1);
        return itemDecoration;
    }

    @Override
    public ViewGroup createEmptyView() {
        // This list uses its own empty layout, whose hint view has the id public_hint_empty rather
        // than public_hint_empty_tv.
        ViewGroup emptyViewParent = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_learn_circle_empty, null);
        TextView hint = emptyViewParent.findViewById(R.id.public_hint_empty);
        hint.setText(getString(com.melsanor.i18n.R.string.public_hint_empty));
        return emptyViewParent;
    }

    @Override
    public CircleListPresenter createPresenter() {
        return new CircleListPresenter(categoryModel, getPageSize());
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Appends the last item's id to an empty string, giving for example "12" for id 12, or "" when
     * nothing is loaded yet.
     */
    public String getLastId() {
        List<HotLearnCircleInfo> datas = this.getData();
        String cursor = "";
        if (datas != null && !datas.isEmpty()) {
            cursor += datas.get(datas.size() - 1).id;
        }
        return cursor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            categoryModel = bundle.getParcelable("key_category_model");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (null != itemDecoration) {
            getRecyclerView2().addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public int getPageSize() {
        return super.getPageSize();
    }

    public final void onItemClick(BaseRecyclerViewAdapter adapter, int position, HotLearnCircleInfo info) {
        shareCircle(info);
        // Must run before the count is reset: markTopicRead returns early on a count of 0, so
        // swapping these lines would mean no request is sent.
        markTopicRead(info);
        info.topicUnreadCount = "0";
        // Redraws only this item, so the unread badge disappears without reloading the list.
        adapter.refreshItem(info);
    }

    public void shareCircle(HotLearnCircleInfo info) {
        if (activity == null || info == null) {
            return;
        }
        RawShareBean rawShareBean = new RawShareBean();
        rawShareBean.setShareUrl(info.shareUrl);
        rawShareBean.setShareTitle(info.title);
        RouterHelper.startShare(activity, info.shareUrl, rawShareBean);
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }
}
