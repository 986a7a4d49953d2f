package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.ui.base.PingIdBaseActivityMembersInjector;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import app.update.VersionUpdateManager;

import dagger.internal.t;
import dagger.internal.w_2;

@Instrumented
@dagger.internal.e
@w_2
public final class GetUserInfoBaseActivity_MembersInjector implements dagger.g<GetUserInfoBaseActivity> {
    private final t<DataFetcher> dataFetcherProvider;
    private final t<GlobalPrefsHelper> globalPrefsHelperProvider;
    private final t<PinCodeConfigHandler> pinCodeConfigHandlerProvider;
    private final t<VersionUpdateManager> versionUpdateManagerProvider;

    /**
     * Stores the four providers unchanged. Nothing is read from them until a is called.
     */
    private GetUserInfoBaseActivity_MembersInjector(t<DataFetcher> dataFetcherProvider, t<GlobalPrefsHelper> globalPrefsHelperProvider, t<PinCodeConfigHandler> pinCodeConfigHandlerProvider, t<VersionUpdateManager> versionUpdateManagerProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
        this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
        this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    }

    @Override
    public void a(GetUserInfoBaseActivity instance) {
        PingIdBaseActivityMembersInjector.injectDataFetcher(instance, this.dataFetcherProvider.get());
        PingIdBaseActivityMembersInjector.injectGlobalPrefsHelper(instance, this.globalPrefsHelperProvider.get());
        PingIdBaseActivityMembersInjector.injectPinCodeConfigHandler(instance, this.pinCodeConfigHandlerProvider.get());
        injectVersionUpdateManager(instance, this.versionUpdateManagerProvider.get());
    }

    public static dagger.g<GetUserInfoBaseActivity> create(t<DataFetcher> dataFetcherProvider, t<GlobalPrefsHelper> globalPrefsHelperProvider, t<PinCodeConfigHandler> pinCodeConfigHandlerProvider, t<VersionUpdateManager> versionUpdateManagerProvider) {
        return new GetUserInfoBaseActivity_MembersInjector(dataFetcherProvider, globalPrefsHelperProvider, pinCodeConfigHandlerProvider, versionUpdateManagerProvider);
    }

    @dagger.internal.k("com.teltatec.v2.ui.screens.settingsScreen.GetUserInfoBaseActivity.versionUpdateManager")
    public static void injectVersionUpdateManager(GetUserInfoBaseActivity instance, VersionUpdateManager versionUpdateManager) {
        // This is a direct field write, so versionUpdateManager must be visible from this package.
        instance.versionUpdateManager = versionUpdateManager;
    }
}
