package comparison

/**
 * The operands are swapped, so the larger value sorts first. reversed() returns
 * NaturalOrderComparator.
 */
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    /**
     * 比较两个对象
     * @param a  对象1
     * @param b  对象2
     * @return 比较的结果
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /**
     * 返回反向比较器
     */
    override fun reversed() : Comparator<Comparable<Any>> = NaturalOrderComparator
}
