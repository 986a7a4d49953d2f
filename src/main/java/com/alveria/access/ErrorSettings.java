/*
 * Holds mutable boolean switches for private-key, signature and OTP error states, read and written
 * through plain getters and setters.
 */
package com.alveria.access;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ErrorSettings {

    private boolean privateKeyDisabled;
    private boolean signatureErrorEnabled;
    private boolean otpErrorEnabled;
    private boolean pendingFlag;

    /**
     * Every flag starts false; these assignments only restate Java's default for boolean fields,
     * so a fresh instance reports no error state enabled.
     */
    public ErrorSettings() {
        privateKeyDisabled = false;
        signatureErrorEnabled = false;
        otpErrorEnabled = false;
        pendingFlag = false;
    }

    public boolean isOtpErrorEnabled() {
        return otpErrorEnabled;
    }

    public boolean isPrivateKeyDisabled() {
        return privateKeyDisabled;
    }

    public boolean isSignatureErrorEnabled() {
        return signatureErrorEnabled;
    }

    public void setOtpErrorEnabled(boolean otpErrorEnabled) {
        this.otpErrorEnabled = otpErrorEnabled;
    }

    public void setPrivateKeyDisabled(boolean privateKeyDisabled) {
        this.privateKeyDisabled = privateKeyDisabled;
    }

    public void setSignatureErrorEnabled(boolean signatureErrorEnabled) {
        this.signatureErrorEnabled = signatureErrorEnabled;
    }
}
