/*
 * Looks up the favorite state of a batch of participation beans and writes it back onto those same
 * bean objects. loadFavoriteStatus splits the list into single-section beans, keyed by session id,
 * and the rest, keyed by group id. It joins each set of ids with commas and sends one request per
 * set. Both responses are merged and handed on the main thread to a single FavoriteResultConsumer,
 * which updates the beans in place, and then the caller's runnable runs so it can refresh.
 */
package app.course.collection

import com.google.common.base.Function
import com.google.common.base.Predicate
import com.google.common.collect.Collections2
import com.google.common.collect.Lists
import com.library.util.HostUtil
import com.melsanor.model.GroupParticipateBean
import app.http.callback.RetrofitClient
import app.rx.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
class BatchIsFavoriteHelper {

    fun loadFavoriteStatus(list: List<GroupParticipateBean>, runnable: Runnable) {
        // Null entries fail both predicates and are dropped, so every non-null bean lands in
        // exactly one list. For example, [s1 single, g1 multi, null] gives [s1] here and [g1]
        // below.
        val singleSessionBeans = Lists.newArrayList(Collections2.filter(list, Predicate<GroupParticipateBean> { it: GroupParticipateBean? -> isSingleSection(it) }))
        val multiSessionBeans = Lists.newArrayList(Collections2.filter(list, Predicate<GroupParticipateBean> { it: GroupParticipateBean? -> isMultiSection(it) }))
        // Single beans with session ids a and b become the string "a,b" in the request below.
        val singleSectionIds = Lists.transform(singleSessionBeans, Function<GroupParticipateBean, String> { getSessionId(it) })
        val multiSectionIds = Lists.transform(multiSessionBeans, Function<GroupParticipateBean, String> { getGroupId(it) })
        val service = RetrofitClient.getInstance(HostUtil.HOST).getService(CollectionStatusApi::class.java)
        // group ids are queried with type "1", session ids with type "2"
        val call1 = service.isCollectedMulti(java.lang.String.join(",", multiSectionIds), "1")
        val call2 = service.isCollectedMulti(java.lang.String.join(",", singleSectionIds), "2")
        // runnable runs on completion, and also when either request errors.
        Observable.merge(call1, call2)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { runnable.run() }
            .subscribe(
                FavoriteResultConsumer(singleSessionBeans, multiSessionBeans),
                FavoriteErrorHandler()
            ) { runnable.run() }
    }

    companion object {

        private fun isSingleSection(bean: GroupParticipateBean?): Boolean {
            return bean != null && bean.isSingleSectionSession
        }

        private fun isMultiSection(bean: GroupParticipateBean?): Boolean {
            return bean != null && !bean.isSingleSectionSession
        }

        private fun getSessionId(input: GroupParticipateBean): String {
            return input.sessionId
        }

        private fun getGroupId(bean: GroupParticipateBean): String {
            return bean.groupId
        }
    }
}
