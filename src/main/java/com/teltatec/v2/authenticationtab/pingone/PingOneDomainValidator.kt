package com.teltatec.v2.authenticationtab.pingone

import androidx.compose.runtime.internal.StabilityInferred
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

@StabilityInferred(parameters = 0)
object PingOneDomainValidator {
    private val allowedDomains = listOf(
        "auth.pingone.com",
        "auth.pingone.ca",
        "auth.pingone.eu",
        "auth.pingone.sg",
        "auth.pingone.asia",
        "auth.pingone.com.au",
        "auth.test-one-pingone.com",
        "auth.ort-one-pingone.com"
    )
    private const val PINGID_PATH = "/pingid/mfa"

    /**
     * Returns true when the url's path contains the PingID MFA path and its host is one of the allowed PingOne domains.
     */
    fun isPingOneUrl(url: String): Boolean {
        val uri = try {
            URI(url.trim())
        } catch (e: URISyntaxException) {
            return false
        }
        val host = uri.host?.lowercase(Locale.ROOT)?.trimEnd('.') ?: return false
        val path = uri.path ?: return false
        return path.contains(PINGID_PATH) && allowedDomains.any { domain -> host == domain }
    }

}
