package listpage;

/**
 * What a list's footer asks of its list: the next page.
 */
public interface ListPageContract {

    void loadMore();
}
