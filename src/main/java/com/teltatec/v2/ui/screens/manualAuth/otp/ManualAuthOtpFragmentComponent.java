package com.teltatec.v2.ui.screens.manualAuth.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.e;

@Instrumented
@e(d4.c.class)
@l4.a_2(topLevelClass = ManualAuthOtpFragment.class)
@n4.e
public interface ManualAuthOtpFragmentComponent {
    /**
     * Takes the concrete fragment; the base fragment casts itself before calling.
     */
    void inject(ManualAuthOtpFragment fragment);
}
