/*
 * Builds two Rx requests against HOST_API_NEW, each with RxSchedulers applied. fetchBaseItems
 * returns EnterpriseInfo2 as fetched. fetchMappedItems fetches ContextInfo and flatMaps it through
 * ItemMapper, so subscribers receive at most one FontSettings value.
 */
package enterprise.config

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil
import io.reactivex.rxjava3.core.ObservableSource as b_2
import io.reactivex.rxjava3.core.Observable as e
import io.reactivex.rxjava3.functions.Function as h_2

object ItemRequests {
    @JvmStatic
    fun fetchBaseItems(): e<EnterpriseInfo2> {
        return RxSchedulers.applySchedulers(
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(EnterpriseInfoApi::class.java)
                .fetchEnterpriseInfo()
        )
    }

    @JvmStatic
    fun fetchMappedItems(): e<FontSettings> {
        return RxSchedulers.applySchedulers(
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(ContextInfoApi::class.java)
                .fetchContextInfo().flatMap(ItemMapper)
        )
    }

    // Emits the font settings only when a global font is set, otherwise completes empty.
    object ItemMapper : h_2<ContextInfo, b_2<FontSettings>> {
        /**
         * apply only delegates to toItems, which can also be called directly without the Function
         * interface.
         */
        override fun apply(t: ContextInfo): b_2<FontSettings> {
            return toItems(t)
        }

        fun toItems(info: ContextInfo): b_2<FontSettings> {
            val style = info.userInfo?.fontSettings
            // A null userInfo or a null fontSettings also produces the empty result.
            return if (style != null && !style.global.isNullOrEmpty()) {
                e.just(style)
            } else {
                e.empty()
            }
        }
    }
}
