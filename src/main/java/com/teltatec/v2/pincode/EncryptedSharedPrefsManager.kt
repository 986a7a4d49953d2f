/*
 * Wraps a single lazily built EncryptedSharedPreferences file with int, long and string getters
 * and setters, plus removal of the whole file or of one data center's entries. Every accessor goes
 * through getPreferences, which builds the store on first use with an AES-256-GCM master key. If
 * that build throws, the null result is kept, so readers return their defaults and writers do
 * nothing. Each method catches its own exceptions and only logs them, so callers see a default
 * value or a missing write rather than an error.
 */
package com.teltatec.v2.pincode

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.alveria.app.PingIdApplication
import timber.log.Timber

/**
 * Retrieve int, long and string values using [key]
 * Set int, long and string values using [key]
 * Clear the entire value storage
 */
object EncryptedSharedPrefsManager {

    /**
     * Kotlin's default lazy is synchronized, so createEncryptedPrefs runs at most once even under
     * concurrent first access, and its result, null included, is reused from then on.
     */
    private val preferences: Lazy<SharedPreferences?> = lazy {
        return@lazy createEncryptedPrefs()
    }

    private fun createEncryptedPrefs(): SharedPreferences? {
        return try {
            val appContextProvider = PingIdApplication.getInstance()
            val masterKey: MasterKey = MasterKey.Builder(appContextProvider)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                    appContextProvider,
                   "secret_shared_prefs",
                    masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        } catch (t: Throwable) {
            Timber.Forest.e(t, "Failed to init EncryptedSharedPreferences")
            // Returning null instead of rethrowing lets the app run without the store; every
            // accessor below checks for null before touching it.
            null
        }
    }

    @JvmStatic
    fun retrieveIntValue(
        key: String,
        defaultValue: Int
    ): Int {
        var ret = defaultValue
        try {
            val shp = getPreferences()
            // The default is returned both when the store is missing and when the key is absent; a
            // value stored under this key with another type makes getInt throw, which the catch
            // turns into the default.
            ret = shp?.getInt(key, defaultValue) ?: defaultValue
        } catch (e: Throwable) {
            Timber.Forest.d("retrieveIntValueForKey failed: " +  e.message)
        }
        return ret
    }

    @JvmStatic
    fun retrieveLongValue(
        key: String,
        defaultValue: Long
    ): Long {
        var ret = defaultValue
        try {
            val shp = getPreferences()
            ret = shp?.getLong(key, defaultValue) ?: defaultValue
        } catch (e: Throwable) {
            Timber.Forest.d("retrieveLongValueForKey failed: " + e.message)
        }
        return ret
    }

    @JvmStatic
    fun retrieveStringValue(
        key: String,
        defaultValue: String?
    ): String? {
        var ret = defaultValue
            try {
                val shp = getPreferences()
                    val preferenceString = shp?.getString(key, defaultValue)
                    // The elvis covers a missing store; with a null defaultValue, as
                    // PinCodeManager passes, an absent key yields null.
                    ret = preferenceString ?:  defaultValue
            } catch (e: Throwable) {
                Timber.Forest.d("retrieveStringValueForKey failed: " + e.message)
            }

        return ret
    }


    /**
     * Every key in the file is wiped, not only one feature's entries, and
     * PinCodeManager.removePinCode relies on this to drop hash, salt, IV and lengths together.
     */
    fun clearAll() {
        try {
            val shp = getPreferences()
            shp?.let { s->
                val editor = s.edit()
                editor.clear()
                // apply updates the in-memory map at once and writes to disk in the background, so
                // a read straight after already sees the change.
                editor.apply()
            }
        } catch (e: Exception) {
            Timber.Forest.d("clearAll failed: " + e.message)
        }
    }

    fun getPreferences():SharedPreferences? = preferences.value

    fun removeValuesForDataCenter(accountDC: Int) {
        try {
            getPreferences()?.let { s->
                val editor = s.edit()
                // Keys carry the data center number as a suffix; for example, accountDC 2 removes
                // pin_code_length_2 and pin_code_force_type_2 and leaves other data centers'
                // entries alone.
                editor.remove("pin_code_length_" + accountDC)
                editor.remove("pin_code_force_type_" + accountDC)
                editor.apply()
            }
        } catch (e: Exception) {
            Timber.Forest.d("removeValuesForDataCenter failed: " +  e.message)
        }
    }

    fun setIntValue(key: String, value: Int) {
        try {
            // Returning early when the store could not be built makes the write a silent no-op.
            val shp = getPreferences() ?: return
            val editor = shp.edit()
            editor.putInt(key,value)
            editor.apply()
        } catch (e: Exception) {
            Timber.Forest.d("failed to set Int value - %s", e.message)
        }
    }

    fun setLongValue(key: String, value: Long) {
        try {
            val shp = getPreferences() ?: return
            val editor = shp.edit()
            editor.putLong(key, value)
            editor.apply()
        } catch (e: Exception) {
            Timber.Forest.d("failed to set Long value - %s", e.message)
        }
    }

    /**
     * Set string stores [String] inside the shared preferences
     * @property [key] will be used as the key of the value
     * @property [value] is the value of which will be saved as [String]
     */
    fun setStringValue(key: String, value: String?) {
        try {
            val shp = getPreferences() ?: return
            val editor = shp.edit()
            editor.putString(key, value)
            editor.apply()
        } catch (e: Exception) {
            Timber.Forest.d("failed to set String value - %s", e.message)
        }
    }

}
