/*
 * Checks what follows reloadSettings against the server from StandIn. The org list and a forced
 * six-digit PIN policy take effect and a key rotation completes. A required version raises the
 * update dialog, whose button opens a browser. A device the admin removed gets unpaired, and a
 * reply signed with another server key is refused. One test compares required versions with the
 * app's own through VersionUpdateManager alone. Each test starts a new server and stops it
 * afterwards, and because StandIn.waitFor never fails, the assertions after it decide.
 */
package com.teltatec.v2.repositories

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.update.VersionUpdateManager
import com.alveria.access.versionupdate.VersionUpdateModel
import com.alveria.util.AppUtils
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.ui.screens.welcomeScreen.WelcomeViewModel
import datacenter.DataCenterManager
import com.teltatec.v2.di.SettingsModelEntryPoint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf

/** get_user_info refreshes the org list and PIN policy (enforced: the PIN screen is demanded) and carries out a key rotation. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun refreshAppliesOrgsPolicyAndRotatesTheKey() {
        val device = StandIn.paired(server)
        // The policy and the rotation are both set on the server before the refresh, so one
        // reloadSettings applies both.
        server.organization("acme")!!.apply { pinCodeLength = 6; forcePinCode = true }
        server.requireKeyRotation(device.id)
        val oldKeyId = device.keyId

        val model = EntryPointAccessors.fromApplication(StandIn.app, SettingsModelEntryPoint::class.java).settingsModel
        runBlocking { model.reloadSettings() }
        // Waits until the server has cleared rotationUniqueness and the app has saved its
        // services.
        StandIn.waitFor { device.rotationUniqueness == null && AppUtils.loadUserServices()?.isNotEmpty() == true }

        assertEquals(listOf("acme"), AppUtils.loadUserServices()!!.map { it.orgAlias })
        val pinCodes = EntryPointAccessors.fromApplication(StandIn.app, PinCodeEntryPoint::class.java).pinCodeConfigHandler
        // The server's six-digit policy reaches the handler's stored length.
        assertEquals(6, pinCodes.getPinCodeLength(0))
        // The PIN the policy now requires is demanded when the app next comes to the foreground.
        val started = { generateSequence { shadowOf(StandIn.app).nextStartedActivity }.mapNotNull { it.component?.className }.toList() }
        started()
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(PinCodeActivity::class.java.name in started())
        // update_public_key then finalize_rotation: the server now holds the new key.
        assertNull(device.rotationUniqueness)
        // The device's key id on the server has changed, so the new key took the old one's place.
        assertNotEquals(oldKeyId, device.keyId)
    }

    @Test
    fun requiredVersionShowsTheUpdatePromptWhichOpensTheDownload() {
        StandIn.paired(server)
        // A required version of 99.0.0 is above the app's own, so Home must show the
        // required-update dialog.
        server.appVersions = mapOf("required" to "99.0.0")
        Robolectric.buildActivity(HomeActivity::class.java).setup().use {
            StandIn.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
            assertEquals(StandIn.app.getString(R.string.version_update_dialog_msg_required), shadowOf(dialog).message)
            // The device has a browser, but not Play's in-app update: the app opens its download page.
            val browser = ComponentName("browser", "browser.Main")
            shadowOf(StandIn.app.packageManager).apply {
                addActivityIfNotPresent(browser)
                addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            var started: Intent? = null
            // Intents are read from the Home activity's shadow until one appears.
            StandIn.waitFor { started = shadowOf(it.get()).nextStartedActivity; started != null }
            assertEquals(Intent.ACTION_VIEW, started?.action)
            assertEquals("https", started?.data?.scheme)
        }
    }

    @Test
    fun aRequiredVersionIsComparedWithTheAppsOwnVersion() {
        val updates = VersionUpdateManager(StandIn.app, StandIn.app.preferenceManager)
        // The manifest's version, 3.8.1, as About shows it.
        assertFalse(updates.isRequiredUpdateAvailable(VersionUpdateModel(required = "3.8.1")))
        assertTrue(updates.isRequiredUpdateAvailable(VersionUpdateModel(required = "3.8.2")))
    }

    @Test
    fun aDeviceRemovedByTheAdminUnpairsTheAppAndTheWelcomeSaysWhy() {
        val device = StandIn.paired(server)
        // The organisation's admin removes the device: the server answers it -21 from now on.
        device.orgs.clear()
        device.deactivated = true

        val model = EntryPointAccessors.fromApplication(StandIn.app, SettingsModelEntryPoint::class.java).settingsModel
        runBlocking { model.reloadSettings() }
        // getDeviceUnpairedManually turns non-negative once the app has handled the removal.
        StandIn.waitFor { StandIn.dataFetcher.getDeviceUnpairedManually() >= 0 }

        assertFalse(StandIn.dataFetcher.isActivated())
        // Unpairing clears the data centers and leaves the app unactivated. A new WelcomeViewModel
        // then finds the flag and shows device_is_no_longer_valid.
        assertTrue(DataCenterManager.getUniquePrefixes().isEmpty())
        val welcome = StandIn.viewModel<WelcomeViewModel>()
        welcome.checkIfUnpairedManually()
        assertEquals(StandIn.app.getString(R.string.device_is_no_longer_valid), welcome.toastState.message)
    }

    @Test
    fun aReplyThatTheServersKeyDidNotSignIsRefused() {
        val device = StandIn.paired(server)
        server.requireKeyRotation(device.id)
        val oldKeyId = device.keyId
        // The app now holds another server key, so the stand-in's signed replies no longer verify.
        val otherKey = java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public
        StandIn.app.preferenceManager.setPublicKey(android.util.Base64.encodeToString(otherKey.encoded, android.util.Base64.NO_WRAP))

        val model = EntryPointAccessors.fromApplication(StandIn.app, SettingsModelEntryPoint::class.java).settingsModel
        runBlocking { model.reloadSettings() }
        // Nothing is expected to change, so there is no condition to wait for and the test sleeps
        // three seconds. It then checks that no services were saved and that the server kept the
        // old key id.
        Thread.sleep(3000)

        assertEquals(true, AppUtils.loadUserServices().isNullOrEmpty())
        assertEquals(oldKeyId, device.keyId)
    }
}
