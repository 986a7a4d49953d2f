/*
 * Tells the server to stop push delivery for a device by replacing its registration id with a
 * fixed marker. The marker is encrypted with a caller-supplied Base64 key and packed with the
 * hashed device fingerprint and the device id into an update request. That request goes on the
 * shared request queue, whose reply is parsed as a signed envelope of challenge info and handed to
 * the given callbacks.
 */
package com.teltatec.v2.repositories

import android.util.Base64
import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.QueueItem
import com.alveria.communication.RequestQueue
import com.alveria.communication.beans.OtpChallengeInfo
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.communication.beans.UpdateRegistrationIdRequest
import com.alveria.util.SecurityUtil
import com.google.gson.reflect.TypeToken
import com.teltatec.v2.ui.screens.settingsScreen.DisableGcmModeCallback
import javax.inject.Inject
import org.alveria.utils.AlveriaSecurityException
import otp.OtpCipher
import timber.log.Timber

class PushRegistrationRepository @Inject constructor() {
    companion object {
        const val NO_PUSH_KEY = "no_push"
    }

    @Throws(AlveriaSecurityException::class, NetworkException::class)
    fun disableGcmMode(
        deviceId: String?,
        keyAsBase64String: String?,
        callbacks: Array<DisableGcmModeCallback>,
    ) {
        Timber.i("[flow=UPDATE_REGISTRATION_ID] Start disableGcmMode")
        val deviceFp = SecurityUtil.getHashedDeviceFingerprint()
        val key = Base64.decode(keyAsBase64String?.toByteArray(), Base64.NO_WRAP)

        val encryptedRegistrationId: String =
            OtpCipher.encrypt(key, NO_PUSH_KEY)

        val request = UpdateRegistrationIdRequest()
        request.setDeviceFp(deviceFp)
        request.setDeviceId(deviceId)
        request.setEncryptedRegistrationId(encryptedRegistrationId)

        val queueItem =
            QueueItem(
                request,
                CommunicationClient(),
                object : TypeToken<SignedEnvelope<OtpChallengeInfo?>?>() {},
                callbacks,
            )

        // Nothing in this method catches exceptions, so any exception thrown while hashing,
        // decoding, encrypting or queueing reaches the caller.
        RequestQueue.getInstance().enqueue<OtpChallengeInfo?>(queueItem)
    }
}
