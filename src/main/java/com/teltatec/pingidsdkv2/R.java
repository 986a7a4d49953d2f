package com.teltatec.pingidsdkv2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R {

    private R() {
    }
}
