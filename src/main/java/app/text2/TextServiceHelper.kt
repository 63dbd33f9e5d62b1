/*
 * Returns the given text when it is not empty, and otherwise the avatar URL from the routed
 * AccountInfo service, or an empty string when there is no service or no URL.
 */
package app.text2

import android.text.TextUtils
import app.callbacks.AccountInfo
import com.sankuai.waimai.router.Router

/**
 * 兼容服务为空的情况
 */
object TextServiceHelper {

    /**
     * Java callers can use this as a static method on TextServiceHelper.
     */
    @JvmStatic
    fun textOrServiceDefault(text: String?): String {
        return if (TextUtils.isEmpty(text)) {
            Router.getService(AccountInfo::class.java)?.avatarUrl ?: ""
        } else {
            text ?: ""
        }
    }

}
