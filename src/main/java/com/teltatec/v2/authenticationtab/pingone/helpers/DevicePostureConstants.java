/*
 * Holds string constants for device posture evaluation: the ANDROID platform value, the PASSED and
 * FAILED result values, and the deviceRequirementsEvaluation key.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class DevicePostureConstants {
    @NotNull
    private static final String platformAndroid = "ANDROID";
    @NotNull
    private static final String resultFailed = "FAILED";
    @NotNull
    private static final String resultPassed = "PASSED";
    @NotNull
    private static final String deviceRequirementsEvaluationKey = "deviceRequirementsEvaluation";
}
