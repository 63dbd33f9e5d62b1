/*
 * Logs the user out for a forced re-login. It wipes cached cards, the push binding, the
 * ConfigStore service, account data and stored accounts, and resets analytics, dialog and
 * reconnect state. It then shows a dialog whose OK action leads to the login screen.
 */
package app.login

import android.app.Activity
import android.content.DialogInterface
import com.library.base.XApplication
import com.sankuai.waimai.router.Router
import com.melsanor.dao.Teacher
import com.melsanor.i18n.R
import com.melsanor.util.AnalyticsUtil
import com.melsanor.util.NavigationUtil
import com.melsanor.view.rth.RthCache
import app.guide.DialogLauncher
import app.dialog3.DialogHelper
import app.callbacks.ConfigStore
import app.push.PushFacade
import app.socket4.ReconnectHelper
import app.account.AccountHelper

/**
 * 强制退出框：清除缓存数据和登出
 */
object ReLoginHelper {
    @JvmStatic
    fun showReLogin(activity: Activity, str: String?) {
        // Cleanup runs before the dialog is shown, so it holds even if the dialog is never
        // confirmed.
        RthCache.clearCards()
        PushFacade.unbindPush()
        Router.getService(ConfigStore::class.java).clear()
        AccountHelper.clear()
        Teacher.clearEnterAccounts()
        AnalyticsUtil.initNoOp(activity)
        DialogLauncher.clearState()
        ReconnectHelper.stop()

        DialogHelper.showCancelable(activity, activity.getString(R.string.re_login),
            activity.getString(R.string.re_login_content_enterprise, str),
            null, activity.getString(R.string.OK), false, null,
        { dialogInterface: DialogInterface, _: Int ->
            XApplication.getInstance().finishActivitiesDelayed()
            // Login is opened from the same activity that hosted the dialog.
            NavigationUtil.goLogin(activity)
        } )
    }
}
