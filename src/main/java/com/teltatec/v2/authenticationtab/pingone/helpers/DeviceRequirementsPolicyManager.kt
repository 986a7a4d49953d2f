/*
 * Stores a device requirements hash taken from server evaluations and later checks it offline
 * against a SHA-256 hash of the current device posture. updatePolicy and parseEvaluation both pass
 * their result to applyEvaluation. That method writes the hash, or the marker "FAILED", to
 * PingOneEncryptedPrefs, together with the app and OS version current at that moment.
 * verifyOfflinePolicy rebuilds posture hashes from DevicePosture and substitutes those saved
 * versions, so a hash stored before an app or OS version change can still match.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers

import android.util.Base64
import com.alveria.util.SecurityUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs
import com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture.DevicePosture
import com.teltatec.v2.authenticationtab.pingone.model.DeviceRequirementsEvaluation
import androidx.compose.runtime.internal.StabilityInferred
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Manages the device requirements policy, both for handling the server's response
 * and performing an offline verification of the locally stored policy hash against
 * the hash of the current device security posture.
 */
@Singleton
@StabilityInferred(parameters = 0)
class DeviceRequirementsPolicyManager @Inject constructor(
    private val pingOneEncryptedPrefs: PingOneEncryptedPrefs,
    private val devicePostureProvider: DevicePosture
) {
    /**
     * Subclassing TypeToken captures DeviceRequirementsEvaluation as a runtime Type, which Gson
     * needs in parseEvaluation.
     */
    class DeviceRequirementsEvaluationTypeToken : TypeToken<DeviceRequirementsEvaluation>()
    private val evaluationType: Type = DeviceRequirementsEvaluationTypeToken().type

    private fun buildPostureHash(
        overrideAppVersion: String? = null,
        overrideOsVersion: String? = null,
        overrideRooted: Boolean = false
    ): String =
        computeHash(buildPostureString(overrideAppVersion, overrideOsVersion, overrideRooted))

    private fun buildPostureString(
        overrideAppVersion: String? = null,
        overrideOsVersion: String? = null,
        overrideRooted: Boolean = false
    ): String {
        val model = devicePostureProvider.getModel()
        val appVersion = overrideAppVersion ?: devicePostureProvider.getAppVersion()
        val osVersion = overrideOsVersion ?: devicePostureProvider.getOsVersion()
        val encrypted = devicePostureProvider.isEncrypted()
        val screenLock = devicePostureProvider.isScreenLocked()
        // Passing overrideRooted=true writes "false" whatever the device reports; false reads the
        // real value.
        val rooted = if (overrideRooted) false else devicePostureProvider.isRooted()
        val platform = devicePostureProvider.getPlatform().takeIf { it.isNotEmpty() }
        // The fields are joined with "|" in a fixed order. An empty platform becomes null, which
        // joinToString writes as "null", e.g. "A|ANDROID|M|O|D|true|true|false|null". Reordering
        // or adding a field changes every hash, so previously stored hashes stop matching.
        return listOf(
            appVersion,
            "ANDROID",
            devicePostureProvider.getManufacturer(),
            osVersion,
            model,
            encrypted.toString(),
            screenLock.toString(),
            rooted.toString(),
            platform
        ).joinToString("|")
    }

    private fun computeHash(input: String): String =
        try {
            val digest = SecurityUtil.sha256(input.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(digest, Base64.NO_WRAP)
        } catch (e: Exception) {
            Timber.e(e, "Error while trying to calculate hash of current device posture")
            ""
        }

    /**
     * Launches policy update and updates local storage variables in storage
     * @param deviceRequirementsEvaluations List of evaluations with device requirements for updating the policy
     */
    fun updatePolicy(deviceRequirementsEvaluations: List<DeviceRequirementsEvaluation>) {
        if (deviceRequirementsEvaluations.isEmpty()) {
            Timber.w("Received empty list of DeviceRequirementsEvaluation. Policy not updated.")
            return
        }
        // A FAILED entry anywhere in the list wins over non-failed ones; for example, [PASSED,
        // FAILED] applies FAILED. Otherwise the first element is used.
        val evaluation = deviceRequirementsEvaluations.firstOrNull { it.status.equals("FAILED", ignoreCase = true) }
            ?: deviceRequirementsEvaluations.firstOrNull()
        applyEvaluation(evaluation)
    }

    fun applyEvaluation(evaluation: DeviceRequirementsEvaluation?) {
        val status = evaluation?.status
        val dataHash = evaluation?.deviceRequirementsDataHash
        // Kotlin's nullable equals sends a null evaluation or a null status to the else branch,
        // which stores a null hash and leaves the saved versions unchanged.
        if (status.equals("FAILED", ignoreCase = true)) {
            Timber.w("Server evaluation failed. Storing offline policy error.")
            pingOneEncryptedPrefs.setDeviceRequirementsHash("FAILED")
        } else {
            Timber.i("Updating device requirements policy with new hash: $dataHash")
            pingOneEncryptedPrefs.setDeviceRequirementsHash(dataHash)
            // Versions are saved only together with a real hash, recording the app and OS version
            // at the time that hash arrived.
            if (dataHash != null) {
                pingOneEncryptedPrefs.setAppVersion(devicePostureProvider.getAppVersion())
                pingOneEncryptedPrefs.setOsVersion(devicePostureProvider.getOsVersion())
            }
        }
    }

    /**
     * Returns false only when a deviceRequirementsEvaluation member is present, parses, and has a
     * status other than PASSED. A null object, a missing member or a JsonSyntaxException all
     * return true, and the last two leave the stored policy unchanged.
     */
    fun parseEvaluation(evaluationJsonObject: JsonObject?): Boolean {
        if (evaluationJsonObject == null) {
            Timber.i("Received null evaluation JSON string. Policy not updated.")
            return true
        }

        try {
            // The member is serialized back to a JSON string so Gson can parse it with
            // evaluationType.
            val s = evaluationJsonObject.get("deviceRequirementsEvaluation")?.toString()
            if (s != null) {
                val deviceRequirementsEvaluation =
                    Gson().fromJson<DeviceRequirementsEvaluation>(s, evaluationType)

                applyEvaluation(deviceRequirementsEvaluation)

                return "PASSED".equals(deviceRequirementsEvaluation.status, ignoreCase = true)
            }

        } catch (jsonSyntaxException: JsonSyntaxException) {
            Timber.e(jsonSyntaxException, "Failed to parse deviceRequirements")
        }
        return true
    }

    fun verifyOfflinePolicy(): Boolean {
        val storedHash = pingOneEncryptedPrefs.getDeviceRequirementsHash()
        val prevAppVersion = pingOneEncryptedPrefs.getAppVersion()
        val prevOsVersion = pingOneEncryptedPrefs.getOsVersion()

        // A missing hash means it was never stored or was cleared by applyEvaluation, and in that
        // case verification passes.
        if (storedHash == null) {
            Timber.i("No device requirements policy hash provided, verification passed by default.")
            return true
        }
        if (storedHash.equals("FAILED", ignoreCase = true)) {
            Timber.w("Stored policy is an error ('FAILED'), verification failed.")
            return false
        }

        // Current posture
        if (storedHash.equals(buildPostureHash(), ignoreCase = true)) {
            Timber.i("The offline policy matches current device posture.")
            return true
        }
        // Posture with previous app version
        if (prevAppVersion != null && prevOsVersion != null &&
            storedHash.equals(buildPostureHash(overrideAppVersion = prevAppVersion), ignoreCase = true)
        ) {
            Timber.i("The offline policy matches posture with previous app version.")
            return true
        }
        // Posture with previous OS version
        if (prevAppVersion != null && prevOsVersion != null &&
            storedHash.equals(buildPostureHash(overrideOsVersion = prevOsVersion), ignoreCase = true)
        ) {
            Timber.i("The offline policy matches posture with previous OS version.")
            return true
        }
        // Posture with both previous versions
        if (prevAppVersion != null && prevOsVersion != null &&
            storedHash.equals(buildPostureHash(prevAppVersion, prevOsVersion), ignoreCase = true)
        ) {
            Timber.i("The offline policy matches posture with previous app and OS version.")
            return true
        }
        // Posture with both previous versions & overridden rooted status
        if (prevAppVersion != null && prevOsVersion != null &&
            storedHash.equals(buildPostureHash(prevAppVersion, prevOsVersion, overrideRooted = true), ignoreCase = true)
        ) {
            Timber.i("The offline policy matches posture while device was un-rooted.")
            return true
        }

        // Reached when the stored hash is not FAILED and matches none of the five candidate
        // hashes.
        Timber.w("Offline policy check did not match any posture. Verification failed.")
        return false
    }
}
