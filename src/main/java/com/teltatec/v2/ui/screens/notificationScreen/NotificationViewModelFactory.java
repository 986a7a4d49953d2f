/*
 * Builds NotificationViewModel instances for Dagger. get pulls a DataFetcher from the stored
 * provider and passes it to newInstance, which constructs a fresh view model on every call, so no
 * instance is shared between calls.
 */
package com.teltatec.v2.ui.screens.notificationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class NotificationViewModelFactory implements Factory<NotificationViewModel> {
    private final Provider<DataFetcher> dataFetcherProvider;

    private NotificationViewModelFactory(Provider<DataFetcher> dataFetcherProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
    }

    /**
     * Static factory standing in for the private constructor; the provider is stored as given.
     */
    public static NotificationViewModelFactory create(Provider<DataFetcher> dataFetcherProvider) {
        return new NotificationViewModelFactory(dataFetcherProvider);
    }

    public static NotificationViewModel newInstance(DataFetcher dataFetcher) {
        return new NotificationViewModel(dataFetcher);
    }

    @Override
    public NotificationViewModel get() {
        return newInstance(this.dataFetcherProvider.get());
    }
}
