/*
 * Manages Android Keystore entries: AES-GCM secret keys made on demand, RSA pairs stored with a
 * self-signed certificate, alias checks and deletions. Each method loads its own KeyStore instance
 * instead of keeping one. Failures are logged through logKeyStoreError and end in null, false, an
 * empty string or a plain return rather than an exception. getKey creates a 256-bit AES key when
 * the alias is missing. getRsaKeyOrCreate creates an RSA pair only when asked, and deletes any
 * entry under the alias that is not a private-key entry. The alias fields are mutable statics
 * shared by all callers.
 */
package com.alveria.access

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.VisibleForTesting
import com.alveria.app.PingIdApplication
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.PingEnvironment
import java.io.ByteArrayInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.ProviderException
import java.security.SecureRandom
import java.security.Security
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAKey
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.crypto.KeyGenerator
import org.spongycastle.asn1.x500.X500NameBuilder
import org.spongycastle.asn1.x500.style.BCStyle
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo
import org.spongycastle.cert.X509v3CertificateBuilder
import org.spongycastle.jce.provider.BouncyCastleProvider
import org.spongycastle.operator.OperatorCreationException
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import timber.log.Timber

@Instrumented
object KeyStoreHelper {

    const val ANDROID_KEY_STORE_PROVIDER = "AndroidKeyStore"

    @JvmField
    var keyAlias = "PingIDKey4"

    @JvmField
    var privateKeyAlias = "PingIDKey4PrivateKey"

    @JvmField
    var privateKeyAliasPrefix = "PingIDKey4PrivateKey_"

    @JvmField
    var oldKeysAlias = "android_key_store_prk_alias_old_keys"

    @JvmField
    var resentKeyAlias = "android_key_store_prk_alias_resent_key"

    /**
     * Used by getDefaultKey and for every environment except PING_ONE; getModulus refuses this
     * alias.
     */
    @JvmField
    var newKeyAlias = "PingIDKey4_New"

    @JvmField
    var encryptionKeyAlias = "pingone_secret_key_for_encryption"

    @JvmStatic
    fun addOldKeyAlias(oldKeyId: String) {
        val prefs = PingIdApplication.getInstance().preferenceManager
        // The stored set is changed in place and written back; if it is null the add is skipped
        // and null is stored again.
        val oldKeysAlias = prefs.storedStringSet
        oldKeysAlias?.add(oldKeyId)
        prefs.storedStringSet = oldKeysAlias
    }

    @JvmStatic
    @Throws(CertificateException::class, OperatorCreationException::class, IOException::class)
    fun createSelfSignedCertificate(
        keyPair: KeyPair,
        startDate: Date,
        expiryDate: Date,
        alias: String
    ): X509Certificate {
        // Subject and issuer are built from this same name, which is what makes the certificate
        // self-signed; the alias argument goes into the locality field.
        val nameBuilder = X500NameBuilder(BCStyle.INSTANCE)
        nameBuilder.addRDN(BCStyle.O, "PingID")
        nameBuilder.addRDN(BCStyle.OU, "PingID")
        nameBuilder.addRDN(BCStyle.L, alias)
        nameBuilder.addRDN(BCStyle.CN, "localhost")
        val issuer = nameBuilder.build()
        val random = SecureRandom()
        // 64 random bits give a non-negative serial from 0 up to 2^64 - 1.
        val serial = BigInteger(64, random)
        // Re-reads the public key's encoded bytes as the ASN.1 structure the certificate builder
        // expects.
        val publicKey = SubjectPublicKeyInfo.getInstance(keyPair.public.encoded)
        val certBuilder = X509v3CertificateBuilder(
            issuer,
            serial,
            startDate,
            expiryDate,
            Locale.ENGLISH,
            issuer,
            publicKey
        )
        Timber.d("generateCertificate - certBuilder")
        // The signer below looks this provider up by the name SC; Security.addProvider changes
        // nothing and returns -1 when the provider is already installed, so repeat calls add
        // nothing.
        Security.addProvider(BouncyCastleProvider())
        val signerBuilder = JcaContentSignerBuilder("SHA256WithRSAEncryption")
            .setProvider("SC")
        val contentSigner = signerBuilder.build(keyPair.private)
        val certificate = certBuilder.build(contentSigner)
        val certificateBytes = certificate.encoded
        // Re-parses the encoded bytes with the standard X.509 factory, so callers get a
        // java.security X509Certificate rather than the library's holder type.
        val cf = CertificateFactory.getInstance("X.509")
        val inputStream = ByteArrayInputStream(certificateBytes)
        return cf.generateCertificate(inputStream) as X509Certificate
    }

