package com.alveria.access

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.alveria.app.PingIdApplication
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import com.teltatec.v2.pincode.AndroidKeyStoreStandIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkingActivityTest {

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    private fun open(link: String): Intent? {
        val activity = Robolectric.buildActivity(DeepLinkingActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun offlineAuthLinkHandsTheKeyToHome() {
        PingIdApplication.getInstance().appSettings.activate()
        val key = "123456789015"
        val code = Base64.encodeToString(key.toByteArray(), Base64.NO_WRAP)
        val intent = open("https://idp.example/app/offlineauth?code=$code")!!
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        assertEquals(key, intent.getStringExtra(DeepLinkingActivity.OTP_COUNTER_EXTRA))
        // A key failing its check digit reaches home empty.
        val bad = Base64.encodeToString("123456789010".toByteArray(), Base64.NO_WRAP)
        assertEquals("", open("authapp://offlineauth?code=$bad")!!.getStringExtra(DeepLinkingActivity.OTP_COUNTER_EXTRA))
    }
}
