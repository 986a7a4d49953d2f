/*
 * Singleton holder for a static check of whether the application currently has a usable internet
 * connection, read fresh from the system ConnectivityManager on each call.
 */
package com.teltatec.v2.utils;

import kotlin.jvm.JvmStatic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.compose.runtime.internal.StabilityInferred;

import com.alveria.app.PingIdApplication;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
@StabilityInferred(parameters = 1)
public final class NetworkUtils {

    @NotNull
    public static final NetworkUtils INSTANCE = new NetworkUtils();

    private NetworkUtils() {
    }

    @JvmStatic
    public static final boolean isNetworkConnected() {
        Object systemService = PingIdApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system service is missing or of another type, cm stays null and activeNetwork
        // becomes null, so the method returns false.
        ConnectivityManager cm =
                (systemService instanceof ConnectivityManager) ? (ConnectivityManager) systemService : null;
        Network activeNetwork = (cm != null) ? cm.getActiveNetwork() : null;
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
        // Both capabilities are required. A network that advertises INTERNET but has not passed
        // system validation, such as a captive portal, gives false.
        return caps != null
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
