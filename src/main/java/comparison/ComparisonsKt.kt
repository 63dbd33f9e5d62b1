/*
 * Null-aware comparison helpers. compareValuesBy needs at least one selector and tries each one in
 * order, returning the first non-zero result. Null sorts before any value.
 */
package comparison

/**
 * 比较两个可比较对象
 */
fun <T : Comparable<T>> compareValues(a: T?, b: T?): Int = when {
    // The same reference, including both being null, counts as equal before any null check.
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> a.compareTo(b)
}

/**
 * 比较两个对象 根据回调比较
 */
fun <T> compareValuesBy(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int {
    require(selectors.isNotEmpty())
    return compareValuesByArray(a, b, selectors)
}

/**
 * 比较两个对象 根据数组比较
 */
internal fun <T> compareValuesByArray(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    for (fn in selectors) {
        val v1 = fn(a)
        val v2 = fn(b)
        val diff = compareValues(v1 as Comparable<Any>?, v2 as Comparable<Any>?)
        if (diff != 0) return diff
    }
    return 0
}

/**
 * 获取默认的顺序比较器
 */
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
