/*
 * Holds an RSA key pair for KeyPairHolder together with two aliases: the public key alias starts
 * as the stored rsaKeyPairAlias, and the key alias starts as a random UUID. reset generates the
 * pair through KeyStoreUtils using the current key alias, so any setKeyAlias call must come before
 * it. reset must also run before createKeyPair or getPrivateKeyAlias, because the lateinit field
 * throws otherwise.
 */
package app.attestation

import android.content.Context
import android.util.Base64

import com.newrelic.agent.android.instrumentation.Instrumented

import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.X509EncodedKeySpec
import java.util.UUID

@Instrumented
class RsaKeyManager(context: Context) : KeyPairHolder {

    private lateinit var candidateKeyPair: KeyPair
    private var appId: String?
    private var nonce: String
    init {
        appId = AppStateStore.instance.getValue(context).rsaKeyPairAlias
        nonce = UUID.randomUUID().toString()
    }

    override fun createKeyPair(): KeyPair? {
        return candidateKeyPair
    }

    override fun getKeyAlias(): String? {
        return nonce
    }

    override fun setPublicKeyAlias(publicKeyAlias: String?) {
        appId = publicKeyAlias
    }

    override fun setKeyAlias(alias: String) {
        nonce = alias
    }

    override fun getPublicKeyAlias(): String? {
        return appId
    }

    override fun reset() {
        candidateKeyPair = KeyStoreUtils.generateRsaKeyPair(nonce)
    }

    override fun getPrivateKeyAlias(): String {
        // Returns the Base64 X.509 encoding of the public key on a single line, because of
        // NO_WRAP.
        val x509EncodedKeySpec = KeyFactory.getInstance("RSA").getKeySpec(createKeyPair()?.public, X509EncodedKeySpec::class.java) as X509EncodedKeySpec
        return Base64.encodeToString(x509EncodedKeySpec.encoded, Base64.NO_WRAP)
    }
}
