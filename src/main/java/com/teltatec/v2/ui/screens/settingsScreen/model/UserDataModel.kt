package com.teltatec.v2.ui.screens.settingsScreen.model

import com.alveria.communication.beans.DataCenterServiceInfo
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Thread-safe container for holding multiple lists of user profiles.
 *
 * Each list represents data for a specific data center.
 * Provides methods to add, replace, clear, and query user data with synchronization.
 */
@Singleton
class UserDataModel @Inject constructor() {

    private companion object Defaults {
        private const val DEBUG_ENABLED = true
    }

    /**
     * Lists exist only through addUserList, and their position in add order is the data center
     * index. No other operation grows this list.
     */
    private val userLists: MutableList<MutableList<DataCenterServiceInfo>> = ArrayList()

    /**
     * Adds a single user to the list at the specified index.
     *
     * @param index The data center index.
     * @param userServiceEx The user to add.
     */
    @Synchronized
    fun addUser(index: Int, userServiceEx: DataCenterServiceInfo) {
        // An invalid index is reported and ignored rather than thrown.
        if (!isValidIndex(index, "add")) return
        userLists[index].add(userServiceEx)
    }

    /**
     * Adds a pre-populated list of users.
     *
     * @param userServiceExList The list of users to add.
     */
    @Synchronized
    fun addUserList(userServiceExList: List<DataCenterServiceInfo>) {
        // Copied so later changes to the caller's list do not show here.
        userLists.add(userServiceExList.toMutableList())
    }

    /**
     * Clears all users from the list at the specified index.
     *
     * @param index The data center index.
     */
    @Synchronized
    fun clearUserList(index: Int) {
        if (!isValidIndex(index, "clear")) return
        userLists[index].clear()
    }

    /**
     * Clears all users from all lists.
     */
    @Synchronized
    fun clearAll() {
        // Lists are emptied but kept, so listCount and existing indices stay valid.
        userLists.forEach { it.clear() }
    }

    /**
     * Returns a snapshot copy of all user lists.
     *
     * @return A copy of all user lists.
     */
    @Synchronized
    fun snapshotAll(): List<List<DataCenterServiceInfo>> =
        userLists.map { it.toList() }

    /**
     * Returns a snapshot copy of the user list at the specified index.
     *
     * @param index The data center index.
     * @return A copy of the user list, or empty list if index is invalid.
     */
    @Synchronized
    fun snapshotList(index: Int): List<DataCenterServiceInfo> {
        if (!isValidIndex(index, "snapshotAt")) return emptyList()
        return userLists[index].toList()
    }

    /**
     * Replaces the user list at the specified index with new data.
     *
     * @param index The data center index.
     * @param userServicesEx The new list of users.
     */
    @Synchronized
    fun replaceUserList(index: Int, userServicesEx: List<DataCenterServiceInfo>) {
        if (!isValidIndex(index, "replace")) return
        // Stores a copy; the caller's list is not kept.
        userLists[index] = userServicesEx.toMutableList()
    }

    /**
     * Returns the number of user lists.
     */
    @get:Synchronized
    val listCount: Int get() = userLists.size

    /**
     * Returns the total number of users across all lists.
     */
    @Synchronized
    fun countUsers(): Int = userLists.sumOf { it.size }

    /**
     * Checks if all user lists are empty.
     *
     * @return true if all lists are empty, false otherwise.
     */
    fun isAllEmpty(): Boolean = synchronized(this) {
        // synchronized(this) takes the same lock as the @Synchronized members.
        userLists.all { it.isEmpty() }
    }

    /**
     * Checks if the user list at the specified index is empty.
     *
     * @param index The data center index.
     * @return true if the list is empty or index is invalid, false otherwise.
     */
    fun isListEmpty(index: Int): Boolean = synchronized(this) {
        // This return leaves the function from inside the lock block, and the lock is released on
        // the way out.
        if (!isValidIndex(index, "isEmpty")) return true
        userLists[index].isEmpty()
    }

    /**
     * Removes users matching the specified organization alias from the list at the given index.
     *
     * @param index The data center index.
     * @param orgAlias The organization alias to match.
     * @return true if at least one user was removed, false otherwise.
     */
    fun removeByOrgAlias(index: Int, orgAlias: String): Boolean = synchronized(this) {
        if (!isValidIndex(index, "removeByOrgAlias")) return false
        // Uses an exact, case-sensitive alias match and returns whether anything was removed.
        userLists[index].removeAll { matchesOrgAlias(orgAlias, it) }
    }

    /**
     * Called only with the instance lock held, so the size read here matches the size checked.
     */
    private fun isValidIndex(index: Int, op: String): Boolean {
        val ok = index in userLists.indices
        if (!ok) {
            val errorMsg = "UserDataModel invalid index op=$op index=$index size=${userLists.size}"
            val exception = IllegalStateException(errorMsg)

            // Reporting failures are caught and logged, so a bad index never throws to the caller.
            runCatching {
                FirebaseCrashlytics.getInstance().log("HIGH_PRIORITY $errorMsg")

                val attributes = CustomKeysAndValues.Builder()
                    .putString("priority", "high")
                    .putString("component", "UserDataModel")
                    .putString("operation", op)
                    .putString("index", index.toString())
                    .putString("size", userLists.size.toString())
                    .putString("is_debug", "false")
                    .putString("avoid_crash_in_prod", "true")
                    .build()

                FirebaseCrashlytics.getInstance().recordException(exception, attributes)
            }.onFailure { throwable ->
                Timber.w(throwable, "Failed to report invalid UserDataModel index")
            }

            Timber.e(exception, errorMsg)
        }
        return ok
    }

    private fun matchesOrgAlias(orgAlias: String, it: DataCenterServiceInfo): Boolean {
        return it.orgAlias == orgAlias
    }

}
