/*
 * Shows a paged list of hot comments for one category and opens the share screen for a tapped
 * comment. newInstance stores the CategoryModel in the fragment arguments, onCreate reads it back,
 * and createPresenter hands it with the page size to CommentListPresenter. The adapter's load-more
 * callback calls loadMore, which asks the presenter for the next page and uses the id of the last
 * loaded item as a cursor. onViewCreated adds an inset divider between rows, and createEmptyView
 * supplies the view shown when there is nothing to list.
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
import com.component.homepage.fragment.adapter.HotCommentAdapter;
import com.component.homepage.fragment.bean.module.HotCommentInfo;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.business.common.fragment.XBaseMvpListFragment;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;

import category.hot.CommentListPresenter;

import java.util.List;

import app.router3.RouterHelper;

import share.RawShareBean;

import app.util.screen.DensityUtils;

public class HotCommentFragment extends XBaseMvpListFragment<CommentListPresenter, HotCommentInfo> {
  /**
   * Category whose comments are listed; null until onCreate reads it from the arguments.
   */
  public CategoryModel categoryModel;

  /**
   * Passes the model through the arguments Bundle, which Android keeps when it recreates the
   * fragment, so onCreate can always read it back.
   */
  public static HotCommentFragment newInstance(CategoryModel model) {
    HotCommentFragment fragment = new HotCommentFragment();
    Bundle args = new Bundle();
    args.putParcelable("key_category_model", model);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void loadMore() {
    super.loadMore();
    // instanceof also fails for a null presenter, so no request goes out before one exists; with
    // getPageCount() returning 2, the presenter is asked for page 3 along with the cursor.
    if (presenter instanceof CommentListPresenter) {
      ((CommentListPresenter) presenter).loadMore(getPageCount() + 1, getLastId());
    }
  }

  @Override
  public BaseRecyclerViewAdapter createAdapter() {
    // The anonymous listener routes the adapter's load-more event into this fragment's loadMore;
    // the last argument is the row layout used for each comment.
    BaseRecyclerViewAdapter adapter = new HotCommentAdapter((BaseActivity) getActivity(), getRecyclerView2(), new AloneRecycleViewAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMore();
      }
    }, com.melsanor.homepage.R.layout.homepage_hot_comment_list_item);
    // Casts the item back to HotCommentInfo because the base adapter's click listener hands over
    // an untyped item.
    adapter.setOnItemClickListener((position, info) -> onItemClick(position, (HotCommentInfo) info));
    return adapter;
  }

  /**
   * Not an override; onViewCreated calls it and adds the result when it is non-null.
   */
  public RecyclerView.ItemDecoration createItemDecoration() {
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, 1,
        getContext().getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
    // 16dp is converted to pixels for the device density, so the divider is inset by the same
    // physical distance at both ends on any screen.
    itemDecoration.setStartOffset(DensityUtils.dpToPx(getContext(), 16.0F));
    itemDecoration.setEndOffset(DensityUtils.dpToPx(getContext(), 16.0F));
    itemDecoration.setFooterCount(1);
    return itemDecoration;
  }

  @Override
  public ViewGroup createEmptyView() {
    ViewGroup emptyViewParent = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_comment_empty, null);
    TextView hint = emptyViewParent.findViewById(R.id.public_hint_empty_tv);
    hint.setText(getString(com.melsanor.i18n.R.string.public_hint_empty));
    return emptyViewParent;
  }

  @Override
  public CommentListPresenter createPresenter() {
    return new CommentListPresenter(categoryModel, getPageSize());
  }

  @Override
  public Fragment getFragment() {
    return this;
  }

  /**
   * Builds the paging cursor by appending the last item's id to an empty string, so an id of 57
   * becomes "57"; with null or empty data the cursor stays "".
   */
  public String getLastId() {
    List<HotCommentInfo> datas = this.getData();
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
      // Replaces categoryModel with the copy that newInstance put in the arguments;
      // createPresenter passes this field on.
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

  /**
   * Every tap on a row shares that comment; the position is not used.
   */
  public final void onItemClick(int position, HotCommentInfo info) {
    shareComment(info);
  }

  public final void shareComment(HotCommentInfo info) {
    // Nothing is started when the activity field is null or no item was given.
    if (activity == null || info == null) {
      return;
    }
    RawShareBean rawShareBean = new RawShareBean();
    rawShareBean.setShareUrl(info.shareUrl);
    // The comment's session title, not the comment itself, becomes the share title.
    rawShareBean.setShareTitle(info.sessionTitle);
    RouterHelper.startShare(activity, info.shareUrl, rawShareBean);
  }

  @Override
  public void clearItems() {
    super.clearItems();
  }
}
