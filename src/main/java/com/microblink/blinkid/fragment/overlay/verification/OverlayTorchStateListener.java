/*
 * Callbacks that report the torch's first known on/off state and each later change.
 */
package com.microblink.blinkid.fragment.overlay.verification;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface OverlayTorchStateListener {

    void onTorchStateChanged(boolean isTorchOn);

    void onTorchStateInitialised(boolean isTorchOn);
}
