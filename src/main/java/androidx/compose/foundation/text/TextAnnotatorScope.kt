package androidx.compose.foundation.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle

internal class TextAnnotatorScope(private val initialText: AnnotatedString) {
    var styledText = initialText

    /**
     * Each call rebuilds from initialText, so a style set by an earlier call is dropped instead of
     * combined.
     */
    fun replaceStyle(range: AnnotatedString.Range<LinkAnnotation>, style: SpanStyle?) {
        var linkFound = false

        // Only the SpanStyle range that directly follows the given link range and covers the
        // same start and end gets its style replaced; linkFound is updated after every range.
        styledText =
            initialText.mapAnnotations {
                if (linkFound && it.item is SpanStyle) {
                    // A null style becomes an empty SpanStyle, which clears the styling on that
                    // range.
                    if (it.start == range.start && it.end == range.end) {
                        // This is the Range that we want to replace the style on
                        AnnotatedString.Range(style ?: SpanStyle(), it.start, it.end)
                    } else {
                        it
                    }
                } else {
                    it
                }.also { linkFound = (range == it) }
            }
    }
}
