package enterprise.config

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil
import flow.b_2
import io.reactivex.rxjava3.core.Observable as e
import nw.h_2

object ItemRequests {
    @JvmStatic
    fun fetchBaseItems(): e<*> {
        return RxSchedulers.request(
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .buildService(EnterpriseInfoApi::class.java)
                .fetchEnterpriseInfo()
        )
    }

    @JvmStatic
    fun fetchMappedItems(): e<FontSettings> {
        // Subscribers receive only what ItemMapper lets through, never the raw ContextInfo.
        return RxSchedulers.request(
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .buildService(ContextInfoApi::class.java)
                .fetchContextInfo().D(ItemMapper)
        )
    }

    // Emits the font settings only when a global font is set, otherwise completes empty.
    object ItemMapper : h_2<ContextInfo, b_2<FontSettings>> {
        override fun apply(t: ContextInfo): b_2<FontSettings> {
            return toItems(t)
        }

        fun toItems(info: ContextInfo): b_2<FontSettings> {
            val style = info.userInfo?.fontSettings
            // Missing user info, missing font settings and a null or empty global value are all
            // treated the same way.
            return if (style != null && !style.global.isNullOrEmpty()) {
                e.N(style)
            } else {
                e.A()
            }
        }
    }
}
