package com.teltatec.v2.utils

import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject
import timber.log.Timber
import java.net.URI
import java.util.Base64

/**
 * Validates the pairing QR code payload.
 *
 * The payload is expected to be an http(s) URL of the form:
 *
 *   http(s)://<host>/<path>?<base64 payload>
 *
 * where the decoded payload is either a JSON object or a query string carrying `pairing_key`.
 */
@Instrumented
object PingOneQrCodeValidator {

    private const val PAIRING_KEY_PARAM = "pairing_key"

    private fun isHttpUrl(payload: String): Boolean {
        val scheme = try {
            // A malformed string throws and is rejected. A relative URI has a null scheme, which
            // matches neither comparison.
            URI(payload).scheme
        } catch (e: Exception) {
            return false
        }
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    private fun extractPairingKey(decodedQuery: String): String? {
        try {
            // JSON is tried first. A missing or empty key falls through to query-string parsing
            // instead of failing.
            val params = JSONObject(decodedQuery)
            val value = params.optString(PAIRING_KEY_PARAM, "")
            if (value.isNotEmpty()) return value
        } catch (e: Exception) {
        }
        // Splits on the first '=' only, so a value may itself contain '='. Empty keys are skipped,
        // and the first non-empty match wins.
        decodedQuery.split("&").forEach { pair ->
            val idx = pair.indexOf('=')
            if (idx > 0) {
                val key = pair.substring(0, idx)
                val value = pair.substring(idx + 1)
                if (key == PAIRING_KEY_PARAM && value.isNotEmpty()) {
                    return value
                }
            }
        }
        return null
    }

    /**
     * Parses the QR payload and returns the extracted pairing key, or null if the
     * payload is not in the expected format or the pairing key is missing.
     */
    fun parsePayload(payload: String?): String? {
        if (payload.isNullOrEmpty()) return null
        if (!isHttpUrl(payload)) {
            Timber.w("PingOneQrCodeValidator: not an http(s) URL")
            return null
        }
        // Uses the last '?', because the standard Base64 alphabet has no '?'. A trailing '?' with
        // nothing after it is rejected.
        val qIdx = payload.lastIndexOf('?')
        if (qIdx < 0 || qIdx == payload.lastIndex) {
            Timber.w("PingOneQrCodeValidator: no '?' delimiter")
            return null
        }
        val encoded = payload.substring(qIdx + 1)
        val decodedQuery = try {
            // The basic decoder rejects URL-safe characters and whitespace with
            // IllegalArgumentException. Invalid UTF-8 bytes are replaced, not rejected.
            String(Base64.getDecoder().decode(encoded), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            Timber.w(e, "PingOneQrCodeValidator: failed to base64-decode payload")
            return null
        }
        return extractPairingKey(decodedQuery)
    }

    fun isValidQrCode(payload: String?): Boolean {
        // An unparseable payload or a missing key counts as invalid before any format check runs.
        val pairingKey = parsePayload(payload) ?: return false
        return PingOnePairingKeyValidator.isValidPairingKey(pairingKey)
    }
}
