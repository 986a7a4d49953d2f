/*
 * Fills the dataFetcher field of PairingFragment. injectMembers asks the provider for a
 * DataFetcher on each call and hands it to injectDataFetcher, which assigns the field directly.
 * The static method can also be called on its own with a DataFetcher obtained elsewhere.
 */
package com.teltatec.v2.ui.screens.pairingScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class PairingFragmentMembersInjector implements MembersInjector<PairingFragment> {
    private final Provider<DataFetcher> dataFetcherProvider;

    private PairingFragmentMembersInjector(Provider<DataFetcher> dataFetcherProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
    }

    public static MembersInjector<PairingFragment> create(Provider<DataFetcher> dataFetcherProvider) {
        return new PairingFragmentMembersInjector(dataFetcherProvider);
    }

    /**
     * The signature string names the field that this method writes.
     */
    @InjectedFieldSignature("com.teltatec.v2.ui.screens.pairingScreen.PairingFragment.dataFetcher")
    public static void injectDataFetcher(PairingFragment pairingFragment, DataFetcher dataFetcher) {
        pairingFragment.dataFetcher = dataFetcher;
    }

    @Override
    public void injectMembers(PairingFragment pairingFragment) {
        injectDataFetcher(pairingFragment, this.dataFetcherProvider.get());
    }
}
