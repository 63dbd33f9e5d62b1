/*
 * Shows a paged list of influential teachers for one category and opens the share screen for a
 * tapped teacher. newInstance stores the category both in a field and in the arguments, onCreate
 * reads the arguments back, and createPresenter passes the category to TeacherListPresenter. The
 * adapter's load-more callback drives loadMore, which requests the next page and uses the last
 * teacher's id as a cursor. onViewCreated adds an inset divider between rows.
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
import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.hot.adapter.HotTeacherAdapter;
import com.melsanor.business.common.fragment.XBaseMvpListFragment;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;

import category.hot.TeacherListPresenter;

import java.util.List;

import app.router3.RouterHelper;

import share.RawShareBean;

import app.util.screen.DensityUtils;

public class InfluenceTeacherFragment extends XBaseMvpListFragment<TeacherListPresenter, TeacherInfo> {

    public CategoryModel categoryModel;

    public static InfluenceTeacherFragment newInstance(CategoryModel model) {
        InfluenceTeacherFragment fragment = new InfluenceTeacherFragment();
        // Setting the field as well as the arguments makes the model available before onCreate
        // runs; onCreate then replaces it with the copy from the arguments.
        fragment.categoryModel = model;
        Bundle args = new Bundle();
        args.putParcelable("key_category_model", model);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void loadMore() {
        super.loadMore();
        // instanceof also guards against a null presenter; after 1 page, page 2 is requested along
        // with the cursor from getLastId.
        if (presenter instanceof TeacherListPresenter) {
            ((TeacherListPresenter) presenter).loadMore(getPageCount() + 1, getLastId());
        }
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        BaseRecyclerViewAdapter
                adapter = new HotTeacherAdapter((BaseActivity) getActivity(), getRecyclerView2(), new AloneRecycleViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // The cast is needed because the base adapter's click listener passes an untyped item.
        adapter.setOnItemClickListener((position, info) -> onItemClick(position, (TeacherInfo) info));
        return adapter;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, 1,
                getContext().getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        // 16dp per end is converted to pixels, so the inset matches on every screen density.
        itemDecoration.setStartOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        itemDecoration.setEndOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        itemDecoration.setFooterCount(1);
        return itemDecoration;
    }

    @Override
    public ViewGroup createEmptyView() {
        // The teacher empty layout is inflated with no parent, and its root is returned with the
        // hint text filled in.
        ViewGroup emptyViewParent = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_teacher_empty, null);
        TextView hint = emptyViewParent.findViewById(R.id.public_hint_empty_tv);
        hint.setText(getString(com.melsanor.i18n.R.string.public_hint_empty));
        return emptyViewParent;
    }

    @Override
    public TeacherListPresenter createPresenter() {
        return new TeacherListPresenter(categoryModel, getPageSize());
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Appends the last teacher's id to "", so for example id 9 gives "9"; with null or empty data
     * the cursor is "".
     */
    public String getLastId() {
        List<TeacherInfo> datas = this.getData();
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
            // Reading from the arguments restores the model after the system recreates the
            // fragment, when the field set in newInstance would be gone.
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

    public final void onItemClick(int position, TeacherInfo info) {
        shareTeacher(info);
    }

    /**
     * Returns early when the activity field or the item is null.
     */
    public final void shareTeacher(TeacherInfo info) {
        if (activity == null || info == null) {
            return;
        }
        RawShareBean rawShareBean = new RawShareBean();
        rawShareBean.setShareUrl(info.shareUrl);
        // The teacher's user name is the share title; the URL is passed both in the bean and
        // directly to startShare.
        rawShareBean.setShareTitle(info.userName);
        RouterHelper.startShare(activity, info.shareUrl, rawShareBean);
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }
}
