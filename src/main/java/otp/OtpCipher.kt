package otp

import android.util.Base64
import otp.auth.KeyCodec
import javax.crypto.Cipher

/**
 * Encrypts a short value for the server with its public key (RSA, PKCS#1 v1.5 padding), as the
 * registration id update carries it.
 */
object OtpCipher {

    /** Base64 (no line breaks) of [value] encrypted with the X.509-encoded RSA public [key]. */
    @JvmStatic
    fun encrypt(key: ByteArray, value: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, KeyCodec.parsePublicKey(key))
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
