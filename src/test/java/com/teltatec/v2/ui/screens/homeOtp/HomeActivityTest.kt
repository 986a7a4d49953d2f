/*
 * Drives the home activity's side menu and two of the screens it opens, help and about, under
 * Robolectric with an internet-capable network reported. Menu picks go through the home view model
 * as menu-click events, followed by a bounded number of main-looper tasks. After that, the test
 * checks either the nav host's current destination or the next started activity. The about test
 * also starts a local server, points the app's preferences at it and waits for an uploaded log.
 */
package com.teltatec.v2.ui.screens.homeOtp

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.aboutScreen.AboutEvent
import com.teltatec.v2.ui.screens.aboutScreen.AboutViewModel
import com.teltatec.v2.ui.screens.helpScreen.HelpViewModel
import com.teltatec.v2.ui.screens.settingsScreen.SettingsActivity
import datacenter.DataCenter
import datacenter.DataCenterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.alveria.AlveriaServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun online() {
        val cm = PingIdApplication.getInstance().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    /**
     * setup() takes the activity through create, start and resume to a visible state.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun HomeActivity.pick(id: Int) {
        // Clearing the last click time keeps the debounce from dropping a pick made right after
        // another one.
        homeViewModel.lastMenuClickTime = 0
        // Only visible sections are searched, and first throws if no item navigates to id.
        val item = homeViewModel.homeMenuUiModel.getVisibleMenuSections().values.flatten().first { it.navigateTo == id }
        homeViewModel.onEvent(HomeEvent.MenuItemClicked(item))
        // Bounded: the help page's loading bar animates until the page reports it loaded.
        repeat(300) { shadowOf(mainLooper).runOneTask() }
    }

    private val HomeActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * Searches depth-first and returns the first view that is an instance of type, or null.
     */
    private fun View.find(type: Class<*>): View? = if (type.isInstance(this)) this else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun menuItemsReachTheirScreens() {
        val activity = home()
        activity.onAction()
        activity.pick(R.id.aboutFragment)
        assertEquals(R.id.aboutFragment, activity.navHost.navController.currentDestination?.id)
        activity.pick(R.id.helpFragment)
        assertEquals(R.id.helpFragment, activity.navHost.navController.currentDestination?.id)
        // The item whose navigateTo is 123 is expected to start SettingsActivity as a new
        // activity, rather than open a destination in the nav graph.
        activity.pick(123)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun helpShowsTheHelpPageAndOpensDocsLinksOutside() {
        val activity = home()
        activity.pick(R.id.helpFragment)
        // The help screen is the nav host's primary fragment, and its view tree is searched for
        // the WebView.
        val webView = activity.navHost.childFragmentManager.primaryNavigationFragment!!.requireView().find(WebView::class.java) as WebView
        assertEquals(HelpViewModel.helpUrl, shadowOf(webView).lastLoadedUrl)
        // Reporting 100 percent progress is what lets the loading bar stop.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        val link = "https://docs.company.example/guide"
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The client is expected to hand the link to a view intent carrying the same URL.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }

    @Test
    fun aboutCopiesTheSupportIdAndSendsLogsToTheServer() {
        val app = PingIdApplication.getInstance()
        val server = AlveriaServer.start()
        try {
            // SSL is switched off for the server reached at server.host.
            app.preferenceManager.setServerUrl(server.host)
            app.preferenceManager.setSslEnabled(false)
            DataCenterManager.addDataCenter(DataCenter.US)
            app.appSettings.setSupportId("SUP-42")
            val activity = home()
            val about = ViewModelProvider(activity)[AboutViewModel::class.java]
            about.onEvent(AboutEvent.CopySupportId)
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals("SUP-42", clipboard.primaryClip?.getItemAt(0)?.text.toString())

            // Log sending is switched on before the event, and the upload is then awaited by
            // polling.
            about.setToggleEnabled(true)
            about.onEvent(AboutEvent.SendLogs)
            // Polls for up to 20 seconds, sleeping in real time and then running main-looper
            // callbacks on each round.
            val deadline = System.nanoTime() + 20_000_000_000L
            while (server.uploadedLogs.isEmpty() && System.nanoTime() < deadline) {
                Thread.sleep(100)
                ShadowLooper.idleMainLooper()
            }
            // The status and error messages form the failure message, so a missing upload shows
            // why it is missing.
            assertEquals(about.statusMessageState.errorMsg + about.errorMessageState.errorMsg, 1, server.uploadedLogs.size)
            assertTrue(server.uploadedLogs[0].bytes.isNotEmpty())
        } finally {
            server.stop()
        }
    }
}
