/*
 * Suppressing visibility errors lets this file apply the stdlib-internal InlineOnly annotation to
 * a private, empty Builder helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dsl

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.3")
@InlineOnly
private inline fun checkBuilder(builder: Builder.() -> Unit) {
}
