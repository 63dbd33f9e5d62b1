/*
 * Shows a paged list of HotGroupInfo items backed by a CourseListPresenter, with inset dividers
 * and a custom empty view. newInstance packs the category model and type into the arguments,
 * onCreate copies them into fields, and createPresenter builds the presenter from those fields.
 * Paging runs through loadMore, which asks the presenter for the next page keyed by the id of the
 * last loaded item, and row taps go to an optional OnItemSelectListener.
 */
package com.component.homepage.hot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.adapter.HotGroupAdapter;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.melsanor.business.common.fragment.XBaseMvpListFragment;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;

import category.hot.CourseListPresenter;

import java.util.List;

import app.util.screen.DensityUtils;

/**
 * HotGroupFragment 热门课程fragment
 */
public class HotGroupFragment extends XBaseMvpListFragment<CourseListPresenter, HotGroupInfo> {

    public CategoryModel categoryModel;
    public String type = "";
    public OnItemSelectListener listener;

    /**
     * The arguments bundle is restored when Android re-creates the fragment, while plain fields
     * are not, so values are passed this way.
     */
    public static HotGroupFragment newInstance(CategoryModel model, String type) {
        HotGroupFragment hotGroupFragment = new HotGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_category_model", model);
        args.putString("key_type", type);
        hotGroupFragment.setArguments(args);
        return hotGroupFragment;
    }

    @Override
    public BaseRecyclerViewAdapter createAdapter() {
        // The adapter gets loadMore as its load-more callback, and its clicks are routed through
        // dispatchItemClick.
        BaseRecyclerViewAdapter adapter = new HotGroupAdapter((BaseActivity) getActivity(), getRecyclerView2(), this::loadMore);
        adapter.setOnItemClickListener((position, item) -> dispatchItemClick(position, (HotGroupInfo) item));
        return adapter;
    }

    /**
     * Divider lines are inset 16dp from both sides of the list.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, 1, getContext().getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        decoration.setStartOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        decoration.setEndOffset(DensityUtils.dpToPx(getContext(), 16.0F));
        decoration.setFooterCount(1);
        return decoration;
    }

    @Override
    public ViewGroup createEmptyView() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.homepage_layout_course_empty, null);
        TextView textView = layout.findViewById(R.id.public_hint_empty_tv);
        textView.setText(getString(com.melsanor.i18n.R.string.public_hint_empty));
        return layout;
    }

    @Override
    public CourseListPresenter createPresenter() {
        // Reads categoryModel and type, so onCreate must have filled them from the arguments
        // first; otherwise the presenter gets null and the empty string.
        return new CourseListPresenter(categoryModel, type, getPageSize());
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            getRecyclerView2().addItemDecoration(decoration);
        }
        // Lets the pool keep up to 20 spare views of type 0 instead of RecyclerView's default of
        // 5, so scrolling reuses more rows instead of inflating new ones.
        getRecyclerView2().getRecycledViewPool().setMaxRecycledViews(0, 20);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: a null model and an empty type.
        if (args != null) {
            categoryModel = args.getParcelable("key_category_model");
            type = args.getString("key_type", "");
        }

    }

    @Override
    public int getPageSize() {
        return super.getPageSize();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * The position is dropped; the listener gets only the item, and nothing happens when no
     * listener is set.
     */
    public final void dispatchItemClick(int position, HotGroupInfo item) {
        if (listener != null) {
            listener.onItemSelect(item);
        }
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Asks for the page after the count from getPageCount, e.g. 2 gives page 3, using the last
        // loaded item's id as the cursor.
        if (presenter instanceof CourseListPresenter) {
            ((CourseListPresenter) presenter).loadMore(getPageCount() + 1, getLastId());
        }
    }

    /**
     * Returns the id of the final loaded item, or the empty string when nothing has loaded yet.
     */
    public String getLastId() {
        List<HotGroupInfo> data = getData();
        if (data == null || data.isEmpty()) {
            return "";
        }
        return data.get(data.size() - 1).id;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(HotGroupInfo info);
    }
}
