/*
 * Collects device, app, permission and SDK facts into a Gson-serialisable record. Every value is
 * read from the given Context or Build when the object is constructed, so a later toJsonString
 * call reports that moment, not the current state.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import app.attestation.DeviceRequirementsFactory
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Locale

@Instrumented
data class MetaData(
    @Transient val context: Context,
) {
    var name: String? = null
        private set
    val os = OsData()
    val model = MobileModelData()
    val application = AppData(context)
    val permissions = PermissionsModel(context)
    val manufacturer: String = Build.MANUFACTURER
    val apiVersion = "2.0"
    /**
     * This is false when the keyguard service is missing or is not a KeyguardManager, because the
     * safe cast then yields null and null == true is false.
     */
    val lockEnabled = (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardSecure == true
    val sdkVersion = "2.3.0(9275)"
    val locale: String = Locale.getDefault().toLanguageTag()
    val biometricsEnabled = DeviceRequirementsFactory.isBiometricsEnabled(context)
    val mdmToken = DeviceRequirementsFactory.getMdmToken(context)

    fun toJsonString(): String{
        return GsonInstrumentation.toJson(Gson(), this)
    }
}
