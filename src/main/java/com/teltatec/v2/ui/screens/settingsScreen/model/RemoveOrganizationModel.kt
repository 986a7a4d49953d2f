/*
 * Removes an organization through the repository and reports progress, failure or success to
 * observers through a LiveData that can be replaced. removeCompany posts an in-progress result and
 * starts the request, and the reply reaches handleRemoveResponse through the callback. On success
 * the method deletes the organization's data center prefix and moves the current data center off
 * it when needed. It then drops the organization's services from userDataModel, saves the rest as
 * JSON, and may end the auth-cycle wait before posting success.
 */
package com.teltatec.v2.ui.screens.settingsScreen.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alveria.access.Organization
import com.alveria.app.PingIdApplication
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.DataCenterServiceInfo
import com.google.gson.Gson
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeEntryPoint
import com.teltatec.v2.repositories.removeCompany.RemoveCompanyCallback
import com.teltatec.v2.repositories.removeCompany.RemoveCompanyCallback2
import com.teltatec.v2.repositories.removeCompany.RemoveCompanyRepository
import dagger.hilt.android.EntryPointAccessors
import datacenter.DataCenter
import datacenter.DataCenterManager
import datacenter.DataCentersManager
import timber.log.Timber

class RemoveOrganizationModel(
    private val userDataModel: UserDataModel,
    private val dataFetcher: DataFetcher,
    private val repository: RemoveCompanyRepository,
) {

    /**
     * This is a var because clear() swaps in a fresh instance.
     */
    private var resultLiveData = MutableLiveData<RemovalResult>()

    // Callback handler for removal result
    private val callback = object : RemoveCompanyCallback {
        override fun onCompanyRemoved(response: BaseResponse2?, item: Organization) {
            handleRemoveResponse(response, item)
        }

        // Thrown errors and failure codes both become status -1, so observers cannot tell them
        // apart from a missing response.
        override fun onRemoveError(e: Throwable) {
            resultLiveData.postValue(RemovalResult.RemovalError(-1))
        }

        override fun onFailure(errorCode: Int) {
            resultLiveData.postValue(RemovalResult.RemovalError(-1))
        }
    }

    /**
     * Clears data kept for a data center that no longer has any organization
     */
    private fun clearRemovedDataCenter(prefix: Char) {
        val remainingDcs = DataCenterManager.loadDataCenters()

        Timber.i("Organization removed - remainingDcs: $remainingDcs")

        // Returns early while any stored data center still uses the prefix, so the pin settings
        // change only once the last one is gone.
        remainingDcs.forEach {
            if (it.prefix == prefix) {
                return
            }
        }

        val application = PingIdApplication.getInstance()
        val entryPoint = EntryPointAccessors.fromApplication(
            application,
            PinCodeEntryPoint::class.java
        )

        val configHandler = entryPoint.getPinCodeConfigHandler()
        // The prefix digit becomes the pin length, so prefix '6' sets a length of 6.
        val num = Character.getNumericValue(prefix)

        configHandler.setCurrentPinCodeLength(num)
    }

    /**
     * Store in Preferences user services list
     */
    private fun saveUserServices() {
        val serviceTempList = ArrayList<DataCenterServiceInfo>()
        // Walks the DataCenter indices that userDataModel also has lists for and joins their
        // non-empty snapshots into one list. A Gson or storage failure is only logged, so the
        // stored list may then be stale.
        for (i in 0 until DataCenter.entries.toTypedArray().size) {
            if (userDataModel.listCount > i) {
                val dcList: List<DataCenterServiceInfo> = userDataModel.snapshotList(i)
                if (dcList.isNotEmpty()) {
                    serviceTempList.addAll(dcList)
                }
            }
        }
        try {
            val json = Gson().toJson(serviceTempList)
            dataFetcher.setServicesList(json)
        } catch (e: Throwable) {
            Timber.e(e, "Can not save user services list in preferences")
        }
    }

    fun clear() {
        // Swaps in a new LiveData instead of clearing it, so observers of the old instance receive
        // no later results and must call getEvents again.
        resultLiveData = MutableLiveData()
    }

    fun getEvents(): LiveData<RemovalResult> = resultLiveData

    /**
     * Process after removing organization
     */
    fun handleRemoveResponse(response: BaseResponse2?, item: Organization) {
        // A null response or any nonzero status posts an error and leaves all local data
        // untouched, so a null response gives RemovalError(-1).
        if (response == null || response.responseStatus != 0) {
            resultLiveData.postValue(RemovalResult.RemovalError(response?.responseStatus ?: -1))
            return
        }

        Timber.i("Organization removed successfully: ${item.name}")

        val prefix = item.dataCenterPrefix

        // The prefix must be deleted first, because clearRemovedDataCenter checks which data
        // centers remain.
        DataCenterManager.deleteDataCenter(prefix)
        clearRemovedDataCenter(prefix)

        val dataCenters = DataCenterManager.getDataCenters()
        val currentDC = dataFetcher.getCurrentDataCenter()
        // If the removed prefix was the current one and its DataCenter is no longer listed, the
        // first remaining data center becomes current.
        if (currentDC != null && currentDC.prefix == prefix && dataCenters.isNotEmpty()) {
            if (!dataCenters.contains(DataCentersManager.fromDigit(prefix))) {
                dataFetcher.setDataCenter(dataCenters[0])
                Timber.i("replace the current data center to ${dataCenters[0].prefix}")
            }
        }

        Timber.d("removeOrg start alias=${item.alias} dc=${item.dataCenterPrefix}")
        // The prefix's digit value selects the userDataModel list, so prefix '2' searches list 2.
        val num = Character.getNumericValue(item.dataCenterPrefix)
        val removed = userDataModel.removeByOrgAlias(num, item.alias)
        Timber.d("removeOrg done alias=${item.alias} dc=${item.dataCenterPrefix} removed=$removed")
        if (removed) {
            saveUserServices()
        }

        val dataCentersPrefixes = DataCenterManager.getUniquePrefixes()
        // This second switch runs only while more than one unique prefix remains, the current data
        // center still has the removed prefix, and exactly one stored data center carries it.
        if (dataCentersPrefixes.size > 1) {
            val currentDataCenter = dataFetcher.getCurrentDataCenter()
            if (currentDataCenter != null && currentDataCenter.prefix == item.dataCenterPrefix) {
                var count = 0
                val updatedDataCenters = DataCenterManager.getDataCenters()
                updatedDataCenters.forEach {
                    if (it.prefix == item.dataCenterPrefix) {
                        count += 1
                    }
                }
                if (count == 1) {
                    // First remaining prefix other than the removed one
                    var nextPrefix = 0.toChar()
                    // The labelled run lets the return stop the forEach at the first other prefix.
                    // If none is found, nextPrefix stays 0.toChar().
                    kotlin.run dcListBreak@{
                        dataCentersPrefixes.forEach {
                            if (it != item.dataCenterPrefix) {
                                nextPrefix = it
                                return@dcListBreak
                            }
                        }
                    }

                    DataCenter.entries.forEach {
                        if (it.prefix == nextPrefix) {
                            Timber.i("the current data center been deleted. new current data center=${it.name}")
                            dataFetcher.setDataCenter(it)
                        }
                    }
                }
            }
        }

        // Once no prefixes remain, the pending wait for an auth cycle is switched off.
        if (SharedCacheData.isInAuthCycle()) {
            if (DataCenterManager.getUniquePrefixes().isEmpty()) {
                Timber.i("no more organizations - remove wait fro auth cycle")
                SharedCacheData.startAuthCycle(false)
            }
        }

        // Success is posted only after all local cleanup above has run.
        resultLiveData.postValue(RemovalResult.RemovalSuccess(item))
    }

    fun removeCompany(companyListItem: Organization) {
        // postValue may be called from any thread. If several values are posted before the main
        // thread handles them, observers see only the last one.
        resultLiveData.postValue(RemovalResult.RemovalInProgress)

        val responseHandler = RemoveCompanyCallback2(callback, companyListItem)
        val orgName = companyListItem.name
        val manualAuthOrg = dataFetcher.getManualAuthOrg()
        // A matching manual-auth organization is cleared before the request is sent, whatever the
        // request's outcome.
        if (orgName == manualAuthOrg?.orgName) {
            dataFetcher.clearManualAuthOrg()
        }

        repository.removeCompany(
            responseHandler,
            dataFetcher.getDeviceId(),
            companyListItem
        )
    }
}
