package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * This class represents request that has geoCode as required element
 */
@Instrumented
abstract class RegionRequest(context: Context, @Transient val geoCode: String) :
    Request(context) {
}
