/*
 * Keeps the followed-content list of one content type as a paged list and applies pin, unpin and
 * unfollow changes to it both on the server and locally. Pages come from loadPage and are checked
 * against departmentId, so a page requested under an older value makes the load emit
 * DepartmentIdChangedError instead of the page. Local edits go through pinImmediately and
 * removeImmediately, which reorder or trim the page model's data in place and, unless told not to,
 * push a timestamp to listObservable. The emitter behind listObservable is only set once something
 * subscribes, so that subscription has to happen before any notifying edit.
 */
package com.melsanor.mitaren.common.model

import com.melsanor.mitaren.common.DepartmentIdChangedError
import com.melsanor.widget.recycle.model.PageResult

import app.failure.FailureConsumer
import app.failure.NoOpConsumer

import io.reactivex.rxjava3.functions.Function as MapFunction

import listpage.PageModel

import io.reactivex.rxjava3.core.Observable as ApiCall
import io.reactivex.rxjava3.core.ObservableEmitter as Emitter
import io.reactivex.rxjava3.core.Observable

import app.rx.AndroidSchedulers

abstract class FollowingContentManager(type: FollowingContentType): PageModel() {

    protected val contentType: FollowingContentType = type

    /**
     * Read again when each loaded page arrives; changing it while a load is in flight makes that
     * load fail with DepartmentIdChangedError.
     */
    var departmentId: String? = null

    /**
     * Set by the create callback of listObservable on each subscription, so only the latest
     * subscriber gets change events; a notifying edit before any subscription reads an
     * uninitialized lateinit.
     */
    private lateinit var listChangeEmitter: Emitter<Any>

    /** The items of the pages loaded so far (the page model's data). */
    protected val recyclerView: MutableList<FollowingContent>?
        get() = data as MutableList<FollowingContent>

    /**
     * 监听列表变化
     */
    val listObservable: Observable<Any> = Observable.create<Any> {
            listChangeEmitter = it
        }
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Loads pages of 20 items for the current departmentId; the check mapper is built with the
     * value at request time and compares it with the field when the result comes back.
     */
    override fun loadPage(page: Int): ApiCall<*> {
        return FollowingContent.fetchFollowContents(departmentId, contentType, true, page, 20)
            .map(DepartmentIdCheckMapper(departmentId, this@FollowingContentManager))
            .map(IdentityPageMapper)
    }

    /**
     * 根据 objId 加载，如果数据有变化就回调
     */
    fun loadContentById(objId: String) {
        // 本地数据
        recyclerView?.forEach { item ->
            if (objId == item.objId) {
                // The item is already held locally: reapplying its own pin state moves it to its
                // pinned or unpinned slot and emits a change event.
                pinImmediately(item.isTop(), item)
                return
            }
        }

        // 数据不在本地，从服务端拉取
        var topCount = 0
        // Counts the run of pinned items at the head of the list, stopping at the first unpinned
        // one; for example, [P, P, U, P] gives 2.
        recyclerView?.let {
            for (item in it) {
                if (!item.isTop()) {
                    break
                }
                topCount++
            }
        }

        // 置顶都已经加载完毕，所以不再继续加载
        if (recyclerView?.isNotEmpty() == true && recyclerView?.size == topCount) {
            // Reached when the list is non-empty and made only of pinned items; an empty or
            // missing list skips this and fetches with topCount 0.
            return
        }

        // 服务端拉一页，判断当前内容再不在该页
        fetchContent(objId, topCount + 1)
            .subscribe(object : NoOpConsumer<Any>() {
                // The fetch asks for page 1 with page size topCount + 1, so 2 local pinned items
                // mean the first 3 server items are searched; a found item is placed by its server
                // pin state.
                override fun accept(o: Any) {
                    val item = o as FollowingContent
                    pinImmediately(item.isTop(), item)
                }
            }, IgnoreErrorHandler())
    }

    /**
     * 拉取失败时不做处理
     */
    class IgnoreErrorHandler : FailureConsumer() {

