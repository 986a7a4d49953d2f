/*
 * Collects device facts into a DeviceRequirementsData: market name, app version, rooted flag,
 * screen-lock state, biometrics flag and MDM token. The rooted flag, the biometrics flag and the
 * token are read only when the package name starts with the checked prefix. Other packages get
 * false, false and null. Both flags are kept encrypted in the same preferences file, each beside
 * its own IV entry, and are decrypted through CryptoUtils.decryptValue.
 */
package app.attestation

import android.app.KeyguardManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.os.Build
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.ApplicationModel
import com.teltatec.pingidsdkv2.communication.models.DeviceRequirementsData
import com.teltatec.pingidsdkv2.communication.models.MobileModelData

@Instrumented
object DeviceRequirementsFactory {
    fun buildDeviceRequirements(context: Context): DeviceRequirementsData {
        val localStorage = AppStateStore.instance.getValue(context)
        // The market name is read once and then kept on the storage instance
        if (localStorage.mobileDeviceMarketName == null) {
            localStorage.mobileDeviceMarketName =
                EncryptedPrefs.decrypt(localStorage.context, "mobile_device_market_name")
        }
        val mobileModelData = MobileModelData(marketingName = localStorage.mobileDeviceMarketName)
        val applicationModel = ApplicationModel(getVersionName(context))
        val isRooted = if (context.packageName.startsWith("com.teltatec.pingid")) {
            val sharedPreferences =
                context.getSharedPreferences("pingone_encrypted_prefs", Context.MODE_PRIVATE)
            val encryptedIsRooted: String? = sharedPreferences.getString("is_rooted", null)
            val iv = sharedPreferences.getString("is_rooted_iv", null)
            if (encryptedIsRooted != null && iv != null) {
                // The nullable toBoolean is true only for "true" in any letter case. A null from a
                // failed decryption, or any other text, gives false.
                CryptoUtils.decryptValue(encryptedIsRooted, iv).toBoolean()
            } else {
                false
            }
        } else {
            false
        }
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // A missing keyguard service counts as no secure lock.
        val isKeyguardSecure = keyguardManager?.isKeyguardSecure == true
        return DeviceRequirementsData(
            model = mobileModelData,
            application = applicationModel,
            rooted = isRooted,
            lockEnabled = isKeyguardSecure,
            biometricsEnabled = isBiometricsEnabled(context),
            mdmToken = getMdmToken(context),
        )
    }

    fun getVersionName(context: Context): String {
        return try {
            // A null versionName also falls back to "NA".
            context.packageManager.getPackageInfo(context.packageName, 0)?.versionName ?: "NA"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "NA"
        }
    }

    fun getOsVersion(): String? {
        return Build.VERSION.RELEASE
    }

    /**
     * Reads the token from the app restrictions that a device manager can set for this package.
     */
    fun getMdmToken(context: Context): String? {
        if (context.packageName.startsWith("com.teltatec.pingid")) {
            val restrictionsManager =
                context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
            val applicationRestrictions = restrictionsManager.applicationRestrictions
            // The restrictions bundle can be null. That case, a missing key, a null value and an
            // empty string all lead to null.
            if (applicationRestrictions?.containsKey("pingid_mdm_token") == true) {
                val restriction = applicationRestrictions.getString("pingid_mdm_token")
                if (restriction != null && restriction.isNotEmpty()) {
                    return restriction
                }
            }
        }
        return null
    }

    fun isBiometricsEnabled(context: Context): Boolean {
        val packageName = context.packageName
        if (packageName.startsWith("com.teltatec.pingid")) {
            val sharedPreferences =
                context.getSharedPreferences("pingone_encrypted_prefs", Context.MODE_PRIVATE)
            val encryptedIsBiometricsEnabled: String? = sharedPreferences.getString("is_biometrics_enabled", null)
            val iv = sharedPreferences.getString("is_biometrics_enabled_iv", null)
            // As with the rooted flag, a missing value or IV, or a failed decryption, reads as
            // false.
            if (encryptedIsBiometricsEnabled != null && iv != null) {
                return CryptoUtils.decryptValue(encryptedIsBiometricsEnabled, iv).toBoolean()
            }
        }
        return false
    }
}
