// Stand-in for the app's own sign-in service: the JOSE and key helpers of AlveriaServer (in this
// folder). Compact JWS with RS256/RS384/RS512 (the only algorithms the app's RSA keys make),
// X.509 public keys as Base64 text, the raw text of one member of a JSON object (a signature
// covers the exact body bytes, which a parse-and-print would change) and RFC 4226 HOTP.
package servers.alveria

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Creates and checks compact RSA-signed JWS tokens, reads and writes X.509 public keys as Base64,
 * lifts one member's raw text out of a JSON object, and computes HMAC-SHA1 and HOTP codes. `parse`
 * splits a token into a header, the payload text, the signing input and the signature bytes.
 * `verify` then checks that signing input with the algorithm named in the header, and returns
 * false instead of throwing for a bad key, signature or algorithm. `sign` always writes an RS256
 * header. `rawMember` walks the top-level object with `skipSpace` and `endOfValue` and returns the
 * value's slice of the text without parsing it.
 */
internal object Jose {

    class Jws(val header: JsonObject, val payloadText: String, val signingInput: String, val signature: ByteArray) {
        val payload: JsonObject get() = JsonParser.parseString(payloadText).asJsonObject
        val kid: String? get() = header.get("kid")?.takeUnless { it.isJsonNull }?.asString
    }

    private val urlEncoder = Base64.getUrlEncoder().withoutPadding()

    fun b64url(bytes: ByteArray): String = urlEncoder.encodeToString(bytes)

    fun isCompact(text: String): Boolean = text.trim().let { !it.startsWith("{") && it.count { c -> c == '.' } == 2 }

    fun parse(text: String): Jws {
        val parts = text.trim().split('.')
        require(parts.size == 3) { "Not a compact JWS" }
        val header = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[0]), Charsets.UTF_8)).asJsonObject
        val payload = String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8)
        return Jws(header, payload, parts[0] + "." + parts[1], Base64.getUrlDecoder().decode(parts[2]))
    }

    private fun javaAlgorithm(alg: String): String = when (alg) {
        "RS256" -> "SHA256withRSA"
        "RS384" -> "SHA384withRSA"
        "RS512" -> "SHA512withRSA"
        else -> throw IllegalArgumentException("Unsupported JWS algorithm $alg")
    }

    fun verify(jws: Jws, key: PublicKey): Boolean = try {
        Signature.getInstance(javaAlgorithm(jws.header.get("alg").asString)).run {
            initVerify(key)
            update(jws.signingInput.toByteArray(Charsets.US_ASCII))
            verify(jws.signature)
        }
    } catch (e: Exception) {
        false
    }

    fun sign(payload: JsonObject, key: PrivateKey, kid: String? = null): String {
        val header = JsonObject().apply {
            addProperty("alg", "RS256")
            addProperty("typ", "JWT")
            kid?.let { addProperty("kid", it) }
        }
        val input = b64url(header.toString().toByteArray(Charsets.UTF_8)) + "." + b64url(payload.toString().toByteArray(Charsets.UTF_8))
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(key)
            update(input.toByteArray(Charsets.US_ASCII))
            sign()
        }
        return input + "." + b64url(signature)
    }

    /** A signature in Base64 (any line breaks ignored) over [data], checked with [algorithm]. */
    fun verifyBase64(algorithm: String, data: ByteArray, signatureBase64: String, key: PublicKey): Boolean = try {
        Signature.getInstance(algorithm).run {
            initVerify(key)
            update(data)
            verify(Base64.getMimeDecoder().decode(signatureBase64))
        }
    } catch (e: Exception) {
        false
    }

    fun signBase64(algorithm: String, data: ByteArray, key: PrivateKey): String = Signature.getInstance(algorithm).run {
        initSign(key)
        update(data)
        Base64.getEncoder().encodeToString(sign())
    }

    fun publicKey(base64: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64.trim())))

    fun encode(key: PublicKey): String = Base64.getEncoder().encodeToString(key.encoded)

    /**
     * The raw text of member [name] of the top-level JSON object [json], exactly as written, or
     * null when it is absent.
     */
    fun rawMember(json: String, name: String): String? {
        var i = json.indexOf('{') + 1
        if (i == 0) return null
        while (i < json.length) {
            i = skipSpace(json, i)
            if (i >= json.length || json[i] == '}') return null
            if (json[i] == ',') { i++; continue }
            val keyEnd = endOfValue(json, i)
            val key = JsonParser.parseString(json.substring(i, keyEnd)).asString
            i = skipSpace(json, keyEnd)
            require(json[i] == ':') { "Malformed JSON" }
            val start = skipSpace(json, i + 1)
            val end = endOfValue(json, start)
            if (key == name) return json.substring(start, end)
            i = end
        }
        return null
    }

    private fun skipSpace(s: String, from: Int): Int {
        var i = from
        while (i < s.length && s[i].isWhitespace()) i++
        return i
    }

    private fun endOfValue(s: String, start: Int): Int {
        var i = start
        when (s[i]) {
            '"' -> {
                i++
                while (s[i] != '"') i += if (s[i] == '\\') 2 else 1
                return i + 1
            }
            '{', '[' -> {
                var depth = 0
                while (true) {
                    when (s[i]) {
                        '"' -> { i = endOfValue(s, i); continue }
                        '{', '[' -> depth++
                        '}', ']' -> if (--depth == 0) return i + 1
                    }
                    i++
                }
            }
            else -> {
                while (i < s.length && s[i] != ',' && s[i] != '}' && s[i] != ']' && !s[i].isWhitespace()) i++
                return i
            }
        }
    }

    fun hmacSha1Base64(key: ByteArray, text: String): String = Mac.getInstance("HmacSHA1").run {
        init(SecretKeySpec(key, "HmacSHA1"))
        Base64.getEncoder().encodeToString(doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    /** RFC 4226 HOTP (HMAC-SHA1, dynamic truncation) of [counter] with [secret], [digits] long. */
    fun hotp(secret: ByteArray, counter: Long, digits: Int): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret, "RAW"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        val offset = hash[hash.size - 1].toInt() and 0xf
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or (hash[offset + 3].toInt() and 0xff)
        var modulo = 1
        repeat(digits) { modulo *= 10 }
        return (binary % modulo).toString().padStart(digits, '0')
    }
}
