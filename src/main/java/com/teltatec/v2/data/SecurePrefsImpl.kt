/*
 * Stores strings in encrypted form in a named SharedPreferences file, with each value's IV saved
 * under the same name plus an _iv suffix. Reads go through getStringWithDefault, which loads both
 * entries and has SecureDataLogic decrypt them. Writes go through putString, which encrypts the
 * value and commits both entries. Booleans, ints, longs and string sets are converted to and from
 * strings so they share this path. A read that cannot be decrypted falls back to the caller's
 * default.
 */
package com.teltatec.v2.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class SecurePrefsImpl(
    private val encryptionKey: PingEnvironment,
    private val context: Context,
    private val secureDataLogic: SecureDataLogic,
    private val prefsName: String
) : EncryptedPreferenceManager {

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    override fun getString2(name: String): String = getString(name)

    override fun putString2(name: String, value: String?) = putString(name, value)

    fun getString(name: String): String {
        return getStringWithDefault(name, "") ?: ""
    }

    override fun getStringWithDefault(name: String, default: String?): String? {
        var value: String?
        var ivStr: String?

        synchronized(this) {
            value = getPreferences().getString(name, null)
            ivStr = getPreferences().getString(name + "_iv", null)
        }

        Timber.d("getEntry invoked for key=$name")
        // Returns the default when either entry is missing or decryption fails. For example,
        // getString on an unknown name passes "" as the default and gets "".
        return secureDataLogic.decryptValue(
            name,
            value,
            ivStr,
            encryptionKey
        ) ?: default
    }

    @Synchronized
    fun putString(name: String, value: String?) {
        if (value.isNullOrEmpty()) {
            Timber.w("Preference manager trying to store null value with key $name")
        }
        // The warning does not stop the write, and the value is still passed to encryptValue.
        val entry = secureDataLogic.encryptValue(value, encryptionKey)
        // The IV is stored next to the encrypted value under the "_iv" suffixed key
        if (entry != null) {
            getPreferences().edit().putString(name, entry.encryptedValue).commit()
            getPreferences().edit().putString(name + "_iv", Base64.encodeToString(entry.iv, Base64.NO_WRAP)).commit()
        } else {
            // With no encrypted entry, both names are set to null, which SharedPreferences treats
            // as removing them, so later reads return the default.
            getPreferences().edit().putString(name, null).commit()
            getPreferences().edit().putString(name + "_iv", null).commit()
        }
    }

    override fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        // The default is passed in as text, so a failed read parses back to it. For example,
        // getBoolean("x", true) with nothing stored gets "true" and returns true.
        val booleanValue: String? = getStringWithDefault(name, defaultValue.toString())
        if (booleanValue != null) {
            return booleanValue.toBoolean()
        }
        return defaultValue
    }

    override fun putBoolean(name: String, value: Boolean) {
        putString(name, value.toString())
    }

    override fun getInt(name: String, defaultValue: Int): Int {
        val intValue: String? = getStringWithDefault(name, defaultValue.toString())
        if (intValue != null) {
            // Text that is not a whole number, such as "abc", falls back to defaultValue.
            val parsed = intValue.toIntOrNull()
            if (parsed != null) {
                return parsed
            }
        }
        return defaultValue
    }

    override fun putInt(name: String, value: Int) {
        putString(name, value.toString())
    }

    override fun getLong(name: String, defaultValue: Long): Long {
        var longValue: String? = getStringWithDefault(name, defaultValue.toString())
        if (longValue != null) {
            val parsed = longValue.toLongOrNull()
            if (parsed != null) {
                return parsed
            }
        }
        return defaultValue
    }

    override fun putLong(name: String, value: Long) {
        putString(name, value.toString())
    }

    override fun putStringSet(name: String, value: Set<String>) {
        putString(name, Gson().toJson(value))
    }

    override fun getStringSet(name: String, defaultValue: Set<String>): Set<String> {
        // A null default means a missing or undecryptable entry skips JSON parsing and returns
        // defaultValue.
        val jsonString: String? = getStringWithDefault(name, null)
        if (!jsonString.isNullOrEmpty()) {
            try {
                val typeToken = object : TypeToken<Set<String>>() {}
                return Gson().fromJson(jsonString,  typeToken.type)
            } catch (e: Exception) {
                Timber.e(e, "Failed to parse JSON for key $name, returning default value.")
            }
        }
        return defaultValue
    }

    override fun remove(key: String) {
        val preferences = getPreferences()
        // Removes only the entry stored under key itself, not the key plus _iv entry that
        // putString writes.
        if (preferences.contains(key)) {
            val editor = preferences.edit()
            editor.remove(key)
            // apply writes to disk asynchronously, unlike the commit calls in putString.
            editor.apply()
        }
    }

    override fun clear() {
        val editor: SharedPreferences.Editor = getPreferences().edit()
        editor.clear()
        editor.apply()
    }
}
