/*
 * Holds an EC key pair candidate. publicKeyAlias starts as the stored EC alias, keyAlias starts as
 * a fresh random UUID for each instance, and reset generates the pair under keyAlias.
 * createKeyPair only returns that pair, so reset must run first or the lateinit read throws.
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
internal class EcKeyHandler(context: Context) : KeyPairHolder {
    private var publicKeyAlias: String? =
        AppStateStore.instance.getValue(context).ecKeyPairAlias
    private var keyAlias: String = UUID.randomUUID().toString()
    override fun getPublicKeyAlias() = publicKeyAlias
    override fun setPublicKeyAlias(publicKeyAlias: String?) { this.publicKeyAlias = publicKeyAlias }
    override fun getKeyAlias() = keyAlias
    override fun setKeyAlias(keyAlias: String) { this.keyAlias = keyAlias }
    private lateinit var candidateKeyPair: KeyPair

    override fun createKeyPair() = candidateKeyPair

    /**
     * Returns the Base64 text, without line breaks, of the public key's X.509 encoding.
     */
    override fun getPrivateKeyAlias(): String =
        KeyFactory.getInstance("EC")
            .getKeySpec(createKeyPair().public, X509EncodedKeySpec::class.java)
            .let {
                Base64.encodeToString(it.encoded, Base64.NO_WRAP)
            }

    override fun reset() {
        candidateKeyPair = KeyStoreUtils.generateEcKeyPair(keyAlias)
    }
}
