/*
 * Opens in-app web pages through NavigationUtil.openWebPage. Each page's URL comes from
 * HostUtil.getUrl with "#share=0" appended, and each passes a localized title and true. Each open
 * method does nothing when the activity is null. handleFeesStatus maps a status code to a page:
 * status 4 or 5 opens the apply-points page with type 1, status 6 opens enterprise help, and any
 * other status opens nothing.
 */
package app.zenvorio

import android.app.Activity
import com.library.util.HostUtil
import com.melsanor.zenvorio.bean.ZenvoRioInfo
import com.melsanor.i18n.R
import com.melsanor.util.NavigationUtil

/**
 * 点数页面跳转工具类
 * 用于处理各种点数申请页面的跳转
 */
object PointsPageLauncher {

    /**
     * 打开申请点数页面
     */
    fun openApplyPoints(activity: Activity?, type: Int) {
        // Inside let, it and activity are the same non-null object; it is used for the title
        // string.
        activity?.let {
            NavigationUtil.openWebPage(
                activity,
                HostUtil.getUrl("view/webview/apply-points/index.html", type) + "#share=0",
                it.getString(R.string.umu_LivePage_platform),
                true
            )
        }
    }

    /**
     * 打开企业帮助页面
     */
    fun openEnterpriseHelp(activity: Activity?) {
        // The help page takes no type argument, unlike the apply-points page.
        activity?.let {
            NavigationUtil.openWebPage(
                activity,
                HostUtil.getUrl("page/webview/enterprise-help/index.html") + "#share=0",
                it.getString(R.string.umu_platform),
                true
            )
        }
    }

    /**
     * 打开AI介绍页面
     */
    fun openAiIntroduction(activity: Activity?) {
        // Not reached from handleFeesStatus; callers must open it directly.
        activity?.let {
            NavigationUtil.openWebPage(
                activity,
                HostUtil.getUrl("view/webview/ai-introduction/index.html") + "#share=0",
                it.getString(R.string.umu_platform),
                true
            )
        }
    }

    /**
     * 根据点数状态跳转到不同页面
     */
    fun handleFeesStatus(zenvoRioInfo: ZenvoRioInfo, activity: Activity) {
        // The status is compared against literal codes only; a new code falls into else and
        // silently does nothing.
        when (zenvoRioInfo.status) {
            4, 5 -> {
                openApplyPoints(activity, 1)
            }
            6 -> {
                openEnterpriseHelp(activity)
            }
            else -> {
                // 其他状态不需要跳转
            }
        }
    }
}
