package app.attestation

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object RegionUtils {

    /**
     * Reads the region claim from the second dot-separated segment, decoded as URL-safe Base64.
     * This throws if that segment or the claim is missing.
     */
    fun getRegionFromToken(encodedRemoteMessage: String): String {
        val encodedTokens = encodedRemoteMessage.split(".")
        val decodeTokenB64 = Base64.decode(encodedTokens[1], Base64.URL_SAFE)
        val decodeTokenStr = String(decodeTokenB64)
        val decodeTokenAsJsonObject = Gson().fromJson(decodeTokenStr, JsonObject::class.java)
        return decodeTokenAsJsonObject.get("region").asString
    }

    fun toRegionCode(geo: String): String? {
        // Any two letters are accepted as a code without checking that the region is known, for
        // example "eu" gives "EU".
        if(geo.matches(Regex("^[A-Za-z]{2}$"))) {
            return geo.uppercase()
        }

        // Other input must be a Region2 constant name in any case. An unknown name gives null
        // instead of throwing.
        val regionEnum = runCatching { Region2.valueOf(geo.uppercase()) }.getOrNull()

        return when (regionEnum) {
            Region2.NORTH_AMERICA -> "NA"
            Region2.EUROPE -> "EU"
            Region2.CANADA -> "CA"
            Region2.AUSTRALIA -> "AU"
            Region2.SINGAPORE -> "SG"
            else -> null
        }
    }
    /**
     * Matching is case-sensitive, so "na" gives null.
     */
    fun parseRegion(serverEnumValue: String): Region2? {
        return when (serverEnumValue) {
            "NA" -> Region2.NORTH_AMERICA
            "EU" -> Region2.EUROPE
            "CA" -> Region2.CANADA
            "AU" -> Region2.AUSTRALIA
            "SG" -> Region2.SINGAPORE
            else -> null
        }
    }


    fun isKnownRegion(regionName: String): Boolean {
        return Region3.entries.any { it.code == regionName }
    }


}
