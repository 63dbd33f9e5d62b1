/*
 * Shows a paged list of hot sessions of one type within a category and opens the share screen for
 * a tapped session. newInstance puts the category and the type string into the arguments, onCreate
 * reads both back, and createPresenter gives them with the page size to SessionListPresenter. The
 * adapter's load-more callback drives loadMore, which asks the presenter for the page after
 * getPageCount() together with the value from getLastId. HotSessionsFragment creates one instance
 * per tab, with type ids from "1" to "4".
 */
package com.melsanor.activity.hot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.adapter.HotSessionAdapter;
import com.component.homepage.fragment.bean.module.HotSessionInfo;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.business.common.fragment.XBaseMvpListFragment;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.support.log.UMULog;

import category.hot.SessionListPresenter;

import java.util.List;

import app.router3.RouterHelper;

import share.RawShareBean;

import app.util.screen.DensityUtils;

public class HotSessionFragment extends XBaseMvpListFragment<SessionListPresenter, HotSessionInfo> {

    public CategoryModel categoryModel;
    /**
     * Type id chosen by the parent tab; it is "" when the key is absent from a non-null Bundle.
     */
    public String sessionType;

    public static HotSessionFragment newInstance(CategoryModel model, String type) {
        HotSessionFragment fragment = new HotSessionFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_category_model", model);
        args.putString("key_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // instanceof also fails for a null presenter; with getPageCount() returning 3, page 4 is
        // requested.
        if (presenter instanceof SessionListPresenter) {
            ((SessionListPresenter) presenter).loadMore(getPageCount() + 1, getLastId());
        }
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        BaseRecyclerViewAdapter adapter =
                new HotSessionAdapter((BaseActivity) getActivity(), getRecyclerView2(), new AloneRecycleViewAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
        // Casts back to HotSessionInfo because the base adapter's click listener passes an untyped
        // item.
        adapter.setOnItemClickListener((position, info) -> onItemClick(position, (HotSessionInfo) info));
        return adapter;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, 1,
                getContext().getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        // 16dp at each end is converted to pixels, so the divider insets keep the same physical
        // size across densities.
        itemDecoration.setStartOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        itemDecoration.setEndOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        itemDecoration.setFooterCount(1);
        return itemDecoration;
    }

    @Override
    public ViewGroup createEmptyView() {
        ViewGroup emptyViewParent = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_session_empty, null);
        TextView hint = emptyViewParent.findViewById(R.id.public_hint_empty_tv);
        hint.setText(getString(com.melsanor.i18n.R.string.public_hint_empty));
        return emptyViewParent;
    }

    @Override
    public SessionListPresenter createPresenter() {
        // The type string read from the arguments is passed to the presenter alongside the
        // category.
        return new SessionListPresenter(categoryModel, sessionType, getPageSize());
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public String getLastId() {
        List<HotSessionInfo> datas = this.getData();
        String cursor = "";
        if (datas != null && !datas.isEmpty()) {
            cursor += datas.get(datas.size() - 1).id;
        }
        UMULog.d(this + " cursor:" + cursor +" datas.size:" + datas.size());
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            categoryModel = bundle.getParcelable("key_category_model");
            // getString with a default returns "" instead of null when the key is missing, so
            // createPresenter never receives a null type from here.
            sessionType = bundle.getString("key_type", "");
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
        // Raises the recycled-view pool for view type 0 from RecyclerView's default of 5 to 20
        // views, so fast scrolling through many rows of that type reuses more views instead of
        // inflating new ones.
        getRecyclerView2().getRecycledViewPool().setMaxRecycledViews(0, 20);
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

    /**
     * Every tap shares the session; the position is ignored.
     */
    public final void onItemClick(int position, HotSessionInfo info) {
        shareSession(info);
    }

    public final void shareSession(HotSessionInfo info) {
        // Nothing happens if the activity field is null or no item is given.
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
