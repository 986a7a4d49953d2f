/*
 * Requests a device change from the server and turns its reply into an activation code and QR
 * image for the UI. requestChangeDevice sends the request asynchronously, and the reply is passed
 * to handleChangeDeviceResponse. That handler first saves any local fallback data for the data
 * center; on status 0 it unwraps the payload. The RSA-encrypted AES key is decrypted with the
 * device private key, and each of the two fields is split into a 12-byte IV and AES-GCM ciphertext
 * and decrypted. Every parsing failure becomes null, which the handler reports as an internal
 * error; nonzero statuses map to server, connectivity or internal errors.
 */
package com.teltatec.v2.repositories.changeDevice

import android.util.Base64
import com.alveria.access.PreferenceManager
import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.RequestOptions
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.ChangeDeviceResponse
import com.alveria.communication.beans.ChangeMobileRequest
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.util.SecurityUtil
import com.google.gson.reflect.TypeToken
import com.teltatec.v2.network.errors.ConnectivityErrorType
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.createConnectivityError
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.network.errors.createServerError
import com.teltatec.v2.repositories.ChangeDeviceUiModel
import datacenter.DataCenter
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import timber.log.Timber

class ChangeDeviceRepository {
    /**
     * When true, the next handled response is dropped and the flag reset, so it consumes exactly
     * one response.
     */
    private var skipNextResponse = false
    /**
     * Holds the client created by the latest requestChangeDevice call, replaced on each call.
     */
    private var activeRequest: CommunicationClient? = null

    companion object {
        private const val IV_LENGTH = 12 // iv (12 bytes for AES/GCM)
    }

