package app.attestation

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Masks secrets (keys, tokens, passcodes) in a request or response before it is logged.
 */
object JsonFieldMasker {
    val gson = Gson()
    private val sensitive = Regex("(?i).*(key|secret|jwt|token|otp|passcode|nonce).*")

    fun maskSensitiveFields(source: Any?, element: JsonElement) {
        when {
            element.isJsonObject -> for ((name, value) in element.asJsonObject.entrySet()) {
                if (value.isJsonPrimitive && sensitive.matches(name)) element.asJsonObject.addProperty(name, "***")
                else maskSensitiveFields(source, value)
            }
            element.isJsonArray -> element.asJsonArray.forEach { maskSensitiveFields(source, it) }
        }
    }
}
