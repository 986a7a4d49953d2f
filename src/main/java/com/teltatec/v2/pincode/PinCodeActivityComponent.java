/*
 * Hilt entry point in the activity component whose inject method fills PinCodeActivity's injected
 * fields; Hilt_PinCodeActivity.injectActivity calls it.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PinCodeActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
@Instrumented
public interface PinCodeActivityComponent {
    void inject(PinCodeActivity activity);
}
