/*
 * Builds, signs and checks compact JWS tokens for the SDK's requests and responses. createJwt
 * chooses between an unsigned token, used when no SDK key is stored, and a signed one made by
 * signJwt. signJwt signs with either an RSA key from KeyStoreUtils or an EC key from the Android
 * key store, creating the EC key pair on first use. signPublicKeyUpdate signs a key-rotation
 * payload with a key the caller passes in. verifyJwt picks an RSA public key from region state,
 * paired geos or the response itself, checks the signature, and returns the decoded payload.
 */
package app.attestation

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.Request
import com.teltatec.pingidsdkv2.communication.beans.TrustResponse
import com.teltatec.pingidsdkv2.communication.beans.UpdatePublicKeyRequest
import com.teltatec.pingidsdkv2.communication.models.KeyRotationVerificationString
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Security
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList
import java.util.UUID
import org.jose4j.jca.ProviderContext
import org.jose4j.jwa.AlgorithmConstraints
import org.jose4j.jws.JsonWebSignature
import org.jose4j.jwt.consumer.InvalidJwtException
import org.jose4j.jwt.consumer.JwtConsumer
import org.jose4j.jwt.consumer.JwtConsumerBuilder
import org.slf4j.Logger

@Instrumented
object JwtSigner {

    /**
     * The logger is created on first access through the logger property, not when the object is
     * initialised.
     */
    private val lazyLogger = lazy(::createLogger)

    /**
     * storedKid and dvc decide the kid header and an optional extra header. Which key is used
     * depends only on the algorithm chosen from appState.jwtSa.
     */
    fun signJwt(context: Context, payload: String, storedKid: String?, dvc: String?): String {
        val appState: AppStateStore = AppStateStore.instance.getValue(context)
        val algorithm = if(appState.jwtSa == null) "" else ""

        val jws = JsonWebSignature()
        jws.setHeader("", "")
        jws.algorithmHeaderValue = algorithm
        useScProvider(jws)

        // When the algorithm matches this name, the RSA private key from KeyStoreUtils is used;
        // otherwise an EC private key is loaded from the Android key store.
        if (algorithm.equals("", ignoreCase = true)) {
            jws.key = KeyStoreUtils.getRsaPrivateKey(context)
        } else {
            var keyEc: PrivateKey? = null
            try {
                val ks = KeyStore.getInstance("AndroidKeyStore")
                // The Android key store must be loaded, here with null parameters, before
                // containsAlias or getKey can be called.
                ks.load(null, null)
                var aliasEcEnc = appState.ecKeyPairAlias
                // If the stored alias has no entry, a new EC pair is made under a random UUID
                // alias. That alias is saved both in appState and in encrypted prefs so later
                // calls find the same key.
                if (!ks.containsAlias(aliasEcEnc)) {
                    LoggerProvider.getLogger().info("flow=[KEYSTORE] message=\"EC key alias doesn't exists\"")
                    val newAlias = UUID.randomUUID().toString()
                    KeyStoreUtils.generateEcKeyPair(newAlias)
                    // Store the key pair alias
                    appState.ecKeyPairAlias = newAlias
                    val encPrefs = EncryptedPrefs.getInstance()
                    EncryptedPrefs.encryptAndStore(appState.context, "com.teltatec.pingone.eckpksa", newAlias)
                    aliasEcEnc = newAlias
                }
                keyEc = ks.getKey(aliasEcEnc, null) as PrivateKey?
            } catch (e: Exception) {
                // Only the listed key store and crypto exceptions are logged and swallowed, which
                // leaves keyEc null. Any other exception is rethrown.
                when (e) {
                    is KeyStoreException, is CertificateException, is NoSuchAlgorithmException, is IOException,
                    is UnrecoverableEntryException, is InvalidAlgorithmParameterException,
                    is NoSuchProviderException, is InvalidKeyException ->
                        LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot get EC private key, error={}\"", e.message, e)
                    else -> throw e
                }
            }

            jws.key = keyEc
        }

        // If storedKid equals dvc, that value becomes the kid; two nulls also count as equal. For
        // example, storedKid "k1" with dvc "d1" puts d1 in a separate header and k1 in kid. When
        // dvc is null, only kid is set.
        if (storedKid == dvc) {
            jws.keyIdHeaderValue = dvc
        } else {
            dvc?.let {jws.setHeader("", dvc)}
            jws.keyIdHeaderValue = storedKid
        }

