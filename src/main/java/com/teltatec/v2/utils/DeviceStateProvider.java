/*
 * Stateless singleton that builds a new DeviceState on each currentState call by reading three
 * global sources at that moment. Results are therefore snapshots, and seeing later changes needs
 * another call.
 */
package com.teltatec.v2.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import com.alveria.util.NetworkUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.SharedCacheData;

import org.jetbrains.annotations.NotNull;

@Instrumented
@StabilityInferred(parameters = 1)
public final class DeviceStateProvider {

    @NotNull
    public static final DeviceStateProvider INSTANCE = new DeviceStateProvider();

    private DeviceStateProvider() {
    }

    @NotNull
    public final DeviceState currentState() {
        return new DeviceState(
                /*isGooglePlayServicesAvailable=*/ SharedCacheData.isAppVisible(),
                /*isNetworkAvailable=*/ NetworkUtils.isConnected(),
                /*isPushEnabled=*/ !SharedCacheData
                        .getApplicationComponent()
                        .isPushDisabled()
        );
    }
}
