/*
 * Opens a URL in a native app that claims it when one exists, and otherwise in a Custom Tab.
 * launchPrivacyPoliciesUri stores the URL in the shared link field, then calls one of two
 * detectors chosen by SDK level. Each detector reads link and returns whether it started an
 * activity. Only a false result leads to launchCustomTabs, which also reads link, so link must be
 * set before any helper runs.
 */
package com.alveria.access

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import com.alveria.util.AppUtils
import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext
import timber.log.Timber
import java.util.HashSet

@Singleton
class WebViewLauncher @Inject constructor(
    @ApplicationContext private val appContext: Context
) {

    /**
     * Set only by launchPrivacyPoliciesUri and read by the helpers; reading it before the first
     * call throws. As the class is a singleton, each call overwrites the previous value.
     */
    private lateinit var link: String

    @RequiresApi(Build.VERSION_CODES.R)
    private fun launchNativeApi30(): Boolean {
        Timber.i("launchNativeApi30 started")

        val webPageUri = link.toUri()
        val browserIntent = Intent(Intent.ACTION_VIEW, webPageUri).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // REQUIRE_NON_BROWSER makes startActivity throw ActivityNotFoundException when only
            // browsers could take the link. NEW_TASK is needed because appContext is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
        }

        return try {
            appContext.startActivity(browserIntent)
            true
        } catch (e: ActivityNotFoundException) {
            Timber.w("launchNativeApi30 failed: No native app found to handle the intent")
            false
        }
    }

    /**
     * Uses the caller's context rather than appContext, and is reached only after native launching
     * returned false.
     */
    private fun launchCustomTabs(context: Context) {
        Timber.i("createCustomTabsAndLaunch")

        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(context, link.toUri())
    }

    private fun launchNativeBeforeApi30(): Boolean {
        Timber.i("launchNativeBeforeApi30 started")
        val pm = appContext.packageManager
        val testHttpIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_BROWSABLE)
            // A bare http URL, used to find the packages that handle any web link.
            data = Uri.fromParts("http", "", null)
        }

        val activitiesThatCanHandleHttp = if (AppUtils.isAtLeastAndroid13()) {
            pm.queryIntentActivities(
                testHttpIntent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
            ).collectPackageNames()
        } else {
            @Suppress("DEPRECATION")
            pm.queryIntentActivities(testHttpIntent, 0)
                .collectPackageNames()
        }

        val webPageUri = link.toUri()
        val browserIntent = Intent(Intent.ACTION_VIEW, webPageUri).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }

        val activitiesWebBrowsing = if (AppUtils.isAtLeastAndroid13()) {
            pm.queryIntentActivities(
                testHttpIntent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
            ).collectPackageNames()
        } else {
            // Resolves the real link, so this set holds every package that claims it, browsers
            // included.
            @Suppress("DEPRECATION")
            pm.queryIntentActivities(browserIntent, 0)
                .collectPackageNames()
        }

        // Whatever remains handles this link but not a generic http URL, i.e. a native app
        activitiesWebBrowsing.removeAll(activitiesThatCanHandleHttp)

        // An empty difference returns false so the caller falls back to a Custom Tab. For example,
        // a link handled only by the two browsers found for http leaves nothing after removal.
        if (activitiesWebBrowsing.isEmpty()) {
            return false
        } else {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).let {
                appContext.startActivity(browserIntent)
                return true
            }
        }
    }

    /**
     * Mapping into a HashSet keeps each package name once, even when a package has several
     * matching activities.
     */
    private fun MutableList<ResolveInfo>.collectPackageNames(): MutableSet<String> {
        return mapTo(HashSet()) { it.activityInfo.packageName }
    }

    fun launchPrivacyPoliciesUri(context: Context, url: String) {
        Timber.i("launchPrivacyPoliciesUri started")
        link = url

        val isLaunched = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            launchNativeApi30()
        } else {
            launchNativeBeforeApi30()
        }

        Timber.i("launchPrivacyPoliciesUri - launched: $isLaunched")
        if (!isLaunched) {
            launchCustomTabs(context)
        }
    }
}
