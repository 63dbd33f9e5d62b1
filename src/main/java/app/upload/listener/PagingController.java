/*
 * Two-method contract for paged loading: one method asks whether more is available, the other
 * requests the next page.
 */
package app.upload.listener;

public interface PagingController {
    void loadMore();

    boolean canLoadMore();
}
