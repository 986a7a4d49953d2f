package com.alveria.gcm;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.FcmTokenProvider;
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager;
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.utils.GlobalPrefsHelper;
import com.teltatec.v2.wallet.core.WalletSDKWrapper;

import kotlinx.coroutines.r0_2;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2
public final class NotificationsFactory implements dagger.internal.h<FcmRegisterHelper> {
    private final dagger.internal.t<WalletSDKWrapper> walletSdkProvider;
    private final dagger.internal.t<PushMessageHandler> pingOneNotificationsProvider;
    private final dagger.internal.t<FrNotificationsManager> frNotificationsProvider;
    private final dagger.internal.t<r0_2> coroutineScopeProvider;
    private final dagger.internal.t<PreferenceManager> preferenceManagerProvider;
    private final dagger.internal.t<DataFetcher> dataFetcherProvider;
    private final dagger.internal.t<GlobalPrefsHelper> globalPrefsProvider;
    private final dagger.internal.t<FcmTokenProvider> fcmTokenProvider;

    /**
     * Providers are stored in the same order newInstance passes them to the FcmRegisterHelper
     * constructor; keep the three lists aligned.
     */
    private NotificationsFactory(dagger.internal.t<WalletSDKWrapper> walletSDKWrapperProvider, dagger.internal.t<PushMessageHandler> pingOneNotificationsManagerProvider, dagger.internal.t<FrNotificationsManager> frNotificationsManagerProvider, dagger.internal.t<r0_2> coroutineScopeProvider, dagger.internal.t<PreferenceManager> preferenceManagerProvider, dagger.internal.t<DataFetcher> dataFetcherProvider, dagger.internal.t<GlobalPrefsHelper> globalPrefsHelperProvider, dagger.internal.t<FcmTokenProvider> fcmTokenProvider) {
        this.walletSdkProvider = walletSDKWrapperProvider;
        this.pingOneNotificationsProvider = pingOneNotificationsManagerProvider;
        this.frNotificationsProvider = frNotificationsManagerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsProvider = globalPrefsHelperProvider;
        this.fcmTokenProvider = fcmTokenProvider;
    }

    public static NotificationsFactory create(dagger.internal.t<WalletSDKWrapper> walletSDKWrapperProvider, dagger.internal.t<PushMessageHandler> pingOneNotificationsManagerProvider, dagger.internal.t<FrNotificationsManager> frNotificationsManagerProvider, dagger.internal.t<r0_2> coroutineScopeProvider, dagger.internal.t<PreferenceManager> preferenceManagerProvider, dagger.internal.t<DataFetcher> dataFetcherProvider, dagger.internal.t<GlobalPrefsHelper> globalPrefsHelperProvider, dagger.internal.t<FcmTokenProvider> fcmTokenProvider) {
        return new NotificationsFactory(walletSDKWrapperProvider, pingOneNotificationsManagerProvider, frNotificationsManagerProvider, coroutineScopeProvider, preferenceManagerProvider, dataFetcherProvider, globalPrefsHelperProvider, fcmTokenProvider);
    }

    /**
     * Builds the helper directly from already-resolved instances, without going through any
     * provider.
     */
    public static FcmRegisterHelper newInstance(WalletSDKWrapper walletSDKWrapper, PushMessageHandler pingOneNotificationsManager, FrNotificationsManager frNotificationsManager, r0_2 coroutineScope, PreferenceManager preferenceManager, DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper, FcmTokenProvider fcmTokenProvider) {
        return new FcmRegisterHelper(walletSDKWrapper, pingOneNotificationsManager, frNotificationsManager, coroutineScope, preferenceManager, dataFetcher, globalPrefsHelper, fcmTokenProvider);
    }

    @Override
    public FcmRegisterHelper get() {
        // Every provider is queried again on each call, so whether dependencies are shared depends
        // on the providers' own scoping, not on this factory.
        return newInstance(this.walletSdkProvider.get(), this.pingOneNotificationsProvider.get(), this.frNotificationsProvider.get(), this.coroutineScopeProvider.get(), this.preferenceManagerProvider.get(), this.dataFetcherProvider.get(), this.globalPrefsProvider.get(), this.fcmTokenProvider.get());
    }
}
