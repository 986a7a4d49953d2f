/*
 * Six biometric check states: not configured, not presented, success, and three errors including
 * credential fallback and lockout.
 */
package com.teltatec.v2.ui.screens.manualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum BiometricState {
    BIOMETRIC_STATE_NOT_CONFIGURED,
    BIOMETRIC_STATE_NOT_PRESENTED,
    BIOMETRIC_STATE_SUCCESS,
    BIOMETRIC_STATE_ERROR_CREDENTIALS_FALLBACK,
    BIOMETRIC_STATE_ERROR_CANCELLED_OR_FAILED,
    BIOMETRIC_STATE_ERROR_LOCKOUT
}
