/*
 * Converts p2 values to v_2 values through a one-to-one when mapping.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.p2

/**
 * INVARIANT maps to INV, IN_VARIANCE to IN, OUT_VARIANCE to OUT.
 */
fun p2.a(): v_2 {
    return when (this) {
        p2.INVARIANT -> v_2.INV
        p2.IN_VARIANCE -> v_2.IN
        p2.OUT_VARIANCE -> v_2.OUT
    }
}
