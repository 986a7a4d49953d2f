/*
 * Passes WebView load, HTTP and SSL errors to HelpViewModel after the default handling, and routes
 * link clicks: matching links go to openUrl, and others reload in the same WebView.
 */
package com.teltatec.v2.ui.screens.helpScreen

import android.app.Activity
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.newrelic.agent.android.webView.WebViewInstrumentationCallbacks
import timber.log.Timber

/**
 * [HelpWebViewClient] is an implementation of Android Web-View Client for help URL content
 */
class HelpWebViewClient(private val helpViewModel: HelpViewModel, private val activity: Activity?, private val webView: WebView?): WebViewClient()
{

   override fun onReceivedError (
      view: WebView,
      request: WebResourceRequest,
      error: WebResourceError
   ) {
      super.onReceivedError(view, request, error)
      helpViewModel.onReceivedError(request, error)
   }

   override fun onReceivedHttpError(
      view: WebView,
      request: WebResourceRequest,
      errorResponse: WebResourceResponse
   ) {
      super.onReceivedHttpError(view, request, errorResponse)
      helpViewModel.onReceivedHttpError(request, errorResponse)
   }

   override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError) {
      // The superclass runs first; WebViewClient's default cancels the load, and the view model is
      // only told about the error.
      super.onReceivedSslError(view, handler, error)
      helpViewModel.onReceivedSslError(error)
   }

   override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      Timber.i("HelpScreen - WebViewClient - shouldOverrideUrlLoading - ${request?.url}")
      // When a URL is present this returns true, so WebView never navigates by itself; a null
      // request or URL returns false.
      request?.url?.toString()?.apply {
         // This is a substring match, so the text appearing anywhere in the URL sends it to
         // openUrl.
         if (this.contains("docs.company.example")) {
            openUrl(activity, helpViewModel, this)
         } else {
            WebViewInstrumentationCallbacks.loadUrlCalled(webView)
            webView?.loadUrl(this)
         }
         return true
      }

      return false
   }
}
