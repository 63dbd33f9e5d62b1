/*
 * Runs the overflow menu for one participated session. It mirrors GroupParticipateMenu, but
 * sharing, favorites and removal are all keyed by the session. showMenu is the only public entry.
 * It lazily builds the popup, shows either the add or the cancel favorite item to match the bean,
 * and routes the chosen label to a private handler. A favorite toggle goes through a
 * FavoriteManager and then calls listener.onLeft. A confirmed removal calls the server with both
 * the group and the session id, and calls listener.onJoined if it succeeds.
 */
package app.course.collection

import android.app.Activity
import android.view.View
import com.library.util.HostUtil
import com.melsanor.R
import com.melsanor.constants.ShareHelper
import com.melsanor.foundation.framework.R.id
import com.melsanor.i18n.R.string
import com.melsanor.model.GroupParticipateBean
import com.melsanor.support.log.UMULog
import com.melsanor.support.ui.popup.PopupItem
import app.dialog3.DialogHelper
import app.failure.FailureConsumer
import app.failure.FailureConsumer.ErrorInfoBean
import app.failure.NoOpConsumer
import app.favorite.FavoriteManager
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import popup2.ItemListPopup
import popup2.ItemListPopup.OnItemSelectListener
import ui.progress.ProgressIndicator

class SessionParticipateMenu(
    private val activity: Activity,
    private val bean: GroupParticipateBean,
    private val listener: GroupParticipateListener
) : OnItemSelectListener {
    /**
     * Built on the first showMenu call and kept for later shows. The private updateMenuVisibility
     * is only reached after that.
     */
    private var popupMenu: ItemListPopup? = null
    /**
     * Type 2 matches the type BatchIsFavoriteHelper sends when it queries session ids.
     */
    private val favoriteManager = FavoriteManager(activity, 2)

    /**
     * Items are matched by their visible text, which must match the strings used in showMenu. Any
     * other label is ignored.
     */
    override fun onItemSelected(item: PopupItem, strResId: String) {
        if (strResId == activity.getString(string.share_share)) {
            // Sharing is keyed by the session id, not the group data that GroupParticipateMenu
            // shares.
            ShareHelper.fetchAndShareElement(activity, bean.sessionId)
        } else if (strResId == activity.getString(string.display_no_longer)) {
            showDeleteConfirm()
        } else if (strResId == activity.getString(string.add_favorite)) {
            setFavorite(bean, true)
        } else if (strResId == activity.getString(string.cancel_favorite)) {
            setFavorite(bean, false)
        }
    }
    /**
     * The trailing lambda is the positive-button listener. Cancel has a null listener and only
     * closes the dialog.
     */
    private fun showDeleteConfirm() {
        DialogHelper.showTwoButtonDialog(activity, "",
            activity.getString(string.dialog_content_session_participate_display_no_longer),
            activity.getString(string.Cancel),
            activity.getString(string.OK), null
        ) { di, i -> requestDisplayNoLonger() }
    }
    private fun requestDisplayNoLonger() {
        // The progress bar appears only when the activity implements ProgressIndicator. Each
        // callback below hides it again, whether the call succeeds or fails.
        if (activity is ProgressIndicator) {
            (activity as ProgressIndicator).showProgressBar()
        }
        val service = RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(RemoveParticipatedCourseApi::class.java)
        val call =
            service.removeParticipatedCourse(bean.groupId, bean.sessionId)
        val schedulers = RxSchedulers.applySchedulersCompat(call)
        schedulers.subscribe(object : NoOpConsumer<ApiResult>() {
            override fun accept(result: ApiResult) {
                // The progress bar is hidden before isSuccess is checked, so an unsuccessful
                // result still clears it. Only success reaches the listener.
                if (activity is ProgressIndicator) {
                    (activity as ProgressIndicator).hideProgressBar()
                }
                if (result.isSuccess) {
                    listener.onJoined(bean)
                }
            }
        }, object : FailureConsumer() {
            override fun onInterceptHandleException(throwable: ErrorInfoBean): Boolean {
                UMULog.e("httpDisplayNoLonger", throwable.toString())
                if (activity is ProgressIndicator) {
                    (activity as ProgressIndicator).hideProgressBar()
                }
                return super.onInterceptHandleException(throwable)
            }
        })
    }

    private fun setFavorite(bean: GroupParticipateBean, favorite: Boolean) {
        // The favorite is keyed by session id. When the manager calls back, the bean takes the
        // requested value, so the next showMenu picks the matching item.
        favoriteManager.setFavorite(bean.sessionId, favorite) { aBoolean: Boolean ->
            bean.isFavorite = favorite
            listener.onLeft(bean)
        }
    }

    /**
     * If either favorite item is missing, the menu is left untouched. Otherwise exactly one is
     * shown, for example add for a bean that is not a favorite.
     */
    private fun updateMenuVisibility(bean: GroupParticipateBean) {
        val addView = popupMenu!!.findItem(id.add_favorite)
        val cancelView = popupMenu!!.findItem(id.cancel_favorite)
        if (addView != null && cancelView != null) {
            if (bean.isFavorite) {
                addView.visibility = View.GONE
                cancelView.visibility = View.VISIBLE
            } else {
                addView.visibility = View.VISIBLE
                cancelView.visibility = View.GONE
            }
        }
    }

    fun showMenu(view: View) {
        // The four items are created once. Later calls only refresh the favorite items, set the
        // listener and show the popup at the new anchor.
        if (popupMenu == null) {
            popupMenu = ItemListPopup(activity)
            popupMenu!!.addIconResItem(
                R.drawable.icon_share,
                activity.getString(string.share_share)
            ).setId(id.share)
            popupMenu!!.addIconResItem(
                R.drawable.icon_collection_gray,
                activity.getString(string.cancel_favorite)
            ).setId(id.cancel_favorite)
            popupMenu!!.addIconResItem(
                R.drawable.icon_collection_gray,
                activity.getString(string.add_favorite)
            ).setId(id.add_favorite)
            popupMenu!!.addIconResItem(
                R.drawable.icon_session_more_delete,
                activity.getString(string.display_no_longer)
            ).setId(id.del)
        }
        updateMenuVisibility(bean)
        popupMenu!!.setListener(this)
        popupMenu!!.showAtAnchor(view)
    }
}
