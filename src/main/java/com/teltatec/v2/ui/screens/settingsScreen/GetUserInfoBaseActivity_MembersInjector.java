/*
 * Injects GetUserInfoBaseActivity's fields from four providers given to create. The data fetcher,
 * prefs helper and PIN code config handler go through PingIdBaseActivityMembersInjector's static
 * setters. The version update manager is set by this class's own static method. injectMembers
 * fetches one value from each provider on every call.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.ui.base.PingIdBaseActivityMembersInjector;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import app.update.VersionUpdateManager;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata
public final class GetUserInfoBaseActivity_MembersInjector implements dagger.MembersInjector<GetUserInfoBaseActivity> {
    private final Provider<DataFetcher> dataFetcherProvider;
    private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;
    private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;
    private final Provider<VersionUpdateManager> versionUpdateManagerProvider;

    private GetUserInfoBaseActivity_MembersInjector(Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider, Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider, Provider<VersionUpdateManager> versionUpdateManagerProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
        this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
        this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    }

    /**
     * Fields are set in a fixed order: data fetcher, prefs helper, PIN config handler, then
     * version update manager. If a provider throws, every field after it stays unset.
     */
    @Override
    public void injectMembers(GetUserInfoBaseActivity instance) {
        PingIdBaseActivityMembersInjector.injectDataFetcher(instance, this.dataFetcherProvider.get());
        PingIdBaseActivityMembersInjector.injectGlobalPrefsHelper(instance, this.globalPrefsHelperProvider.get());
        PingIdBaseActivityMembersInjector.injectPinCodeConfigHandler(instance, this.pinCodeConfigHandlerProvider.get());
        injectVersionUpdateManager(instance, this.versionUpdateManagerProvider.get());
    }

    public static dagger.MembersInjector<GetUserInfoBaseActivity> create(Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider, Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider, Provider<VersionUpdateManager> versionUpdateManagerProvider) {
        return new GetUserInfoBaseActivity_MembersInjector(dataFetcherProvider, globalPrefsHelperProvider, pinCodeConfigHandlerProvider, versionUpdateManagerProvider);
    }

    /**
     * Assigns the field directly, so versionUpdateManager must stay non-private and in this
     * package for this to compile.
     */
    @dagger.internal.InjectedFieldSignature("com.teltatec.v2.ui.screens.settingsScreen.GetUserInfoBaseActivity.versionUpdateManager")
    public static void injectVersionUpdateManager(GetUserInfoBaseActivity instance, VersionUpdateManager versionUpdateManager) {
        instance.versionUpdateManager = versionUpdateManager;
    }
}
