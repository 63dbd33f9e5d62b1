package comparison

/**
 * reversed() returns ReverseOrderComparator, so reversing twice gives this object back.
 */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    /**
     * 比较两个对象
     * @param a  对象1
     * @param b  对象2
     * @return 比较的结果
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    /**
     * 反转比较器
     */
    override fun reversed() : Comparator<Comparable<Any>> = ReverseOrderComparator
}
