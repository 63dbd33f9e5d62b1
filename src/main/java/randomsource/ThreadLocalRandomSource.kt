/*
 * A Kotlin Random backed by the calling thread's ThreadLocalRandom; the suppression lets it extend
 * the internal AbstractPlatformRandom. Every method fetches ThreadLocalRandom.current() at call
 * time, so one instance can be shared across threads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package randomsource

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * 基于 ThreadLocalRandom 的 Random 实现
 */
class ThreadLocalRandomSource : AbstractPlatformRandom() {

    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()


    /**
     * Bounds follow ThreadLocalRandom: a non-positive bound, or from not below until, throws
     * IllegalArgumentException.
     */
    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

}
