/*
 * Types a local server's host into the private settings screen with SSL unchecked, saves, then
 * sends a heartbeat through the communication manager from the application's Hilt entry point. It
 * expects the server's answer, which contains a timestamp, so the saved address and not a default
 * one must be where requests go. The server is stopped in finally, so a failing assertion does not
 * leave it running.
 */
package com.alveria.access

import android.widget.CheckBox
import android.widget.EditText
import com.teltatec.pingid.R
import com.teltatec.v2.network.core.PingIdCommManagerEntryPoint
import com.teltatec.v2.network.request.beans.PingRequest
import dagger.hilt.android.EntryPointAccessors
import datacenter.DataCenter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.alveria.AlveriaServer

@RunWith(RobolectricTestRunner::class)
class PrivateSettingsActivityTest {

    @Test
    fun savedServerAddressIsWhereTheAppSendsItsRequests() {
        val server = AlveriaServer.start()
        try {
            val activity = Robolectric.buildActivity(PrivateSettingsActivity::class.java).setup().get()
            activity.requireViewById<EditText>(R.id.private_settings_url).setText(server.host)
            activity.requireViewById<CheckBox>(R.id.private_settings_ssl_enabled).isChecked = false
            activity.requireViewById<android.view.View>(R.id.private_settings_save).performClick()

            val requester = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(),
                PingIdCommManagerEntryPoint::class.java).getPingIdCommManager()
            var answer: String? = null
            runBlocking {
                // On failure the exception handler stores the error text in answer instead of a
                // body, so join still returns and the assertion message shows what went wrong.
                requester.checkHeartbeat(PingRequest(), DataCenter.US, CoroutineExceptionHandler { _, e -> answer = e.toString() }) {
                    answer = it.body()
                }.join()
            }
            // orEmpty makes a null answer fail the contains check rather than throw, and shows it
            // as the message.
            assertTrue(answer.orEmpty(), answer.orEmpty().contains("timestamp"))
        } finally {
            server.stop()
        }
    }
}
