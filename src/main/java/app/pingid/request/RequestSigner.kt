/*
 * Signs outgoing request bodies and creates device key pairs. signRequestIfNeeded wraps a body in
 * a SignedMessage, optionally with a SHA1withRSA signature from sign. It serializes through
 * JwtUtils when a private key loads, or as plain JSON with iat and jti otherwise.
 * generateDeviceKey makes an RSA key, stores it through the given DataFetcher and returns the
 * encoded public key.
 */
package app.pingid.request

import com.alveria.communication.beans.SignedMessage
import com.alveria.util.JwtUtils
import com.alveria.util.SecurityUtil
import com.alveria.util.SessionState
import com.teltatec.v2.data.DataFetcher
import java.security.InvalidKeyException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.Signature
import java.security.SignatureException
import java.util.UUID
import org.apache.commons.codec.binary.Base64
import otp.OtpHelper
import timber.log.Timber

class RequestSigner {
    fun signRequestIfNeeded(requestBody: String, shouldSign: Boolean): String {
        // Any failure, including a null reaching one of the !! calls, is logged, and the method
        // returns an empty string.
        return try {
            val privateKey = SecurityUtil.loadPrivateKey(true)
            var signature = ""
            if (shouldSign) {
                // Without a loaded key the signature becomes the literal "no_signature", and
                // either value then goes through SessionState normalization.
                signature = privateKey?.let {
                    sign("SHA1withRSA", requestBody.toByteArray(), privateKey)
                } ?: "no_signature"
                signature = SessionState.getInstance().normalizeSignature(signature)
            }
            val signedMessage = SignedMessage()
            signedMessage.body = requestBody
            signedMessage.signature = signature
            if (privateKey != null) {
                JwtUtils.signRequest(signedMessage, privateKey, SecurityUtil.getPrivateKeyId())!!
            } else {
                // iat is in whole seconds, e.g. 12345 ms gives 12.
                signedMessage.iat = "" + System.currentTimeMillis() / 1000
                signedMessage.jti = UUID.randomUUID().toString()
                signedMessage.toJsonString()!!
            }
        } catch (e: Exception) {
            Timber.e(e, "[flow=sighRequestIfNeeded] ended with error")
            ""
        }
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class, SignatureException::class)
    fun sign(algorithm: String, data: ByteArray?, privateKey: PrivateKey?): String {
        val signer2 = Signature.getInstance(algorithm)
        signer2.initSign(privateKey)
        signer2.update(data)
        val bytesBase64 = Base64.encodeBase64(signer2.sign())
        return String(bytesBase64)
    }

    fun generateDeviceKey(dataFetcher: DataFetcher): String {
        val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "SC")
        keyPairGenerator.initialize(2048)
        val kp: KeyPair = keyPairGenerator.generateKeyPair()
        val id = UUID.randomUUID().toString()
        dataFetcher.storePrivateKey(kp, id)
        return OtpHelper.encodePublicKey(kp.public)
    }
}
