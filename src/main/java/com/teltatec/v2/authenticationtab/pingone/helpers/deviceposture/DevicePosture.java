package com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture;

import com.newrelic.agent.android.instrumentation.Instrumented;

import f8.l;
import f8.m;

/**
 * Posture queries; three are yes/no checks, and device id and serial number carry a different
 * annotation from the other strings.
 */
@Instrumented
public interface DevicePosture {
    boolean isRooted();
    @m
    String getDeviceId();
    @l
    String getOsVersion();
    @l
    String getAppVersion();
    @l
    String getManufacturer();
    boolean isScreenLocked();
    boolean isEncrypted();
    @l
    String getModel();
    @m
    String getSerialNumber();
    @l
    String getPlatform();
}
