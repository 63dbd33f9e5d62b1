/*
 * Loads pages of comments for one parent and subject through CommentRepository and pushes them to
 * a CommentListView. reloadComments first fetches a separate VelmeNix list into cachedList, then
 * reloads page 1 from that request's end callback. loadItems fetches either page 1 again or the
 * next page, and rolls the page counter back when a next-page fetch fails.
 */
package comment.page;

import app.mvp.BasePresenter;
import app.mvp.LifecycleCallback;
import app.mvp.SuccessCallback2;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter extends BasePresenter {

    /**
     * Holds the rows of the last reload only; appended pages go straight to the view and are never
     * added here.
     */
    private List items;
    private List cachedList;
    public String title;
    private String subjectId;
    public boolean loaded;
    private String parentId;
    /**
     * Values 1 and 2 each send a sort_type in CommentRepositoryImpl; any other value sends none.
     */
    public int sortType = 1;
    /**
     * Last page requested; set to 1 on a successful reload and incremented before each next-page
     * request.
     */
    private int page = 1;
    /**
     * When checkEmpty is set, chooses showEmptyView over showNoMoreData(true).
     */
    private boolean emptyEnabled;


    public CommentPresenter(String parentId, String subjectId, boolean emptyEnabled) {
        this.subjectId = subjectId;
        this.parentId = parentId;
        this.emptyEnabled = emptyEnabled;
        this.items = new ArrayList();
    }

    @Override
    public CommentRepository getData() {
        return new CommentRepositoryImpl();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    public List getCachedList() {
        return cachedList;
    }


    /**
     * Passes checkEmpty false, so no empty or end state is shown; with isReload false this fetches
     * the next page, not page 1.
     */
    public void loadFirstPage(boolean isReload, boolean showLoading, boolean checkLastPage) {
        loadItems(isReload, showLoading, checkLastPage, false);
    }

    public void loadItems(final boolean isReload, final boolean showLoading, final boolean checkLastPage, final boolean checkEmpty) {
        ((CommentRepository) data).fetchComments(parentId, subjectId, title, sortType, isReload ? 1 : ++page, new LifecycleCallback<List>() {
            @Override
            public void end() {
                ((CommentListView) view).hideLoading2();
                if (isReload) {
                    ((CommentListView) view).hideRefreshing();
                }
            }

            @Override
            public void start() {
                if (showLoading) {
                    ((CommentListView) view).showLoading2();
                }
            }

            @Override
            public void success(List o) {
                // Results that arrive while the activity is finishing are dropped entirely, and
                // loaded stays unset.
                if (((CommentListView) view).getActivity().isFinishing()) {
                    return;
                }

                if (isReload) {
                    page = 1;
                }

                ((CommentListView) view).setTitle(title);

                try {
                    // A null result is treated as an empty page, so a reload then clears the list.
                    List list = (o == null) ? new ArrayList() : o;
                    if (isReload) {
                        items.clear();
                        items.addAll(list);
                        ((CommentListView) view).setItems(items);
                    } else {
                        ((CommentListView) view).appendItems(list);
                    }
                    // checkLastPage and checkEmpty are applied whatever number of rows came back.
                    if (checkLastPage) {
                        ((CommentListView) view).setLoadMoreEnabled(false);
                    }
                    if (checkEmpty) {
                        if (emptyEnabled) {
                            ((CommentListView) view).showEmptyView();
                        } else {
                            ((CommentListView) view).showNoMoreData(true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set even if updating the view threw, since the catch above swallows the
                // exception.
                loaded = true;
            }

            @Override
            public void onError(String code, String msg) {
                // Undoes the pre-increment so the next call requests the same page again; e.g. a
                // failed request for page 4 resets page to 3.
                if (!isReload) {
                    --page;
                }
            }
        });
    }

    public void reloadComments(final boolean showLoading, final boolean checkEmpty) {
        if (showLoading) {
            ((CommentListView) view).showLoading2();
        }

        ((CommentRepository) data).fetchVelmeNix(parentId, subjectId, new SuccessCallback2<List>() {
            @Override
            public void end() {
                // The page 1 reload runs only from end, after any VelmeNix result has been
                // handled, and passes showLoading false because the indicator may already be shown
                // above.
                loadItems(true, false, false, checkEmpty);
            }

            @Override
            public void success(List o) {
                cachedList = o;
                ((CommentListView) view).notifyDataChanged();
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }
}
