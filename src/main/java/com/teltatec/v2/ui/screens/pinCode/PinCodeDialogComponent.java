/*
 * Entry point that the fragment component implements. Hilt_RemovePinCodeConfigsDialog casts the
 * object from generatedComponent() to this type and calls injectRemoveDialog to fill the dialog's
 * injected fields.
 */
package com.teltatec.v2.ui.screens.pinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RemovePinCodeConfigsDialog.class
)
@GeneratedEntryPoint
@InstallIn(value = FragmentComponent.class)
@Instrumented
public interface PinCodeDialogComponent {
  void injectRemoveDialog(RemovePinCodeConfigsDialog dialog);
}
