/*
 * firstGrapheme returns the first user-perceived character, such as a whole emoji sequence, or
 * null for an empty string.
 */
package com.teltatec.v2.utils.extensions

import java.text.BreakIterator
import java.util.Locale

fun String.firstGrapheme(): String? {
    val boundary = BreakIterator.getCharacterInstance(Locale.getDefault()).apply {
        setText(this@firstGrapheme)
    }
    val start = boundary.first()
    val end = boundary.next()
    return if (end != BreakIterator.DONE) substring(start, end) else null
}

fun String?.toBooleanStringOrNull(): String? {
    // Input is trimmed and lowercased, so " YES " gives "true", while null or "maybe" gives null.
    return when (this?.trim()?.lowercase(Locale.US)) {
        "true", "yes", "1" -> "true"
        "false", "no", "0" -> "false"
        else -> null
    }
}
