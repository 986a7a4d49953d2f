package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Declares nothing itself. Its methods all come from
 * PingIdRegistrationIntentServiceHelper.RegistrationComponent.
 */
@Instrumented
@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PingIdRegistrationIntentServiceHelper.class)
public interface PingIdRegistrationIntentServiceHelperInjector extends PingIdRegistrationIntentServiceHelper.RegistrationComponent {
}
