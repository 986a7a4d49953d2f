package com.teltatec.v2.ui.screens.settingsScreen;

import android.content.Context;

import com.alveria.gcm.FcmRegisterHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsPushNotificationsModel;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.t;
import dagger.internal.w_2;
import dagger.internal.x_2;

@Instrumented
@dagger.internal.e
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class SettingsViewModel_Factory implements dagger.internal.h<q0> {
    private final t<Context> appContextProvider;
    private final t<DataFetcher> dataFetcherProvider;
    private final t<FcmRegisterHelper> fcmRegisterHelperProvider;
    private final t<GlobalPrefsHelper> globalPrefsHelperProvider;
    private final t<SettingsPushNotificationsModel> settingsPushNotificationsModelProvider;
    private final t<SettingsScreenViewModel> userInfoModelProvider;

    /**
     * The parameter order differs from the field order, with fcmRegisterHelperProvider last,
     * matching create and newInstance.
     */
    private SettingsViewModel_Factory(t<Context> appContextProvider, t<DataFetcher> dataFetcherProvider, t<GlobalPrefsHelper> globalPrefsHelperProvider, t<SettingsPushNotificationsModel> settingsPushNotificationsModelProvider, t<SettingsScreenViewModel> userInfoModelProvider, t<FcmRegisterHelper> fcmRegisterHelperProvider) {
        this.appContextProvider = appContextProvider;
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
        this.settingsPushNotificationsModelProvider = settingsPushNotificationsModelProvider;
        this.userInfoModelProvider = userInfoModelProvider;
        this.fcmRegisterHelperProvider = fcmRegisterHelperProvider;
    }

    @Override
    public q0 get() {
        // Each get builds a new q0 from fresh provider values, with appContext first and
        // fcmRegisterHelper last.
        return newInstance(this.appContextProvider.get(), this.dataFetcherProvider.get(), this.globalPrefsHelperProvider.get(), this.settingsPushNotificationsModelProvider.get(), this.userInfoModelProvider.get(), this.fcmRegisterHelperProvider.get());
    }

    public static SettingsViewModel_Factory create(t<Context> appContextProvider, t<DataFetcher> dataFetcherProvider, t<GlobalPrefsHelper> globalPrefsHelperProvider, t<SettingsPushNotificationsModel> settingsPushNotificationsModelProvider, t<SettingsScreenViewModel> userInfoModelProvider, t<FcmRegisterHelper> fcmRegisterHelperProvider) {
        return new SettingsViewModel_Factory(appContextProvider, dataFetcherProvider, globalPrefsHelperProvider, settingsPushNotificationsModelProvider, userInfoModelProvider, fcmRegisterHelperProvider);
    }

    /**
     * All six parameter types differ, so a reordering mistake fails to compile instead of
     * miswiring.
     */
    public static q0 newInstance(Context appContext, DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper, SettingsPushNotificationsModel settingsPushNotificationsModel, SettingsScreenViewModel userInfoModel, FcmRegisterHelper fcmRegisterHelper) {
        return new q0(appContext, dataFetcher, globalPrefsHelper, settingsPushNotificationsModel, userInfoModel, fcmRegisterHelper);
    }
}
