/*
 * Wraps one OnCameraOpenedListener in a public final field set once by the constructor; a null
 * listener is stored without any check.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.android.idlive.face.camera.controller.OnCameraOpenedListener;

@Instrumented
public final class CameraOpenedListenerHolder {
    public final OnCameraOpenedListener openedListener;

    public CameraOpenedListenerHolder(OnCameraOpenedListener openedListener2) {
        this.openedListener = openedListener2;
    }
}
