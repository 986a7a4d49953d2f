/*
 * Declares the device and app facts a posture check reads: root, encryption and screen-lock flags,
 * plus model, manufacturer, platform and version strings, where only the OS version and app
 * version may be null.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public interface DevicePosture {
    boolean isRooted();
    @NotNull
    String getAppVersionName();
    @Nullable
    String getOsVersion();
    @Nullable
    String getAppVersion();
    @NotNull
    String getManufacturer();
    boolean isScreenLocked();
    boolean isEncrypted();
    @NotNull
    String getModel();
    @NotNull
    String getAppVersionCode();
    @NotNull
    String getPlatform();
}
