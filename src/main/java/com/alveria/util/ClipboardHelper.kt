package com.alveria.util

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.PersistableBundle
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Copies codes and ids to the clipboard. */
class ClipboardHelper @Inject constructor(@ApplicationContext private val context: Context) {

    /** Copies [text]; a one-time code ([isOTPCopy]) is marked sensitive so it is not shown in previews. */
    fun copyToClipboard(text: String?, isOTPCopy: Boolean) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(if (isOTPCopy) "otp" else "text", text ?: "")
        if (isOTPCopy) {
            clip.description.extras = PersistableBundle().apply {
                putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
            }
        }
        clipboard.setPrimaryClip(clip)
    }
}
