package app.coursemenu

import android.view.View
import com.library.base.BaseActivity
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import app.rx.AndroidSchedulers
import popup2.ItemListPopup
import java.util.concurrent.TimeUnit

/**
 * Course 模块 popup 显示的辅助方法。
 */
object PopupAnchorHelper {
    /**
     * 在 [activity] 与 [view] 仍可交互时，将 [menu] 锚定显示到 [view]。
     *
     * 行为由 [showPopupIfAttached] 保证。
     */
    @JvmStatic
    fun showPopupSafely(menu: ItemListPopup, activity: BaseActivity, view: View) {
        showPopupIfAttached(menu, activity, view)
    }

    /**
     * 显示 popup；如果目标 item 可见，先查询购买状态。
     */
    @JvmStatic
    fun showItemPopup(menu: ItemListPopup, activity: BaseActivity, anchorView: View, itemId: Int) {
        // An absent or already hidden item has nothing to gate, so the popup opens at once without
        // a query.
        val item = menu.findItem(itemId)
        if (item == null || item.visibility != View.VISIBLE) {
            menu.showAtAnchor(anchorView)
            return
        }
        // 未购买或查询出错时隐藏该 item，再显示 popup
        PlanStatusChecker.observePlanPurchased()
            .timeout(1500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Consumer<Boolean> {
                    // Runs on the AndroidSchedulers.mainThread() scheduler. The item is hidden before showing, so an
                    // unpurchased plan opens without it.
                    override fun accept(purchased: Boolean) {
                        if (!purchased) {
                            item.visibility = View.GONE
                        }
                        // Uses the guarded show because the activity or anchor may be gone by the
                        // time the async result arrives.
                        showPopupSafely(menu, activity, anchorView)
                    }
                },
                object : Consumer<Throwable> {
                    // A timeout after 1500 ms or any other error counts as not purchased. The item
                    // is hidden and the popup still opens.
                    override fun accept(it: Throwable) {
                        item.visibility = View.GONE
                        showPopupSafely(menu, activity, anchorView)
                    }
                }
            )
    }

    /**
     * 仅当 [activity] 未结束、未销毁且 [view] 仍附着到窗口时，才显示 [menu]。
     * 否则忽略本次请求。
     */
    @JvmStatic
    fun showPopupIfAttached(menu: ItemListPopup, activity: BaseActivity, view: View) {
        // A finishing or destroyed activity, or a detached anchor, drops the request silently.
        // Nothing is retried.
        if (activity.isFinishing || activity.isDestroyed || !view.isAttachedToWindow) return
        menu.showAtAnchor(view)
    }
}
