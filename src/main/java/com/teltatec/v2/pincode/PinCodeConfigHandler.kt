package com.teltatec.v2.pincode

import app.config.PinCodePolicyStore
import app.pincode.PinCodePolicy
import com.alveria.app.SecurityEventBus
import com.alveria.util.AppUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.policy.PingOnePinCodePolicy
import datacenter.DataCenterManager
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * policyMode lives in the companion object, so it is shared by every instance and survives between
 * saves until the next save or resetPolicyMode().
 */
@Singleton
@Instrumented
class PinCodeConfigHandler
    @Inject
    constructor(
        // Creates, checks and removes the local pin code
        private val pinCodeManager: PinCodeManager,
        // Stores the PingOne pin code policies
        private val pinCodePolicyHandler: PinCodePolicyStore,
    ) {
        // Removes the pin codes of data centers 0..2 that are no longer known but still have a stored config
        private fun trimPinDigits() {
            // Each known prefix deletes its digit once, so the digits left are data centers 0..2
            // with no prefix in DataCenterManager.
            val countryDigits = StringBuilder("012")
            DataCenterManager.getUniquePrefixes().forEach {
                if (countryDigits.contains(it)) {
                    countryDigits.deleteCharAt(countryDigits.indexOf(it))
                }
            }
            // Digits left over belong to data centers that are gone
            for (element in countryDigits) {
                val dataCenter = element.digitToIntOrNull()
                // Only data centers that still have a stored force type are removed; non-digit
                // characters are skipped.
                if (dataCenter != null && getForceType(dataCenter) != null) {
                    pinCodeManager.removePinCodeForDataCenter(dataCenter)
                }
            }
        }

        // Picks the strictest force type, and the longest length for it, across the stored data center configs
        private fun applyInsecureDevicePolicy(config: PinCodeConfigModel) {
            // Only data centers 0..2 are read, so a config stored under any other number never
            // counts. Example: 0 = insecureDevices/4, 1 = allDevices/6, 2 = allDevices/4 gives
            // ALL_DEVICES with length 6.
            listOf('0', '1', '2').forEach {
                val dataCenter = it.digitToInt()
                // A missing force type parses to DISABLED, so it raises the level only from
                // nothing and can still raise the length at DISABLED.
                val forceType = parseForceType(getForceType(dataCenter))
                val pinLength = getPinCodeLength(dataCenter)
                // Enum comparison follows the declaration order of PinCodeSecurityLevel, so that
                // order must run from least to most strict.
                if (config.mobileForcePinCode < forceType) {
                    // A stricter policy requirement surfaced from this data center
                    config.mobileForcePinCode = forceType
                    config.mobilePinCodeLength = pinLength
                } else if (config.mobileForcePinCode == forceType) {
                    // Force policy values match, keep the longest required length
                    if (config.mobilePinCodeLength < pinLength) {
                        config.mobilePinCodeLength = pinLength
                    }
                }
            }
        }

        // Applies the strictest PingOne policy to the config
        private fun applyMobilePolicy(config: PinCodeConfigModel) {
            val policy = pinCodePolicyHandler.getStrictestPolicy()
            // Same rule as the data center merge: a higher level replaces both values, and an
            // equal level keeps the longer length.
            if (policy.mobileForcePinCode > config.mobileForcePinCode) {
                // The policy is stricter than the config
                config.mobileForcePinCode = policy.mobileForcePinCode
                config.mobilePinCodeLength = policy.mobilePinCodeLength
            } else if (policy.mobileForcePinCode == config.mobileForcePinCode) {
                // Policy values match, keep the longest required length
                if (policy.mobilePinCodeLength > config.mobilePinCodeLength) {
                    config.mobilePinCodeLength = policy.mobilePinCodeLength
                }
            }
        }

        // Stores the unlock attempt counter
        fun setUnlockAttempts(unlockAttempts: Int) {
            EncryptedSharedPrefsManager.setIntValue("pin_code_unlock_attempts", unlockAttempts)
        }

        // Saves the pin code config of a data center and updates the pin code state
        fun savePinCodeConfigs2(
            forceType: String?,
            length: Int,
            dataCenter: Int,
        ) {
            // Switches getPinCodeConfig back to the data center configs, unless PingOne is
            // enabled.
            policyMode = false

            // Trimming first keeps configs of gone data centers out of every check below.
            trimPinDigits()
            storePinCodeConfig(forceType, length, dataCenter)

            Timber.i("[PIN_CODE] savePinCodeConfigs(%s, %d, %d)", forceType, length, dataCenter)

            // Branch order matters: a required pin wins, then the last-time lock, and removal
            // happens only when neither applies.
            if (isPinProtectionRequired()) {
                SecurityEventBus.setPinCodeRemovedByConfiguration(false)

                Timber.i("[PIN_CODE] Pin code protection required")

                if (pinCodeManager.hasEncryptionKey()) {
                    if (isChangeFrom4To6Required()) {
                        Timber.i("[PIN_CODE] Change pin code from 4 to 6 digits")

                        SecurityEventBus.setPinCodeNeedsToBeChanged(true)
                    }
                } else {
                    // No pin code yet, ask the user to create one
                    Timber.i("[PIN_CODE] Create pin code")

                    SecurityEventBus.showLock()
                }
            } else if (isShowLastTimeRequired()) {
                // The pin still exists on a now secure device, so the lock is shown once more
                // before getLockAction removes it.
                SecurityEventBus.showLock()
            } else if (SharedCacheData.getPinActivity() != null) {
                // While a pin screen is open, the removal is only flagged, not done here.
                SecurityEventBus.setPinCodeRemovedByConfiguration(true)
            } else {
                handleUnprotectedState()
            }
        }

        // Saves the PingOne pin code policies and updates the pin code state
        fun savePolicies2(pinCodePolicies: List<PinCodePolicy>) {
            // From now on getPinCodeConfig reads only the policies, ignoring the data center
            // configs.
            policyMode = true

            val modelList = pinCodePolicies.map { policy ->
                PingOnePinCodePolicy(
                    parseForceType(policy.forcePinCodeType),
                    policy.pinCodeLength,
                )
            }

            pinCodePolicyHandler.savePolicies(modelList)

            Timber.i("[PIN_CODE] PingOne - savePolicies($modelList)")

            if (isPinProtectionRequired()) {
                SecurityEventBus.setPinCodeRemovedByConfiguration(false)

                Timber.i("[PIN_CODE] PingOne - Pin code protection required")

                if (pinCodeManager.hasEncryptionKey()) {
                    if (isChangeFrom4To6Required()) {
                        Timber.i("[PIN_CODE] PingOne - Change pin code from 4 to 6 digits")

                        SecurityEventBus.setPinCodeNeedsToBeChanged(true)
                    }
                } else {
                    // No pin code yet, ask the user to create one
                    Timber.i("[PIN_CODE] PingOne - Create pin code")

                    SecurityEventBus.showLock()
                }
            } else if (isShowLastTimeRequired()) {
                SecurityEventBus.showLock()
            } else if (SharedCacheData.getPinActivity() != null) {
                SecurityEventBus.setPinCodeRemovedByConfiguration(true)
            } else {
                handleUnprotectedState()
            }
        }

        // Creates and saves the pin code
        fun createPinCode(
            pinCode: String,
            iPinCodeCreateCallBack: PinCodeListener,
        ) {
            pinCodeManager.createAndSavePinCode(pinCode, iPinCodeCreateCallBack)
        }

        // Time in millis until which the pin block lasts, -1 if not set
        fun getCooldownTimeInMillis(): Long {
            return EncryptedSharedPrefsManager.retrieveLongValue("cooldown_time_in_milliseconds", -1L)
        }

        // Length of the pin code in use, -1 if not set
        @Synchronized
        fun getCurrentPinCodeLength(): Int {
            return EncryptedSharedPrefsManager.retrieveIntValue("current_pin_code_length", -1)
        }

        // Stored force type of the given data center
        @Synchronized
        fun getForceType(dataCenter: Int): String? {
            return EncryptedSharedPrefsManager.retrieveStringValue("pin_code_force_type_$dataCenter", null)
        }

        // Stored pin code length of the given data center
        @Synchronized
        fun getPinCodeLength(dataCenter: Int): Int {
            return EncryptedSharedPrefsManager.retrieveIntValue("pin_code_length_$dataCenter", 0)
        }

        // Builds the strictest pin code config from the PingOne policies or the data center configs
        fun getPinCodeConfig(): PinCodeConfigModel {
            val config =
                PinCodeConfigModel(
                    currentPinCodeLength = getCurrentPinCodeLength(),
                )

            // Either source is used alone; the two are never merged.
            if (policyMode || SharedCacheData.getPrefsComponent().isPingOnePaired()) {
                applyMobilePolicy(config)
            } else {
                // Use the stored configs of the data centers
                applyInsecureDevicePolicy(config)
            }

            Timber.i("[PIN_CODE] strictest mode - $config")

            return config
        }

        // Decides which pin code screen, if any, has to be shown
        fun getLockAction(): PinCodeAction {
            if (isPinProtectionRequired()) {
                Timber.i("[PIN_CODE] Pin code protection required")

                return if (pinCodeManager.hasEncryptionKey()) {
                    if (isChangeFrom4To6Required()) {
                        Timber.i("[PIN_CODE] Change pin code from 4 to 6 digits")

                        PinCodeAction.CHANGE
                    } else if (getRemainingCooldown() > 0) {
                        // Open pin block
                        Timber.i("[PIN_CODE] Open pin block")

                        PinCodeAction.BLOCK
                    } else {
                        // Open pin lock
                        Timber.i("[PIN_CODE] Open pin lock")

                        PinCodeAction.LOCK
                    }
                } else {
                    // No pin code yet, ask the user to create one
                    Timber.i("[PIN_CODE] Create pin code")

                    PinCodeAction.CREATE
                }
            } else if (isShowLastTimeRequired()) {
                // Show pin lock for the last time
                Timber.i("[PIN_CODE] Open pin lock for last time")

                return PinCodeAction.LOCK
            } else {
                Timber.i("[PIN_CODE] Pin code protection NOT required")

                // Pin code protection was removed, remove the stored pin code
                return if (pinCodeManager.hasEncryptionKey()) {
                    Timber.i("[PIN_CODE] Pin code protection was removed")

                    // This query has a side effect: it deletes the pin code and the stored
                    // policies.
                    removePinProtection()

                    PinCodeAction.FINISH_COOL_DOWN
                } else {
                    PinCodeAction.NONE
                }
            }
        }

        // Number of unlock attempts
        fun getUnlockAttempts(): Int {
            return EncryptedSharedPrefsManager.retrieveIntValue("pin_code_unlock_attempts", 0)
        }

        // Milliseconds left until the pin block ends
        fun getRemainingCooldown(): Long {
            // Example: cooldown 10 000 and now 4 000 gives 6 000 ms left; a non-positive result
            // means no block.
            return getCooldownTimeInMillis() - System.currentTimeMillis()
        }

        // Counts one more unlock attempt
        fun incrementUnlockAttempts() {
            setUnlockAttempts(getUnlockAttempts() + 1)
        }

        // Pin code is required on insecure devices only, the device is secure and a pin code still exists
        fun isShowLastTimeRequired(): Boolean {
            // Each call rebuilds the config, so it follows the latest stored configs or policies.
            return (
                getPinCodeConfig().mobileForcePinCode == PinCodeSecurityLevel.INSECURE_DEVICES &&
                    AppUtils.isDeviceSecure() && pinCodeManager.hasEncryptionKey()
            ).also {
                Timber.i("[PIN_CODE] isNeedToShowPinLastTime - %s", it)
            }
        }

        // The pin code in use has 4 digits while 6 are required
        fun isChangeFrom4To6Required(): Boolean {
            val config = getPinCodeConfig()

            // Only an exact 4 to 6 move counts; an unset length (-1) never triggers a change.
            return config.currentPinCodeLength == 4 &&
                config.mobilePinCodeLength == 6 &&
                config.mobileForcePinCode != PinCodeSecurityLevel.DISABLED
        }

        // Whether the strictest config requires a pin code on this device
        fun isPinProtectionRequired(): Boolean {
            return when (getPinCodeConfig().mobileForcePinCode) {
                PinCodeSecurityLevel.ALL_DEVICES -> true
                // On a secure device this level requires no pin; isShowLastTimeRequired covers a
                // pin that still exists.
                PinCodeSecurityLevel.INSECURE_DEVICES -> !AppUtils.isDeviceSecure()
                else -> false
            }
        }

        // Whether a pin code screen has to be shown
        fun isLockRequired(): Boolean {
            return isPinProtectionRequired() || isShowLastTimeRequired()
        }

        // Maps the force type string of a config to its security level
        fun parseForceType(forceType: String?): PinCodeSecurityLevel {
            return when (forceType) {
                "insecureDevices" -> PinCodeSecurityLevel.INSECURE_DEVICES
                "allDevices" -> PinCodeSecurityLevel.ALL_DEVICES
                else -> PinCodeSecurityLevel.DISABLED
            }
        }

        // The pin lock was passed for the last time on a device that no longer needs it: drop it
        fun onUnprotectedShown() {
            removePinProtection()
        }

        // Removes the pin code and the stored policies
        fun removePinProtection() {
            pinCodeManager.removePinCode()
            pinCodePolicyHandler.clearPolicies()
        }

        // Removes the pin code once pin code protection is no longer required
        fun handleUnprotectedState() {
            Timber.i("[PIN_CODE] Pin code protection NOT required")

            if (pinCodeManager.hasEncryptionKey()) {
                Timber.i("[PIN_CODE] Pin code protection was removed")

                // Checked before removePinProtection, because the check depends on the encryption
                // key still existing.
                if (!isShowLastTimeRequired()) {
                    SecurityEventBus.setPinCodeRemovedByConfiguration(true)
                }

                removePinProtection()
                // Sent whether or not the removal was flagged, so any cooldown ends with the pin.
                SecurityEventBus.finishCoolDown()
            }
        }

        // Removes the pin code of the data center and clears its config
        fun setCurrentPinCodeLength(dataCenter: Int) {
            pinCodeManager.removePinCodeForDataCenter(dataCenter)

            // A null force type with length 0 parses to DISABLED, so this data center no longer
            // raises the strictest config.
            savePinCodeConfigs2(null, 0, dataCenter)
        }

        // Stores the force type and pin code length of a data center
        @Synchronized
        fun storePinCodeConfig(
            forceType: String?,
            length: Int,
            dataCenter: Int,
        ) {
            val prefs = EncryptedSharedPrefsManager
            // Keys carry the data center number; getForceType and getPinCodeLength read the same
            // keys.
            prefs.setStringValue("pin_code_force_type_$dataCenter", forceType)
            prefs.setIntValue("pin_code_length_$dataCenter", length)
        }

        // Stores the time in millis until which the pin block lasts
        fun setCooldownTime(cooldownMillis: Long) {
            EncryptedSharedPrefsManager.setLongValue("cooldown_time_in_milliseconds", cooldownMillis)
        }

        companion object {
            // True when the last config came from the PingOne policies
            private var policyMode = false

            /**
             * Sends getPinCodeConfig back to the data center configs, unless PingOne is enabled.
             */
            fun resetPolicyMode() {
                policyMode = false
            }
        }
    }
