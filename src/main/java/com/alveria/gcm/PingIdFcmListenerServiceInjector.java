package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.e(d4.d.class)
@l4.a_2(topLevelClass = PingIdFcmListenerService.class)
@n4.e
public interface PingIdFcmListenerServiceInjector {
  /**
   * Takes the service instance whose injected fields are to be set.
   */
  void injectPingIdFcmListenerService(PingIdFcmListenerService service);
}
