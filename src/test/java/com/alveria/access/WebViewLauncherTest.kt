package com.alveria.access

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.test.runner.intent.IntentStubberRegistry
import com.alveria.app.PingIdApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About's privacy policy, a link that only browsers take, opens in the browser's Custom Tab. */
@RunWith(RobolectricTestRunner::class)
class WebViewLauncherTest {

    @Test
    fun aLinkThatOnlyBrowsersTakeOpensInACustomTab() {
        val app = PingIdApplication.getInstance()
        // As Android does when only browsers take the link: a start that requires a non-browser fails.
        IntentStubberRegistry.load { if (it.flags and Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER != 0) throw ActivityNotFoundException() else null }
        val about = Robolectric.buildActivity(Activity::class.java).setup().get()

        WebViewLauncher(app).launchPrivacyPoliciesUri(about, "https://example.com/privacy")

        IntentStubberRegistry.reset()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("https://example.com/privacy", opened.dataString)
        assertEquals(0, opened.flags and Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
    }
}
