/*
 * Holds the TransactionDeniedResponse name as a constant readable only inside this class.
 */
package com.teltatec.v2.network.callbacks;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class TransactionDeniedResponseNames {
    @NotNull
    private static final String RESPONSE_NAME = "TransactionDeniedResponse";
}
