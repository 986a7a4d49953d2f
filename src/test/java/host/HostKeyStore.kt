// Stand-in for the device's Android Keystore, which Robolectric (the host) does not have: a JCA
// provider named "AndroidKeyStore" that keeps keys in memory for the life of the process. Key
// pairs (RSA, EC) and secret keys (AES, HMAC) made through it from a KeyGenParameterSpec are
// stored under the spec's alias, a pair with a self-signed certificate; imported entries too.
package host

import android.security.keystore.KeyGenParameterSpec
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.Key
import java.security.KeyPair
import java.security.KeyStore
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Registered under the provider name "AndroidKeyStore", so app code that asks for that provider by
 * name, such as KeyStore.getInstance("AndroidKeyStore") or KeyPairGenerator.getInstance("EC",
 * "AndroidKeyStore"), gets these classes. Every instance reads and writes the one shared entries
 * map.
 */
class HostKeyStore : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android Keystore") {

    /**
     * One stored alias: the key, and its certificate chain, which is null for secret keys.
     */
    private class Entry(val key: Key, val chain: Array<Certificate>?)

    /**
     * The JCA framework creates one of these per KeyStore.getInstance call, but all of them see
     * the same entries map. A key made by a generator is therefore visible at once to every
     * KeyStore object.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.chain
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.chain?.firstOrNull()
        /**
         * The creation date is not stored: any existing alias reports the time of the query.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (entries.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            entries[alias] = Entry(key, chain)
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        /**
         * Copies the keys first, so removing or adding entries later does not change an
         * enumeration already handed out.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)
        override fun engineSize(): Int = entries.size
        /**
         * Every stored alias counts as a key entry, because certificate-only entries cannot be
         * added (see engineSetCertificateEntry).
         */
        override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = entries.entries.firstOrNull { it.value.chain?.firstOrNull() == cert }?.key
        // Android's keystore hands entries out without a password.
        override fun engineGetEntry(alias: String, protection: KeyStore.ProtectionParameter?): KeyStore.Entry? {
            val entry = entries[alias] ?: return null
            // Private keys come back with their chain. Any other stored key is cast to SecretKey,
            // so an entry holding a key of another kind makes this cast throw.
            return (entry.key as? PrivateKey)?.let { KeyStore.PrivateKeyEntry(it, entry.chain) }
                ?: KeyStore.SecretKeyEntry(entry.key as SecretKey)
        }
        /**
         * Loading and storing do nothing: entries live only in the shared map. This means
         * load(null) is enough before the store is used.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    open class PairGenerator(private val algorithm: String) : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        /**
         * Parameters of any other type fail here with a ClassCastException. A generateKeyPair call
         * made with no spec set fails with IllegalStateException.
         */
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun generateKeyPair(): KeyPair {
            val spec = spec ?: throw IllegalStateException("not initialised")
            // No provider is named here. Security.addProvider places this provider last, so an
            // earlier platform provider answers, not this class.
            val generator = java.security.KeyPairGenerator.getInstance(algorithm)
            // An explicit parameter spec (for example an EC curve) wins over a key size. A size
            // that is not positive leaves the platform generator's default.
            when {
                spec.algorithmParameterSpec != null -> generator.initialize(spec.algorithmParameterSpec)
                spec.keySize > 0 -> generator.initialize(spec.keySize)
            }
            val pair = generator.generateKeyPair()
            val name = X500Name("CN=${spec.keystoreAlias}")
            // The certificate is self-signed: subject and issuer are both CN=alias, with serial 1.
            // Its validity of 3_153_600_000_000 ms is 36,500 days × 86,400,000 ms, so it starts
            // now and ends about 100 years later.
            val holder = JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(), Date(System.currentTimeMillis() + 3_153_600_000_000L), name, pair.public)
                .build(JcaContentSignerBuilder(if (algorithm == "EC") "SHA256withECDSA" else "SHA256withRSA").build(pair.private))
            // Only the private key and the certificate are stored. The public key is read back
            // through the certificate.
            entries[spec.keystoreAlias] = Entry(pair.private, arrayOf(JcaX509CertificateConverter().getCertificate(holder)))
            return pair
        }
    }

    /**
     * The framework builds each registered class through a no-argument constructor, so each
     * algorithm gets its own subclass.
     */
    class RsaPairGenerator : PairGenerator("RSA")
    class EcPairGenerator : PairGenerator("EC")

    open class SecretGenerator(private val algorithm: String) : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialised")
            val generator = javax.crypto.KeyGenerator.getInstance(algorithm)
            // The same rule as for pairs applies: a key size that is not positive keeps the
            // default size of the platform's KeyGenerator.
            if (spec.keySize > 0) generator.init(spec.keySize)
            // Secret keys are stored without a chain, so engineGetCertificate returns null for
            // their aliases.
            return generator.generateKey().also { entries[spec.keystoreAlias] = Entry(it, null) }
        }
    }

    class AesGenerator : SecretGenerator("AES")
    class HmacGenerator : SecretGenerator("HmacSHA256")

    /**
     * These names are mapped to class names, which the JCA framework loads by reflection when
     * asked for "KeyStore.AndroidKeyStore" or for these algorithms on this provider.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.RSA", RsaPairGenerator::class.java.name)
        put("KeyPairGenerator.EC", EcPairGenerator::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyGenerator.HmacSHA256", HmacGenerator::class.java.name)
    }

    companion object {
        /**
         * This map is held once per class loader in the companion object, so it outlives any
         * single Provider or Store instance.
         */
        private val entries = ConcurrentHashMap<String, Entry>()

        /** Registers an empty store (a new device), in place of one a previous sandbox registered. */
        @JvmStatic
        fun install() {
            // HostApplication.onCreate calls install on each boot, so every boot starts from an
            // empty map. Removal goes by provider name, so it also drops a provider registered
            // from another class loader.
            entries.clear()
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(HostKeyStore())
        }
    }
}
