/*
 * Callback that receives a non-null Exception for a reported camera error.
 */
package net.talriria.android.idlive.face.camera.controller;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public interface OnCameraErrorListener {
  void onCameraError(@NotNull Exception exception);
}
