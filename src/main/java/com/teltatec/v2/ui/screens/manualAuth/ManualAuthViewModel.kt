/*
 * Loads the user's data-center services on an IO coroutine, groups them by organization alias into
 * Organization entries, and publishes them to a Compose state list on the main thread. It also
 * exposes loading, keyboard-close and navigation signals as LiveData set through postValue.
 * resetState clears all three synchronously. init must run before accessItems holds anything.
 */
package com.teltatec.v2.ui.screens.manualAuth

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.access.Organization
import com.alveria.communication.beans.DataCenterServiceInfo
import com.alveria.util.AppUtils
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.ui.screens.manualAuth.enterKey.OrgDetails
import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavigationRoutes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ManualAuthViewModel @Inject constructor(
    private val dataFetcher: DataFetcher
): ViewModel() {
    /**
     * Cached result of the last load; setUserServicesEx reads it, and null makes it do nothing.
     */
    private var userServices: List<DataCenterServiceInfo>? = null

    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    fun getLoading(): LiveData<Boolean> = loading
    /**
     * postValue is safe from any thread but delivers asynchronously, so observers see the change
     * on a later main-thread frame.
     */
    fun showLoading() {
        loading.postValue(true)
    }

    private val closeKeyboard: MutableLiveData<Boolean> = MutableLiveData()
    val requestCloseKeyboard: LiveData<Boolean>
        get() = closeKeyboard
    fun requestCloseKeyboard() {
        closeKeyboard.postValue(true)
    }

    private val screen: MutableLiveData<ManualAuthNavigationRoutes?> = MutableLiveData()
    fun getScreen(): LiveData<ManualAuthNavigationRoutes?> = screen
    fun navigate(screen: ManualAuthNavigationRoutes) {
        this.screen.postValue(screen)
    }

    // Initial data set
    val accessItems = mutableStateListOf<Organization>()

    // org details composable values. State Holder
    private val mutableState = MutableStateFlow(OrgDetails())
    val state = mutableState.asStateFlow()

    fun selectOrg(selectedOrg: OrgDetails) {
        mutableState.value = selectedOrg
    }

    fun setUserServices(services: List<DataCenterServiceInfo>?) {
        userServices = services
    }

    fun getUserServices(): List<DataCenterServiceInfo>? {
        return userServices
    }

    /**
     * Groups services by orgAlias: the first service with an alias creates its Organization, and
     * later ones are appended to that organization's items. For example, aliases A, B, A yield two
     * organizations, with A holding two items.
     */
    private suspend fun setUserServicesEx() {
        val orgList = mutableMapOf<String, Organization>()

        val services = userServices ?: return
        services.forEach { info ->
            val org = orgList[info.orgAlias] ?: Organization(
                info.orgAlias,
                info.orgName,
                // Treat the literal string "null" as a missing URL
                info.orgLogo?.takeIf { it.lowercase().equals("null").not() },
                info.orgIcon?.takeIf { it.lowercase().equals("null").not() },
                dataFetcher.getOrCreateIconPlaceholder2(info.orgAlias),
                info.dataCenterPrefix
            ).also { orgList[info.orgAlias] = it }
            org.items.add(info)
        }

        // Update the Compose state list on the main thread
        withContext(Dispatchers.Main) {
            // The map keeps one entry per alias, so accessItems gets no duplicate organizations;
            // clearing first drops results from any earlier init call.
            val newItems = orgList.values.toList()
            accessItems.clear()
            accessItems.addAll(newItems)
        }
    }

    fun init() {
        // Each call reloads from AppUtils and rebuilds accessItems from scratch.
        viewModelScope.launch(Dispatchers.IO) {

            setUserServices(AppUtils.loadUserServices())

            if (getUserServices() != null) {
                setUserServicesEx()
            }
        }
    }

    fun resetState() {
        // setValue must be called on the main thread; it resets the flags immediately so observers
        // do not react again to stale true values.
        loading.value = false
        closeKeyboard.value = false
        screen.value = null
    }
}
