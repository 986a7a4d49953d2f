package com.teltatec.v2.wallet.core;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.sdk.pingonewallet.contracts.WalletCallbackHandler;
import com.teltatec.sdk.pingonewallet.types.PresentationRequest;

import f8.l;
import f8.m;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.f;

import kotlinx.coroutines.flow.y0_2;

import wallet.ClaimWrapper;
import wallet.WalletState;

/**
 * Extends WalletCallbackHandler, so an implementation also receives the wallet callbacks alongside
 * these credential operations.
 */
@Instrumented
public interface CredentialWalletHandler extends WalletCallbackHandler {
     @l
     y0_2<List<ClaimWrapper>> getCredentials();

     boolean hasCredentials();

     void handleCredentialSelection(@l String credentialId);

     void deleteCredential(@l String credentialId);

     void handlePresentation(@l PresentationRequest request, @l Map<Claim, ? extends List<String>> userSelection);

     @m
     Object verifyUser(@l f<? super Boolean> continuation);

     @l
     y0_2<WalletState> getStatusFlow();
}
