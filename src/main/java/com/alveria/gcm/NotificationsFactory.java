/*
 * Dagger factory that builds FcmRegisterHelper from eight dependencies. create stores one provider
 * per dependency. Each get call asks every provider for a value and passes the values, in
 * constructor order, to newInstance, which calls the FcmRegisterHelper constructor directly.
 * Nothing is cached here, so each get yields a new helper. Whether the dependencies themselves are
 * shared depends on their providers.
 */
package com.alveria.gcm;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.FcmTokenProvider;
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager;
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class NotificationsFactory implements dagger.internal.Factory<FcmRegisterHelper> {
    /**
     * The provider fields are read only in get, in the same order as the constructor parameters of
     * FcmRegisterHelper.
     */
    private final dagger.internal.Provider<WalletSDKWrapper> walletSdkProvider;
    private final dagger.internal.Provider<PushMessageHandler> pingOneNotificationsProvider;
    private final dagger.internal.Provider<FrNotificationsManager> frNotificationsProvider;
    private final dagger.internal.Provider<CoroutineScope> coroutineScopeProvider;
    private final dagger.internal.Provider<PreferenceManager> preferenceManagerProvider;
    private final dagger.internal.Provider<DataFetcher> dataFetcherProvider;
    private final dagger.internal.Provider<GlobalPrefsHelper> globalPrefsProvider;
    private final dagger.internal.Provider<FcmTokenProvider> fcmTokenProvider;

    /**
     * Private, so instances come only through create.
     */
    private NotificationsFactory(dagger.internal.Provider<WalletSDKWrapper> walletSDKWrapperProvider, dagger.internal.Provider<PushMessageHandler> pingOneNotificationsManagerProvider, dagger.internal.Provider<FrNotificationsManager> frNotificationsManagerProvider, dagger.internal.Provider<CoroutineScope> coroutineScopeProvider, dagger.internal.Provider<PreferenceManager> preferenceManagerProvider, dagger.internal.Provider<DataFetcher> dataFetcherProvider, dagger.internal.Provider<GlobalPrefsHelper> globalPrefsHelperProvider, dagger.internal.Provider<FcmTokenProvider> fcmTokenProvider) {
        this.walletSdkProvider = walletSDKWrapperProvider;
        this.pingOneNotificationsProvider = pingOneNotificationsManagerProvider;
        this.frNotificationsProvider = frNotificationsManagerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsProvider = globalPrefsHelperProvider;
        this.fcmTokenProvider = fcmTokenProvider;
    }

    /**
     * The providers are stored without being called, so no dependency is built until get runs.
     * Each provider has a distinct type, so a swapped argument fails to compile rather than wiring
     * the wrong dependency.
     */
    public static NotificationsFactory create(dagger.internal.Provider<WalletSDKWrapper> walletSDKWrapperProvider, dagger.internal.Provider<PushMessageHandler> pingOneNotificationsManagerProvider, dagger.internal.Provider<FrNotificationsManager> frNotificationsManagerProvider, dagger.internal.Provider<CoroutineScope> coroutineScopeProvider, dagger.internal.Provider<PreferenceManager> preferenceManagerProvider, dagger.internal.Provider<DataFetcher> dataFetcherProvider, dagger.internal.Provider<GlobalPrefsHelper> globalPrefsHelperProvider, dagger.internal.Provider<FcmTokenProvider> fcmTokenProvider) {
        return new NotificationsFactory(walletSDKWrapperProvider, pingOneNotificationsManagerProvider, frNotificationsManagerProvider, coroutineScopeProvider, preferenceManagerProvider, dataFetcherProvider, globalPrefsHelperProvider, fcmTokenProvider);
    }

    /**
     * Direct construction path that bypasses the providers, for callers that already hold all
     * eight dependencies. The argument order must match the FcmRegisterHelper constructor.
     */
    public static FcmRegisterHelper newInstance(WalletSDKWrapper walletSDKWrapper, PushMessageHandler pingOneNotificationsManager, FrNotificationsManager frNotificationsManager, CoroutineScope coroutineScope, PreferenceManager preferenceManager, DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper, FcmTokenProvider fcmTokenProvider) {
        return new FcmRegisterHelper(walletSDKWrapper, pingOneNotificationsManager, frNotificationsManager, coroutineScope, preferenceManager, dataFetcher, globalPrefsHelper, fcmTokenProvider);
    }

    @Override
    public FcmRegisterHelper get() {
        // Calls each provider exactly once per get, in field order, so a provider that builds new
        // objects yields fresh dependencies for every helper.
        return newInstance(this.walletSdkProvider.get(), this.pingOneNotificationsProvider.get(), this.frNotificationsProvider.get(), this.coroutineScopeProvider.get(), this.preferenceManagerProvider.get(), this.dataFetcherProvider.get(), this.globalPrefsProvider.get(), this.fcmTokenProvider.get());
    }
}
