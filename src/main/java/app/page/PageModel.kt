package app.page

import io.reactivex.rxjava3.core.Observable

/**
 * A source of paged data: load(page) gives the items of that page (pages start at 1).
 */
abstract class PageModel {
    abstract fun load(page: Int): Observable<*>
}
