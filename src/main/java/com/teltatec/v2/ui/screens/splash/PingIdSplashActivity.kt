/*
 * Shows a startup screen, then decides where the app goes next. On older Android releases and on
 * Huawei or Xiaomi devices, it displays an animated layout for 1500 ms. It then waits for the SDK
 * wrapper to be ready and runs its startup migration before any navigation. After that it opens
 * the PIN screen, a pending pairing intent, or HomeActivity, and finishes itself. SharedCacheData
 * holds a reference to this activity from onCreate until onDestroy.
 */
package com.teltatec.v2.ui.screens.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.alveria.app.SecurityEventBus
import com.alveria.util.AppUtils
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.PairingIntentManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class PingIdSplashActivity : Hilt_PingIdSplashActivity() {

    @Inject
    lateinit var dataFetcher: DataFetcher

    @Inject
    lateinit var globalPrefsHelper: GlobalPrefsHelper

    @Inject
    lateinit var pinCodeConfigHandler: PinCodeConfigHandler

    @Inject
    lateinit var braleDexSDKWrapper: BraleDexSDKWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the shared reference is set before any other startup
        // work runs; onDestroy clears it back to null.
        SharedCacheData.setSplashActivity(this)
        super.onCreate(savedInstanceState)
        Timber.i("onCreate - device manufacturer: ${Build.MANUFACTURER}")
        if (shouldShowLottieSplash()) {
            Timber.i("onCreate - splash_layout lotti")
            setContentView(R.layout.splash_layout)
        }
        // Runs before handleIncomingIntent, so the preference reset happens before the incoming
        // intent is processed.
        if (PairingIntentManager.hasNoFeatures()) {
            dataFetcher.preferenceManager.disableEverything(false)
        }
        PairingIntentManager.handleIncomingIntent(intent)

        lifecycleScope.launch {
            if (shouldShowLottieSplash()) {
                Timber.i("onCreate - delay for $SPLASH_DELAY_MILLIS millis")
                // The delay runs only when the animated layout was set, so on other devices
                // navigation is not held back.
                delay(SPLASH_DELAY_MILLIS)
            }
            // awaitReady suspends until the SDK wrapper is ready, so the migration and the checks
            // below never run against an uninitialised SDK.
            braleDexSDKWrapper.awaitReady()
            braleDexSDKWrapper.runLegacyPingIdMigrationIfNeededOnStartup()

            // If a lock is configured but there is neither an activation nor a PingOne pairing,
            // the PIN protection is dropped instead of shown. A PIN just passed needs no lock.
            if (pinCodeConfigHandler.isLockRequired() && SecurityEventBus.getPinCodeJustVerified().value != true) {
                if (dataFetcher.isActivated() || globalPrefsHelper.isPingOnePaired()) {
                    Timber.i("isPinCodeProtected - start PinCodeActivity")
                    startActivity(
                        Intent(this@PingIdSplashActivity, PinCodeActivity::class.java)
                            .setAction("action.open.pin.code.activity")
                            .putExtra("from_splash", true)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    // Finishing here removes the splash from the back stack, so pressing back on
                    // the PIN screen cannot return to it.
                    finish()
                } else {
                    pinCodeConfigHandler.removePinProtection()
                    whereToNext()
                }
            } else {
                whereToNext()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("onDestroy")
        SharedCacheData.setSplashActivity(null)
    }

    private fun shouldShowLottieSplash(): Boolean {
        // Locale.ROOT keeps the lowercasing independent of the device language, so a Turkish
        // locale, for example, cannot change "I" and break the match.
        return AppUtils.isBeforeAndroid12()
                || Build.MANUFACTURER.lowercase(Locale.ROOT) == "huawei"
                || Build.MANUFACTURER.lowercase(Locale.ROOT) == "xiaomi"
    }

    private fun whereToNext() {
        Timber.i("whereToNext start")
        // Both flags must be set; in that case the app is already handling an authentication, so
        // the splash only closes itself.
        if (SharedCacheData.isInAuthCycle() && SharedCacheData.isPendingAuth) {
            Timber.i("whereToNext - app launched while auth in process - no navigation needed")
            finish()
            return
        }
        val pendingIntent = PairingIntentManager.getPendingIntent()
        if (pendingIntent != null) {
            // While a biometric prompt is flagged, this returns without starting anything and
            // without finishing the splash.
            if (!SharedCacheData.isBiometricPrompted) {
                Timber.i("whereToNext - ${pendingIntent.component?.className}")
                startWithSlideAnimation(pendingIntent)
            }
            return
        }
        val activityIntent = Intent(this, HomeActivity::class.java).apply {
            action = "action.open.home.activity"
            // Passes on the caller's "source" extra, or -1 when it is absent.
            putExtra("source", intent.getIntExtra("source", -1))
        }
        Timber.i("whereToNext - HomeActivity")

        startWithSlideAnimation(activityIntent)
    }

    private fun startWithSlideAnimation(intent: Intent) {
        // NEW_TASK together with CLEAR_TASK empties the existing task, so the started activity
        // becomes its only activity.
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
        // This call has to follow startActivity to apply the slide animation to that transition.
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
        finish()
    }

    companion object {
        private const val SPLASH_DELAY_MILLIS = 1500L
    }
}
