/*
 * Receives a DevicePosture together with a Nonce in a single result call.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ResultCallback {
    void onResult(DevicePosture posture, Nonce nonce);
}
