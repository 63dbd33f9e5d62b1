/*
 * Base view model for list pages of followed content belonging to one department, kept by the
 * manager model. startRefresh registers for EventBus follow events and refreshes whenever the
 * manager's list stream emits; stopRefresh undoes both and should follow a start. setTop and
 * unfollow send a request, hold loading true while it runs and refresh after a true result.
 * Changing the department after a first one was set clears and reloads the list.
 */
package com.melsanor.mitaren.common

import androidx.lifecycle.MutableLiveData
import com.google.common.base.Objects
import com.melsanor.mitaren.common.model.FollowingContent
import com.melsanor.mitaren.common.model.FollowingContentManager
import com.melsanor.widget.recycle.SimpleListPageViewModel
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.following.FollowingItem
import io.reactivex.rxjava3.disposables.Disposable
import listpage.BaseItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class FollowingContentViewModel<C : FollowingContent, M : FollowingContentManager, VM>(model: M) :
    SimpleListPageViewModel<C, M, VM>(model) where VM : BaseItem {
    /**
     * Guards startRefresh so a second call does not register with EventBus or subscribe again.
     */
    private var subscribed = false

    /**
     * Assigned only in startRefresh, so calling stopRefresh before any start fails on the
     * uninitialized property.
     */
    lateinit var disposable: Disposable
    val loading = MutableLiveData<Boolean>()

    val departmentId: String?
        get() = model.departmentId

    override fun onLoadFailed(throwable: Throwable) {
        // A load that failed with DepartmentIdChangedError is dropped without the base failure
        // handling.
        if (throwable is DepartmentIdChangedError) {
            //不需要处理
            return
        }
        super.onLoadFailed(throwable)
    }

    /**
     * Only completes the footer, without calling the base implementation.
     */
    override fun finishLoading() {
        footer.complete()
    }

    /**
     * 开始监听变动并自动刷新
     */
    fun startRefresh() {
        if (subscribed) {
            return
        }
        EventBus.getDefault().register(this)
        disposable = model.listObservable.subscribe {
            refresh()
        }
        subscribed = true
    }

    protected fun removeItem(objId: String) {
        model.removeImmediately(objId)
    }

    /**
     * 停止监听变动
     */
    fun stopRefresh() {
        EventBus.getDefault().unregister(this)
        disposable.dispose()
        subscribed = false
    }

    /**
     * Delivered on the main thread because the handler changes the list model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onFollowed(event: FollowingItem) {
        // Objects.equal treats two nulls as equal, so with no department set an event whose
        // contentId is null is still handled.
        if (!Objects.equal(event.contentId, departmentId)) {
            //不是订阅的部门发生变化，不处理
            return
        }

        val title = event.title
        // A follow (enabled) loads the item and an unfollow removes it; title serves as the id
        // and must be non-null.
        if (event.enabled) {
            model.loadContentById(title!!)
        } else {
            removeItem(title!!)
        }
    }

    fun setTop(top: Boolean, id: String) {
        loading.value = true
        // The success consumer clears loading in every case, but refreshes only when the server
        // returns true; the failure consumer clears loading and then defers to the default error
        // handling.
        model.pinContent(top, id).subscribe(
            object : NoOpConsumer<Boolean>() {
                override fun accept(t: Boolean) {
                    loading.value = false
                    if (t) {
                        refresh()
                    }
                }
            },
            object : FailureConsumer() {
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    loading.value = false
                    return super.onInterceptHandleException(throwable)
                }
            }
        )
    }

    fun unfollow(objId: String) {
        loading.value = true
        // Same flow as setTop: loading stays true until either consumer runs.
        model.deleteContent(objId).subscribe(
            object : NoOpConsumer<Boolean>() {
                override fun accept(t: Boolean) {
                    loading.value = false
                    if (t) {
                        refresh()
                    }
                }
            },
            object : FailureConsumer() {
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    loading.value = false
                    return super.onInterceptHandleException(throwable)
                }
            }
        )
    }

    /**
     * From null to "a" only stores the id, since this is the first id and the first load will use
     * it. From "a" to "b", or from "a" to null, it stores the new value, resets the model and
     * reloads. Setting the same id again does nothing.
     */
    fun setDepartmentId(id: String?) {
        val previous = departmentId
        if (id != previous) {
            model.departmentId = id
            if (previous != null) {
                //只要不是第一次拿到id，都要清空一遍列表
                model.reset()
                refresh()
                updateList()
            }
        }
    }
}