        jws.payload = payload
        return jws.compactSerialization
    }

    /**
     * The choice depends on whether appState holds an SDK private key. Without one the token is
     * unsigned; with one it is signed through signJwt.
     */
    fun createJwt(context: Context, request: Request): String {
        val appState : AppStateStore = AppStateStore.instance.getValue(context)

        if(appState.sdkPrivateKey == null) {
            logger.debug("flow=[CREATE_JWT] message=\"Device is not trusted, unable to sign request\"")

            // Reset to empty values before building an unsigned JWT
            appState.apply {
                // This clears the stored signing-algorithm setting and writes an empty encrypted
                // pref, so later signing starts from empty values.
                jwtSa = ""
                EncryptedPrefs.encryptAndStore(appState.context, "", "")
            }
            // Build an unsigned JWT
            val jws =
                JsonWebSignature().apply {
                    setHeader("", "")
                    algorithmHeaderValue = "none"
                    // jose4j blocks the "none" algorithm under its default constraints, so
                    // NO_CONSTRAINTS is needed for serialization to succeed without a key.
                    setAlgorithmConstraints(AlgorithmConstraints.NO_CONSTRAINTS)
                }
            jws.payload = request.toJsonString()
            return jws.getCompactSerialization()
        } else {
            val kid = appState.getKeyAlgorithm()

            // request.kid is set before toJsonString, so the payload carries the kid only when it
            // differs from dvc. The same kid and dvc then control the headers in signJwt.
            if(kid != request.dvc) {
                request.kid = kid
            }

            return signJwt(context, request.toJsonString(), kid, request.dvc)
        }
    }

    val logger: Logger
        get() = lazyLogger.value

    private fun createLogger(): ch.qos.logback.classic.Logger {
        return LoggerProvider.getLogger()
    }

    /**
     * The caller's privateKey signs the token. The RSA and EC keys stored by this object are not
     * used here.
     */
    fun signPublicKeyUpdate(context: Context, updatePublicKeyRequest: UpdatePublicKeyRequest, privateKey: PrivateKey): String {
        val publicKeyVal = updatePublicKeyRequest.publicKey
        val publicKeyAlg = updatePublicKeyRequest.publicKeyAlg
        val publicKeyId = updatePublicKeyRequest.publicKeyId
        val encPublicKey = updatePublicKeyRequest.encPublicKey
        val encPublicKeyChallenge = updatePublicKeyRequest.encPublicKeyChallenge
        val deviceFingerprint = DeviceInfo.getDeviceFingerprint(context)
        val appState : AppStateStore = AppStateStore.instance.getValue(context)
        val userTokenJwt = appState.userTokenJwt
        val prevKeyValId = updatePublicKeyRequest.publicKeyId
        val iad = appState.installedAppId
        val mdi = appState.mobileDeviceId

        // The payload combines the new key fields from the request with the device fingerprint,
        // user token, installed app id and mobile device id from app state. prevKeyValId is read
        // from the same publicKeyId field.
        val jwtPayload = KeyRotationVerificationString(publicKeyVal, publicKeyAlg, publicKeyId, encPublicKey, encPublicKeyChallenge, deviceFingerprint, userTokenJwt, prevKeyValId, iad, mdi)

        val jws =
            JsonWebSignature().apply {
                setHeader("", "")

                // Prepare algorithms based on SA availability
                val algorithm = if(appState.jwtSa == null) "" else ""
                algorithmHeaderValue = algorithm

                // The mobile device id header is added only when appState has one. The public key
                // id header is always set.
                if(appState.mobileDeviceId != null) {
                    setHeader("", appState.mobileDeviceId)
                }

                setHeader("", updatePublicKeyRequest.publicKeyId)
            }

        jws.payload = jwtPayload.toJsonString()
        // The provider context is set before the key is assigned and the token is serialized, so
        // signing uses it.
        useScProvider(jws)
        jws.key = privateKey
        return jws.getCompactSerialization()
    }

    /**
     * Leaves jose4j's default providers unless a provider with this name is registered. Providers
     * are then walked in priority order: if that provider comes before
     * AndroidKeyStoreBCWorkaround, signing is sent to the workaround provider; if the workaround
     * comes first, defaults are kept.
     */
    fun useScProvider(jws: JsonWebSignature) {
        // Check which is the SC position among all security providers
        val securityProvider = Security.getProvider("")
        if (securityProvider == null) {
            logger.debug("flow=[JWT_VERIFICATION] message=\"no SC provider found\"")
        } else {
            logger.warn("flow=[JWT_VERIFICATION] message=\"SC provider found\"")
            // Find the SC position among the security providers
            val providers = Security.getProviders()
            for (provider in providers) {
                if (provider.name == "") {
                    logger.warn("flow=[JWT_VERIFICATION] message=\"SC provider overrides native provider, using workaround\"")
                    val providerContext = ProviderContext()
                    providerContext.suppliedKeyProviderContext.setGeneralProvider("AndroidKeyStoreBCWorkaround")
                    jws.setProviderContext(providerContext)
                    break
                }
                if (provider.name == "AndroidKeyStoreBCWorkaround") {
                    logger.debug("flow=[JWT_VERIFICATION] message=\"SC provider is on low priority\"")
                    break
                }
            }
        }
    }

    /**
     * Returns the decoded payload only after the signature checks out. If no key can be found, or
     * processToClaims rejects the token, it throws instead.
     */
    @Throws(InvalidJwtException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun verifyJwt(context: Context, signedJwt: String, geoCode: String): String {
        logger.debug("flow=[JWT_VERIFICATION] message=\"verifying signed JWT\"")
        // get the key in parts and create a key we can use to verify
        // the signature
        var publicVerificationKey: PublicKey?
        var base64EncodedPublicKeyReqSign: String? = null
        // check whether region is known or unknown and parse the region accordingly
        if (RegionUtils.isKnownRegion(geoCode)) {
            val getResionFromGeo = RegionUtils.parseRegion(geoCode)
            val appState : AppStateStore = AppStateStore.instance.getValue(context)

            // For a known region, the key stored as sdkPrivateKey is used when the parsed region
            // matches appState.region. Otherwise the key comes from the regions map, which yields
            // null when the region is missing.
            if (getResionFromGeo == appState.region) {
                base64EncodedPublicKeyReqSign = appState.sdkPrivateKey
            } else if (getResionFromGeo == appState.region) {
                base64EncodedPublicKeyReqSign = appState.sdkPrivateKey
            } else {
                base64EncodedPublicKeyReqSign = appState.regions[getResionFromGeo]?.regionPublicKey
            }
        } else {
            // Use public key of dynamic geos
            val geoLookup = GeoLookup()
            val appState : AppStateStore = AppStateStore.instance.getValue(context)
            // The loop runs over an ArrayList copy of pairedGeos, matched by geo name, and stops
            // at the first match.
            for (geoPair in ArrayList(appState.pairedGeos.toList())) {
                if (geoPair.first.name == geoCode) {
                    GeoLookup.logger.info("flow=[JWT_VERIFICATION] message=\"fetch server public key for dynamic geo {}\"", geoPair.first.name)
                    base64EncodedPublicKeyReqSign = geoPair.second.regionPublicKey
                    break
                }
            }
        }

        // check whether the public key is null and get the public key from the response body
        if (base64EncodedPublicKeyReqSign == null) {
            logger.debug("flow=[JWT_VERIFICATION] message=\"no region public key found, checking the response body\"")
            // When no key was found, the payload is decoded without verification to read
            // serverPublicKey from it. Input that is not three dot-separated parts is parsed as
            // plain JSON.
            val responseResult: String = if (signedJwt.split('.').size == 3) {
                String(Base64.decode(signedJwt.split('.')[1], Base64.URL_SAFE), StandardCharsets.UTF_8)
            } else {
                logger.warn("flow=[JWT_VERIFICATION] message=\"response received is not a JWT\"")
                signedJwt
            }
            val decodedResponse = Gson().fromJson(responseResult, TrustResponse::class.java)
            val serverPublicKey = decodedResponse.serverPublicKey
            if (serverPublicKey == null) {
                logger.error("flow=[JWT_VERIFICATION] message=\"no server public key found, cannot verify JWT\"")
                // A missing serverPublicKey ends verification with an InvalidJwtException that
                // carries an empty list of details.
                throw InvalidJwtException("no server public key to verify the JWT", emptyList(), null)
            } else {
                base64EncodedPublicKeyReqSign = serverPublicKey
            }
        }

        // if the base64EncodedPublicKeyReqSign is not null, then generate the public key and verify the response
        if (base64EncodedPublicKeyReqSign != null) {
            // The key text is standard Base64 of an X.509 SubjectPublicKeyInfo and is always read
            // as an RSA key.
            val publicKeyReqSignBytes = Base64.decode(base64EncodedPublicKeyReqSign, Base64.NO_WRAP)
            val keySpecReqSign = X509EncodedKeySpec(publicKeyReqSignBytes)
            val keyFactoryReqSign = KeyFactory.getInstance("RSA")
            publicVerificationKey = keyFactoryReqSign.generatePublic(keySpecReqSign)

            // Now create a JwtConsumer with the necessary settings for verification
            val jwtConsumer: JwtConsumer = JwtConsumerBuilder()
                .setJwsAlgorithmConstraints(AlgorithmConstraints(AlgorithmConstraints.ConstraintType.PERMIT, ""))
                .setVerificationKey(publicVerificationKey)
                .build()

            // Validate the JWT and process it to the Claims
            jwtConsumer.processToClaims(signedJwt)
            logger.debug("flow=[JWT_VERIFICATION] message=\"signed JWT verified\"")
        }

        // The middle segment is decoded as Base64url and returned as UTF-8 text.
        return String(Base64.decode(signedJwt.split('.')[1], Base64.URL_SAFE), StandardCharsets.UTF_8)
    }

    /**
     * Tries to decode the payload through only if the input is a signed/unsigned JWT
     * @param unsignedEncodedJwtPayload a string that is a JWT or not
     * @return the payload from a JWT or the initial string from input
     */
    fun decodePayload(unsignedEncodedJwtPayload: String): String {
        var decodedJwtPayload: String
        // A three-part input such as "a.b.c" returns the Base64url-decoded "b". Any other input,
        // for example "abc", is returned unchanged after a warning.
        val responseResult: String = if (unsignedEncodedJwtPayload.split('.').size == 3) {
            String(Base64.decode(unsignedEncodedJwtPayload.split('.')[1], Base64.URL_SAFE), StandardCharsets.UTF_8)
        } else {
            logger.warn("flow=[JWT_VERIFICATION] message=\"response received is not a JWT\"")
            unsignedEncodedJwtPayload
        }
        decodedJwtPayload = responseResult
        return decodedJwtPayload
    }
}
