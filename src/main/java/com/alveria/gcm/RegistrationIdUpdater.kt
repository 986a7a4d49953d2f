/*
 * Each call builds one update request from the hashed device fingerprint, the device id and the
 * encrypted token, sends it to the given data center through the gateway, and folds the HTTP code
 * and the body's status into a RegistrationUpdateResult; nothing is kept between calls.
 */
package com.alveria.gcm

import android.util.Base64
import com.alveria.access.PreferenceManager
import com.alveria.communication.beans.UpdateRegistrationIdRequest
import com.alveria.util.SecurityUtil
import com.teltatec.v2.data.DataFetcher
import otp.OtpCipher
import timber.log.Timber
import javax.inject.Inject

/**
 * Tells one data center of the PingID server the device's new push token: the token goes
 * encrypted under the device key, the way PushRegistrationRepository sends its "no push" marker.
 */
class RegistrationIdUpdater @Inject constructor(
    private val registrationUpdateGateway: RegistrationUpdateGateway,
    private val preferenceManager: PreferenceManager,
    private val dataFetcher: DataFetcher,
) {

    fun update(registrationId: String, dataCenterNumber: Int): RegistrationUpdateResult {
        Timber.i("[flow=UPDATE_REGISTRATION_ID] [dc=%d] Start", dataCenterNumber)
        val key = Base64.decode(dataFetcher.getPublicKey()?.toByteArray(), Base64.NO_WRAP)
        val request = UpdateRegistrationIdRequest()
        request.setDeviceFp(SecurityUtil.getHashedDeviceFingerprint())
        request.setDeviceId(dataFetcher.getDeviceId())
        request.setEncryptedRegistrationId(OtpCipher.encrypt(key, registrationId))
        val response = registrationUpdateGateway.sendRegistrationUpdate(request, dataCenterNumber)
        val body = response.second
        // A missing body counts as status -1, so it can never pass the status check below.
        val status = body?.responseStatus ?: -1
        // Success needs both HTTP 200 and status 0; for example, HTTP 200 with status 5 fails and
        // returns 5 with the server's error description.
        val successful = response.first == 200 && status == 0
        Timber.i("[flow=UPDATE_REGISTRATION_ID] [dc=%d] [http=%d] [status=%d]", dataCenterNumber, response.first, status)
        return RegistrationUpdateResult(successful, status, body?.errorDescription)
    }
}
