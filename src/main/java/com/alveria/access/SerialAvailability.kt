/*
 * Reads one stored boolean flag, which is false when unset; the setter stores nothing.
 */
package com.alveria.access

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class SerialAvailability(private val preferenceManager: PreferenceManager) {


    fun isSerialAvailable() = preferenceManager.getBoolean2("אקדאןמע_android_serial_available", false)

    // No-op
    fun setSerialAvailable(value: Boolean) {

    }

}
