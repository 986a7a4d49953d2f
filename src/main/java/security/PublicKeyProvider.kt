package security

import android.util.Base64
import com.teltatec.v2.data.DataFetcher
import otp.auth.KeyCodec
import java.security.PublicKey

/**
 * The server's response-signing public key, as the verify_activation_code answer gave it and
 * DataFetcher stores it (X.509, Base64).
 */
object PublicKeyProvider {

    /** The key's X.509 bytes, or null while none is stored. */
    @JvmStatic
    fun getPublicKeyBytes(dataFetcher: DataFetcher): ByteArray? =
        dataFetcher.getPublicKey()?.takeIf { it.isNotEmpty() }?.let { Base64.decode(it, Base64.NO_WRAP) }

    /** The key itself, or null while none is stored. */
    @JvmStatic
    fun getPublicKey(dataFetcher: DataFetcher): PublicKey? = getPublicKeyBytes(dataFetcher)?.let { KeyCodec.parsePublicKey(it) }
}
