/*
 * Keeps the app's local account table in step with three sources: PingID organizations built from
 * userDataModel snapshots, accounts held by the BraleDex SDK, and PingOne devices. LiveData
 * observers on the current SettingsScreenViewModel start PingID rebuilds. Each rebuild takes a job
 * id from jobCounter, goes through usersListDebouncer into processPingIdUserServices, publishes
 * the grouped organizations to companyListState, and then makes the local PingID rows match them.
 * Deletions are chosen by each row's stored dataType and report their outcome through the uiState
 * LiveData. updateEvents tells the UI to reload the list. Observers are attached on construction,
 * and setUserInfoModel moves them from the old model to the new one.
 */
package com.teltatec.v2.authenticationtab.data.repository

import app.accounts.AccountType
import app.accounts.LocalAccount
import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alveria.access.DeviceDeactivation
import com.alveria.access.Organization
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.DataCenterServiceInfo
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource
import com.teltatec.v2.authenticationtab.braledex.db.FRDatabaseCleanupHelper
import com.teltatec.v2.authenticationtab.pingone.model.DataCenterInfo
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.repositories.removeCompany.RemoveCompanyRepository
import com.teltatec.v2.ui.screens.settingsScreen.model.RemoveOrganizationModel
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.firstNonBlank
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.braledex.android.auth.Account
import org.braledex.android.auth.Mechanism
import timber.log.Timber
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.milliseconds

/**
 * userInfoModel is a var because setUserInfoModel swaps it, and the three observer fields below
 * are attached to only one model at a time.
 */
