/*
 * Entry point on Hilt's service component whose single method fills the injected fields of a
 * PingIdFcmListenerService instance.
 */
package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.InstallIn(dagger.hilt.android.components.ServiceComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PingIdFcmListenerService.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface PingIdFcmListenerServiceInjector {
  void injectPingIdFcmListenerService(PingIdFcmListenerService service);
}
