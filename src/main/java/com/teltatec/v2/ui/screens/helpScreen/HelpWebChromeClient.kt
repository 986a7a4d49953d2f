/*
 * Clears the view model's network error once WebView reports that the page has fully loaded.
 */
package com.teltatec.v2.ui.screens.helpScreen

import android.webkit.WebChromeClient
import android.webkit.WebView

class HelpWebChromeClient(private val helpViewModel: HelpViewModel): WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Only exactly 100 counts, and lower values are ignored.
        if (newProgress == 100) {
            helpViewModel.hideNetworkError()
        }
    }
}