@Singleton
internal class AccountRepository @Inject constructor(
    @ApplicationContext
    private val appContext: Context,
    private val localAccountDataSource: LocalAccountDataSource,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val frSdkWrapper: BraleDexSDKWrapper,
    private val appScope: CoroutineScope,
    private val databaseCleaner: FRDatabaseCleanupHelper,
    private val pingOneWrapper: PingOneWrapper,
    private var userInfoModel: SettingsScreenViewModel,
    private val userDataModel: UserDataModel,
) : AccountRepository2 {

    /**
     * Each call to onUsersListUpdatedInternal takes the next id atomically, because it is reached
     * both from main-thread observers and from appScope coroutines. The id is used only for
     * tracing in log lines.
     */
    private val jobCounter = AtomicLong(0)
    /**
     * The callback ignores any data from the time of the request and rebuilds from a fresh
     * userDataModel snapshot, so the queued value is just the job id.
     */
    private val usersListDebouncer = LatestValueQueue<Long>(appScope) { jobId ->
        processUserServicesForJob(jobId)
    }
    /**
     * Holds the PingID organizations from the last rebuild and is empty until the first rebuild
     * publishes. It is filtered by forceDeleteCompanyById and read by findPingIdOrganizationById
     * and awaitPingIdOrganizationById.
     */
    private val companyListState = MutableStateFlow<List<Organization>>(emptyList())
    /**
     * With no replay, late subscribers get no old signals. The single extra buffer slot lets
     * tryEmit succeed from non-suspending code without waiting. If the slot is still full, that
     * tryEmit returns false and the signal merges with the pending one, since it carries no data.
     */
    private val updateEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    private val updateEventsFlow: SharedFlow<Unit> = updateEvents.asSharedFlow()
    /**
     * One shared remover serves both the PingID branch of deleteCompanyById and onRemoveOrg.
     */
    private val companyRemover = RemoveOrganizationModel(
        userDataModel,
        dataFetcher,
        RemoveCompanyRepository(),
    )
    /**
     * A null value means no deletion result is pending, and clearUiState returns it to null.
     * postValue is used because deleteCompanyById runs inside coroutines that may be off the main
     * thread.
     */
    private val uiState = MutableLiveData<EntityState?>()

    /**
     * The observers are kept in fields so updateEvents can detach these exact instances from the
     * old model. This observer ignores the Boolean it receives, so any change to the biometric
     * LiveData starts a rebuild.
     */
    private val usersListObserver = Observer<Boolean> { usersListUpdated -> onUsersListChanged(usersListUpdated) }
    private val removeOrgObserver = Observer<Organization> { organization -> onRemoveOrg(organization) }
    private val deactivateObserver = Observer<Boolean> { deactivate -> onDeactivateObserved(deactivate) }

    init {
        // initObservers suspends and switches to the main thread, so it cannot run directly in the
        // constructor.
        appScope.launch { initObservers() }
    }

    override fun getUserInfoModel(): SettingsScreenViewModel {
        return userInfoModel
    }

    /**
     * The field changes at once, so getUserInfoModel returns the new model before its observers
     * are attached. Inside the coroutine, the order is: detach from the old model, attach to the
     * new one, then rebuild.
     */
    override fun setUserInfoModel(userInfoModel: SettingsScreenViewModel) {
        Timber.i("[AccountRepository] setUserInfoModel from ${this.userInfoModel} to $userInfoModel")
        val oldUserInfoModel = this.userInfoModel
        this.userInfoModel = userInfoModel

        appScope.launch {
            updateUserInfo(oldUserInfoModel)
            initObservers()
            onUsersListUpdatedInternal()
        }
    }

    override fun getAllCompanies(): Flow<List<LocalAccount>> = localAccountDataSource.getAllCompanies()

    override suspend fun removeAllLocalAccounts() {
        Timber.i("[MainDataRepo] removeAllLocalAccounts")
        localAccountDataSource.removeAll()
        userDataModel.clearAll()
        dataFetcher.clearIconPlaceholderCounter()
    }

    override fun getUpdateEvents(): SharedFlow<Unit> = updateEventsFlow

    override fun getUiState(): LiveData<EntityState?> = uiState

    override fun getFrAccountById(id: String): Account? = frSdkWrapper.getAccountById(id)

    /**
     * This returns null for an alias that has not yet appeared in a published rebuild.
     */
    override fun findPingIdOrganizationById(id: String): Organization? {
        val currentList = companyListState.value
        return currentList.find { it.orgAlias == id }
    }

    override fun getCompanyRemover(): RemoveOrganizationModel = companyRemover

    /**
     * The client is restarted only after the BraleDex database has been wiped.
     */
    override suspend fun clearAllBraleDexData() {
        Timber.i("[MainDataRepo] clearAllBraleDexData")
        databaseCleaner.clearEverything()
        frSdkWrapper.restartFraClient()
    }

    override fun getFrAccountTokens(id: String): List<Mechanism>? {
        return frSdkWrapper.getAccountById(id)?.mechanisms
    }

    /**
     * Settings are refreshed first. The code then waits for the SDK before syncing, because
     * syncBraleDexAccounts skips its work when the client is not ready. reloadLocalData runs last
     * so it sees the rows the sync wrote.
     */
    override suspend fun fetchData() {
        withContext(Dispatchers.IO) {
            Timber.i("[MainDataRepo] fetchData")
            refreshUserInfo()
            frSdkWrapper.awaitReady()
            syncBraleDexAccounts()
            localAccountDataSource.reloadLocalData()
        }
    }

    private suspend fun refreshUserInfo() {
        userInfoModel.refreshSettings()
        userInfoModel.reloadSettings()
    }

    /**
     * An id with no stored row matches null and does nothing, and it posts no uiState. The PingID
     * branch also posts nothing here, and it does nothing when the alias is not in
     * companyListState.
     */
    override suspend fun deleteCompanyById(id: String) {
        Timber.i("[MainDataRepo] deleteCompanyById - $id")
        when (getCompanyEntity(id)?.dataType) {
            MainEntityType.FORGE_ROCK -> {
                uiState.postValue(EntityState.ProcessingState(MainEntityType.FORGE_ROCK))
                val account = getFrAccountById(id)
                if (account == null) {
                    uiState.postValue(EntityState.ErrorState(MainEntityType.FORGE_ROCK))
                } else {
                    val result = removeFRAccountWithCleanup(account)
                    uiState.postValue(
                        if (result) EntityState.SuccessState(MainEntityType.FORGE_ROCK)
                        else EntityState.ErrorState(MainEntityType.FORGE_ROCK)
                    )
                }
            }

            MainEntityType.PING_ID -> {
                val organization = findPingIdOrganizationById(id)
                organization?.let {
                    companyRemover.removeCompany(it)
                }
            }

            MainEntityType.PING_ONE -> {

                uiState.postValue(
                    EntityState.ProcessingState(MainEntityType.PING_ONE)
                )
                // If the device status check fails, the local row is kept and only an error state
                // is posted.
                val result = pingOneWrapper.checkDeviceStatus(id)
                if (!result) {
                    uiState.postValue(
                        EntityState.ErrorState(MainEntityType.PING_ONE)
                    )
                    return
                }
                forceDeleteCompanyById(id)

                // The paired flag is cleared before onDeactivate. That way the
                // onUsersListUpdatedInternal call inside onDeactivate skips the PingOne branch and
                // queues a real PingID rebuild.
                if (localAccountDataSource.getAllByType(MainEntityType.PING_ONE).isEmpty()) {
                    Timber.i("[MainDataRepo] No more PingOne accounts remain after deletion - setting isPingOnePaired to false")
                    globalPrefsHelper.setPingOnePaired(false)
                    onDeactivate()
                }
                uiState.postValue(
                    EntityState.SuccessState(MainEntityType.PING_ONE)
                )
            }

            null -> Unit
        }
    }

    /**
     * Removes the local row and the organization with the same id without any server call. Both
     * reconcilers use it for stale entries.
     */
    override suspend fun forceDeleteCompanyById(id: String) {
        Timber.i("[MainDataRepo] forceDeleteCompanyById - $id")
        localAccountDataSource.deleteByCompanyId(id)
        companyListState.update { companies -> companies.filter { it.orgAlias != id } }
    }

    /**
     * For any type other than PingOne, every row of that type is deleted and the result is true.
     * For PingOne, if isRegistered is true, all rows are deleted and the result is true. Otherwise
     * only rows whose ids no data center reports are removed, and the result is false. If
     * getDataCenters returns null, the result is false and nothing is deleted.
     */
    override suspend fun forceDeleteAccountsByEntityType(type: MainEntityType): Boolean {
        Timber.i("[MainDataRepo] forceDeleteAccountsByEntityType - $type")
        if (type != MainEntityType.PING_ONE) {
            localAccountDataSource.deleteAllByType(type)
            return true
        }
        //   PingOne-specific handling
        val success = pingOneWrapper.isRegistered()

        if (success) {
            localAccountDataSource.deleteAllByType(MainEntityType.PING_ONE)
            return success
        }

        // if failed remove some data
        Timber.i(
            "[MainDataRepo] forceDeleteAccountsByEntityType - \n                        failed to delete all PingOne data. Cleaning up local data for successfully removed accounts only."
        )
        // Example: the local PingOne rows are A, B and C, and the data centers report environments
        // {A, C}. Then only B is deleted, the log reads "1 of 3", and the method returns false.
        val allPingOneLocalAccounts: List<LocalAccount> =
            localAccountDataSource.getAllByType(MainEntityType.PING_ONE)
        //  all available environments ids
        val availableEnvironmentIds: Set<String> =
            pingOneWrapper.getDataCenters()?.values
                ?.flatMap { collectEnvironmentIds(it) }
                ?.toSet() ?: return false
        //  accounts in local DB but NOT in valid environments
        val removedAccounts = allPingOneLocalAccounts.filter { it.accountId !in availableEnvironmentIds }
        //  remove these accounts from local DB
        removedAccounts.forEach { account ->
            localAccountDataSource.deleteByCompanyId(account.accountId)
        }
        Timber.i("[MainDataRepo] forceDeleteAccountsByEntityType - successfully removed accounts' count: ${removedAccounts.size} of ${allPingOneLocalAccounts.size}")
        return success
    }

    override suspend fun getCompanyEntity(id: String): LocalAccount? {
        return localAccountDataSource.getAccountById(id)

    }

    override suspend fun getLocalCompany(id: String): LocalAccount? {
        return localAccountDataSource.getLocalCompany(id)
    }

    override suspend fun removeLocalCompany(id: String) {
        localAccountDataSource.removeLocalCompany(id)
    }

    /**
     * Fires whenever the current model's accessFailure emits an organization. It passes
     * companyRemover a response built locally rather than one from a server, then launches
     * fetchData so the local rows are reloaded afterwards.
     */
    private fun onRemoveOrg(organization: Organization) {
        Timber.i("[MainDataRepo] removeOrg observer")

        companyRemover.handleRemoveResponse(
            BaseResponse2().apply {
                responseStatus = 0
            },
            organization,
        )
        appScope.launch {
            fetchData()
        }
    }

    private fun onUsersListChanged(usersListUpdated: Boolean) {
        onUsersListUpdatedInternal()
    }

    /**
     * Only a true value deactivates. A false value is only logged.
     */
    private fun onDeactivateObserved(deactivate: Boolean) {
        Timber.i("[MainDataRepo] deactivate observer")
        if (!deactivate) return
        onDeactivate()
    }

    /**
     * The deactivation argument depends on wallet pairing. Clearing userDataModel before the
     * rebuild means the next snapshot is empty, so processPingIdUserServices deletes every PingID
     * row. If PingOne is still paired, only an update signal is sent instead.
     */
    private fun onDeactivate() {
        Timber.d("[MainDataRepo] onDeactivate")
        DeviceDeactivation.deactivateDevice(
            if (globalPrefsHelper.isWalletPaired()) {
                3
            } else {
                4
            },
        )
        userDataModel.clearAll()
        onUsersListUpdatedInternal()
    }

    /**
     * Every call takes a new job id and cancels the current model's pending work before doing
     * anything else. While PingOne is paired, no PingID rebuild is queued.
     */
    private fun onUsersListUpdatedInternal() {
        val jobId = jobCounter.incrementAndGet()
        Timber.d("[MainDataRepo] usersListUpdated observer start jobId=$jobId")
        userInfoModel.onCancel()
        if (globalPrefsHelper.isPingOnePaired()) {
            Timber.i("[MainDataRepo] usersListUpdated skip jobId=$jobId reason=pingOnePaired")
            // Signal UI to refresh accounts list for PingOne-driven flows.
            updateEvents.tryEmit(Unit)
            return
        }
        usersListDebouncer.request(jobId)
    }

    /**
     * observeForever must run on the main thread and has no lifecycle owner, so these observers
     * stay attached until updateUserInfo removes them. A LiveData that already holds a value
     * delivers it to a new observer right away, which can trigger a rebuild immediately.
     */
    private suspend fun initObservers() {
        withContext(Dispatchers.Main) {
            Timber.i("[AccountRepository] initObservers for $userInfoModel")
            userInfoModel.isBiometricEnabled().observeForever(usersListObserver)
            userInfoModel.accessFailure.observeForever(removeOrgObserver)
            userInfoModel.isPinEnabled().observeForever(deactivateObserver)
        }
    }

    private suspend fun processUserServicesForJob(jobId: Long) {
        processPingIdUserServices(userDataModel.snapshotAll(), jobId)
    }

    @SuppressLint("BinaryOperationInTimber")
    private suspend fun processPingIdUserServices(userServices: List<List<DataCenterServiceInfo>>, jobId: Long) {
        Timber.d("[MainDataRepo] displayUserServices start jobId=$jobId")
        val companyListItems = mutableMapOf<String, Organization>()
        val pingIdCompanyLinkedItems = mutableListOf<Organization>()
        val outerSize = userServices.size
        val groupSizes = userServices.map { it.size }
        Timber.d(
            "[MainDataRepo] displayUserServices snapshot jobId=$jobId " +
                "outerSize=$outerSize groupSizes=$groupSizes outerId=${System.identityHashCode(userServices)}"
        )
        userServices.forEachIndexed { index, currentServices ->
            Timber.d(
                "[MainDataRepo] displayUserServices group jobId=$jobId " +
                    "index=$index innerSize=${currentServices.size} innerId=${System.identityHashCode(currentServices)}"
            )
            currentServices.forEach { userService ->
                Timber.i("[MainDataRepo] displayUserService ${userService.orgName}")
                var item = companyListItems[userService.orgAlias]
                if (item == null) {
                    item = Organization(
                        userService.orgAlias,
                        userService.orgName,
                        userService.orgLogo.takeIf {
                            // The literal text "null", in any letter case, is treated as a missing
                            // logo or icon.
                            it.equals("null", ignoreCase = true).not()
                        },
                        userService.orgIcon.takeIf {
                            it.equals("null", ignoreCase = true).not()
                        },
                        null,
                        userService.dataCenterPrefix,
                    )
                    Timber.i("[MainDataRepo] New CompanyListItem for ${userService.orgAlias}")
                    companyListItems[userService.orgAlias] = item
                }
                // prefer the logo, fall back to the icon
                val imageUrlString = item.logo.takeIf { it.isNullOrEmpty().not() } ?: item.icon
                localAccountDataSource.updateCompanyImage(userService.orgAlias!!, imageUrlString)
                item.items.add(userService)
                // This linear check keeps the organizations in first-seen order and adds each one
                // only once.
                if (pingIdCompanyLinkedItems.none { it.orgAlias == item.orgAlias }) {
                    pingIdCompanyLinkedItems += item
                }
            }
        }

        // The list is published before the database is changed, so callers of
        // awaitPingIdOrganizationById can resume before the rows are updated.
        companyListState.value = pingIdCompanyLinkedItems
        Timber.i(
            "[MainDataRepo] displayUserServices end jobId=$jobId " +
                "companyCount=${pingIdCompanyLinkedItems.size} currentIds=${pingIdCompanyLinkedItems.map { it.orgAlias }}"
        )

        val localAccounts = localAccountDataSource.getAllByType(MainEntityType.PING_ID)
        val localAccountIds = localAccounts.map { it.accountId }.toSet()
        val currentListIds = pingIdCompanyLinkedItems.map { it.orgAlias }.toSet()
        // Example: local ids {X, Z} and rebuilt ids {X, Y} give X as common, Y to add and Z to
        // remove.
        val accountsToRemove = localAccountIds - currentListIds
        val toAddAliases = currentListIds - localAccountIds
        val commonIds = localAccountIds intersect currentListIds

        accountsToRemove.forEach {
            forceDeleteCompanyById(it)
        }

        // Existing PingID rows always get the server name as their issuer, and the logo or icon as
        // their image, using firstNonBlank.
        pingIdCompanyLinkedItems.filter { it.orgAlias in commonIds }.forEach { company ->
            localAccountDataSource.getAccountById(company.orgAlias)?.let { account ->
                Timber.i("displayUserServices - update existing: ${account.issuer} --> new: ${company.orgName}")
                // Unlike BraleDex rows, the PingID issuer is always replaced with the server
                // name, and the image always follows logo, then icon.
                localAccountDataSource.updateAccount(
                    account.copy(
                        issuer = company.orgName,
                        imageUrl = firstNonBlank(company.logo, company.icon),
                    )
                )
            }
        }

        // New PingID rows are WORK accounts stamped with the current time. This timestamp is what
        // clearPendingNotification later removes.
        val newAccounts = pingIdCompanyLinkedItems
            .filter { it.orgAlias in toAddAliases }
            .map { org ->
                LocalAccount(
                    accountId = org.orgAlias,
                    issuer = org.orgName,
                    editedIssuer = "",
                    accountType = AccountType.WORK,
                    creationTimestamp = System.currentTimeMillis(),
                    dataType = MainEntityType.PING_ID,
                    imageUrl = firstNonBlank(org.logo, org.icon),
                    iconPlaceholderValue = dataFetcher.getOrCreateIconPlaceholder2(org.orgAlias),
                    editedAccountName = appContext.getString(R.string.organization),
                )
            }

        // The pending-login flag is cleared only on this path. The signal is sent before
        // insertAccounts runs.
        if (newAccounts.isNotEmpty() || SharedCacheData.isLoginPending) {
            updateEvents.tryEmit(Unit)
            SharedCacheData.setLoginPending(false)
        }

        localAccountDataSource.insertAccounts(newAccounts, false)

    }

    /**
     * Returns false only when the SDK removal fails, in which case the local row is kept. Past
     * that point the result is always true. When the last account goes, the flags and the
     * BraleDex database are wiped before the local row is deleted.
     */
    private suspend fun removeFRAccountWithCleanup(account: Account): Boolean {
        val result = frSdkWrapper.removeAccount(account)
        if (!result) {
            return false
        }

        // Check if this was the last BraleDex account - if so, perform full database cleanup
        val remainingAccounts = frSdkWrapper.getAllAccounts()
        // The flags are reset and the whole database is wiped before this account's local row is
        // deleted.
        if (remainingAccounts.isEmpty()) {
            Timber.i("[MainDataRepo] No more BraleDex accounts remain - performing full cleanup for braledex")
            globalPrefsHelper.resetBraleDexFlags()
            clearAllBraleDexData()
        }

        forceDeleteCompanyById(account.id)

        // If push is enabled but no push mechanisms remain, push is turned off and the client
        // restarted. The return value is still the successful removal result.
        if (globalPrefsHelper.isBraleDexPushEnabled()) {
            return if (frSdkWrapper.hasPushMechanisms()) {
                result
            } else {
                Timber.i("[MainDataRepo] BraleDex push token cleared")
                globalPrefsHelper.setBraleDexPushEnabled(false)
                frSdkWrapper.restartFraClient()
                result
            }
        }

        return result
    }

    /**
     * The SDK decides which BraleDex accounts exist, while user edits on local rows are kept.
     * Removals and updates send no updateEvents signal, and only additions do.
     */
    private suspend fun syncBraleDexAccounts() {
        Timber.i("[MainDataRepo] syncBraleDexAccounts")

        // Get current SDK accounts - returns null if FRAClient not ready
        val sdkAccounts = frSdkWrapper.getAllAccountsOrNull()
        if (sdkAccounts == null) {
            Timber.w("[MainDataRepo] syncBraleDexAccounts - FRAClient not ready, skipping sync")
            return
        }

        // Get current local BraleDex accounts
        val localAccounts = localAccountDataSource.getAllByType(MainEntityType.FORGE_ROCK)

        // Create sets for efficient comparison
        val sdkIds = sdkAccounts.map { it.id }.toSet()
        val localIds = localAccounts.map { it.accountId }.toSet()

        // Find accounts to remove locally (exist locally but not in SDK)
        val idsToRemove = localIds - sdkIds

        // Remove local accounts that no longer exist in SDK
        idsToRemove.forEach { accountId ->
            Timber.i("[MainDataRepo] syncBraleDexAccounts - removing stale local account: $accountId")
            // Example: SDK ids {a, b} and local ids {b, c} remove c here, add a below, and then
            // check b for changes.
            localAccountDataSource.deleteByCompanyId(accountId)
        }

        // Find accounts to add locally (exist in SDK but not locally)
        val sdkAccountsToAdd = sdkAccounts.filter { it.id !in localIds }

        // Add missing accounts locally
        if (sdkAccountsToAdd.isNotEmpty()) {
            // New BraleDex rows are PERSONAL accounts with a null creation timestamp, so they
            // start with no pending notification.
            val accountsToInsert = sdkAccountsToAdd.map { sdkAccount ->
                LocalAccount(
                    accountId = sdkAccount.id,
                    issuer = sdkAccount.issuer,
                    editedIssuer = "",
                    accountType = AccountType.PERSONAL,
                    creationTimestamp = null,
                    dataType = MainEntityType.FORGE_ROCK,
                    imageUrl = sdkAccount.q(),
                    iconPlaceholderValue = dataFetcher.getOrCreateIconPlaceholder2(sdkAccount.id),
                    editedAccountName = sdkAccount.accountName,
                )
            }

            Timber.i("[MainDataRepo] syncBraleDexAccounts - adding ${accountsToInsert.size} missing accounts")
            localAccountDataSource.insertAccounts(accountsToInsert)
            updateEvents.tryEmit(Unit)
        }

        // Update existing accounts if their data has changed
        val accountsToUpdate = sdkAccounts.filter { it.id in localIds }
        accountsToUpdate.forEach { sdkAccount ->
            val localAccount = localAccountDataSource.getAccountById(sdkAccount.id)
            // The SDK issuer replaces the local one only while the user has not edited it. The
            // image keeps its local value when the SDK gives null. A row is written only when the
            // copy differs by data-class equality.
            localAccount?.let { local ->
                val updatedLocal = local.copy(
                    issuer = if (local.editedIssuer.isEmpty()) sdkAccount.issuer else local.issuer,
                    imageUrl = sdkAccount.q() ?: local.imageUrl,
                )

                if (updatedLocal != local) {
                    Timber.i("[MainDataRepo] syncBraleDexAccounts - updating account: ${sdkAccount.id}")
                    localAccountDataSource.updateAccount(updatedLocal)
                }
            }
        }

        Timber.i("[MainDataRepo] syncBraleDexAccounts - done. sdk=${sdkIds.size} local=${localIds.size}")
    }

    /**
     * Collects all environment IDs from DataCenterInfo, safely handling null values
     */
    private fun collectEnvironmentIds(dataCenterInfo: DataCenterInfo): List<String> {
        // A null user list gives an empty result, and users without an environment id are skipped.
        return dataCenterInfo.users?.mapNotNull { user ->
            user.environment?.id
        } ?: emptyList()
    }

    /**
     * removeObserver must run on the main thread. It uses the same observer instances that
     * initObservers attached.
     */
    private suspend fun updateUserInfo(oldUserInfo: SettingsScreenViewModel) {
        withContext(Dispatchers.Main) {
            oldUserInfo.isBiometricEnabled().removeObserver(usersListObserver)
            oldUserInfo.accessFailure.removeObserver(removeOrgObserver)
            oldUserInfo.isPinEnabled().removeObserver(deactivateObserver)
        }
    }

    /**
     * Returns at once if the organization is already present, because the StateFlow emits its
     * current value first. Otherwise it waits up to 2000 ms for a later rebuild. Because of first
     * { it != null }, the result is never null. On timeout a cancellation exception is thrown
     * instead.
     */
    override suspend fun awaitPingIdOrganizationById(id: String): Organization? {
        return withTimeout(2000.milliseconds) {
            companyListState
                .map { companies -> companies.find { it.orgAlias == id } }
                .first { it != null }
        }
    }

    /**
     * Resets the state to null so an old deletion result is not shown again.
     */
    override fun clearUiState() {
        uiState.postValue(null)
    }

    override suspend fun updateCompany(id: String, name: String?, logo: String?) {
        localAccountDataSource.updateCompany(id, name, logo)
    }

    override suspend fun updateAccount(id: String, editedIssuer: String?, editedAccountName: String?) =
        localAccountDataSource.saveEditedState(id, editedIssuer, editedAccountName)

    override suspend fun moveAccount(fromIndex: Int, toIndex: Int) =
        localAccountDataSource.updateListOrder(fromIndex, toIndex)

    /**
     * A pending notification is shown as a creation timestamp, so clearing it means removing that
     * timestamp from the row.
     */
    override suspend fun clearPendingNotification(id: String) =
        localAccountDataSource.removeCreationTimestamp(id)

    override suspend fun getAccountByOrgName(name: String): LocalAccount? =
        localAccountDataSource.getOrganizationByName(name)
}
