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
    override var publicKeyAlias: String? =
        (AppStateStore.getValue(context) as AppStateStore).ecKeyPairAlias
    override var keyAlias: String = UUID.randomUUID().toString()
    /**
     * Set only by reset(). Calling createKeyPair before reset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var candidateKeyPair: KeyPair

    override fun createKeyPair() = candidateKeyPair

    /**
     * Returns the candidate public key's X.509 encoding as single-line Base64.
     */
    override fun getPrivateKeyAlias(): String =
        KeyFactory.getInstance("EC")
            .getKeySpec(createKeyPair().public, X509EncodedKeySpec::class.java)
            .let {
                Base64.encodeToString(it.encoded, Base64.NO_WRAP)
            }

    override fun reset() {
        // Each call generates a new pair under keyAlias and replaces the candidate.
        candidateKeyPair = KeyStoreUtils.generateECKeyPair(keyAlias)
    }
}