        /**
         * Returns true for every failure, so a failed lookup in loadContentById, such as no match,
         * gets no further handling.
         */
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
            return true
        }
    }

    /**
     * Holds the departmentId captured when loadPage ran, plus the manager, so the two can be
     * compared when the page arrives.
     */
    private class DepartmentIdCheckMapper(private val departmentId: String?, private val model: FollowingContentManager) : MapFunction<Any, Any> {

        override fun apply(it: Any) : Any = checkDepartmentId(it as PageResult<FollowingContent>)

        /**
         * 检查科目是否发生变化
         */
        private fun checkDepartmentId(it: PageResult<FollowingContent>) : PageResult<FollowingContent> {
            val originDepartmentId = model.departmentId
            // If departmentId changed while the request ran, throwing turns this result into an
            // error rather than delivering items fetched for another value.
            if (departmentId != originDepartmentId) {
                throw DepartmentIdChangedError()
            }
            return it
        }

    }

    /**
     * Passes the page through unchanged; the cast only checks that it is a PageResult.
     */
    private object IdentityPageMapper: MapFunction<Any, Any> {
        override fun apply(it: Any) : Any = identity(it as PageResult<*>)
        fun identity(it: PageResult<*>) = it
    }

    /**
     * 在 [departmentId] 下，拉取第一页（每页 position 条），寻找 objId 的内容
     */
    protected fun fetchContent(objId: String, position: Int): ApiCall<Any> {
        // Uses position as the page size of page 1; the lookup mapper runs on the io scheduler and
        // results are observed on the main thread.
        return FollowingContent.fetchFollowContents(departmentId, contentType, true, 1, position)
            .map(FindByObjIdMapper(objId))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private class FindByObjIdMapper(private val objId: String) : MapFunction<Any, Any> {
        override fun apply(it: Any): Any {
            return findByObjId(it as PageResult<FollowingContent>)
        }
        /**
         * 从后往前在当前页寻找 objId 的内容
         */
        private fun findByObjId(followingContentPageResult: PageResult<FollowingContent>): FollowingContent {
            val list = followingContentPageResult.list
            if (list != null) {
                // Scans from the last item back, so if objId appears more than once the later one
                // wins; a null list or no match falls through to the throw.
                for (i in list.size - 1 downTo 0) {
                    val item = list[i]
                    if (objId == item.objId) {
                        return item
                    }
                }
            }
            throw RuntimeException("FollowingContent null")
        }
    }

    /**
     * 直接本地执行置顶
     * @param top 置顶
     * @param pinItem 置顶对象
     * @param notifyChange 是否通知变更
     */
    fun pinImmediately(top: Boolean, pinItem: FollowingContent, notifyChange: Boolean = true) {
        val itemList = recyclerView
        itemList ?: return

        // The flag is set before the position count below, so an item being unpinned no longer
        // counts itself.
        pinItem.setTop(top)
        if ((top)) {
            // Pinning moves the item to index 0, ahead of earlier pinned items: pinning C in [A*,
            // B, C] gives [C*, A*, B].
            itemList.remove(pinItem)
            itemList.add(0, pinItem)
        } else {
            var position = 0
            // Counts every item still pinned, not only the leading run, and reinserts after that
            // many; unpinning B in [A*, B*, C] counts 1 and gives [A*, B, C].
            for (i in itemList.indices) {
                if (itemList[i].isTop())  {
                    position++
                }
            }
            // remove matches by equality; an item that is not in the list is simply inserted.
            itemList.remove(pinItem)
            itemList.add(position, pinItem)
        }

        if (notifyChange) {
            // The event carries no item data, only the current time as a change signal.
            listChangeEmitter.onNext(System.currentTimeMillis())
        }
    }

    fun pinContent(top: Boolean, id: String) : ApiCall<Boolean> {
        return FollowingContent.setTopOnServer(top, id)
            .observeOn(AndroidSchedulers.mainThread())
            .map(object : MapFunction<Any, Boolean> {
                override fun apply(it: Any): Boolean {
                    // The map runs after observeOn(mainThread), so the list is edited on the main
                    // thread; items are matched by id rather than objId, and notifyChange is
                    // false, so listObservable gets no event and the returned true is the only
                    // signal.
                    if ((it as StatusResult).status == 1) {
                        // 服务端置顶成功，更新本地功能
                        recyclerView?.forEach { item ->
                            if (id == item.id) {
                                pinImmediately(top, item, false)
                                return true
                            }
                        }
                    }
                    // Any other status, or no local item with that id, yields false.
                    return false
                }
            })
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 取消关注
     */
    fun deleteContent(objId: String) : ApiCall<Boolean> {
        // Every value the unfollow call emits removes objId locally and maps to true; an error
        // skips the removal and reaches the subscriber.
        return FollowingContent.unfollow(departmentId, getTypeValue(objId = objId), objId)
            .observeOn(AndroidSchedulers.mainThread())
            .map(object : MapFunction<Any, Boolean> {
                override fun apply(it: Any): Boolean {
                    removeImmediately(objId)
                    return true
                }
            })
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 取消关注后，本地执行删除
     */
    fun removeImmediately(objId: String, notifyChange: Boolean = true) {
        // Only the first item with objId is removed.
        recyclerView?.let {
            for (item in it) {
                if (objId == item.objId) {
                    it.remove(item)
                    break
                }
            }
            // onListEmpty runs whenever the list ends up empty, including when it was already
            // empty and nothing matched.
            if (it.isEmpty()) {
                onListEmpty()
            }
        }

        // The change event is sent even if nothing was removed.
        if (notifyChange) {
            listChangeEmitter.onNext(System.currentTimeMillis())
        }
    }

    /**
     * Called when a removal leaves the list empty; nothing by default.
     */
    protected open fun onListEmpty() {
    }

    /**
     * 取某项内容对应 type 的 int 值
     */
    open protected fun getTypeValue(objId: String): Int {
        // By default objId is ignored and the manager's single type is used; an override can pick
        // a type per item for deleteContent.
        return contentType.value
    }

}
