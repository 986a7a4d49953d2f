/*
 * Runs one client key rotation at a time, driven by a status string from elsewhere. For "required"
 * it makes a new RSA pair and sends the public half through the runner's rotateKey. If that
 * succeeds it stores the new private key, then asks for finalization. For "not_completed" it skips
 * to finalization. Every path ends in finishRotation, which frees the shared in-progress flag and
 * reports one result to each registered listener.
 */
package com.alveria.keyrotation

import com.alveria.access.PreferenceManager
import com.alveria.util.JwtUtils
import org.json.JSONObject
import otp.OtpHelper
import timber.log.Timber
import java.security.KeyPairGenerator
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class KeyRotationHandler(private val preferenceManager: PreferenceManager, private val repository:KeyRotationRunner) {
    companion object {
        private const val STATUS_NOT_COMPLETED = "not_completed"
        private const val STATUS_REQUIRED = "required"
        /**
         * Lives in the companion, so every handler instance shares it and only one rotation runs
         * per process at a time.
         */
        private val inProgress = AtomicBoolean(false)
        /**
         * Also shared by all instances; finishRotation replaces it, so each listener hears the
         * result of one rotation only.
         */
        private var listeners = mutableListOf<KeyRotationListener>()
    }

    /**
     * Adds the alias to the stored set; if the stored set is null, nothing is added and null is
     * written back.
     */
    private fun addRotationUniqueness(permanentSpace: String, pref: PreferenceManager) {
        val storedList = pref.storedStringSet?.toMutableSet()
        storedList?.add(permanentSpace)
        pref.storedStringSet = storedList
    }

    /**
     * Second network step; startRotation also calls it directly when the server reports
     * "not_completed".
     */
    private fun requestFinalizeRotation() {
        Timber.i("[flow=KEY_ROTATION] send finalizeRotation request")
        repository.checkKeyRotation(::finalizeRotationRequestCompleted)
    }

    private fun finalizeRotationRequestCompleted(success: Boolean) {
        Timber.i("[flow=KEY_ROTATION] finalizeRotation completed. [result=$success]")
        finishRotation(success)
    }

    /**
     * Clears the pending pair and frees the flag before notifying listeners, so a listener may
     * start a new rotation.
     */
    private fun finishRotation(success: Boolean) {
        Timber.i("[flow=KEY_ROTATION] end. [result=$success]")
        pendingKeyPair = null
        inProgress.set(false)

        listeners.forEach {
            it.onResult(success)
        }
        listeners = mutableListOf()
    }

    /**
     * Holds the new pair between the rotateKey request and its callback; the pair is saved only
     * after the server accepts the public key.
     */
    private var pendingKeyPair: KeyPairInfo? = null

    private fun saveKeyPair(keyPairInfo: KeyPairInfo) {
        // Reads the current alias before setPrivateKeyWithId replaces it, so the old alias stays
        // recorded in the stored set.
        val oldKeyAlias = preferenceManager.privateKeyAlias
        if (!oldKeyAlias.isNullOrEmpty()) {
            addRotationUniqueness(oldKeyAlias, preferenceManager)
        }

        preferenceManager.setPrivateKeyWithId(keyPairInfo.keyPair, keyPairInfo.keyId)
    }

    private fun updatePublicKeyRequestCompleted(success: Boolean) {
        try {
            Timber.i("[flow=KEY_ROTATION] updatePublicKey completed. [result=$success]")

            // On failure the pending pair is dropped unsaved, and the previously stored key
            // remains in use.
            if (success.not()) {
                finishRotation(false)
                return
            }

            pendingKeyPair?.let {
                saveKeyPair(it)
            }

            requestFinalizeRotation()
        } catch (ex: Exception) {
            Timber.e(ex, "[flow=KEY_ROTATION] [result=failed] populate new keyPair failed")
            finishRotation(false)
        }
    }

    fun addListener(listener: KeyRotationListener): Boolean {
        return listeners.add(listener)
    }

    /**
     * A null status returns without taking the flag or notifying any listener.
     */
    fun startRotation(rotationUniqueness: String?, status: String?) {
        try {
            if (status == null) {
                return
            }

            // If a second call arrives while a rotation is pending, compareAndSet fails and that
            // call returns without reporting anything.
            val started = inProgress.compareAndSet(false, true)
            if (started.not()) {
                Timber.i("[flow=KEY_ROTATION] already in progress")
                return
            }
            Timber.i("[flow=KEY_ROTATION] start [status=$status]")
            when (status) {
                STATUS_REQUIRED -> {
                    if (rotationUniqueness == null) {
                        Timber.d("[flow=KEY_ROTATION] [result=failed] missing rotationUniqueness jwt.")
                        finishRotation(false)
                        return
                    }

                    // getInstance throws if no provider named "SC" is registered; the catch at the
                    // end turns that into a failed rotation.
                    val keyPairGenerator =
                        KeyPairGenerator.getInstance("RSA", "SC")
                    keyPairGenerator.initialize(2048)
                    Timber.i("[flow=KEY_ROTATION] before generating key")
                    val keyPair = keyPairGenerator.generateKeyPair()
                    Timber.i("[flow=KEY_ROTATION] after generating key")
                    val publicKey = keyPair.public
                    val keyPairId = UUID.randomUUID().toString()
                    val keyPairInfo = KeyPairInfo(keyPair, keyPairId)
                    // publicKeyVerification is a JWT over a fresh random uuid, signed with the new
                    // private key.
                    val rotationInfo = KeyRotationInfo(
                        OtpHelper.encodePublicKey(publicKey),
                        keyPairInfo.keyId,
                        rotationUniqueness,
                        JwtUtils.signString(
                            JSONObject().put("uuid", UUID.randomUUID().toString()).toString(),
                            keyPair.private
                        )
                    )

                    Timber.i("[flow=KEY_ROTATION] send updatePublicKey request")
                    // Set before rotateKey because the callback may run synchronously; sendRequest
                    // reports failure directly from its catch blocks.
                    pendingKeyPair = keyPairInfo

                    repository.rotateKey(rotationInfo, ::updatePublicKeyRequestCompleted)
                }
                STATUS_NOT_COMPLETED -> {
                    requestFinalizeRotation()
                }
                else -> {
                    Timber.d("[flow=KEY_ROTATION] [result=failed] got unknown status. [status=$status]")
                    finishRotation(false)
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex, "[flow=KEY_ROTATION] [result=failed] Creating keyPair failed")
            finishRotation(false)
        }
    }
}
