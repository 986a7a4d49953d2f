/*
 * Gives the smallest and largest PIN lengths, 4 and 6; PinCodeConstants.DEFAULT_PIN_LENGTH matches
 * the maximum.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PinCodeLimits {

    public static final int MIN_LENGTH = 4;
    public static final int MAX_LENGTH = 6;
}
