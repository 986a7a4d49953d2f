/*
 * Lists four card rotations: none, a quarter turn each way, or upside down.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum CardRotation {

    Zero,
    Clockwise90,
    CounterClockwise90,
    UpsideDown
}
