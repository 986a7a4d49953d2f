package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.types.EnumAuthenticatorResponse;

import annotations.Nullable2;

/**
 * Field names equal the keys in JSON.FINALIZE_PAIR_RESPONSE (status, type, errorMessage,
 * errorCode). Keep them aligned when renaming.
 */
@Instrumented
public final class AuthenticatorModel {

    @Nullable2
    private String errorCode;

    @Nullable2
    private String errorMessage;

    @Nullable2
    private EnumAuthenticatorResponse.AuthenticatorStatus status;

    @Nullable2
    private EnumAuthenticatorResponse.AuthenticatorType type;

    @Nullable2
    public final String getErrorCode() {
        return this.errorCode;
    }

    @Nullable2
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Never returns null. A missing status is replaced by unknown and stored, so the getter
     * changes the object on first call.
     */
    @Nullable2
    public final EnumAuthenticatorResponse.AuthenticatorStatus getStatus() {
        if (this.status == null) {
            this.status = EnumAuthenticatorResponse.AuthenticatorStatus.unknown;
        }
        return this.status;
    }

    @Nullable2
    public final EnumAuthenticatorResponse.AuthenticatorType getType() {
        // Same lazy default as getStatus(). After setType(null), the next call returns unknown
        // again.
        if (this.type == null) {
            this.type = EnumAuthenticatorResponse.AuthenticatorType.unknown;
        }

        return this.type;
    }

    public final void setErrorCode(@Nullable2 String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(@Nullable2 String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setStatus(@Nullable2 EnumAuthenticatorResponse.AuthenticatorStatus status) {
        this.status = status;
    }

    public final void setType(@Nullable2 EnumAuthenticatorResponse.AuthenticatorType type) {
        this.type = type;
    }
}
