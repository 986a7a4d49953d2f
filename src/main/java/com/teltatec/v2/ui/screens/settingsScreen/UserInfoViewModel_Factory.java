/*
 * Builds GetUserInfoViewModel from four providers: the data fetcher, user info model, user data
 * model and version update manager. get draws one value from each provider on every call and hands
 * them to newInstance, which calls the constructor. The factory keeps no instance, so each get
 * produces a new view model.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel;

import app.update.VersionUpdateManager;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class UserInfoViewModel_Factory implements dagger.internal.Factory<GetUserInfoViewModel> {
    /**
     * Fields, constructor parameters and newInstance arguments all share one order, which get
     * keeps.
     */
    private final Provider<DataFetcher> dataFetcherProvider;
    private final Provider<SettingsScreenViewModel> userInfoModelProvider;
    private final Provider<UserDataModel> userDataModelProvider;
    private final Provider<VersionUpdateManager> versionUpdateManagerProvider;

    private UserInfoViewModel_Factory(Provider<DataFetcher> dataFetcherProvider, Provider<SettingsScreenViewModel> userInfoModelProvider, Provider<UserDataModel> userDataModelProvider, Provider<VersionUpdateManager> versionUpdateManagerProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.userInfoModelProvider = userInfoModelProvider;
        this.userDataModelProvider = userDataModelProvider;
        this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    }

    @Override
    public GetUserInfoViewModel get() {
        return newInstance(this.dataFetcherProvider.get(), this.userInfoModelProvider.get(), this.userDataModelProvider.get(), this.versionUpdateManagerProvider.get());
    }

    /**
     * Only stores the providers; none of them is called until get.
     */
    public static UserInfoViewModel_Factory create(Provider<DataFetcher> dataFetcherProvider, Provider<SettingsScreenViewModel> userInfoModelProvider, Provider<UserDataModel> userDataModelProvider, Provider<VersionUpdateManager> versionUpdateManagerProvider) {
        return new UserInfoViewModel_Factory(dataFetcherProvider, userInfoModelProvider, userDataModelProvider, versionUpdateManagerProvider);
    }

    /**
     * The four parameters have distinct types, so an ordering mismatch with GetUserInfoViewModel's
     * constructor fails to compile.
     */
    public static GetUserInfoViewModel newInstance(DataFetcher dataFetcher, SettingsScreenViewModel userInfoModel, UserDataModel userDataModel, VersionUpdateManager versionUpdateManager) {
        return new GetUserInfoViewModel(dataFetcher, userInfoModel, userDataModel, versionUpdateManager);
    }
}
