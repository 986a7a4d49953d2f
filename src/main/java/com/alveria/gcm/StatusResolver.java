/*
 * Decides whether registration may proceed and how many per-data-center requests to send.
 */
package com.alveria.gcm;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

@StabilityInferred(parameters = 1)
@Instrumented
public final class StatusResolver {
    public static final int $stable = 0;

    @NotNull
    public final RegistrationStatus resolveStatus(boolean isInactive, boolean isPingOnePaired, boolean isBraleDexPaired, boolean isWalletPaired, int playServicesStatus) {
        if (isInactive && !isPingOnePaired && !isBraleDexPaired && !isWalletPaired) {
            return RegistrationStatus.INACTIVE_AND_NOT_PAIRED;
        }
        return playServicesStatus != 0 ? RegistrationStatus.GOOGLE_PLAY_SERVICES_MISSING : RegistrationStatus.PROCEED;
    }

    // A specific data center (not -1) needs a single request
    public final int requestCount(int dataCenterNumber, int dataCenterCount) {
        // For example, (-1, 3) returns 3. This matches NetworkRequestFactory, which treats -1 as
        // one request per index.
        if (dataCenterNumber != -1) {
            return 1;
        }
        return dataCenterCount;
    }
}
