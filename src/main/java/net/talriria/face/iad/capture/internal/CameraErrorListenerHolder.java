/*
 * Wraps one OnCameraErrorListener in a public final field set once by the constructor; a null
 * listener is stored without any check.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.android.idlive.face.camera.controller.OnCameraErrorListener;

@Instrumented
public final class CameraErrorListenerHolder {
    public final OnCameraErrorListener errorListener;

    public CameraErrorListenerHolder(OnCameraErrorListener errorListener2) {
        this.errorListener = errorListener2;
    }
}
