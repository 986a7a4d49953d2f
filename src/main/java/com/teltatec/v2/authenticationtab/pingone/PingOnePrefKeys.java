/*
 * Holds the preference key strings for the PingOne settings: biometrics enabled, rooted flag,
 * device requirements hash, app version, OS version and unpair disabled, each kept as a fixed
 * non-null constant.
 */
package com.teltatec.v2.authenticationtab.pingone;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class PingOnePrefKeys {
    @NotNull
    private static final String biometricsEnabledKey = "is_biometrics_enabled";
    @NotNull
    private static final String rootedKey = "is_rooted";
    @NotNull
    private static final String deviceRequirementsHashKey = "device_requirements_hash";
    @NotNull
    private static final String appVersionKey = "app_version";
    @NotNull
    private static final String osVersionKey = "os_version";
    @NotNull
    private static final String unpairDisabledKey = "is_unpair_disabled";
}
