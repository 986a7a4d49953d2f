/*
 * Creates a PingOne wallet client bound to an activity, modeling the NA region plus the requested
 * one, allowing other PingOne regions and using default storage. Results arrive by callback: build
 * gets listener wrappers that forward the client or the error, and exceptions thrown while
 * configuring go to the same onError.
 */
package com.teltatec.v2.wallet.core

import androidx.fragment.app.FragmentActivity
import com.teltatec.sdk.pingonewallet.client.PingOneWalletClient
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion
import timber.log.Timber

/**
 * Functional wallet client initialization utility
 */
object WalletClientInitializer {
    
    /**
     * Initialize wallet client with region-only configuration (default storage)
     */
    fun initializeWalletClient(
        fragmentActivity: FragmentActivity,
        region: PingOneRegion?,
        onSuccess: (PingOneWalletClient) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        Timber.i("initializeWalletClient - region: $region")

        try {
            // Always include NA as modeled base region
            val modeledRegions = listOf(
                PingOneRegion.NA,
                region
            ).toTypedArray()
            
            // The spread passes the array as the builder's vararg regions, with NA first.
            PingOneWalletClient.Builder(fragmentActivity, *modeledRegions)
                .allowOtherPingOneRegions(true)
                .useDefaultStorage(fragmentActivity)
                .build(
                    SuccessListener(onSuccess),
                    ErrorListener(onError)
                )
        } catch (e: Exception) {
            Timber.e(e, "Initialization failed: ${e.message}")
            // Failures reported by build reach onError through ErrorListener instead, so callers
            // handle one error path.
            onError(e)
        }
    }

    /**
     * One accept serves both the Java and AndroidX Consumer interfaces, so the instance fits
     * either listener type; ErrorListener does the same for errors.
     */
    class SuccessListener(private val onSuccess: (PingOneWalletClient) -> Unit) : 
        java.util.function.Consumer<PingOneWalletClient>, androidx.core.util.Consumer<PingOneWalletClient> {

        override fun accept(value: PingOneWalletClient) {
            onSuccess(value)
        }
    }

    class ErrorListener(private val onError: (Throwable) -> Unit) : 
        java.util.function.Consumer<Throwable>, androidx.core.util.Consumer<Throwable> {

        override fun accept(value: Throwable) {
            onError(value)
        }
    }
}
