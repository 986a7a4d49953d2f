package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.e(m4.a_2.class)
@l4.a_2(topLevelClass = PhoneUnlockedReceiver.class)
@n4.e
public interface PhoneUnlockedReceiverInjector {
  /**
   * Sets the receiver's injected members. PhoneUnlockedReceiverBase calls this at most once per
   * receiver instance.
   */
  void injectPhoneUnlockedReceiver(PhoneUnlockedReceiver receiver);
}
