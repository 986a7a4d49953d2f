/*
 * Runs four environment checks, two of them through a native library, and reports true when at
 * least one of them fires. The results are collected as booleans in a fixed order and joined into
 * a string of 0 and 1 digits. That string is then only tested for containing any 1. Path strings
 * come from a table decoded once with XorStringDecoder and cached in StringTable.entries.
 */
package net.talriria.face.iad.capture.internal

import android.content.Context
import java.io.File
import java.util.stream.Collectors
import net.talriria.face.iad.capture.checker.nativelib.NativeInterface

internal class NativeIntegrityChecker(val context: Context) {
    companion object {
        /**
         * Shared across instances. Zero means not yet set, and each runIntegrityChecks call
         * advances it.
         */
        var seed = 0
        val keyTable = intArrayOf(0xF69B, 0xC7D0, 0x47E3, 0xF965, 0x011F, 0xBCD1, 0x5A8E, 0x8949, 0xBFCE, 0xCF12)

        private fun decryptString(id: Int): String {
            if (StringTable.entries == null) {
                val s = byteArrayOf(
                    -40, -120, 79, 7, -111, -65, 54, 53, -82, -101, 16, 93, -58, -77, 47, 110, -23, -100, 18, 76, -46, -20, 101, 100, -32, -33, 69, 31, -115, -91
                )
                StringTable.entries = XorStringDecoder(753425143).decode(s).split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            // An id past the decoded line count throws an index exception.
            return StringTable.entries!![id]
        }
    }

    init {
        initSeed()
    }

    private fun initSeed() {
        NativeGuard.initialize()
    }

    fun runIntegrityChecks(): Boolean {
        val checks = mutableListOf<Boolean>()
        val dataDir = context.filesDir.absolutePath

        val result = NativeGuard.probePath(dataDir)
        val foundData = (NativeGuard.probePath(decryptString(0)) == 0) && File(dataDir).exists()

        // The first check needs three things: the second probe returns 0, the data directory
        // exists, and the probe of that directory returns 2 or 13.
        val status = result == 2 || result == 13
        checks.add(foundData && status)

        checks.add(try {
            // A missing library or an unlinked native method counts as not detected.
            if (NativeInterface.libraryLoaded) {
                val r = NativeInterface.call(4, null)
                r is Int && r != 0
            } else false
        } catch (_: UnsatisfiedLinkError) { false })

        if (seed == 0) {
            // Negating the time and masking it with 0x7ff0ffff keeps the seed non-negative.
            seed = (-System.currentTimeMillis() and (0x7ff0ffff).toLong()).toInt()
        }
        val htControl = seed + 0xB
        seed = 0x7FFFFFFF and htControl
        val htData = arrayOfNulls<Any>(1)
        htData[0] = seed
        val htRes = try {
            if (NativeInterface.libraryLoaded) {
                val r = NativeInterface.call(2, htData)
                if (r is Int) r else 0
            } else 1
        } catch (_: UnsatisfiedLinkError) { 1 }
        val severeResult = (htRes and 0x40000000) != 0
        val calc = htRes + seed
        // The key index, htControl and 5, can only be 0, 1, 4 or 5.
        val calc2 = calc.inv() xor keyTable[htControl and 5]
        // The severe flag counts only when the array's first element after the call equals calc2,
        // and this check stores the negation of that.
        checks.add(!(if ((htData[0] as Int) == calc2) severeResult else false))

        val trustableResult = File(decryptString(1)).exists()
        checks.add(trustableResult)

        val status2 = checks.stream().map { e -> if (e) "1" else "0" }.collect(Collectors.joining())
        val logMessage = { "SB res: $status2" }
        val logTag = { null }
        // For four checks giving false, false, true, false, the string is 0010 and the result is
        // true.
        return status2.contains("1")
    }
}
