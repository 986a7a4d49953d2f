/*
 * Classifies one scanned string into a QrCodeResult by running a fixed sequence of checks:
 * BraleDex pairing, verify link, wallet, manual-auth OTP, activation code, and finally PingOne.
 * Each check runs only for certain source screens. The first check that matches returns at once,
 * so the order decides the result when a payload fits several checks; if nothing matches,
 * QrCodeUnverified is returned. The activation check also writes to the shared data-center state
 * in SharedCacheData.
 */
package com.teltatec.v2.barcode

import android.util.Base64
import com.alveria.util.ManualAuthOtp
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.utils.PingOneQrCodeValidator
import com.teltatec.v2.utils.QrCodeParser
import timber.log.Timber
import wallet.WalletQrCodeChecker

@Instrumented
class MultiQrCodeManager(private val source: Destination, private val barcodeValue: String?) {
    /**
     * Shared application-wide cache, read for the activation state and changed by the activation
     * check.
     */
    private val dataStore = SharedCacheData.getApplicationComponent()

    fun verifyQrCode(): QrCodeResult {
        Timber.i("verifyQrCode start - PairingSource: $source")

        // A value that is null, empty, or made only of characters up to and including the space
        // (spaces and control characters) is rejected before any check runs.
        if (barcodeValue.isNullOrEmpty() || barcodeValue.trim { it <= ' ' }.isEmpty()) {
            Timber.e("verifyQrCode - Invalid QR code - null or empty.")
            return QrCodeResult.QrCodeUnverified
        }
        val barcodeValue: String = barcodeValue

        // run is inline, so each return inside these blocks leaves verifyQrCode itself; a block
        // that finds nothing falls through to the next one.
        run {
            if (source == Destination.HOME ||
                source == Destination.PLUS_SCAN ||
                source == Destination.PLUS_MANUAL ||
                source == Destination.MFA_ORG ||
                source == Destination.ONBOARDING ||
                source == Destination.EXTERNAL ||
                source == Destination.MENU_PAIR_AUTHENTICATION
            ) {
                // BraleDex is checked first, so later checks never claim its payloads.
                if (BraleDexSDKWrapper.isValidPairingUri(barcodeValue)) {
                    Timber.d("verifyQrCode - BraleDex QR code")
                    return QrCodeResult.QrCodeBraleDex
                } else {
                    Timber.d("verifyQrCode - NOT BraleDex QR code.")
                }
            }
        }

        run {
            if (source == Destination.VERIFY ||
                source == Destination.HOME ||
                source == Destination.ONBOARDING
            ) {
                // From these three sources, any string containing /verify/ matches, with no
                // further parsing.
                if (barcodeValue.contains("/verify/")) {
                    return QrCodeResult.QrCodeVerify
                } else {
                    Timber.d("verifyQrCode - NOT Verify QR code.")
                }
            } else {
                Timber.d("verifyQrCode - NOT allowed to scan verify from this source - $source")
            }
        }

        run {
            if (source == Destination.SHARE_CREDENTIALS ||
                source == Destination.HOME ||
                source == Destination.PLUS_SCAN ||
                source == Destination.ONBOARDING ||
                source == Destination.EXTERNAL
            ) {
                // The /verify/ and mfa exclusions also apply from SHARE_CREDENTIALS, PLUS_SCAN and
                // EXTERNAL, where the verify check does not run, so such payloads never count as
                // wallet codes.
                if (WalletQrCodeChecker.isWalletQrCode(barcodeValue) &&
                    !barcodeValue.contains("/verify/") &&
                    !barcodeValue.contains("mfa")
                ) {
                    Timber.d("Wallet QR code")
                    return QrCodeResult.QrCodeWallet
                } else {
                    Timber.d("verifyQrCode - NOT Wallet QR code.")
                }
            } else {
                Timber.d("verifyQrCode - NOT allowed to scan verify from this source - $source")
            }
        }

        run {
            // Runs only from HOME or EXTERNAL, and only when the cache reports the app as
            // activated.
            if ((source == Destination.HOME || source == Destination.EXTERNAL) && dataStore.isActivated()) {
                try {
                    var otp: String = barcodeValue
                    // Keeps everything after the first = in the string; for example, "x?code=QUJD"
                    // becomes "QUJD".
                    if (otp.contains("code=")) {
                        Timber.d("verifyQrCode - barcodeValue: password-less payload")
                        otp = barcodeValue.substring(barcodeValue.indexOf("=") + 1)
                    }

                    // The payload is decoded as Base64. A null OTP, or any throwable from decoding
                    // or from getOtp, means the value is not a manual-auth code.
                    val result = ManualAuthOtp.getOtp(Base64.decode(otp.toByteArray(), Base64.DEFAULT))
                    if (result != null) {
                        return QrCodeResult.QrCodeManualAuth
                    } else {
                        Timber.d("verifyQrCode - NOT Manual auth QR code.")
                    }
                } catch (th: Throwable) {
                    Timber.d("verifyQrCode - NOT Manual auth QR code - throwable: $th")
                }
            } else {
                Timber.d("verifyQrCode - NOT allowed to scan manual auth from this source - $source.")
            }
        }

        run {
            if (source == Destination.HOME ||
                source == Destination.PLUS_SCAN ||
                source == Destination.PLUS_MANUAL ||
                source == Destination.MFA_ORG ||
                source == Destination.ONBOARDING ||
                source == Destination.EXTERNAL ||
                source == Destination.MENU_PAIR_AUTHENTICATION
            ) {
                val parser = QrCodeParser(barcodeValue)
                if (parser.decodeParams()) {
                    val activationCode = parser.activationCode
                    if (QrCodeParser.isValidActivationCode(activationCode)) {
                        // Detect region from activation code
                        val detectedRegion = QrCodeParser.detectRegion(activationCode)

                        // Check if region detection failed
                        val isRegionDetectionFailed = detectedRegion == null

                        // Validate private setting requirements
                        val isPrivateRegionValid = if (isRegionDetectionFailed) {
                            false
                        } else {
                            // Before the host check, this passes the current data center to
                            // setAuthCallback when there is one, copies it to the temporary slot
                            // and switches to the detected region. These changes stay in place
                            // even if the check below fails.
                            run {
                                val originalDataCenter = dataStore.getCurrentDataCenter()
                                if (originalDataCenter != null) {
                                    SharedCacheData.setAuthCallback(originalDataCenter)
                                }
                                dataStore.copyCurrentToTempDataCenter()
                                dataStore.setDataCenter(detectedRegion)

                                // Passes when the private setting is unchanged, or when it has
                                // changed and the code's host matches.
                                !dataStore.isPrivateSettingChanged() || parser.hasMatchingHost()
                            }
                        }

                        // Return activation code only if all validations pass
                        if (!isRegionDetectionFailed && isPrivateRegionValid) {
                            // activationCode is asserted non-null; it only reaches this point
                            // after isValidActivationCode has accepted it.
                            return QrCodeResult.QrCodeActivation(activationCode!!)
                        }
                    }
                }
                Timber.d("verifyQrCode - NOT Activation QR code.")

                if (source == Destination.HOME ||
                    source == Destination.PLUS_SCAN ||
                    source == Destination.PLUS_MANUAL ||
                    source == Destination.MFA_ORG ||
                    source == Destination.ONBOARDING ||
                    source == Destination.EXTERNAL ||
                    source == Destination.MENU_PAIR_AUTHENTICATION
                ) {
                    Timber.d("verifyQrCode - barcodeValue length: ${barcodeValue.length}")
                    // PingOne is tried only after the activation check fails, so a payload
                    // accepted as an activation code is never reported as PingOne.
                    if (PingOneQrCodeValidator.isValidQrCode(barcodeValue)) {
                        return QrCodeResult.QrCodePingOne
                    } else {
                        Timber.w("verifyQrCode - NOT Activation QR code.")
                    }
                }
            }
        }

        return QrCodeResult.QrCodeUnverified
    }

}
