/*
 * Converts between three region forms: the region claim inside a token, two-letter region codes
 * and Region constants.
 */
package app.attestation

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object RegionUtils {

    fun getRegionFromToken(encodedRemoteMessage: String): String {
        val encodedTokens = encodedRemoteMessage.split(".")
        // The token is split on dots, and its second part, the payload, is URL-safe Base64
        // decoded. A token with no dot, or a payload with no region claim, throws.
        val decodeTokenB64 = Base64.decode(encodedTokens[1], Base64.URL_SAFE)
        val decodeTokenStr = String(decodeTokenB64)
        val decodeTokenAsJsonObject = Gson().fromJson(decodeTokenStr, JsonObject::class.java)
        return decodeTokenAsJsonObject.get("region").asString
    }

    fun toRegionCode(geo: String): String? {
        // Any two letters pass through uppercased, even ones no Region maps to. For example, "eu"
        // gives "EU" and "zz" gives "ZZ".
        if(geo.matches(Regex("^[A-Za-z]{2}$"))) {
            return geo.uppercase()
        }

        // Other input must be a Region constant name in any case. An unknown name gives null
        // instead of throwing.
        val regionEnum = runCatching { Region.valueOf(geo.uppercase()) }.getOrNull()

        return when (regionEnum) {
            Region.NORTH_AMERICA -> "NA"
            Region.EUROPE -> "EU"
            Region.CANADA -> "CA"
            Region.AUSTRALIA -> "AU"
            Region.SINGAPORE -> "SG"
            else -> null
        }
    }
    /**
     * Reverses toRegionCode for the five known codes. Matching is case-sensitive, so "eu" gives
     * null.
     */
    fun parseRegion(serverEnumValue: String): Region? {
        return when (serverEnumValue) {
            "NA" -> Region.NORTH_AMERICA
            "EU" -> Region.EUROPE
            "CA" -> Region.CANADA
            "AU" -> Region.AUSTRALIA
            "SG" -> Region.SINGAPORE
            else -> null
        }
    }


    fun isKnownRegion(regionName: String): Boolean {
        // Checks the codes of ApiRegion, which is a separate enum from Region.
        return ApiRegion.entries.any { it.code == regionName }
    }


}
