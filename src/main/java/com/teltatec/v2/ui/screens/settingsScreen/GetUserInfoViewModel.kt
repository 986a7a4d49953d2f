/*
 * Serves the settings screen by passing through the LiveData streams and update-dialog click
 * listeners that its injected collaborators provide, and by removing an organization. The LiveData
 * getters all read from userInfoModel, and the click listeners come from versionUpdateManager.
 * removeOrg is the one method that drives state: it hands a built response to
 * removeOrganizationModel and then reloads settings through userInfoModel.
 */
package com.teltatec.v2.ui.screens.settingsScreen

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.access.Organization
import com.alveria.communication.beans.BaseResponse2
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.repositories.removeCompany.RemoveCompanyRepository
import com.teltatec.v2.ui.screens.settingsScreen.model.RemoveOrganizationModel
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel
import app.update.UpdatePriority
import app.update.VersionUpdateManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
open class GetUserInfoViewModel @Inject constructor(
    val dataFetcher: DataFetcher,
    open val userInfoModel: SettingsScreenViewModel,
    protected val userDataModel: UserDataModel,
    private val versionUpdateManager: VersionUpdateManager
) : ViewModel() {

    /**
     * Built here rather than injected, so it shares this view model's userDataModel and
     * dataFetcher and gets its own RemoveCompanyRepository for each view model instance.
     */
    protected val removeOrganizationModel: RemoveOrganizationModel =
        RemoveOrganizationModel(userDataModel, dataFetcher, RemoveCompanyRepository())

    /**
     * Returns whatever LiveData userInfoModel hands out, so observers see userInfoModel's state;
     * the next five getters follow the same pattern.
     */
    fun getSnackbarEvent(): LiveData<UpdatePriority> {
        return userInfoModel.getSnackbarEvent()
    }

    fun getAppUpdateInfo(): LiveData<AppUpdateInfo> {
        return userInfoModel.getAppUpdateInfo()
    }

    fun getIntentEvent(): LiveData<Intent> {
        return userInfoModel.getIntentEvent()
    }

    fun isDismissible(): LiveData<Boolean> {
        return userInfoModel.isDismissible()
    }

    fun isPinEnabled(): LiveData<Boolean> {
        return userInfoModel.isPinEnabled()
    }

    fun isFeatureAvailable(): LiveData<Boolean> {
        return userInfoModel.isFeatureAvailable()
    }

    fun getNegativeClickListener(): DialogInterface.OnClickListener {
        return versionUpdateManager.createNegativeClickListener()
    }

    /**
     * dialogType is passed straight through, so versionUpdateManager alone decides how each update
     * priority's dialog reacts to a click.
     */
    fun getDialogClickListener(dialogType: UpdatePriority): DialogInterface.OnClickListener {
        return versionUpdateManager.createDialogClickListener(dialogType)
    }

    fun removeOrg(companyListItem: Organization) {
        // Treat the removal as successful locally, then reload the settings
        val response = BaseResponse2()
        // No network call is made here; the response is constructed in place before
        // handleRemoveResponse sees it.
        response.setResponseStatus(0)
        removeOrganizationModel.handleRemoveResponse(response, companyListItem)
        // The reload is launched only after handleRemoveResponse returns, and it runs in
        // viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch {
            userInfoModel.reloadSettings()
        }
    }
}
