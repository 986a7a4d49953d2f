package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Declares no members of its own. It only exposes ChangeStateBroadcastReceiver.ReceiverEntryPoint
 * under these annotations.
 */
@Instrumented
@dagger.hilt.b
@dagger.hilt.e(m4.a_2.class)
@l4.a_2(topLevelClass = ChangeStateBroadcastReceiver.class)
public interface ChangeStateBroadcastReceiverInjector extends ChangeStateBroadcastReceiver.ReceiverEntryPoint {
}
