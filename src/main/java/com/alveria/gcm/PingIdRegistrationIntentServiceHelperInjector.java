package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Declares nothing itself. Its methods all come from
 * PingIdRegistrationIntentServiceHelper.HelperEntryPoint.
 */
@Instrumented
@dagger.hilt.b
@dagger.hilt.e(m4.a_2.class)
@l4.a_2(topLevelClass = PingIdRegistrationIntentServiceHelper.class)
public interface PingIdRegistrationIntentServiceHelperInjector extends PingIdRegistrationIntentServiceHelper.HelperEntryPoint {
}
