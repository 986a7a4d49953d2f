/*
 * Holds private cipher names for the standard Java crypto API: the AES key algorithm, plus AES
 * transformations for GCM without padding and for CBC with PKCS7 padding.
 */
package com.teltatec.v2.data;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CryptoConstants {
    @NotNull
    private static final String AES_ALGORITHM = "AES";

    @NotNull
    private static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";

    @NotNull
    private static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS7Padding";
}
