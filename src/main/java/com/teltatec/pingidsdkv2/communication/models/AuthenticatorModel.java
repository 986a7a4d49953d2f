/*
 * Carries one authenticator's outcome: an error code and message, plus a status and a type from
 * EnumAuthenticatorResponse. The setters store values exactly as given, including null. The status
 * and type getters turn a missing value into unknown.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.types.EnumAuthenticatorResponse;

import org.jetbrains.annotations.Nullable;

@Instrumented
public final class AuthenticatorModel {

    @Nullable
    private String errorCode;

    @Nullable
    private String errorMessage;

    @Nullable
    private EnumAuthenticatorResponse.AuthenticatorStatus status;

    @Nullable
    private EnumAuthenticatorResponse.AuthenticatorType type;

    @Nullable
    public final String getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    @Nullable
    public final EnumAuthenticatorResponse.AuthenticatorStatus getStatus() {
        // Replaces null with unknown and writes it back, so this never returns null despite the
        // annotation. After setStatus(null), the next call returns unknown and keeps it.
        if (this.status == null) {
            this.status = EnumAuthenticatorResponse.AuthenticatorStatus.unknown;
        }
        return this.status;
    }

    @Nullable
    public final EnumAuthenticatorResponse.AuthenticatorType getType() {
        // Uses the same rule as getStatus: a null type becomes unknown and is stored in the field.
        if (this.type == null) {
            this.type = EnumAuthenticatorResponse.AuthenticatorType.unknown;
        }

        return this.type;
    }

    public final void setErrorCode(@Nullable String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setStatus(@Nullable EnumAuthenticatorResponse.AuthenticatorStatus status) {
        this.status = status;
    }

    public final void setType(@Nullable EnumAuthenticatorResponse.AuthenticatorType type) {
        this.type = type;
    }
}
