/*
 * Turns an incoming launch intent into a pending Intent that is held in pendingIntent until a
 * caller reads it with getPendingIntent or resets it with clearPendingIntent. handleIncomingIntent
 * checks the data URL in order for a verify path, a wallet QR, a BraleDex pairing URI and a
 * PingOne URL, and the first match stores its target and returns. If nothing matches, the pending
 * intent falls back to onboarding when no methods are paired. An ACTION_VIEW URL that carries a
 * valid activation code then replaces that fallback.
 */
package com.teltatec.v2.utils

import android.content.Context
import android.content.Intent
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper
import com.teltatec.v2.authenticationtab.pingone.PingOneDomainValidator
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity
import timber.log.Timber
import wallet.WalletQrCodeChecker

object PairingIntentManager {

    private const val VERIFY_PATH = "/verify/"
    private const val MFA = "mfa"
    private var pendingIntent: Intent? = null
    /**
     * Source of the paired-method list, which is read again on each hasNoFeatures call.
     */
    private val featureSource: GlobalPrefsHelper = SharedCacheData.getPrefsComponent()

    fun handleIncomingIntent(intent: Intent?) {
        Timber.d("onBoardingActivityIntentIfNeeded started")
        val application: Context = PingIdApplication.getInstance()
        if (intent != null) {
            val data = intent.dataString
            Timber.i("App got intent from other app with the data=$data")
            // Data made only of spaces or control characters counts as empty and skips all URL
            // matching.
            if (data != null && data.trim { it <= ' ' }.isNotEmpty()) {
                // A URL containing /verify/ anywhere goes to VerifyActivity with the whole URL as
                // verify_url, and no other check runs.
                if (data.contains(VERIFY_PATH)) {
                    val verifyIntent = Intent(application, VerifyActivity::class.java)
                    verifyIntent.putExtra("verify_url", data)
                    pendingIntent = verifyIntent
                    return
                } else {
                    // Checks run in order: wallet, BraleDex, then PingOne. The first match sets
                    // the intent and returns, so a URL matching several goes to the earliest.
                    val isWalletQr = WalletQrCodeChecker.isWalletQrCode(data)
                            && !data.contains(VERIFY_PATH)
                            && !data.contains(MFA)
                    if (openOnBoardingWithExtra(application, isWalletQr, "wallet_qr_value", data)) return
                    if (openOnBoardingWithExtra(
                            application,
                            BraleDexSDKWrapper.isValidPairingUri(data),
                            "forge_rock_qr_value",
                            data
                        )
                    ) return
                    if (openOnBoardingWithExtra(
                            application,
                            PingOneDomainValidator.isPingOneUrl(data),
                            "ping_one_qr_value",
                            data
                        )
                    ) return
                }
            }
        }

        // Reached when nothing matched. The pending intent is reset here, so a value from an
        // earlier call is dropped unless onboarding is needed.
        pendingIntent = if (hasNoFeatures()) {
            Intent(application, OnBoardingActivity::class.java)
        } else null

        if (intent == null) {
            return
        }
        val action  = intent.action
        if (Intent.ACTION_VIEW == action) {
            val intentData = intent.dataString
            if (intentData != null && intentData.trim { it <= ' ' }.isNotEmpty()) {
                val parser = QrCodeParser(intentData)
                // Only a URL that decodes and yields a valid activation code overrides the
                // fallback. Otherwise the value set above stays.
                if (parser.decodeParams()) {
                    val activationCode = parser.getActivationCode()
                    Timber.d("activationCode = %s", activationCode ?: "null")
                    if (QrCodeParser.isValidActivationCode(activationCode)) {
                        pendingIntent = Intent(application, OnBoardingActivity::class.java).putExtra(
                            "source",
                            Destination.EXTERNAL.ordinal,
                        )
                        pendingIntent?.putExtra("activation_code", activationCode)
                        // Users with no paired methods start at the welcome screen, and the rest
                        // start at the scan screen.
                        pendingIntent?.putExtra(
                            "fragmentId",
                            if (hasNoFeatures()) R.id.welcomeFragment else R.id.scanFragment,
                        )
                    }
                }
            }
        } else {
            // Non-VIEW intents are relabeled in place, which changes the caller's intent object.
            intent.action = "action.open.onboarding.activity"
        }
    }

    fun getPendingIntent(): Intent? = pendingIntent

    fun hasNoFeatures(): Boolean {
        val ids = featureSource.getPairedMethods()
        // Logs the paired ids joined by commas, for example two ids as "a, b", or None for an
        // empty list. The result depends only on whether the list is empty.
        val features = ids.joinToString(", ")
        val s = features.ifEmpty {
            "None"
        }
        Timber.i("Active features: $s")
        return ids.isEmpty()
    }

    fun clearPendingIntent() {
        pendingIntent = null
    }

    private fun openOnBoardingWithExtra(
        context: Context, condition: Boolean, extraType: String, extraQr: String
    ): Boolean {
        // Returns whether it stored an onboarding intent, so the caller can stop at the first true
        // condition. The source extra is the EXTERNAL ordinal and the QR text goes under
        // extraType.
        return if (condition) {
            pendingIntent = Intent(context, OnBoardingActivity::class.java).putExtra(
                "source",
                Destination.EXTERNAL.ordinal,
            )
            pendingIntent?.putExtra(extraType, extraQr)
            pendingIntent?.putExtra(
                "fragmentId",
                if (hasNoFeatures()) R.id.welcomeFragment else R.id.scanFragment,
            )
            true
        } else {
            false
        }
    }

}
