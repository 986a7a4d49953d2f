/*
 * Adapts Kotlin's Random to the JDK's per-thread generator. Every call fetches
 * ThreadLocalRandom.current() afresh, so one instance can be shared across threads without the
 * threads sharing generator state.
 */
package random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * A Kotlin Random backed by ThreadLocalRandom.current().
 */
internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()

    /**
     * The bounded overrides call ThreadLocalRandom's range methods directly. Those methods throw
     * when a bound is not positive or when from is not below until.
     */
    override fun nextDouble(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)
}
