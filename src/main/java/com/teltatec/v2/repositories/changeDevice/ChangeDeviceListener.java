/*
 * Defines a listener that receives a non-null ChangeDeviceUiModel through setCallback and gets
 * error reporting from ErrorCallback.
 */
package com.teltatec.v2.repositories.changeDevice;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.repositories.ChangeDeviceUiModel;
import com.teltatec.v2.repositories.ErrorCallback;

import org.jetbrains.annotations.NotNull;

@Instrumented
public interface ChangeDeviceListener extends ErrorCallback {
    void setCallback(@NotNull ChangeDeviceUiModel model);
}
