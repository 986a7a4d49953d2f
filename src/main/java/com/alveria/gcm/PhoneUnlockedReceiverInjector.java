/*
 * Entry point on the singleton component whose single method fills a PhoneUnlockedReceiver's
 * injected fields; PhoneUnlockedReceiverBase casts the component to this type to call it.
 */
package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PhoneUnlockedReceiver.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface PhoneUnlockedReceiverInjector {
  void injectPhoneUnlockedReceiver(PhoneUnlockedReceiver receiver);
}