    /**
     * Creates a 256-bit AES key inside the Android Keystore under the alias, for GCM encryption
     * and decryption; errors are logged and never thrown, and calls are serialised by the
     * object-level lock.
     */
    @JvmStatic
    @VisibleForTesting
    @Synchronized
    fun generateEncryptionKey2(alias: String) {
        Timber.i("generateEncryptionKey() started for alias: $alias")
        var generator: KeyGenerator? = null
        try {
            generator = KeyGenerator.getInstance("AES", ANDROID_KEY_STORE_PROVIDER)
        } catch (e: Exception) {
            Timber.e(e, "Error generating secret key")
            return
        }
        val spec: KeyGenParameterSpec

        // Keystore keys can only be used for the purposes, block modes and paddings fixed at
        // creation; GCM is used with no padding.
        val builder = KeyGenParameterSpec.Builder(
            alias, KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
        )
        builder.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        builder.setKeySize(256)
        spec = builder.build()

        if (generator != null) {
            try {
                generator.init(spec)
            } catch (e: InvalidAlgorithmParameterException) {
                Timber.e(e, "Error generating secret key")
            }
        }

        if (generator != null) {
            try {
                // Through this provider the generated key is stored under the alias; the returned
                // object is not kept.
                generator.generateKey()
            } catch (e: ProviderException) {
                Timber.e(e, "Error generating secret key")
            }
        }
        Timber.i("AES key generated")
    }

    /**
     * PING_ONE maps to encryptionKeyAlias, and every other environment shares newKeyAlias.
     */
    private fun aliasFor(environment: PingEnvironment): String {
        return when (environment) {
            PingEnvironment.PING_ONE -> encryptionKeyAlias
            else -> newKeyAlias
        }
    }

    @JvmStatic
    fun getDefaultKey(): Key? {
        return getKey(newKeyAlias)
    }

