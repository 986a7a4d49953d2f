package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel;

import app.update.VersionUpdateManager;

import dagger.internal.t;
import dagger.internal.w_2;
import dagger.internal.x_2;

@Instrumented
@dagger.internal.e
@w_2
@x_2
public final class UserInfoViewModel_Factory implements dagger.internal.h<g> {
    private final t<DataFetcher> dataFetcherProvider;
    private final t<SettingsScreenViewModel> userInfoModelProvider;
    private final t<UserDataModel> userDataModelProvider;
    private final t<VersionUpdateManager> versionUpdateManagerProvider;

    private UserInfoViewModel_Factory(t<DataFetcher> dataFetcherProvider, t<SettingsScreenViewModel> userInfoModelProvider, t<UserDataModel> userDataModelProvider, t<VersionUpdateManager> versionUpdateManagerProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.userInfoModelProvider = userInfoModelProvider;
        this.userDataModelProvider = userDataModelProvider;
        this.versionUpdateManagerProvider = versionUpdateManagerProvider;
    }

    @Override
    public g get() {
        // The arguments follow newInstance's order. All four types differ, so swapping two
        // arguments would not compile.
        return newInstance(this.dataFetcherProvider.get(), this.userInfoModelProvider.get(), this.userDataModelProvider.get(), this.versionUpdateManagerProvider.get());
    }

    /**
     * Returns a new factory on every call, unlike the key-set factories, which share one instance.
     */
    public static UserInfoViewModel_Factory create(t<DataFetcher> dataFetcherProvider, t<SettingsScreenViewModel> userInfoModelProvider, t<UserDataModel> userDataModelProvider, t<VersionUpdateManager> versionUpdateManagerProvider) {
        return new UserInfoViewModel_Factory(dataFetcherProvider, userInfoModelProvider, userDataModelProvider, versionUpdateManagerProvider);
    }

    public static g newInstance(DataFetcher dataFetcher, SettingsScreenViewModel userInfoModel, UserDataModel userDataModel, VersionUpdateManager versionUpdateManager) {
        return new g(dataFetcher, userInfoModel, userDataModel, versionUpdateManager);
    }
}
