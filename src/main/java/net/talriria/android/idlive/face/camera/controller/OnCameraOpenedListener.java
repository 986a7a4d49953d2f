/*
 * Callback with no arguments, signalled through onCameraOpened alone.
 */
package net.talriria.android.idlive.face.camera.controller;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface OnCameraOpenedListener {
  void onCameraOpened();
}
