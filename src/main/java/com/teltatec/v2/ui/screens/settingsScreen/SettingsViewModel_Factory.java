/*
 * Builds SettingsViewModel instances from six providers: the application context, data fetcher,
 * prefs helper, push notification settings model, user info model and FCM register helper. create
 * only stores the providers. get pulls one value from each and passes them to newInstance, which
 * calls the constructor directly, so newInstance also works without any providers.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import android.content.Context;

import com.alveria.gcm.FcmRegisterHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsPushNotificationsModel;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class SettingsViewModel_Factory implements dagger.internal.Factory<SettingsViewModel> {
    /**
     * Carries the application-context qualifier listed in the class's qualifier metadata, so the
     * view model receives the application context.
     */
    private final Provider<Context> appContextProvider;
    private final Provider<DataFetcher> dataFetcherProvider;
    private final Provider<FcmRegisterHelper> fcmRegisterHelperProvider;
    private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;
    private final Provider<SettingsPushNotificationsModel> settingsPushNotificationsModelProvider;
    private final Provider<SettingsScreenViewModel> userInfoModelProvider;

    /**
     * fcmRegisterHelper comes last in this parameter list and in create, although it is the third
     * field. Callers must pass providers in this parameter order.
     */
    private SettingsViewModel_Factory(Provider<Context> appContextProvider, Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider, Provider<SettingsPushNotificationsModel> settingsPushNotificationsModelProvider, Provider<SettingsScreenViewModel> userInfoModelProvider, Provider<FcmRegisterHelper> fcmRegisterHelperProvider) {
        this.appContextProvider = appContextProvider;
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
        this.settingsPushNotificationsModelProvider = settingsPushNotificationsModelProvider;
        this.userInfoModelProvider = userInfoModelProvider;
        this.fcmRegisterHelperProvider = fcmRegisterHelperProvider;
    }

    @Override
    public SettingsViewModel get() {
        // Each get builds a new SettingsViewModel from fresh provider values, with appContext first and
        // fcmRegisterHelper last.
        return newInstance(this.appContextProvider.get(), this.dataFetcherProvider.get(), this.globalPrefsHelperProvider.get(), this.settingsPushNotificationsModelProvider.get(), this.userInfoModelProvider.get(), this.fcmRegisterHelperProvider.get());
    }

    /**
     * Returns a new factory on each call. Neither the factory nor get caches a view model.
     */
    public static SettingsViewModel_Factory create(Provider<Context> appContextProvider, Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider, Provider<SettingsPushNotificationsModel> settingsPushNotificationsModelProvider, Provider<SettingsScreenViewModel> userInfoModelProvider, Provider<FcmRegisterHelper> fcmRegisterHelperProvider) {
        return new SettingsViewModel_Factory(appContextProvider, dataFetcherProvider, globalPrefsHelperProvider, settingsPushNotificationsModelProvider, userInfoModelProvider, fcmRegisterHelperProvider);
    }

    /**
     * All six parameters have distinct types, so any ordering mismatch with SettingsViewModel's
     * constructor fails to compile rather than passing wrong values.
     */
    public static SettingsViewModel newInstance(Context appContext, DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper, SettingsPushNotificationsModel settingsPushNotificationsModel, SettingsScreenViewModel userInfoModel, FcmRegisterHelper fcmRegisterHelper) {
        return new SettingsViewModel(appContext, dataFetcher, globalPrefsHelper, settingsPushNotificationsModel, userInfoModel, fcmRegisterHelper);
    }
}
