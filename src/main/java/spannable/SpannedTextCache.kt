package spannable

import android.text.SpannableString

class SpannedTextCache {
    // Map With spannable string as a value against key
    val entries: MutableMap<String, SpannableString> = mutableMapOf()

    var spannedText: SpannableString? = null

    var enabled: Boolean = true

    // adds all entries in existing entries map
    fun addEntries(values: Map<String, SpannableString>) {
        if (values.isNotEmpty()) {
            // Duplicate keys take the new value; an empty map leaves entries untouched.
            entries.putAll(values)
        }
    }

    companion object {
        private var instance: SpannedTextCache? = null

        /**
         * Holds one shared instance; clear() only drops the reference, not its entries.
         */
        @JvmStatic
        var current: SpannedTextCache?
            get() = instance
            set(value) {
                instance = value
            }

        @JvmStatic
        fun clear() {
            current = null
        }
    }
}
