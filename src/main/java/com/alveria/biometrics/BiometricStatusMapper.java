/*
 * Translates androidx biometric status and error codes into what AndroidBiometricsHelper needs.
 * Capability states become log messages, prompt error codes become integer callback results where
 * 0 means report nothing, and states become configured and available booleans. It keeps no state,
 * so one instance can serve every call.
 */
package com.alveria.biometrics;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

public class BiometricStatusMapper {
    public String getStateMessage(int state) {
        String message;
        switch (state) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                message = "App can authenticate using biometrics.";
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                message = "No biometric features available on this device.";
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                message = "Biometric features are currently unavailable.";
                break;
            // Other states, for example none enrolled, give null and the caller logs nothing
            // extra.
            default:
                message = null;
        }
        return message;
    }

    /**
     * Maps a biometric prompt error code to the result passed to the callback; 0 means nothing is reported.
     */
    public int mapErrorCode(int errorCode, boolean isCancelled) {
        switch (errorCode) {
            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
            case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
            case BiometricPrompt.ERROR_TIMEOUT:
            case BiometricPrompt.ERROR_NO_SPACE:
            case BiometricPrompt.ERROR_VENDOR:
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                // Hardware, processing, timeout, storage, vendor and missing-credential errors all
                // become the general failure result 5.
                return 5;

            // a cancel requested by the app itself is not reported
            case BiometricPrompt.ERROR_CANCELED:
                // With cancelled false the same error counts as a general failure, 5.
                return isCancelled ? 0 : 5;

            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                // Temporary and permanent lockout share result 6.
                return 6;

            case BiometricPrompt.ERROR_USER_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                // A user dismissal and the negative button both give 4, so callers cannot tell
                // them apart.
                return 4;

            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                return 11;

            default:
                // Any code not listed, including ones added by later platform releases, yields 0
                // and is not reported.
                return 0;
        }
    }

    public boolean isConfiguredState(int state) {
        // Only BIOMETRIC_SUCCESS and the literal status 7 count as configured; none enrolled and
        // every other state do not.
        return (state == BiometricManager.BIOMETRIC_SUCCESS) || (state == 7);
    }
    public boolean isAvailableState(int state) {
        // Wider than the configured check: hardware with nothing enrolled counts as available yet
        // not configured.
        return (state == BiometricManager.BIOMETRIC_SUCCESS) || (state == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
    }

    /**
     * Returns its argument unchanged.
     */
    public boolean identity(boolean toIdentify) {
        return toIdentify;
    }
}
