/*
 * Migrates a device id kept encrypted in the "pingidsdk.prefs" preferences. migrate checks, in
 * order, the stored status, the RSA key, the decrypted device id and the pairing state, and only
 * then sends a pairing-key request with a signed JWT. Most early exits store NOT_NEEDED under
 * "migration_status" in EncryptedPrefs, so later migrate calls return at once. buildSignedJwt
 * signs with the same RSA key whose presence migrate checks. handleMigrationError decides whether
 * a failure can be retried.
 */
package app.attestation

import android.content.Context
import android.util.Base64
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.SDKMigrationPairingKeyRequest
import com.teltatec.pingidsdkv2.communication.models.MigrationJWT
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.migration.MigrationStatus
import org.jose4j.jws.JsonWebSignature
import org.jose4j.lang.JoseException
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.interfaces.RSAKey
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Instrumented
class MigrationHelper {

    companion object {

        @JvmField
        val logger = LoggerProvider.getLogger()

        /**
         * The payload is the MigrationJWT JSON carrying the device id and the EC public key
         * string, and it is signed RS256 with the RSA private key. useScProvider is applied before
         * the key is set. A JoseException propagates, and migrate reports it as FAILED.
         */
        @Throws(JoseException::class)
        fun buildSignedJwt(context: Context, deviceId: String): String {
            val request = MigrationJWT(context)

            request.setDeviceId(deviceId)
            request.setPublicKey(KeyStoreUtils.getEcPublicKeyString(context))
            request.setPublicKeyAlg("EC")

            val requestAsJsonString = request.toJsonString()
            JwtSigner.logger.info("flow=[CONVERGENCE] message=\"creating and signing JWT from SDKMigration request\"")
            val jws = JsonWebSignature()
            jws.setHeader("typ", "JWT")
            jws.setAlgorithmHeaderValue("RS256")
            jws.setPayload(requestAsJsonString)
            JwtSigner.useScProvider(jws)
            jws.setKey(KeyStoreUtils.getRsaV1PrivateKey())
            return jws.compactSerialization
        }

        /**
         * Only while the RSA key still exists, a NO_CONNECTIVITY error or an httpStatus of 408 or
         * 500 and above gives TEMPORARILY_FAILED and leaves stored state alone, so migrate can run
         * again. Anything else, for example "404", stores NOT_NEEDED, clears legacy keys and
         * reports FAILED, after which migrate skips immediately.
         */
        @JvmStatic
        fun handleMigrationError(context: Context, err: PingOneSDKError, callback: PingOne.PingOneMigrationStatusCallback) {

            if (KeyStoreUtils.getRsaV1PrivateKey() != null) {
                if (err.code == PingOneSDKErrorType.NO_CONNECTIVITY.errorCode) {
                    callback.onComplete(MigrationStatus.TEMPORARILY_FAILED, null, err)
                    return
                }
                if (err.userInfo.containsKey("httpStatus")) {
                    // httpStatus is the decimal string written by
                    // PingOneErrors.fromServerResponse. For example, "503" counts as temporary.
                    val httpStatus = Integer.parseInt(err.userInfo.get("httpStatus") as String)
                    if (httpStatus == 408 || httpStatus >= 500) {
                        callback.onComplete(MigrationStatus.TEMPORARILY_FAILED, null, err)
                        return
                    }
                }
            }

            EncryptedPrefs.encryptAndStore(context, "migration_status", MigrationStatus.NOT_NEEDED.name)
            LegacyKeyCleaner.clearLegacyKeys(context)

            callback.onComplete(MigrationStatus.FAILED, null, err)
        }
    }
        /**
         * Stops at the first check that settles the outcome and calls the callback directly. Only
         * a fully checked device reaches the request, whose result arrives through
         * MigrationKeyCallback.
         */
        fun migrate(context: Context, callback: PingOne.PingOneMigrationStatusCallback) {
            var migrationStatus = MigrationStatus.IN_PROGRESS

            //verify migration status
            val status = EncryptedPrefs.decrypt(context, "migration_status")
            // No stored value, or any value other than NOT_NEEDED (compared ignoring case), counts
            // as IN_PROGRESS.
            if (status == null) {
                migrationStatus = MigrationStatus.IN_PROGRESS
            } else {
                if (status.equals(MigrationStatus.NOT_NEEDED.name, ignoreCase = true)) {
                    migrationStatus = MigrationStatus.NOT_NEEDED
                } else {
                    migrationStatus = MigrationStatus.IN_PROGRESS
                }
            }

            logger.info("flow=[CONVERGENCE] message=\"current migration status {}\"", migrationStatus.toString())
            // compareTo returns 0 only for the same constant. Nothing is stored here because the
            // status is already NOT_NEEDED.
            if (migrationStatus.compareTo(MigrationStatus.NOT_NEEDED) == 0) {
                logger.info("flow=[CONVERGENCE] message=\"migration process not needed\"")
                callback.onComplete(MigrationStatus.NOT_NEEDED, null, null)
                return
            }

            // verify migration RSA keypair presents in keystore
            if (KeyStoreUtils.getRsaV1PrivateKey() == null) {
                // Without the RSA key no JWT can be signed, so migration is marked NOT_NEEDED
                // rather than retried.
                logger.info("flow=[CONVERGENCE] message=\"skip migration process, keypair is not found\"")
                EncryptedPrefs.encryptAndStore(context, "migration_status", MigrationStatus.NOT_NEEDED.name)
                callback.onComplete(MigrationStatus.NOT_NEEDED, null, null)
                return
            }

            // verify encrypted deviceId present in shared pref
            val encryptedDeviceId = context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE).getString("device_id", "") ?: null
            var deviceId: String? = null
            if (encryptedDeviceId != null) {
                val iv = context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE).getString("device_id_iv", "")
                val kiv = Base64.decode(iv, Base64.NO_WRAP)

