package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Operating System Type
 */
@Instrumented
public enum OsType {

    /**
     * For iOS based devices
     */
    IOS,

    /**
     * For Android based devices
     */
    ANDROID,

    /**
     * For Web based clients
     */
    WEB,

    /**
     * For V2 service based clients
     */
    V2_SERVICE,
}
