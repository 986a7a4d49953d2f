package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.e(d4.a_2.class)
@l4.a_2(topLevelClass = PinCodeActivity.class)
@n4.e
@Instrumented
public interface PinCodeActivityComponent {
    /**
     * Called by Hilt_PinCodeActivity only while its injected flag is unset.
     */
    void inject(PinCodeActivity activity);
}
