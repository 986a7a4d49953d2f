package com.teltatec.v2.wallet.managers;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.sdk.pingonewallet.client.PingOneWalletClient;

import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Manages message polling for the PingOne Wallet
 */
@Instrumented
public final class MessagePoller {
    private boolean polling = false;
    
    /**
     * Start polling for messages if not already polling
     * 
     * @param walletClient PingOneWalletClient instance
     * @param force Force restart polling even if already polling
     */
    public final void startPolling(@Nullable PingOneWalletClient walletClient, boolean force) {
        // Without force, a repeat call while the flag is set only logs and returns. With force,
        // pollForMessages is called again even if polling is already active.
        if (!force && polling) {
            Timber.Forest.w("pollForMessages called but polling is already active");
            return;
        }
        
        // The flag is set only once pollForMessages has returned, so a null client or a throw
        // leaves the next unforced call free to start polling.
        try {
            Timber.Forest.d("call pollForMessages");
            if (walletClient != null) {
                walletClient.pollForMessages();
                polling = true;
            }
        } catch (Exception e) {
            Timber.Forest.e(e, "Error polling for messages: " + e.getMessage());
        }
    }
    
    /**
     * Start polling for messages with default force parameter
     * 
     * @param walletClient PingOneWalletClient instance
     */
    public final void startPolling(@Nullable PingOneWalletClient walletClient) {
        startPolling(walletClient, false);
    }
    
    /**
     * Stop polling for messages
     * 
     * @param walletClient PingOneWalletClient instance
     */
    public final void stopPolling(@Nullable PingOneWalletClient walletClient) {
        Timber.Forest.d("call stopPolling");
        if (walletClient != null) {
            try {
                walletClient.stopPolling();
            } catch (Exception e) {
                Timber.Forest.e(e, "Error stopping polling: " + e.getMessage());
            }
        }
        // Cleared even when walletClient is null or stopPolling throws, so the next startPolling
        // always proceeds.
        polling = false;
    }
}
