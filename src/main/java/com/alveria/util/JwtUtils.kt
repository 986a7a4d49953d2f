package com.alveria.util

import android.util.Base64
import com.alveria.communication.beans.SignedMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.jsonwebtoken.Jwts
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.util.UUID

/** The JWTs of the server protocol: signed requests, verified responses. */
object JwtUtils {

    /**
     * The request body the app sends once it holds a key: a JWS (RS256, kid in the header) whose
     * payload is the signed message {iat, jti, body, signature}. body is inserted as the JSON text
     * it is, so the signature inside still covers its exact bytes.
     */
    @JvmStatic
    @Throws(java.security.NoSuchAlgorithmException::class, java.security.InvalidKeyException::class, java.security.SignatureException::class)
    fun signRequest(message: SignedMessage, privateKey: PrivateKey, kid: String?): String? {
        message.iat = (System.currentTimeMillis() / 1000).toString()
        message.jti = UUID.randomUUID().toString()
        val header = JsonObject()
        header.addProperty("alg", "RS256")
        header.addProperty("typ", "JWT")
        if (kid != null) header.addProperty("kid", kid)
        val payload = "{\"iat\":" + message.iat + ",\"jti\":" + Gson().toJson(message.jti) +
            ",\"body\":" + message.body + ",\"signature\":" + Gson().toJson(message.signature) + "}"
        return sign(header.toString(), payload, privateKey)
    }

    /** A JWS (RS256) over the given JSON text. */
    @JvmStatic
    @Throws(java.security.NoSuchAlgorithmException::class, java.security.InvalidKeyException::class, java.security.SignatureException::class)
    fun signString(json: String, privateKey: PrivateKey): String =
        sign("{\"alg\":\"RS256\",\"typ\":\"JWT\"}", json, privateKey)

    private fun sign(header: String, payload: String, privateKey: PrivateKey): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val input = Base64.encodeToString(header.toByteArray(Charsets.UTF_8), flags) + "." +
            Base64.encodeToString(payload.toByteArray(Charsets.UTF_8), flags)
        val signer = Signature.getInstance("SHA256withRSA")
        signer.initSign(privateKey)
        signer.update(input.toByteArray(Charsets.US_ASCII))
        return input + "." + Base64.encodeToString(signer.sign(), flags)
    }

    /**
     * Verifies a response JWS with the server's key and gives its payload JSON. A null key skips
     * the check. A signature that does not verify throws io.jsonwebtoken.security.SignatureException.
     */
    @JvmStatic
    fun verifyAndExtract(jws: String, publicKey: PublicKey?): String {
        if (publicKey != null) {
            Jwts.parser().verifyWith(publicKey).build().parseSignedClaims(jws)
        }
        return decodeSegment(extractPayload(jws))
    }

    /** The payload segment (the middle one) of a compact JWT. */
    @JvmStatic
    fun extractPayload(jwt: String): String {
        val parts = jwt.trim().split('.')
        require(parts.size >= 2) { "Not a JWT" }
        return parts[1]
    }

    /** Decodes one Base64URL segment of a JWT to text. */
    @JvmStatic
    @Throws(java.io.UnsupportedEncodingException::class)
    fun decodeSegment(segment: String): String =
        String(Base64.decode(segment, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
}
