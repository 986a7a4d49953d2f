/*
 * Maps each server response outcome to an integer code: zero means success and every failure is
 * negative, from -1 down to -35. The sequence has gaps: -23 and -27 through -34 have no constant.
 * Each constant keeps its code in a mutable field, so setCode changes the value that every reader
 * of that constant sees for the rest of the process.
 */
package com.teltatec.v2.network.errors;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum ResponseStatus {
    RESPONSE_STATUS_OK(0),
    RESPONSE_STATUS_FAIL_UNKNOWN(-1),
    RESPONSE_ERR_TIMEOUT(-2),
    RESPONSE_ERR_WRONG_PASS(-3),
    RESPONSE_ERR_EXCEED_PASS_RETRY(-4),
    RESPONSE_ERR_DB_ERR(-5),
    RESPONSE_ERR_DENY(-6),
    RESPONSE_ERR_INVALID_SESSION(-7),
    RESPONSE_ERR_EMAIL_EXPIRED(-8),
    RESPONSE_ERR_INVALID_ACTIVATION_CODE(-9),
    RESPONSE_ERR_ACTIVATION_CODE_EXPIRED(-10),
    RESPONSE_ERR_INVALID_DEVICE_DETAILS(-11),
    RESPONSE_ERR_INVALID_OTP(-12),
    RESPONSE_ERR_USER_ALREADY_ACTIVE(-13),
    RESPONSE_ERR_BAD_REQUEST(-14),
    RESPONSE_ERR_MESSAGE_NOT_SENT(-15),
    RESPONSE_ERR_INVALID_SECURITY_HEADER(-16),
    RESPONSE_ERROR_INTERNAL_SERVER_ERROR(-17),
    RESPONSE_ERROR_INVALID_REG_ID(-18),
    RESPONSE_ERR_USER_DOES_NOT_EXIST(-19),
    RESPONSE_ERR_VERSION_NOT_SUPPORTED(-20),
    RESPONSE_ERR_DEVICE_DEACTIVATED(-21),
    RESPONSE_ERR_ACTIVATION_CODE_IN_PROCESS(-22),
    RESPONSE_ERR_INVALID_SIGNATURE(-24),
    RESPONSE_ERR_GENERIC_DENY(-25),
    RESPONSE_ERR_UNPAIR_DISABLE(-26),
    RESPONSE_ERR_INVALID_MOBILE_TIME(-35);

    /**
     * Built once from values(), so the list holds all 27 constants in declaration order.
     */
    private static final kotlin.enums.EnumEntries<ResponseStatus> ENTRIES = EnumEntriesKt.enumEntries(values());
    private int code;

    ResponseStatus(int code) {
        this.code = code;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<ResponseStatus> getEntries() {
        return ENTRIES;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Takes effect everywhere, since each enum constant is one shared instance; sets built earlier
     * from getCode, such as the one in DeviceErrorCodes, keep the old number.
     */
    public final void setCode(int i) {
        this.code = i;
    }
}
