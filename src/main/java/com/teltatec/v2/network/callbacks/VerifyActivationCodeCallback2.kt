/*
 * Completes activation-code verification after the shared `ResponseCallback` handling. It records
 * the location-collection flag and requires both a session id and a public key, taking the key
 * from the response or else from `dataFetcher`. It then stores the session id and the PIN-code
 * settings. Three paths follow: an activated device whose data center is already known is a
 * migration; an activated device with an unknown data center must present a matching device id and
 * reuses the stored SID; a device that is not activated stores its device id, public key and
 * onboarding form. On every path that does not return early, it clears the shared auth callback
 * and calls `onVerifyActivationCodeComplete`.
 */
package com.teltatec.v2.network.callbacks

import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.VerifyActivationCodeResponse
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.ActivationView
import datacenter.DataCenter
import datacenter.DataCenterManager
import otp.auth.ServiceConstants
import timber.log.Timber

internal class VerifyActivationCodeCallback2(
    private val processor: ActivationView,
    dataCenter: DataCenter,
    private val dataFetcher: DataFetcher,
    private val pinCodeConfigHandler: PinCodeConfigHandler,
) : ResponseCallback<VerifyActivationCodeResponse>(
    processor, dataCenter, dataFetcher
) {

    /**
     * The form type's name is stored through `setDeviceToken`. The parameters are joined with a
     * trailing comma, so ["a","b"] becomes "a,b,", an empty list stores "" and a null list stores
     * nothing.
     */
    private fun saveOnboardingForm(response: VerifyActivationCodeResponse) {
        val onboardingFormType = ServiceConstants.OnboardingFormType.fromName(response.onBoardingFormType)
        SharedCacheData.setDeviceToken(onboardingFormType.name)
        val params = response.onBoardingFormTypeParams
        if(params != null) {
            val onBoardingFormParams = buildString {
                for (value in params) {
                    append(value).append(",")
                }
            }
            SharedCacheData.setFormType(onBoardingFormParams)
        }
    }

    override fun <T : BaseResponse> onResponse(res: T) {
        super.onResponse(res)
        Timber.i("[flow=VERIFY_ACTIVATION_CODE] [result=success]")
        val response = res as VerifyActivationCodeResponse

        // The `!= false` test makes a missing flag count as disabled: true gives true, null gives
        // true and only false gives false.
        dataFetcher.setLocationCollectionDisabled(response.dataCenter.ordinal, response.locationCollectionDisabled != false)
        val sid: String? = response.sessionId
        val deviceId: String? = response.deviceId
        val publicKey = response.publicKey ?: dataFetcher.publicKey
        // This check runs before anything except the location flag has been stored.
        if (sid.isNullOrEmpty() || publicKey.isNullOrEmpty()) {
            Timber.d("sessionId=$sid or publicKey=$publicKey is empty")
            processor.onError(createGeneralError(GeneralErrorType.INTERNAL_ERROR), response.dataCenter)
            return
        }
        var isMigration = false
        // The session id is stored before the device-id check, so it stays set even when that
        // check returns `INVALID_DEVICE_ID`.
        dataFetcher.setSessionId(sid)
        var sidFromResponse: String? = null
        // PIN-code settings are saved for every path, including the one that later fails the
        // device-id check.
        pinCodeConfigHandler.savePinCodeConfigs2(response.mobileForcePinCode, response.mobilePinCodeLength, response.dataCenter.ordinal)
        if (dataFetcher.isActivated) {
            if (DataCenterManager.containsDataCenter(response.dataCenter)) {
                isMigration = true
            } else {
                // A null id from the server does not match a stored non-null id and is rejected.
                if (deviceId != dataFetcher.deviceId) {
                    Timber.d("The device ID ${dataFetcher.deviceId}, is not compatible to the Id from server $deviceId")
                    processor.onError(createGeneralError(GeneralErrorType.INVALID_DEVICE_ID), response.dataCenter)
                    return
                } else {
                    // This is the SID already held by `dataFetcher`; it stays null for both
                    // migration and first activation.
                    sidFromResponse = dataFetcher.sid
                }
            }
        } else {
            dataFetcher.deviceId = deviceId
            dataFetcher.publicKey = publicKey
            dataFetcher.deviceId = deviceId
            dataFetcher.publicKey = publicKey

            saveOnboardingForm(response)
        }
        SharedCacheData.setAuthCallback(null)
        processor.onVerifyActivationCodeComplete(sid, sidFromResponse, isMigration)
    }
}
