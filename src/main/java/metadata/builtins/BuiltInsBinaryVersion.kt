/*
 * Holds a list of version numbers, read from a stream as a count followed by that many ints, with
 * a 1.0.7 constant and an empty instance.
 */
package metadata.builtins

import java.io.DataInputStream
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.a_2

class BuiltInsBinaryVersion(vararg numbers: Int): a_2(*numbers) {
    override fun h(): Boolean = f(VERSION_1_0_7)

    companion object {
        @JvmField
        val VERSION_1_0_7 = BuiltInsBinaryVersion(1, 0, 7)

        // For example, the ints 3, 1, 0, 7 give 1.0.7, while a count of 0 or less gives an empty
        // version.
        fun readFrom(stream: InputStream) = DataInputStream(stream).run {
            BuiltInsBinaryVersion(*(1..readInt()).map { readInt() }.toIntArray())
        }

        @JvmField
        val EMPTY = BuiltInsBinaryVersion()
    }
}
