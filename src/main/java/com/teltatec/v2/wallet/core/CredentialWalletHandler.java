/*
 * Contract for a wallet handler that, besides the SDK callbacks it inherits, exposes stored
 * credentials and wallet status as observable state flows. It also accepts credential selection,
 * deletion and presentation requests.
 */
package com.teltatec.v2.wallet.core;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.sdk.pingonewallet.contracts.WalletCallbackHandler;
import com.teltatec.sdk.pingonewallet.types.PresentationRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import wallet.ClaimWrapper;
import wallet.WalletState;

@Instrumented
public interface CredentialWalletHandler extends WalletCallbackHandler {
     @NotNull
     StateFlow<List<ClaimWrapper>> getCredentials();

     boolean hasCredentials();

     void handleCredentialSelection(@NotNull String credentialId);

     void deleteCredential(@NotNull String credentialId);

     void handlePresentation(@NotNull PresentationRequest request, @NotNull Map<Claim, ? extends List<String>> userSelection);

     /**
      * Suspending method as seen from Java. It returns either a Boolean result or the coroutine
      * suspended marker, and in the latter case resumes later through the continuation.
      */
     @Nullable
     Object verifyUser(@NotNull Continuation<? super Boolean> continuation);

     @NotNull
     StateFlow<WalletState> getStatusFlow();
}
