/*
 * Builds AuthenticationHomeViewModel instances for Dagger from six providers. create captures the
 * providers, and get asks each one for a value and passes all six to newInstance, which calls the
 * view model's constructor directly. The Context dependency carries Hilt's ApplicationContext
 * qualifier, as the qualifier metadata records. Every get call yields a new view model and a fresh
 * request to each provider, so sharing of dependencies between view models depends only on how
 * each dependency is bound.
 */
package com.teltatec.v2.authenticationtab.ui.main;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository2;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
@Instrumented
public final class AuthenticationHomeViewModel_Factory implements Factory<AuthenticationHomeViewModel> {
    /**
     * Fields follow the constructor's parameter order, from the application context to the pin
     * code handler; since all six types differ, a mismatch in order fails to compile.
     */
    private final Provider<Context> appContextProvider;
    private final Provider<AccountRepository2> dataRepoProvider;
    private final Provider<DataFetcher> dataFetcherProvider;
    private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;
    /**
     * Supplies the SettingsScreenViewModel that the home view model receives as its userInfoModel
     * argument.
     */
    private final Provider<SettingsScreenViewModel> userInfoModelProvider;
    private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

    private AuthenticationHomeViewModel_Factory(Provider<Context> appContext,
            Provider<AccountRepository2> dataRepo,
            Provider<DataFetcher> dataFetcher,
            Provider<GlobalPrefsHelper> globalPrefsHelper,
            Provider<SettingsScreenViewModel> userInfoModel,
            Provider<PinCodeConfigHandler> pinCodeConfigHandler) {
        this.appContextProvider = appContext;
        this.dataRepoProvider = dataRepo;
        this.dataFetcherProvider = dataFetcher;
        this.globalPrefsHelperProvider = globalPrefsHelper;
        this.userInfoModelProvider = userInfoModel;
        this.pinCodeConfigHandlerProvider = pinCodeConfigHandler;
    }

    public static AuthenticationHomeViewModel_Factory create(
            Provider<Context> appContext,
            Provider<AccountRepository2> dataRepo,
            Provider<DataFetcher> dataFetcher,
            Provider<GlobalPrefsHelper> globalPrefsHelper,
            Provider<SettingsScreenViewModel> userInfoModel,
            Provider<PinCodeConfigHandler> pinCodeConfigHandler) {
        return new AuthenticationHomeViewModel_Factory(
                appContext,
                dataRepo,
                dataFetcher,
                globalPrefsHelper,
                userInfoModel,
                pinCodeConfigHandler);
    }

    /**
     * Adds no logic of its own: it passes its six arguments, unchanged and in order, to the view
     * model constructor, so it can build an instance without any providers.
     */
    public static AuthenticationHomeViewModel newInstance(
            Context appContext,
            AccountRepository2 dataRepo,
            DataFetcher dataFetcher,
            GlobalPrefsHelper globalPrefsHelper,
            SettingsScreenViewModel userInfoModel,
            PinCodeConfigHandler pinCodeConfigHandler) {
        return new AuthenticationHomeViewModel(
                appContext,
                dataRepo,
                dataFetcher,
                globalPrefsHelper,
                userInfoModel,
                pinCodeConfigHandler);
    }

    @Override
    public AuthenticationHomeViewModel get() {
        // Providers are read left to right (context, repository, data fetcher, prefs helper,
        // settings view model, pin code handler) before the constructor runs; if any of them
        // throws, no view model is created.
        return newInstance(
                appContextProvider.get(),
                dataRepoProvider.get(),
                dataFetcherProvider.get(),
                globalPrefsHelperProvider.get(),
                userInfoModelProvider.get(),
                pinCodeConfigHandlerProvider.get());
    }
}
