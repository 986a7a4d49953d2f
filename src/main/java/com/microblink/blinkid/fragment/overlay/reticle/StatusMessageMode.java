package com.microblink.blinkid.fragment.overlay.reticle;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Only two modes exist, so hurried() never returns DELAYED.
 */
@Instrumented
public enum StatusMessageMode {

    IMMEDIATE,

    DELAYED;

    /**
     * If this mode is {@link #DELAYED}, get its {@link #IMMEDIATE} counterpart,
     * otherwise return self.
     */
    public StatusMessageMode hurried() {
        return this == DELAYED ? IMMEDIATE : this;
    }
}
