/*
 * Collects the numeric codes of two ResponseStatus values, device deactivated and invalid device
 * details, into one fixed set that callers can test a response code against.
 */
package com.teltatec.v2.network.errors;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import java.util.Set;


@Instrumented
public final class DeviceErrorCodes {
    // Response codes tied to the device's registration state
    @NotNull
    private static final Set<Integer> codes = kotlin.collections.SetsKt.setOf(ResponseStatus.RESPONSE_ERR_DEVICE_DEACTIVATED.getCode(), ResponseStatus.RESPONSE_ERR_INVALID_DEVICE_DETAILS.getCode());

    @NotNull
    public static final Set<Integer> getCodes() {
        // Returns the same set on every call; it is built once when the class initialises, so a
        // later ResponseStatus.setCode does not change what it holds.
        return codes;
    }
}
