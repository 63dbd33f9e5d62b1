/*
 * Answers whether the current teacher has bought the course plan. Only a positive answer is
 * cached, keyed by teacher id, so later checks skip the request until the signed-in teacher
 * changes.
 */
package app.coursemenu

import com.melsanor.dao.Teacher
import com.melsanor.model.PlanStatusInfo
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Observable
/**
 * 查询当前老师是否已购买课程计划。
 * 使用缓存优化请求。这里只缓存有权限的结果（按老师 id）。
 */
object PlanStatusChecker {
    /**
     * It is written from the thread that emits the status result and read by callers on other
     * threads.
     */
    @Volatile
    private var cachedTeacherId: String? = null

    /**
     * 返回当前课程权限状态，如果之前已有权限，返回缓存
     */
    fun observePlanPurchased(): Observable<Boolean> {
        if (isCachedTeacherCurrent()) {
            return Observable.just(true)
        }
        return PlanStatusInfo
            .getPlanStatus()
            .map(PlanPurchasedMapper)
            .doOnNext(PurchasedConsumer)
    }

    object PlanPurchasedMapper : Function<PlanStatusInfo, Boolean> {
        override fun apply(it: PlanStatusInfo): Boolean {
            return it.isPlanPurchased()
        }
    }

    object PurchasedConsumer : Consumer<Boolean> {
        override fun accept(purchased: Boolean) {
            // A false result is never cached, so an unpurchased teacher is queried again on the
            // next check.
            if (purchased) {
                cachedTeacherId = getTeacherId()
            }
        }
    }

    private fun getTeacherId(): String? {
        return Teacher.newInstance()?.teacherId
    }

    fun isCachedTeacherCurrent(): Boolean {
        val cached = cachedTeacherId ?: return false
        val isSameTeacher = cached == getTeacherId()
        return isSameTeacher
    }
}
