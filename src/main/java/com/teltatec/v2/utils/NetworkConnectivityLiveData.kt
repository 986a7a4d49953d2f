/*
 * Exposes whether the default network is usable as a LiveData<Boolean> that listens to the system
 * only while observed. onActive registers a default-network callback and onInactive unregisters
 * it, so the callback is attached between the first active observer and the last. The callback
 * posts true when the network reports both internet and validated capabilities, and false when it
 * is lost.
 */
package com.teltatec.v2.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import com.alveria.app.PingIdApplication
import com.newrelic.agent.android.instrumentation.Instrumented
import timber.log.Timber

@Instrumented
class NetworkConnectivityLiveData : LiveData<Boolean>() {

    /**
     * Resolved once at construction from the application instance, so every register and
     * unregister call goes to the same manager.
     */
    private val connectivityManager =
        PingIdApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun onActive() {
        super.onActive()
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (e: Exception) {
            Timber.e(e, "ConnectivityManager - error registering network callback")
        }

    }

    override fun onInactive() {
        super.onInactive()
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            Timber.e(e, "ConnectivityManager - error unregistering network callback")
        }
    }

    /**
     * postValue is used because the callback runs off the main thread.
     */
    private fun postConnectionState(value: Boolean) {
        postValue(value)
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // A change to a network that lacks either capability posts nothing, so a previous true
            // remains until onLost.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            )
                postConnectionState(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Timber.i("ConnectivityManager - network lost")

            postConnectionState(false)
        }

    }
}
