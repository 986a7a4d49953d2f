/*
 * Picks which SettingsScreenViewModel implementation the settings screen receives, based on the
 * authentication methods already paired. The provider has no scope, so the choice is made again on
 * each injection and reflects the current pairedMethods.
 */
package com.teltatec.v2.di

import com.alveria.access.PreferenceManager
import com.teltatec.v2.authenticationtab.pingone.helpers.deviceinfo.PingOneUserInfoModel
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.UserInfoRepository
import com.teltatec.v2.ui.screens.settingsScreen.model.GetUserInfoModel
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel
import com.teltatec.v2.utils.AuthType
import com.teltatec.v2.utils.GlobalPrefsHelper
import app.update.VersionUpdateManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object SettingsModule {

    @Provides
    fun provideSettingsModel(
        globalPrefsHelper: GlobalPrefsHelper,
        dataFetcher: DataFetcher,
        pingOneUserInfoModel: PingOneUserInfoModel,
        userDataModel: UserDataModel,
        getUserInfoRepository: UserInfoRepository,
        preferenceManager: PreferenceManager,
        versionUpdateManager: VersionUpdateManager,
        pinCodeConfigHandler: PinCodeConfigHandler


    ): SettingsScreenViewModel {
        // PingOne2 takes priority: if it is among the paired methods, the PingOne model is
        // returned even when other methods are also paired.
        return if (globalPrefsHelper.pairedMethods.contains(AuthType.PingOne2.instance)) {
            pingOneUserInfoModel
        } else {
            // Every parameter is resolved before this branch runs, so the dependencies of both
            // models must be injectable even though only one model is used.
            GetUserInfoModel(
                userDataModel,
                dataFetcher,
                getUserInfoRepository,
                preferenceManager,
                versionUpdateManager,
                pinCodeConfigHandler,
                globalPrefsHelper
            )
        }

    }
}
