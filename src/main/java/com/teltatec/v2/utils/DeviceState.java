/*
 * Immutable value holding three device flags: Play Services availability, network availability and
 * push enablement. Equality, hashCode and toString cover all three fields, so two snapshots with
 * the same flags compare equal. Both copy methods build a new object rather than changing this
 * one, and the static variant takes a bitmask that chooses which fields to keep from the source.
 */
package com.teltatec.v2.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
@StabilityInferred(parameters = 1)
public final class DeviceState {

    private final boolean googlePlayServicesAvailable;

    private final boolean networkAvailable;
    private final boolean pushEnabled;

    public DeviceState(boolean googlePlayServicesAvailable, boolean networkAvailable, boolean pushEnabled) {
        this.googlePlayServicesAvailable = googlePlayServicesAvailable;
        this.networkAvailable = networkAvailable;
        this.pushEnabled = pushEnabled;
    }

    public final boolean isGooglePlayServicesAvailable() {
        return googlePlayServicesAvailable;
    }

    public final boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public final boolean isPushEnabled() {
        return pushEnabled;
    }

    @NotNull
    public final DeviceState copy(boolean googlePlayServicesAvailable, boolean networkAvailable, boolean pushEnabled) {
        return new DeviceState(googlePlayServicesAvailable, networkAvailable, pushEnabled);
    }

    /**
     * Each set bit in i keeps that field from deviceState instead of the argument: bit 1 is Play
     * Services, bit 2 is network and bit 4 is push. For example, i = 5 keeps Play Services and
     * push from deviceState and takes networkAvailable from the argument.
     */
    public static DeviceState copy(DeviceState deviceState, boolean googlePlayServicesAvailable, boolean networkAvailable, boolean pushEnabled, int i, Object obj) {
        if ((i & 1) != 0) {
            googlePlayServicesAvailable = deviceState.googlePlayServicesAvailable;
        }
        if ((i & 2) != 0) {
            networkAvailable = deviceState.networkAvailable;
        }
        if ((i & 4) != 0) {
            pushEnabled = deviceState.pushEnabled;
        }
        return deviceState.copy(googlePlayServicesAvailable, networkAvailable, pushEnabled);
    }

    /**
     * Second accessor reading the same field as isGooglePlayServicesAvailable. The next two
     * likewise mirror the network and push getters.
     */
    public final boolean isPlayServicesAvailable() {
        return this.googlePlayServicesAvailable;
    }

    public final boolean isNetworkReachable() {
        return this.networkAvailable;
    }

    public final boolean isPushActive() {
        return this.pushEnabled;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, and the three values are folded
     * with a multiplier of 31. With all three flags true the result is 1231 * 993 = 1222383.
     */
    public int hashCode() {
        return (((Boolean.hashCode(this.googlePlayServicesAvailable) * 31) + Boolean.hashCode(this.networkAvailable)) * 31) + Boolean.hashCode(this.pushEnabled);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceState)) {
            return false;
        }
        DeviceState deviceState = (DeviceState) other;
        if (this.googlePlayServicesAvailable != deviceState.googlePlayServicesAvailable) {
            return false;
        }
        if (this.networkAvailable != deviceState.networkAvailable) {
            return false;
        }
        return this.pushEnabled == deviceState.pushEnabled;
    }

    @NotNull
    public String toString() {
        return "DeviceState(isGooglePlayServicesAvailable=" + this.googlePlayServicesAvailable + ", isNetworkAvailable=" + this.networkAvailable + ", isPushEnabled=" + this.pushEnabled + ")";
    }

}
