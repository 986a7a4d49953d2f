/*
 * Finishes device provisioning once `ResponseCallback` has done its shared handling of the
 * response. If push is available and a registration id already exists for the response's data
 * center, it reports success at once and touches no SID. Otherwise it decrypts the server's
 * encrypted SID with the device private key, stores the plain SID through `dataFetcher.setSid` and
 * calls `processor.onSuccess`. Every failure is reported as `INTERNAL_ERROR` through
 * `processor.onError` with this callback's data center, and the method then returns. The byte
 * buffers used for decryption are zeroed in a `finally` block.
 */
package com.teltatec.v2.network.callbacks

import android.util.Base64
import com.alveria.util.RegistrationIdStore
import com.alveria.util.SecurityUtil
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.ProvisionResponse
import com.teltatec.v2.network.response.beans.VerifyActivationCodeResponse
import com.teltatec.v2.repositories.provision.ProvisionCallback as ProvisionCallbackProcessor
import datacenter.DataCenter
import timber.log.Timber
import java.security.Key
import java.util.Arrays
import javax.crypto.Cipher

internal class ProvisionResponseHandler(
    private val processor: ProvisionCallbackProcessor,
    private val gcmAvailable: Boolean,
    dataCenter: DataCenter,
    private val dataFetcher: DataFetcher
) : ResponseCallback<VerifyActivationCodeResponse>(processor, dataCenter, dataFetcher) {

    override fun <T : BaseResponse> onResponse(res: T) {
        super.onResponse(res)

        Timber.i("[flow=PROVISION] [result=success]")
        val response = res as ProvisionResponse

        // Both conditions must hold for the short cut; with push unavailable, the SID is always
        // decrypted even if a registration id exists.
        if (gcmAvailable && RegistrationIdStore.getRegistrationId(response.dataCenter.ordinal) != null) {
            processor.onSuccess();
            return;
        }

        val encryptedSid = response.encryptedSid
        // An absent or empty encrypted SID is reported as INTERNAL_ERROR.
        if (encryptedSid.isNullOrEmpty()) {
            processor.onError(
                createGeneralError(
                    GeneralErrorType.INTERNAL_ERROR,
                    RuntimeException("Encrypted SID is empty")
                ), dataCenter
            )
            return
        }
        val encryptedSidAsBase64 = response.encryptedSid ?: return

        // A thrown exception and a null key end the same way: an `INTERNAL_ERROR` is reported and
        // the method returns.
        val privateKey: Key? = try {
            SecurityUtil.loadPrivateKey(true)
        } catch (e: Exception) {
            Timber.e(e, "[flow=PROVISIONING] Failed to get private key")
            processor.onError(createGeneralError(GeneralErrorType.INTERNAL_ERROR, e), dataCenter)
            return
        }

        if (privateKey == null) {
            Timber.d("[flow=PROVISIONING] Private key is null")
            processor.onError(
                createGeneralError(
                    GeneralErrorType.INTERNAL_ERROR,
                    RuntimeException("Private key is null")
                ), dataCenter
            )
            return
        }

        // ✅ Set up cipher (decrypt mode)
        val cipher: Cipher
        val encryptedBytes: ByteArray
        // Cipher setup and Base64 decoding share one try block, so a bad algorithm, an unusable
        // key or malformed Base64 each stop the method before `doFinal` runs.
        try {
            // The server encrypts the SID with RSA and PKCS#1 padding.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, privateKey)

            Timber.i("[onProvision] encryptedSidAsBase64 = $encryptedSidAsBase64")
            encryptedBytes = Base64.decode(encryptedSidAsBase64, Base64.DEFAULT)
        } catch (e: Throwable) {
            Timber.e(
                e,
                "[flow=PROVISIONING] [auth_session_id=${dataFetcher.sessionId}] [result=failed] [eMsg=${e.message}] Decryption FAILED"
            )
            processor.onError(createGeneralError(GeneralErrorType.INTERNAL_ERROR, e), dataCenter)
            return
        }

        // Declared outside the try so the `finally` block can zero it; it stays null when
        // `doFinal` throws, which is why that block checks for null.
        var decryptedBytes: ByteArray? = null
        try {
            decryptedBytes = cipher.doFinal(encryptedBytes)
            // The decrypted bytes are read as UTF-8 text to form the SID.
            val sid = String(decryptedBytes, Charsets.UTF_8)
            // Only the length of the SID is logged, never its value.
            Timber.i("Setting SID (length: ${sid.length})")
            dataFetcher.setSid(sid)

            // Because `onSuccess` runs inside the try block, an exception from `setSid` or from
            // `onSuccess` is also caught and reported as an `INTERNAL_ERROR`.
            processor.onSuccess()
        } catch (e: Throwable) {
            Timber.e(
                e,
                "[flow=PROVISIONING] [auth_session_id=${dataFetcher.sessionId}] [result=failed] [eMsg=${e.message}] Decryption FAILED"
            )
            processor.onError(createGeneralError(GeneralErrorType.INTERNAL_ERROR, e), dataCenter)
        } finally {
            // ✅ Clear sensitive material
            Arrays.fill(encryptedBytes, 0.toByte())
            if (decryptedBytes != null) {
                Arrays.fill(decryptedBytes, 0.toByte())
            }
        }

    }
}
