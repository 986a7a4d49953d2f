/*
 * Holds preference key names and fixed numbers for PIN handling: a default length of 6, at most 3
 * unlock attempts, and cool-down lengths in milliseconds.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class PinCodeConstants {

    @NotNull
    public static final String COOLDOWN_TIME_KEY = "cooldown_time_in_milliseconds";
    @NotNull
    public static final String UNLOCK_ATTEMPTS_KEY = "pin_code_unlock_attempts";
    @NotNull
    public static final String CURRENT_LENGTH_KEY = "current_pin_code_length";
    @NotNull
    public static final String FORCE_TYPE_KEY_PREFIX = "pin_code_force_type_";
    @NotNull
    public static final String LENGTH_KEY_PREFIX = "pin_code_length_";
    public static final int DEFAULT_PIN_LENGTH = 6;
    /**
     * 60 * 1000 = 60000 ms; the two- and three-minute values derive from it as 120000 and 180000.
     */
    public static final int COOLDOWN_ONE_MINUTE = (60 * 1000);
    public static final int MAX_UNLOCK_ATTEMPTS = 3;
    public static final int COOLDOWN_TWO_MINUTES = (2 * COOLDOWN_ONE_MINUTE);
    public static final int COOLDOWN_THREE_MINUTES = (3 * COOLDOWN_ONE_MINUTE);
}
