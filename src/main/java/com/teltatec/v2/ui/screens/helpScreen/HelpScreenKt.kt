/*
 * Builds the help screen as a Compose scaffold whose top bar pops back and whose body hosts a
 * WebView that loads HelpViewModel.helpUrl. The same view model is handed to the WebView, both of
 * its clients and the toast, so errors and progress the clients report come back as state that
 * recomposes this screen. While the retry state reports no network, the WebView is left out and
 * only the no-network bar shows. Links that the web view client hands off go to openUrl, which
 * tries a Custom Tab first and then a plain view intent.
 */
package com.teltatec.v2.ui.screens.helpScreen

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.viewinterop.AndroidView
import com.newrelic.agent.android.webView.WebViewInstrumentationCallbacks
import com.teltatec.pingid.R
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.noNetworkBar
import timber.log.Timber

@Composable
fun HelpScreen(helpViewModel: HelpViewModel, popBack: () -> Unit) {
    // The navigator supplies the title string resource here, and openUrl uses it for the
    // no-browser message.
    val navigator = helpViewModel.navigator

    Scaffold(
        topBar = { appBar(painterResource(R.drawable.chevron_right),
            stringResource(R.string.back),
            stringResource(navigator.getHelpRes()),
            { popBack() })},
        content = { padding -> ScreenContent(helpViewModel, Modifier.padding(padding)) }
    )
}

@Composable
fun HelpWebView(modifier: Modifier, helpViewModel: HelpViewModel) {
    val url = HelpViewModel.helpUrl
    // The activity comes from the hosting view's context and is null when that context is not an
    // Activity, in which case openUrl launches nothing.
    val context = LocalView.current.context
    val activity = context as? Activity

    AndroidView(
        modifier = modifier.semantics { testTagsAsResourceId = true },
        factory = { context -> WebView(context)
            .apply {
                val logger = Timber.Forest
                logger.i("AndroidView -> WebView -> .apply - load url")
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webViewClient = HelpWebViewClient(helpViewModel, activity, this)
                webChromeClient = HelpWebChromeClient(helpViewModel)
                settings.setSupportZoom(true)
                logger.i("HelpScreen - WebView: loadUrl - $url")
                // The network error is shown before loading and is cleared only when
                // HelpWebChromeClient sees progress 100, so a page that never finishes leaves it
                // visible.
                helpViewModel.showNetworkError()
                WebViewInstrumentationCallbacks.loadUrlCalled(this)
                loadUrl(url)
            }
        })
}

@Composable
fun ScreenContent(helpViewModel: HelpViewModel, modifier: Modifier) {
    // The WebView is composed only while a network is available; the toast, progress bar and
    // no-network bar are composed either way.
    if (!helpViewModel.retryState.noNetwork) {
        HelpWebView(modifier, helpViewModel)
    }
    ErrorToast(helpViewModel)
    AstroWaitingProgressBar(helpViewModel.networkState.progressBar) {/*Disable*/}
    noNetworkBar(visible = helpViewModel.retryState.noNetwork)
}

@Composable
fun ErrorToast(helpViewModel: HelpViewModel) {
    AstroErrorToast(
        modifier = Modifier,
        text = stringResource(helpViewModel.helpState.displayErrorToastText),
        testTag = "helpErrorToast",
        visible = helpViewModel.helpState.displayErrorToast,
        description = stringResource(helpViewModel.helpState.displayErrorToastText)
    )
}

fun openUrl(activity: Activity?, helpViewModel: HelpViewModel, url: String) {
    try {
        // Terms are marked accepted before any launch is attempted, so this happens even when no
        // browser opens.
        SharedCacheData.setTermsAccepted(true)
        Timber.i("HelpScreen - launch url with ChromeTabs - $url")
        val builder = CustomTabsIntent.Builder()
        builder.setShowTitle(true)
        builder.setInstantAppsEnabled(true)
        val customTabsIntent = builder.build()
        // With a null activity no tab opens and nothing is thrown, so the fallback below is not
        // reached either.
        if (activity != null) {
            customTabsIntent.launchUrl(activity, Uri.parse(url))
        }
    } catch (exception: Throwable) {
        try {
            Timber.i("HelpScreen - launch url with action view intent")
            val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity?.startActivity(openUrlIntent)
        }catch (_: ActivityNotFoundException) {
            // No browser found
            Timber.d("HelpScreen - No browser found to open URL: $url")
            helpViewModel.displayErrorToast(helpViewModel.navigator.getHelpNoBrowserRes())
        }
    }
}
