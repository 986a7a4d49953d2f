/*
 * Exposes ChangeStateBroadcastReceiver.ReceiverEntryPoint as a Hilt entry point on the singleton
 * component, adding no methods of its own.
 */
package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ChangeStateBroadcastReceiver.class)
public interface ChangeStateBroadcastReceiverInjector extends ChangeStateBroadcastReceiver.ReceiverEntryPoint {
}