                // decipher stays null unless the key found below is a PrivateKey or a SecretKey,
                // and a null decipher yields a null deviceId.
                var decipher: Cipher? = null

                var v1Key: Key? = null

                // return@run leaves only this block, so any keystore failure is logged and leaves
                // v1Key null.
                run {
                    var ks: KeyStore? = null
                    try {
                        ks = KeyStore.getInstance("AndroidKeyStore")
                        ks.load(null)
                    } catch (e: KeyStoreException) {
                        LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error loading keystore: {}\"", e.message, e)
                        return@run
                    } catch (e: CertificateException) {
                        LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error loading keystore: {}\"", e.message, e)
                        return@run
                    } catch (e: IOException) {
                        LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error loading keystore: {}\"", e.message, e)
                        return@run
                    } catch (e: NoSuchAlgorithmException) {
                        LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error loading keystore: {}\"", e.message, e)
                        return@run
                    }

                    try {
                        // ks cannot be null here because every failed load returned from the
                        // block. The entry type decides the cipher below.
                        if (ks!!.containsAlias("PingIDKey4New")) {
                            val keyEntry = ks.getEntry("PingIDKey4New", null)
                            if (keyEntry is KeyStore.SecretKeyEntry) {
                                v1Key = keyEntry.getSecretKey()
                            } else if (keyEntry is KeyStore.PrivateKeyEntry) {
                                v1Key = keyEntry.getPrivateKey()
                            }
                        } else {
                            LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"the v1 encryption alias doesn't exist in default keystore\"")
                            return@run
                        }
                    } catch (e: KeyStoreException) {
                        LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error loading keystore while fetching v1 encryption key: {}\"", e.message, e)
                    } catch (e: UnrecoverableEntryException) {
                        LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error loading keystore entry while fetching v1 encryption key: {}\"", e.message, e)
                    } catch (e: NoSuchAlgorithmException) {
                        LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error loading keystore entry while fetching v1 encryption key: {}\"", e.message, e)
                    }
                }

                try {
                    // For an RSA private key, SHA-256 over the modulus gives 32 bytes, which are
                    // used whole as an AES-256 key for CBC with the stored IV.
                    if (v1Key is PrivateKey) {
                        decipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

                        // toByteArray prepends a zero sign byte when the top bit is set. A
                        // 2048-bit modulus gives 257 bytes, trimmed to 256 so only the magnitude
                        // is hashed.
                        val hashKeyBin = (v1Key as RSAKey).modulus.toByteArray()
                        var hashKeyBinSafe: ByteArray
                        if (hashKeyBin[0].toInt() == 0) {
                            hashKeyBinSafe = ByteArray(hashKeyBin.size - 1)
                            System.arraycopy(hashKeyBin, 1, hashKeyBinSafe, 0, hashKeyBinSafe.size)
                        } else {
                            hashKeyBinSafe = hashKeyBin
                        }

                        var md: MessageDigest
                        // Falls back to the default SHA-256 provider when AndroidOpenSSL is
                        // absent.
                        try {
                            md = MessageDigest.getInstance("SHA-256", "AndroidOpenSSL")
                        } catch (e: NoSuchProviderException) {
                            md = MessageDigest.getInstance("SHA-256")
                        }

                        val hash = md.digest(hashKeyBinSafe)
                        val hashKey = SecretKeySpec(hash, 0, 32, "AES")

                        decipher.init(Cipher.DECRYPT_MODE, hashKey, IvParameterSpec(kiv))
                        // Zeroes the digest buffer once the cipher is initialized.
                        java.util.Arrays.fill(hash, 0.toByte())
                    } else if (v1Key is SecretKey) {
                        decipher = Cipher.getInstance("AES/GCM/NoPadding")
                        decipher.init(Cipher.DECRYPT_MODE, v1Key, GCMParameterSpec(128, kiv))
                    }

                    if (decipher != null) {
                        val encryptedData = decipher.doFinal(Base64.decode(encryptedDeviceId, Base64.NO_WRAP))
                        deviceId = String(encryptedData)
                    } else {
                        logger.error("flow=[CONVERGENCE] message=decipher is not initialized")
                        deviceId = null
                    }
                } catch (e: NoSuchPaddingException) {
                    logger.error("flow=[CONVERGENCE] message=\"unable to decrypt shared preferences of v1 "+e+"\"")
                    deviceId = null
                } catch (e: BadPaddingException) {
                    logger.error("flow=[CONVERGENCE] message=\"unable to decrypt shared preferences of v1 "+e+"\"")
                    deviceId = null
                } catch (e: IllegalBlockSizeException) {
                    logger.error("flow=[CONVERGENCE] message=\"unable to decrypt shared preferences of v1 "+e+"\"")
                    deviceId = null
                } catch (e: InvalidKeyException) {
                    logger.error("flow=[CONVERGENCE] message=\"unable to decrypt shared preferences of v1 "+e+"\"")
                    deviceId = null
                } catch (e: InvalidAlgorithmParameterException) {
                    logger.error("flow=[CONVERGENCE] message=\"unable to decrypt shared preferences of v1 "+e+"\"")
                    deviceId = null
                } catch (e: NoSuchAlgorithmException) {
                    logger.error("flow=[CONVERGENCE] message=\"unable to decrypt shared preferences of v1 "+e+"\"")
                    deviceId = null
                }
            }

            // An unreadable or undecryptable device id ends migration as NOT_NEEDED, and that
            // status is stored.
            if (deviceId == null) {
                logger.info("flow=[CONVERGENCE] message=\"skip migration process, deviceId is not found\"")
                EncryptedPrefs.encryptAndStore(context, "migration_status", MigrationStatus.NOT_NEEDED.name)
                callback.onComplete(MigrationStatus.NOT_NEEDED, null, null)
                return
            }

            // verify that device NOT paired
            val appStateStore = AppStateStore.instance.getValue(context);
            // A paired device gets its legacy keys cleared, and the callback receives NOT_NEEDED
            // with a MIGRATION_NOT_NEEDED error.
            if (appStateStore.paired) {
                logger.info("flow=[CONVERGENCE] message=\"skip migration process, device already paired\"")

                EncryptedPrefs.encryptAndStore(context, "migration_status", MigrationStatus.NOT_NEEDED.name)
                LegacyKeyCleaner.clearLegacyKeys(context)

                val notNeededError: PingOneSDKError = PingOneErrors.create(PingOneSDKErrorType.MIGRATION_NOT_NEEDED)
                callback.onComplete(MigrationStatus.NOT_NEEDED, null, notNeededError)
                return
            }

            val dataCenter = context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE).getString("data_center", "")
            logger.info("flow=[CONVERGENCE] message=\"migration on dataCenter {}\"",dataCenter)

            val request = SDKMigrationPairingKeyRequest(context)

            val geoEnum: Region
            // Missing, empty or "0" map to NORTH_AMERICA, "1" to EUROPE and "2" to AUSTRALIA. Any
            // other value also falls back to NORTH_AMERICA.
            when (dataCenter) {
                null, "", "0" -> geoEnum = Region.NORTH_AMERICA
                "1" -> geoEnum = Region.EUROPE
                "2" -> geoEnum = Region.AUSTRALIA
                else ->
                    geoEnum = Region.NORTH_AMERICA  // default
            }

            request.setDataCenter(geoEnum)
            request.setDeviceId(deviceId)
            try {
                // deviceId is non-null because the null case returned above. A signing failure
                // reports FAILED with the full region name, which geoCodeToName keeps unchanged,
                // and stores nothing.
                request.setSignedMigrationJWT(buildSignedJwt(context, deviceId!!))
            } catch (e: JoseException) {
                logger.error("flow=[CONVERGENCE] message=\"unable to create signed migration JWT \"", e)
                val err: PingOneSDKError? = PingOneErrors.fromThrowableWithGeo(e, geoEnum.name)
                callback.onComplete(MigrationStatus.FAILED, null, err)
                return
            }

            // MigrationKeyCallback receives this helper, the context, the caller's callback and
            // the region, so it can finish the flow.
            val requestRouter = MigrationRequestSender.instance.getValue(context)
            requestRouter.sendRequest(request, MigrationKeyCallback(this, context, callback, geoEnum))
        }

}
