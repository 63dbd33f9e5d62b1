/*
 * Applies each favorite-status response to both bean lists. The body is parsed as a JSON map from
 * id to value, and a bean whose id is a key is marked favorite exactly when that value parses to
 * 1.
 */
package app.course.collection

import com.library.util.JsonUtil
import com.library.util.NumberUtil
import com.melsanor.model.GroupParticipateBean
import app.failure.NoOpConsumer
import app.homework.result.ResponseBodyWrapper

class FavoriteResultConsumer(private val sessionBeans: ArrayList<GroupParticipateBean>,
                             private val groupBeans: ArrayList<GroupParticipateBean>) : NoOpConsumer<ResponseBodyWrapper>() {
    override fun accept(result: ResponseBodyWrapper) {
        val map: MutableMap<String, Any> = JsonUtil.json2Map(result.body)
        for (sessionBean in sessionBeans) {
            // A bean missing from this response keeps its earlier flag. For example,
            // {"s1":1,"g2":0} marks s1, clears g2 and leaves all other beans alone.
            if (map.containsKey(sessionBean.sessionId)) {
                sessionBean.isFavorite = NumberUtil.parseInt(map[sessionBean.sessionId]) == 1
            }
        }
        for (groupBean in groupBeans) {
            if (map.containsKey(groupBean.groupId)) {
                groupBean.isFavorite = NumberUtil.parseInt(map[groupBean.groupId]) == 1
            }
        }
    }
}
