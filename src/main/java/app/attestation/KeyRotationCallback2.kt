/*
 * Finishes a key rotation when the update-public-key request answers. On a response it decrypts
 * the server's copy of the challenge with rsaRotationHandler's private key. If that matches, it
 * calls TotpSecretStore.reencryptSecret with the new public key, saves the new aliases, then swaps
 * each listed holder's aliases before deleting an entry. Failures delete the new keys. HTTP
 * errors, exceptions and success end in finalizeRotation, while the two early returns in
 * onResponse only clear rotationInProgress.
 */
package app.attestation

import android.util.Base64
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.UpdatePublicKeyRequest
import com.teltatec.pingidsdkv2.communication.beans.UpdatePublicKeyResponse
import com.teltatec.pingonemfa.TotpCryptoException as c2_2
import javax.crypto.Cipher

@Instrumented
internal class KeyRotationCallback2(
    private val request: UpdatePublicKeyRequest,
    private val handler: KeyRotator
) : MigrationCallback {

    @Suppress("TooGenericExceptionCaught")
    override fun onResponse(serverResponse: String?) {
        val response = GsonInstrumentation.fromJson(Gson(), serverResponse, UpdatePublicKeyResponse::class.java)
        val challenge = request.encPublicKeyChallenge
        // The encrypted challenge is Base64 without line breaks. It is decrypted with RSA PKCS#1
        // padding and read as a String to compare with the challenge sent in the request.
        val decodedBytes =
            Base64.decode(
                response.encPublicKeyChallengeEncrypted,
                Base64.NO_WRAP
            )
        val decrypted =
            String(
                Cipher.getInstance("RSA/None/PKCS1Padding")
                    .apply {
                        init(
                            Cipher.DECRYPT_MODE,
                            handler.rsaRotationHandler.createKeyPair().private
                        )
                    }.doFinal(decodedBytes)
            )
        // A mismatch stops here: new keys are dropped and the flag cleared, and nothing has been
        // persisted yet.
        if (challenge != decrypted) {
            handler.logger.error(
                "flow=[KEY_ROTATION] message=\"Error in updatePublicKeyResponse. Challenge isn't equal to stored value\""
            )
            handler.deleteNewKeys()
            handler.rotationInProgress.set(false)
            return
        }
        handler.logger.debug("flow=[KEY_ROTATION] message=\"updatePublicKey request validation completed successfully\"")

        // Only the c2_2 exception is caught here; it rolls back the same way as a challenge
        // mismatch.
        try {
            // lazily created shared instance
            if (TotpSecretStore.instance == null) {
                TotpSecretStore.instance = TotpSecretStore()
            }
            TotpSecretStore.reencryptSecret(
                handler.context,
                handler.rsaRotationHandler.createKeyPair().public
            )
            handler.logger.debug(
                "flow=[KEY_ROTATION] message=\"reencryptSecret completed successfully\""
            )
        } catch (ex: c2_2) {
            handler.logger.error(
                "flow=[KEY_ROTATION] message=\"Error in reencryptSecret: $ex\""
            )
            handler.deleteNewKeys()
            handler.rotationInProgress.set(false)
            return
        }

        // The JWT is stored only when the response has one. Aliases are written both to
        // AppStateStore and to saved settings, the EC alias only when jwtSa is "ES256".
        response.universalTrustJwt?.let { jwt ->
            AppStateStore.instance.getValue(handler.context).userTokenJwt = jwt
        }
        handler.logger.debug("flow=[KEY_ROTATION] message=\"set the ids to the new uuids\"")
        AppStateStore.instance.getValue(handler.context).let {
            it.rsaKeyPairAlias = handler.rsaRotationHandler.keyAlias.also {
                alias ->  PreferenceWriter.saveSetting(it.context, "com.teltatec.pingone.rsakpksa", alias)
            }
            if (AppStateStore.instance.getValue(handler.context).jwtSa == "ES256")
                it.ecKeyPairAlias = handler.esRotationHandler.keyAlias.also { alias ->
                    PreferenceWriter.saveSetting(it.context, "com.teltatec.pingone.eckpksa", alias)
                }
        }

        handler.logger.debug("flow=[KEY_ROTATION] message=\"rotate and delete old keys on success\"")
        // After the swap, keyAlias holds the former publicKeyAlias and publicKeyAlias holds the
        // former keyAlias, so deleteKeyEntry runs against the former publicKeyAlias. The list is
        // then emptied.
        handler.list.forEach { holder ->
            val copyKeyAlias = holder.keyAlias
            holder.keyAlias = holder.publicKeyAlias.toString()
            holder.publicKeyAlias = copyKeyAlias
            holder.deleteKeyEntry()
        }
        handler.list.clear()
        handler.finalizeRotation()
    }

    override fun onHttpError(statusCode: Int, serverResponse: String?) {
        handler.logger.error(
            "flow=[KEY_ROTATION] message=\"updatePublicKey request is failed with " +
                "http status $statusCode, response: $serverResponse"
        )
        handler.deleteNewKeys()
        handler.finalizeRotation()
    }

    override fun onException(throwable: Throwable?) {
        handler.logger.error("flow=[KEY_ROTATION] message=\"$throwable\"")
        handler.deleteNewKeys()
        handler.finalizeRotation()
    }
}
