/*
 * Names the identity document fields whose match state FieldState records and rebuilds from plain
 * ints.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic.datamatch;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum DataMatchField
{
    /**
     * FieldState converts native and parcel ints back to constants by ordinal, so reordering
     * breaks them.
     */
    DateOfBirth,
    DateOfExpiry,
    DocumentNumber,
    DocumentAdditionalNumber,
    DocumentOptionalAdditionalNumber,
    PersonalIdNumber
}
