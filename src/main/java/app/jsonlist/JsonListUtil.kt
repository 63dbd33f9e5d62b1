/*
 * Converts lists of arbitrary objects through JsonUtil, either into maps or into instances of a
 * given class. A null list gives an empty list, and null elements are skipped.
 */
package app.jsonlist

import com.library.util.JsonUtil

object JsonListUtil {
    @JvmStatic
    fun toMapList(list: List<*>?): MutableList<Map<String, Any>> {
        val list1 = ArrayList<Map<String, Any>>()
        list?.filterNotNull()?.let {
            for (obj in it) {
                list1.add(JsonUtil.json2Map(obj))
            }
        }
        return list1
    }

    @JvmStatic
    fun toObjectList(list: List<*>?, clazz: Class<*>): MutableList<Any?> {
        val list1 = ArrayList<Any?>()
        list?.filterNotNull()?.let {
            for (`object` in it) {
                // Each element is serialised to JSON and parsed back as clazz.
                list1.add(JsonUtil.Json2Object(JsonUtil.object2Json(`object`), clazz))
            }
        }
        return list1
    }
}
