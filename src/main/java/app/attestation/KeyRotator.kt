/*
 * Rotates the device's signing and encryption keys, but only when the order comes from the region
 * stored in the app state. rotateKeys sets rotationInProgress as a guard, then takes one of two
 * paths. It either finalizes an unfinished rotation, or runs initHandlers, then populateKeyPairs,
 * then buildUpdatePublicKeyRequest, and sends the signed request through MigrationRequestSender.
 * That order is required because list and both handler fields are lateinit and are only assigned
 * in initHandlers. This class clears the flag only in the exception path; after a request is sent,
 * the flag stays true.
 */
package app.attestation

import android.content.Context
import com.teltatec.pingidsdkv2.communication.beans.FinalizeRotationRequest
import com.teltatec.pingidsdkv2.communication.beans.UpdatePublicKeyRequest
import org.slf4j.Logger
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class KeyRotator(val context: Context) {
    val logger: Logger by lazy { LoggerProvider.getLogger() }
    internal val client = KeyHandlerFactory(context)
    /**
     * Guards rotateKeys so that only one rotation runs at a time; a second call is logged and
     * dropped while this is true.
     */
    val rotationInProgress = AtomicBoolean(false)

    companion object {
        // Shared lazily created instance, built by KeyRotatorFactory from the Context passed to
        // getValue.
        @JvmField
        internal val instance = object : LazyHolder<KeyRotator>(KeyRotatorFactory) {}
    }
    /**
     * Holds the handlers created by the latest initHandlers call, so that populateKeyPairs and
     * deleteNewKeys act on the same one or two handlers.
     */
    lateinit var list: LinkedList<KeyPairHolder>
    lateinit var esRotationHandler: KeyPairHolder
    lateinit var rsaRotationHandler: KeyPairHolder

    fun rotateKeys(keyRotationStatus: String, geoCode: String) {
        logger.info("flow=[KEY_ROTATION] message=\"received an order to rotate keys with keyRotationStatus $keyRotationStatus\"")

        // Maps the geo code to a Region, and any other code gives null. For example, "EU" goes on
        // only if the stored region is EUROPE, while "XX" never triggers a rotation.
        val region = when (geoCode) {
            "AU" -> Region.AUSTRALIA
            "CA" -> Region.CANADA
            "EU" -> Region.EUROPE
            "NA" -> Region.NORTH_AMERICA
            "SG" -> Region.SINGAPORE
            else -> null
        }

        // Check if request coming from trusted region
        if(region != null && region == AppStateStore.instance.getValue(context).getRegion()) {
            // Atomically takes the flag from false to true, so two concurrent calls cannot both
            // enter.
            if (rotationInProgress.compareAndSet(false, true)) {
                try {
                    // Matches the status case-insensitively against the enum values. An unmatched
                    // string gives null, which falls through to a full rotation.
                    val status =
                        KeyRotationStatus.values().find { it.value.equals(keyRotationStatus, ignoreCase = true) }

                    // Finalize a rotation that is not completed
                    if (status == KeyRotationStatus.NOT_COMPLETED) {
                        finalizeRotation()
                        return
                    }

                    initHandlers()
                    logger.info("flow=[KEY_ROTATION] message=\"start keys rotation\"")

                    populateKeyPairs()

                    val updatePublicKeyRequest = buildUpdatePublicKeyRequest()
                    val router = MigrationRequestSender.instance.getValue(context)
                    // KeyRotationCallback2 receives the same request object that was just sent.
                    router.sendRequest(updatePublicKeyRequest, KeyRotationCallback2(updatePublicKeyRequest, this))
                } catch (e: Exception) {
                    // On any failure after the flag is taken, the newly created keys are deleted
                    // and the flag is released, so a later order can start over.
                    logger.error("flow=[KEY_ROTATION] message=exception in key rotation process: $e")

                    deleteNewKeys()
                    rotationInProgress.set(false)
                }
            } else {
                logger.warn("flow=[KEY_ROTATION] message=\"key rotation tries to start another process, while the previous one is not finished yet\"")
            }
        }else {
            logger.info("flow=[KEY_ROTATION] message=\"No need to rotate since not initiated from trusted region\"")
        }
    }

    /**
     * With jwtSa "ES256", the key fields and the signing key come from the EC handler; otherwise
     * they come from the RSA handler. The enc fields always come from the RSA handler.
     */
    fun buildUpdatePublicKeyRequest(): UpdatePublicKeyRequest {
        val updatePublicKeyRequest = UpdatePublicKeyRequest(context)

        if (AppStateStore.instance.getValue(context).getJwtSa() == "ES256") {
            updatePublicKeyRequest.publicKeyAlg = "EC"
            updatePublicKeyRequest.publicKey = esRotationHandler.getPrivateKeyAlias()
            updatePublicKeyRequest.publicKeyId = esRotationHandler.getKeyAlias()
        } else {
            updatePublicKeyRequest.publicKeyAlg = "RSA"
            updatePublicKeyRequest.publicKey = rsaRotationHandler.getPrivateKeyAlias()
            updatePublicKeyRequest.publicKeyId = rsaRotationHandler.getKeyAlias()
        }
        updatePublicKeyRequest.encPublicKey = rsaRotationHandler.getPrivateKeyAlias()
        updatePublicKeyRequest.encPublicKeyChallenge = rsaRotationHandler.getKeyAlias()

        // The request is signed only after all its key fields are set, using the private key of
        // the same handler chosen above, so verificationString covers those values.
        val jwt: String
        if (AppStateStore.instance.getValue(context).getJwtSa() == "ES256") {
            jwt = JwtSigner.signPublicKeyUpdate(
                context,
                updatePublicKeyRequest,
                esRotationHandler.createKeyPair().private
            )
        } else {
            jwt = JwtSigner.signPublicKeyUpdate(
                context,
                updatePublicKeyRequest,
                rsaRotationHandler.createKeyPair().private
            )
        }
        updatePublicKeyRequest.verificationString = jwt

        return updatePublicKeyRequest
    }

    /**
     * Deletes every key entry from this run's handlers, then empties list so a repeated call
     * deletes nothing more.
     */
    fun deleteNewKeys() {
        logger.debug("flow=[KEY_ROTATION] message=\"delete new keys on failure\"")

        for (keyPair in list) {
            keyPair.deleteKeyEntry()
        }

        list.clear()
    }

    /**
     * Sends a FinalizeRotationRequest and leaves the outcome to KeyRotationCallback.
     */
    fun finalizeRotation() {
        val request = FinalizeRotationRequest(context)

        val requestRouter = MigrationRequestSender.instance.getValue(context)
        requestRouter.sendRequest(request, KeyRotationCallback(this))
    }


    fun initHandlers() {
        logger.debug("[]KEY_ROTATION] message=\"initialize handler list\"")
        // A fresh list on each call keeps handlers from an earlier rotation out of deleteNewKeys.
        list = LinkedList()

        // The list holds two handlers (ES first, then RSA) under ES256, and only the RSA handler
        // otherwise; rsaRotationHandler is always assigned.
        if (AppStateStore.instance.getValue(context).getJwtSa() == "ES256") {
            esRotationHandler = client.createKeyHandler("ES256")
            list.add(esRotationHandler)
        }

        rsaRotationHandler = client.createKeyHandler("RS256")
        list.add(rsaRotationHandler)
    }

    fun populateKeyPairs() {
        logger.debug("flow=[KEY_ROTATION] message=\"populate new key-pair in each handler\"")
        for (keyPair in list) {
            logger.debug("flow=[KEY_ROTATION] message=\"creating key-pair for ${keyPair.getPublicKeyAlias()}\"")
            // Calls reset on each handler; it must run after initHandlers and before
            // buildUpdatePublicKeyRequest.
            keyPair.reset()
        }
    }
}
