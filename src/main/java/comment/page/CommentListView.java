/*
 * Screen operations CommentPresenter calls to replace or append comments, toggle loading, refresh
 * and load-more indicators, and show empty or end-of-list states.
 */
package comment.page;

import app.mvp.ActivityView;

import java.util.List;

public interface CommentListView extends ActivityView {

    void appendItems(List list);

    void hideLoading2();

    void hideRefreshing();

    void notifyDataChanged();

    void setItems(List list);

    void setLoadMoreEnabled(boolean showLoadMore);

    void setTitle(String title);

    void showEmptyView();

    void showLoading2();

    void showNoMoreData(boolean showNoMoreData);
}
