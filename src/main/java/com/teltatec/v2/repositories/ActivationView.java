/*
 * Declares the callbacks an activation screen receives: success, failure, cancel and dismiss
 * signals, activation-code verification results and errors, plus onError from ErrorCallback.
 * DefaultImpls lets a caller omit the boolean argument of onVerifyActivationCodeComplete.
 */
package com.teltatec.v2.repositories;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ActivationView extends ErrorCallback {

    void onSuccess();

    void onFailure();

    void onCancel();

    void onVerifyActivationCodeComplete(@NotNull String percentRecordID, @Nullable String pendingStatus, boolean value);

    void onActivationCodeError(@Nullable String percentRecordID, @NotNull String failureReason);

    void onDismiss();

    /** Default-argument support for {@link #onVerifyActivationCodeComplete}. */
    @Instrumented
    final class DefaultImpls {
        public static void onVerifyActivationCodeComplete$default(ActivationView activationView, String percentRecordID,
                String pendingStatus, boolean value, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onVerifyActivationCodeComplete");
            }
            // Bit 4 of mask marks the boolean as omitted, so false replaces it. With mask 4 and
            // value true, false is passed; with mask 0, value passes unchanged. Other bits leave
            // both strings as given.
            activationView.onVerifyActivationCodeComplete(percentRecordID, pendingStatus, (mask & 4) != 0 ? false : value);
        }
    }

}
