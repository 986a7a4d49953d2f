/*
 * Matches the device's first configured locale against a fixed list of languages, giving a
 * lowercase language code, or "en" when the locale is missing or unsupported.
 */
package com.teltatec.v2.utils

import android.content.Context
import android.content.res.Configuration
import timber.log.Timber
import java.util.Locale

/**
 * Handle the current Locale stuff
 */
object LocaleUtils {
    /**
     * Only the language is compared, case-insensitively: de-AT gives "de", sv-SE gives "en" with a
     * warning, and fr-CA gives "fr-ca" only when checkForFrenchCanadian is true, otherwise "fr".
     */
    fun getLanguageCode(context: Context, checkForFrenchCanadian: Boolean = false): String {
        val configuration = context.resources.configuration
        val currentLocale = getCurrentLocale(configuration)
        // fallback to SUPPORTED_LOCALES.first()
        if (currentLocale == null) {
            return SUPPORTED_LOCALES.first().language
        }
        if (checkForFrenchCanadian) {
            if (currentLocale.language.equals("fr", true) == true
                && currentLocale.country.equals("CA", true) == true
            ) {
                return "fr-ca"
            }
        }
        SUPPORTED_LOCALES.forEach { appLocale ->
            if (appLocale.language.equals(currentLocale.language, true)) {
                return currentLocale.language.lowercase()
            }
        }
        // Handle case when locale is not supported
        Timber.w("LocaleUtils - Unsupported locale '${currentLocale.language}-${currentLocale.country}'")
        return SUPPORTED_LOCALES.first().language
    }

    /**
     * True when the configuration has no locale or its first locale's language matches none of
     * SUPPORTED_LOCALES; the country is ignored.
     */
    fun isLocaleUnsupported(context: Context): Boolean {
        val configuration = context.resources.configuration
        val currentLocale = getCurrentLocale(configuration) ?: return true
        return SUPPORTED_LOCALES.any { locale ->
            locale.language.equals(
                currentLocale.language, // get the deviceLocale.
                true // case-insensitive "en" == "en" == "eN"
            )
        }.not() // no supported locale matches.
    }

    /**
     * From the Configuration, resolve the Locale.
     */
    private fun getCurrentLocale(configuration: Configuration): Locale? =
        if (configuration.locales.isEmpty.not()) {
            // Index 0 is the user's most preferred locale in the LocaleList.
            configuration.locales[0]
        } else null

    // Languages supported by the app
    private val SUPPORTED_LOCALES = arrayOf(
        "en", "cs", "de", "es", "fr", "hu", "it", "ja", "ko", "nl", "pl", "pt", "ru", "th", "tr", "zh"
    ).map { it -> Locale.forLanguageTag(it) }

}
