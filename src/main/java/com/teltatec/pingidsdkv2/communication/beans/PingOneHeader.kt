/*
 * Base for header beans; toJsonString serializes the subclass's fields to JSON through a new Gson
 * instance wrapped by New Relic instrumentation.
 */
package com.teltatec.pingidsdkv2.communication.beans

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
abstract class PingOneHeader {
    fun toJsonString(): String {
        return GsonInstrumentation.toJson(Gson(), this)
    }
}