    @JvmStatic
    fun getKey(alias: String): Key? {
        var keyStore: KeyStore? = null
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER)
            // The Android Keystore is loaded with no input stream, so null is passed.
            keyStore!!.load(null)
        } catch (e: Exception) {
            Timber.e(e, "Cannot get instance of KeyStore")
            logKeyStoreError(e)
            return null
        }

        var key: Key? = null
        try {
            val contains = keyStore.containsAlias(alias)
            if (!contains) {
                // A missing alias gets a fresh AES key, so this lookup can create an entry; an RSA
                // pair is never created here.
                generateEncryptionKey2(alias)
            }
            val keyEntry = keyStore.getEntry(alias, null)
            // Secret entries yield the AES key and private-key entries the private key; any other
            // entry type leaves the result null.
            if (keyEntry is KeyStore.SecretKeyEntry) {
                key = keyEntry.secretKey
            } else if (keyEntry is KeyStore.PrivateKeyEntry) {
                key = keyEntry.privateKey
            }
        } catch (e: Exception) {
            Timber.e(e, "Error fetching secret key")
        }
        return key
    }

    @JvmStatic
    fun getKeyModulus(alias: String): String {
        // Never creates a key, and newKeyAlias always gives an empty string.
        return getModulus(alias, false)
    }

    @JvmStatic
    fun getRsaKey(alias: String): RSAKey? {
        return getRsaKeyOrCreate(alias, false)
    }

    /**
     * Returns the RSA private key for the alias, first storing a new 2048-bit pair when create is
     * true and nothing is stored. Example: with create false and no entry, removeKey finds nothing
     * to delete and null is returned; with a secret-key entry under the alias, that entry is
     * deleted and null is returned.
     */
    @JvmStatic
    fun getRsaKeyOrCreate(alias: String, create: Boolean): RSAKey? {
        var rsaPrivateKeyNew: RSAKey? = null
        var ks: KeyStore? = null
        try {
            ks = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER)
            ks!!.load(null, null)
        } catch (e: Exception) {
            Timber.e(e, "Exception initializing keystore")
            logKeyStoreError(e)
        }
        if (ks == null) {
            return null
        }
        var privateKeyEntry: KeyStore.Entry? = null
        try {
            privateKeyEntry = ks.getEntry(alias, null)

            if (privateKeyEntry == null) {
                if (create) {
                    Timber.i("key is null, will attempt to create a new one")
                    // storeKeyPair deletes and re-adds the alias, so the entry is read again from
                    // the same KeyStore instance.
                    storeKeyPair(alias, null)
                    privateKeyEntry = ks.getEntry(alias, null)
                }
            } else if (privateKeyEntry is KeyStore.PrivateKeyEntry) {
                // Normal case: an existing private-key entry is returned straight away.
                return privateKeyEntry.privateKey as RSAKey
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception getting key from keystore")
            logKeyStoreError(e)
        }


        try {
            if (privateKeyEntry == null || privateKeyEntry !is KeyStore.PrivateKeyEntry) {
                // This branch only changes the log level and text; the entry is deleted either
                // way.
                if (PingIdApplication.getInstance().preferenceManager.migrationCompleted) {
                    Timber.i("PrivateKeyEntry is not Valid - erasing this entry from the KeyStore. Since new gen encryption is used and there is a new key - this is state is no longer invalid like in pre 1.8.6 PingID Android")
                } else {
                    Timber.d(
                            "PrivateKeyEntry is not Valid - erasing this entry from the KeyStore. [alias=%s] [privateKeyEntry%s]",
                            alias,
                                    if (privateKeyEntry == null) " is null" else ".class=" + privateKeyEntry.javaClass.name
                    )
                }
                // Deleting the entry that does not match lets a later call with create true store
                // a fresh pair under this alias.
                removeKey(alias)
                return null
            } else {
                // Reached when a pair was just created above.
                rsaPrivateKeyNew = privateKeyEntry.privateKey as RSAKey
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception getting key from RSAKey")
            logKeyStoreError(e)
        }

        return rsaPrivateKeyNew
    }

    @JvmStatic
    fun getEncryptionKey(encryptionKey: PingEnvironment): Key? {
        return getKey(aliasFor(encryptionKey))
    }

    @JvmStatic
    fun containsAlias(keyAlias: String?): Boolean = containsKeyAlias(keyAlias)

    @JvmStatic
    fun containsKeyAlias(keyAlias: String?): Boolean {
        // A null alias returns false without opening the keystore.
        if (keyAlias == null) {
            return false
        }
        var keyStore: KeyStore? = null
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER)
            keyStore!!.load(null)
        } catch (e: Exception) {
            Timber.e(e, "Cannot get instance of KeyStore")
            logKeyStoreError(e)
            return false
        }
        return try {
            keyStore.containsAlias(keyAlias)
        } catch (e: Exception) {
            Timber.e(e, "Cannot check if key alias exists")
            false
        }
    }

    @JvmStatic
    fun removeKey(alias: String) {
        var keyStore: KeyStore? = null
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER)
            keyStore!!.load(null)
        } catch (e: Exception) {
            Timber.e(e, "Cannot get instance of KeyStore")
            logKeyStoreError(e)
        }
        try {
            // A missing alias or an unloaded keystore is a no-op.
            if (keyStore != null && keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias)
                Timber.i("Key %s removed from Android Keystore", alias)
            }
        } catch (e: KeyStoreException) {
            Timber.e(e, "Error in removeKey")
            logKeyStoreError(e)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun logKeyStoreError(error: Throwable) {
        val ping = PingIdApplication.getInstance()
        // Every keystore failure in this object is reported with the tag "ksh".
        ping.logReporter.logAndReport("ERROR : exception in Keystore Helper : ", error, "ksh")
    }

    @JvmStatic
    fun storeKeyPair(alias: String, pair: KeyPair?) {
        // A null pair makes setKeyPair generate one.
        setKeyPair(alias, pair)
    }

    // Replaces the entry under the alias with an RSA key and a self-signed certificate
    fun setKeyPair(alias: String, pair: KeyPair?) {
        var kp = pair
        var cert: X509Certificate? = null
        var rsaPrivateKeyNew: RSAKey? = null

        var ks: KeyStore? = null
        try {
            ks = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER)
            ks!!.load(null)
        } catch (e: Exception) {
            Timber.e(e, "Cannot get instance of KeyStore")
            logKeyStoreError(e)
        }
        try {
            // The old entry is removed before any new key exists; if the keystore failed to load,
            // ks is null and nothing is stored at the end.
            if (ks != null && ks.containsAlias(alias)) {
                ks.deleteEntry(alias)
            }
        } catch (e: KeyStoreException) {
            Timber.e(e, "Error in setKeyPair")
            logKeyStoreError(e)
        }
        // Validity runs from now to 100 years later: a certificate made in year N expires in year
        // N+100.
        val calendar = Calendar.getInstance()
        val startDate = calendar.time
        calendar.add(Calendar.YEAR, 100)
        val expiryDate = calendar.time

        var generator: KeyPairGenerator? = null
        try {
            generator = KeyPairGenerator.getInstance("RSA")
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e, "Error in creating the KeyPairGenerator instance")
            logKeyStoreError(e)
        }
        if (generator != null) {
            try {
                // The generator is initialised even when a pair is supplied; it is only used to
                // make a 2048-bit pair when none is given.
                generator.initialize(2048)
                if (kp == null) {
                    kp = generator.generateKeyPair()
                }
            } catch (t: Throwable) {
                Timber.d("Error in initializing and creating the new key pair")
                logKeyStoreError(t)
            }
        }

        try {
            if (kp != null) {
                // A pair whose private key is not RSA fails this cast and ends in the catch below
                // without storing anything.
                rsaPrivateKeyNew = kp.private as RSAKey
                // The certificate's locality is always privateKeyAlias, whatever alias the entry
                // is stored under.
                cert = createSelfSignedCertificate(kp, startDate, expiryDate, privateKeyAlias)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error in preparing for insertion to keystore")
            logKeyStoreError(e)
            return
        }

        if (cert != null && ks != null) {
            try {
                // Stores the private key with no password and a one-certificate chain, and the
                // certificate carries the public half.
                ks.setKeyEntry(alias, rsaPrivateKeyNew as Key?, null, arrayOf(cert))
            } catch (e: KeyStoreException) {
                Timber.e(e, "Error in insertion to keystore")
                logKeyStoreError(e)
            }
        }
    }

    /**
     * Returns the RSA modulus as a decimal string, or an empty string when the key is missing or
     * any step throws.
     */
    fun getModulus(alias: String, create: Boolean): String {
        var mod: String = ""
        try {
            if (alias == newKeyAlias) {
                // Thrown on purpose and caught below, so asking for newKeyAlias yields an empty
                // string.
                throw SecurityException(newKeyAlias + " alias should not be retrieved on Android 6 or later using the 'getKey' function. Please use 'getEncryptionKey'")
            }
            val key = getRsaKeyOrCreate(alias, create)
            mod = if (key != null) {
                key.modulus.toString()
            } else {
                ""
            }
        } catch (t: Throwable) {
            Timber.d("Android Keystore key %s no found", alias)
            logKeyStoreError(t)
        }
        return mod
    }
}
