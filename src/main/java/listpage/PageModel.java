package listpage;

import com.library.util.NumberUtil;
import com.melsanor.widget.recycle.model.PageInfo;
import com.melsanor.widget.recycle.model.PageResult;

import java.util.ArrayList;
import java.util.List;

import app.rx.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * A paged source for a list: a subclass asks the server for one page (pages start at 1) and
 * answers a PageResult. data holds the items of every page loaded so far, result the last page's
 * answer (with what its subclass carries beside the list), pageInfo its paging, params the page and
 * size of the last request. Pages are handed on on the main thread, where the list's state is kept.
 */
public abstract class PageModel {

    public final PageInfo params = new PageInfo();
    public final List data = new ArrayList();
    public PageResult result;
    public PageInfo pageInfo;
    private int page;
    private boolean lastPageEmpty;

    public abstract Observable loadPage(int page);

    /** Loads page 1; its items replace those held. */
    public Observable loadFirstPage() {
        return load(1);
    }

    public Observable loadNextPage() {
        return load(page + 1);
    }

    private Observable load(int number) {
        return loadPage(number).observeOn(AndroidSchedulers.mainThread()).doOnNext(o -> onPage(number, (PageResult) o));
    }

    private void onPage(int number, PageResult result) {
        if (number == 1) {
            data.clear();
        }
        page = number;
        this.result = result;
        pageInfo = result.pageInfo;
        List list = result.list;
        lastPageEmpty = list == null || list.isEmpty();
        if (!lastPageEmpty) {
            data.addAll(list);
        }
        params.currentPage = String.valueOf(number);
        if (pageInfo != null && pageInfo.size != null) {
            params.size = pageInfo.size;
        }
    }

    /** The last page is loaded: the page count says so or, without one, a page came back empty. */
    public boolean isEnd() {
        if (pageInfo != null && pageInfo.totalPageNum != null) {
            return page >= NumberUtil.parseInt(pageInfo.totalPageNum);
        }
        return lastPageEmpty;
    }

    /** Forgets the pages loaded, for a new query. */
    public void reset() {
        data.clear();
        result = null;
        pageInfo = null;
        page = 0;
        lastPageEmpty = false;
    }
}