    /**
    * Decrypts the provided data using AES/GCM/NoPadding with the given key and initialization vector.
    *
    * @param data The encrypted data to decrypt.
    * @param aesKey The AES key used for decryption.
    * @param iv The initialization vector used for decryption.
    * @return The decrypted string, or null if decryption fails.
    */
    private fun decryptAesGcm(
        data: ByteArray,
        aesKey: ByteArray,
        iv: ByteArray,
    ): String? {
        try {
            // GCM checks the 128-bit tag in doFinal, so a wrong key, wrong IV or altered data
            // throws and yields null rather than garbage. Example: 28 bytes of input give 12 bytes
            // of plaintext, because the last 16 bytes are the tag.
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val gcmSpec = GCMParameterSpec(128, iv)
            val keySpec = SecretKeySpec(aesKey, "AES")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec)
            val decryptedBytes = cipher.doFinal(data)
            return String(decryptedBytes)
        } catch (e: Exception) {
            Timber.e(e, "Change device response - failed to decrypt payload using aesKey")
            return null
        }
    }

    private fun decryptWithPrivateKey(data: ByteArray): String? {
        try {
            val key = SecurityUtil.loadPrivateKey(true)
            if (key == null) {
                Timber.d("Failed decrypting AES key - private key is null")
                return null
            }
            // The server encrypts the AES key with RSA and PKCS#1 padding.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decryptedBytes = cipher.doFinal(data)
            // The RSA plaintext is itself text, the Base64 form of the AES key, which the caller
            // decodes again.
            return String(decryptedBytes)
        } catch (e: Exception) {
            Timber.e(e, "Failed decrypting AES key using mobile private key")
            return null
        }
    }

    /**
     * Parses the change device response and returns the new activation code
     * and the QR code image.
     *
     * @param response The ChangeDeviceResponse containing the aesKey, newActivationKey, and qrCodeImage.
     * @return A ChangeDeviceUiModel with the activation code and QR code image, or null if any value is missing
     * or cannot be decrypted.
     */
    private fun parseChangeDeviceResponse(response: ChangeDeviceResponse): ChangeDeviceUiModel? {
        Timber.i("[flow=CHANGE_DEVICE] start parsing new ChangeDeviceResponse")

        // All three fields are required; a missing one ends parsing before any decryption.
        if (response.aesKey == null || response.newActivationKey == null || response.qrCodeImage == null) {
            Timber.d("ChangeDeviceResponse values returned null")
            return null
        }

        try {
            // Raw RSA ciphertext of the AES key, Base64-decoded from the response.
            val aesKeyDecrypted = Base64.decode(response.aesKey, Base64.NO_WRAP)
            val aesKey =
                decryptWithPrivateKey(aesKeyDecrypted) ?: return null
            val aesKeyByteArray = Base64.decode(aesKey, Base64.DEFAULT)

            val newActivationKeyCipher = Base64.decode(response.newActivationKey, Base64.DEFAULT)
            // Each payload is laid out as a 12-byte IV followed by the GCM ciphertext and tag; for
            // a 60-byte payload, bytes 0-11 are the IV and bytes 12-59 are the data. A payload
            // shorter than 12 bytes makes copyOfRange throw, which the catch below handles.
            val newActivationKeyCipherData =
                newActivationKeyCipher.copyOfRange(
                    IV_LENGTH,
                    newActivationKeyCipher.size,
                )
            val newActivationKeyIv = newActivationKeyCipher.copyOfRange(0, IV_LENGTH)

            val qrCodeImageCipher = Base64.decode(response.qrCodeImage, Base64.DEFAULT)
            val qrCodeImageCipherData =
                qrCodeImageCipher.copyOfRange(
                    IV_LENGTH,
                    qrCodeImageCipher.size,
                )
            val qrCodeImageIv = qrCodeImageCipher.copyOfRange(0, IV_LENGTH)

            val decryptedActivationCode =
                decryptAesGcm(newActivationKeyCipherData, aesKeyByteArray, newActivationKeyIv)
            // Both fields share the one AES key, but each has its own IV.
            val decryptedQrCode = decryptAesGcm(qrCodeImageCipherData, aesKeyByteArray, qrCodeImageIv)

            Timber.i("decodedActivationCode present: %s", decryptedActivationCode != null)
            Timber.i("decodedQrCode present: %s", decryptedQrCode != null)

            // Both must decrypt; if one fails, the other result is discarded too.
            return if (decryptedActivationCode != null && decryptedQrCode != null) {
                ChangeDeviceUiModel(
                    decodedActivationCode = decryptedActivationCode,
                    decodedQrCode = decryptedQrCode,
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Malformed Base64 or short payloads land here and fall through to the null return.
            Timber.e(e, "Failed to parse ChangeDeviceResponse")
        }
        return null
    }

    @Throws(NetworkException::class)
    fun requestChangeDevice(
        deviceId: String?,
        changeDeviceCallback: ResponseHandler<ChangeDeviceResponse>,
    ) {
        val request = ChangeMobileRequest()
        request.deviceId = deviceId

        // A fresh client per call replaces activeRequest; the response is delivered asynchronously
        // to changeDeviceCallback.
        activeRequest = CommunicationClient()
        val options = RequestOptions(true)
        activeRequest?.sendAsync<ChangeDeviceResponse>(
            options,
            request,
            object : TypeToken<SignedEnvelope<ChangeDeviceResponse>>() {},
            changeDeviceCallback,
        )
    }

    fun handleChangeDeviceResponse(
        response: ChangeDeviceResponse,
        dataCenterNumber: Int,
        preferenceManager: PreferenceManager,
        callback: ChangeDeviceListener,
    ) {
        // a response flagged to be skipped is dropped once
        if (skipNextResponse) {
            skipNextResponse = false
            return
        }

        // store the new local fallback data to local storage
        if (response
                .localFallBackData
                ?.hash != null &&
            (response.localFallBackData.orgSids?.size ?: 0) > 0
        ) {
            // Fallback data is saved only when it has a hash and at least one org sid. Because
            // this runs before the status check, the data is kept even when the change itself
            // fails.
            Timber.i(
                "LocalFallBackData received from server, hash=%s, dataCenter=%d, number of Orgs: %s",
                response.localFallBackData.hash,
                dataCenterNumber,
                response.localFallBackData.orgSids?.size?.toString() ?: "NA",
            )
            // Data and hash are stored under the same data center number, data first.
            preferenceManager.setLocalFallbackData(
                response.localFallBackData,
                dataCenterNumber
            )
            preferenceManager.setLocalFallbackDataHash(
                response.localFallBackData.hash,
                dataCenterNumber
            )
        }

        // dataCenterNumber must be a valid index into DataCenter.entries; otherwise this throws
        // before any callback runs.
        val dataCenter = DataCenter.entries[dataCenterNumber]

        if (response.responseStatus == 0) { // valid response
            Timber.i("[flow=CHANGE_DEVICE] [result=success] Got valid response from change device.")
            // A null parse result, whatever its cause, is reported as INTERNAL_ERROR and never as
            // a server error.
            val changeDeviceUiModel = parseChangeDeviceResponse(response)
            if (changeDeviceUiModel != null) {
                callback.setCallback(changeDeviceUiModel)
            } else {
                callback.onError(
                    createGeneralError(GeneralErrorType.INTERNAL_ERROR),
                    dataCenter,
                )
            }
        } else { // change device failed
            Timber.i("[flow=CHANGE_DEVICE] [result=failed] Change device failed , ResponseStatus=%d", response.responseStatus)

            // Status mapping: -2 gives a connectivity SERVER_ERROR, -6 gives an INTERNAL_ERROR,
            // and every other nonzero code gives a server error carrying that code with request
            // type change_mobile. Example: status -3 reaches createServerError with code -3.
            if (response.responseStatus != -6 && response.responseStatus != -2) {
                callback.onError(
                    createServerError(
                        requestType = "change_mobile",
                        code = response.responseStatus,
                        response = null,
                    ),
                    dataCenter,
                )
            } else {
                if (response.responseStatus == -2) {
                    // The error description is only logged; the callback gets a generic
                    // connectivity error.
                    Timber.d("Unable to change device, response status = %d, err desc : %s", response.responseStatus, response.errorDescription)
                    callback.onError(
                        createConnectivityError(ConnectivityErrorType.SERVER_ERROR),
                        dataCenter,
                    )
                } else {
                    callback.onError(
                        createGeneralError(GeneralErrorType.INTERNAL_ERROR),
                        dataCenter,
                    )
                }
            }
        }
    }

}
