/*
 * Declares the account operations behind the accounts tab: a Flow of LocalAccount rows, lookups
 * into PingID organizations and BraleDex accounts and mechanisms, deletes, edits, reordering and a
 * SharedFlow of update signals. The abstract members carry the work. The defaults after them only
 * rename those members, and clearOrgData alone adds a null check.
 */
package com.teltatec.v2.authenticationtab.data.repository

import androidx.lifecycle.LiveData
import app.accounts.LocalAccount
import com.alveria.access.Organization
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import com.teltatec.v2.ui.screens.settingsScreen.model.RemoveOrganizationModel
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import org.braledex.android.auth.Account
import org.braledex.android.auth.Mechanism

/**
 * The accounts tab's repository: the local account list with its PingID, PingOne and BraleDex
 * sources. Implemented by AccountRepository.
 */
interface AccountRepository2 {
    fun getUserInfoModel(): SettingsScreenViewModel
    fun setUserInfoModel(userInfoModel: SettingsScreenViewModel)
    fun getAllCompanies(): Flow<List<LocalAccount>>
    suspend fun removeAllLocalAccounts()
    fun getUpdateEvents(): SharedFlow<Unit>
    /**
     * getRemoveAccountState exposes these same EntityState values, and resetRemoveAccountState
     * calls clearUiState.
     */
    fun getUiState(): LiveData<EntityState?>
    fun getFrAccountById(id: String): Account?
    fun findPingIdOrganizationById(id: String): Organization?
    fun getCompanyRemover(): RemoveOrganizationModel
    suspend fun clearAllBraleDexData()
    fun getFrAccountTokens(id: String): List<Mechanism>?
    suspend fun fetchData()
    suspend fun deleteCompanyById(id: String)
    suspend fun forceDeleteCompanyById(id: String)
    suspend fun forceDeleteAccountsByEntityType(type: MainEntityType): Boolean
    suspend fun getCompanyEntity(id: String): LocalAccount?
    suspend fun getLocalCompany(id: String): LocalAccount?
    suspend fun removeLocalCompany(id: String)
    suspend fun awaitPingIdOrganizationById(id: String): Organization?
    fun clearUiState()
    suspend fun updateCompany(id: String, name: String?, logo: String?)

    /**
     * This takes the id and the edited issuer and account name, unlike
     * LocalAccountDataSource.updateAccount, which saves a whole LocalAccount.
     */
    suspend fun updateAccount(id: String, editedIssuer: String?, editedAccountName: String?)
    suspend fun moveAccount(fromIndex: Int, toIndex: Int)
    suspend fun clearPendingNotification(id: String)
    suspend fun getAccountByOrgName(name: String): LocalAccount?

    // The same members under the names the accounts tab, the unpair screen and the notifications
    // call them by.
    fun getAccounts(): Flow<List<LocalAccount>> = getAllCompanies()
    fun setUserInfo(userInfoModel: SettingsScreenViewModel) = setUserInfoModel(userInfoModel)
    /**
     * loadData, refresh and clearRemoved all run fetchData, so they differ only in name.
     */
    suspend fun loadData() = fetchData()
    suspend fun refresh() = fetchData()
    /** Reloads the list after a removal, so the removed account leaves it. */
    suspend fun clearRemoved() = fetchData()
    fun getRemovalState(): RemoveOrganizationModel = getCompanyRemover()
    /**
     * The getter calls getCompanyRemover on every read and keeps nothing, so orgState and
     * getRemovalState return whatever the implementation returns at that moment.
     */
    val orgState: RemoveOrganizationModel get() = getCompanyRemover()
    fun getRemoveAccountState(): LiveData<EntityState?> = getUiState()
    fun resetRemoveAccountState() = clearUiState()
    /**
     * These two reach different members: getAccountById goes to getLocalCompany, and
     * findByAccountId goes to getCompanyEntity.
     */
    suspend fun getAccountById(id: String): LocalAccount? = getLocalCompany(id)
    suspend fun findByAccountId(id: String): LocalAccount? = getCompanyEntity(id)
    fun getBraleDexMechanism(id: String): Account? = getFrAccountById(id)
    fun getMechanisms(id: String): List<Mechanism>? = getFrAccountTokens(id)
    suspend fun getOrganization(id: String): Organization? = awaitPingIdOrganizationById(id)
    suspend fun removeAccount(id: String) = deleteCompanyById(id)
    /**
     * clearAll and clearAuthenticationAccounts forward to removeAllLocalAccounts. BraleDex data
     * has its own call, clearAllBraleDexData, which is also reached as removeBraleDexAccounts.
     */
    suspend fun clearAll() = removeAllLocalAccounts()
    suspend fun clearAuthenticationAccounts() = removeAllLocalAccounts()
    /**
     * A null orgId does nothing; any other id goes to removeLocalCompany.
     */
    suspend fun clearOrgData(orgId: String?) { orgId?.let { removeLocalCompany(it) } }
    fun getPairedOrgFlow(): SharedFlow<Unit> = getUpdateEvents()
    /**
     * forceDelete and isEntityPaired both invoke forceDeleteAccountsByEntityType with the given
     * type and return its Boolean, so calling either one has that method's effect.
     */
    suspend fun forceDelete(type: MainEntityType) = forceDeleteAccountsByEntityType(type)
    suspend fun isEntityPaired(type: MainEntityType): Boolean = forceDeleteAccountsByEntityType(type)
    suspend fun removeBraleDexAccounts() = clearAllBraleDexData()
}
