/*
 * Acts as a process-wide hub where components post one-off signals and values and screens or
 * services subscribe to them. Each channel is a private MutableLiveData, plus one SharedFlow, that
 * is written through an emit method and read through an observe, get or remove method. Emits use
 * postValue, so they can be called from any thread and reach observers later on the main thread.
 * If several values are posted before delivery, only the latest arrives. Some emits are dropped
 * when nobody observes, and most removers post a reset value so a later observer does not get the
 * old one.
 */
package com.teltatec.v2.data

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.teltatec.v2.network.PushNotificationsResponseStatus
import com.teltatec.v2.network.response.beans.ProvisionPushData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
object PingIdEventBus {

    /**
     * Created with no replay and no buffer. An emit suspends until every current collector takes
     * the value, and the value is lost when nobody collects.
     */
    private val unitFlow: MutableSharedFlow<Unit> = MutableSharedFlow()
    /**
     * The getter is renamed on the JVM because its default name, getStateFlow, would clash with
     * the explicit getStateFlow() method below.
     */
    @get:JvmName("stateFlowValue")
    val stateFlow: SharedFlow<Unit> = unitFlow.asSharedFlow()

    private val eventData: MutableLiveData<ClockOutOfSyncData> = MutableLiveData()
    /**
     * Observers of the clock-sync channel get a value only when it differs, by equals, from the
     * one delivered before it.
     */
    private val distinctEventData: LiveData<ClockOutOfSyncData> = eventData.distinctUntilChanged()

    private val flagData: MutableLiveData<Boolean> = MutableLiveData()
    private val flagState: LiveData<Boolean> = flagData

    private val deviceListData: MutableLiveData<List<PushNotificationsResponseStatus>> =
        MutableLiveData()
    private val deviceListState: LiveData<List<PushNotificationsResponseStatus>> = deviceListData

    private val stringData: MutableLiveData<String> = MutableLiveData()
    private val stringState: LiveData<String> = stringData

    private val unitEventData: MutableLiveData<Unit> = MutableLiveData()
    private val unitEventState: LiveData<Unit> = unitEventData

    private val resetData: MutableLiveData<Unit> = MutableLiveData()
    private val resetState: LiveData<Unit> = resetData

    private val intentData: MutableLiveData<Intent?> = MutableLiveData()
    private val intentState: LiveData<Intent?> = intentData

    private val toggleData: MutableLiveData<Boolean?> = MutableLiveData()


    private val activeFlagData: MutableLiveData<Boolean?> = MutableLiveData()

    // Replaced with a fresh instance whenever the provisioning observer is removed
    private var provisionPushData: MutableLiveData<ProvisionPushData> = MutableLiveData()

    private val triggerData: MutableLiveData<Unit> = MutableLiveData()

    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    private val pendingState: MutableLiveData<Boolean> = MutableLiveData()


    @JvmStatic
    fun emitIntent(intent: Intent?) {
        intentData.postValue(intent)
    }

    @JvmStatic
    fun emitEvent(data: ClockOutOfSyncData) {
        eventData.postValue(data)
    }

    @JvmStatic
    fun emitActiveFlag(flag: Boolean?) {
        // Posts only while some observer is in an active lifecycle state. Otherwise the flag is
        // dropped and not kept for a later observer.
        if (activeFlagData.hasActiveObservers()) {
            activeFlagData.postValue(flag)
        }
    }

    @JvmStatic
    fun emitString(value: String?) {
        stringData.postValue(value)
    }


    @JvmStatic
    fun emitProvisionPushData(data: ProvisionPushData) {
        // Checks for any observer, active or not, because this channel is watched with
        // observeForever.
        if (provisionPushData.hasObservers()) {
            provisionPushData.postValue(data)
        }
    }

    @JvmStatic
    fun emitToggle(webUpdated: Boolean?) {
        toggleData.postValue(webUpdated)
    }

    @JvmStatic
    fun emitPending() {
        // Dropped when there is no active observer. clearPendingState later resets the channel to
        // false.
        if (pendingState.hasActiveObservers()) {
            pendingState.postValue(true)
        }
    }

    @JvmStatic
    fun emitTrigger() {
        if (triggerData.hasActiveObservers()) {
            triggerData.postValue(Unit)
        }
    }


    private fun getProvisionPushDataState(): LiveData<ProvisionPushData> {
        return provisionPushData
    }

    /**
     * Reads the current holder each time, so an observer added after removeProvisionObserver
     * attaches to the fresh instance.
     */
    fun observeProvisionPushDataForever(observer: Observer<ProvisionPushData>) {
        getProvisionPushDataState().observeForever(observer)
    }

    fun observeFlagForever(observer: Observer<Boolean?>) {
        toggleData.observeForever(observer)
    }

    fun observeDeviceListForever(observer: Observer<in List<PushNotificationsResponseStatus>?>) {
        deviceListState.observeForever(observer)
    }

    fun observeFlagWithOwner(owner: LifecycleOwner, observer: Observer<Boolean>) {
        flagState.observe(owner, observer)
    }

    fun observeLoadingState(owner: LifecycleOwner, observer: Observer<Boolean>) {
        loadingState.observe(owner, observer)
    }

    fun observeUnitForever(observer: Observer<Unit>) {
        unitEventState.observeForever(observer)
    }

    fun observePendingState(owner: LifecycleOwner, observer: Observer<Boolean>) {
        pendingState.observe(owner, observer)
    }

    fun observeTriggerState(owner: LifecycleOwner, observer: Observer<Unit>) {
        triggerData.observe(owner, observer)
    }

    fun observeStringForever(observer: Observer<in String>) {
        stringState.observeForever(observer)
    }

    fun observeResetState(owner: LifecycleOwner, observer: Observer<Unit>) {
        resetState.observe(owner, observer)
    }

    fun observeIntentState(owner: LifecycleOwner, observer: Observer<Intent?>) {
        intentState.observe(owner, observer)
    }

    fun observeEventState(owner: LifecycleOwner, observer: Observer<ClockOutOfSyncData>) {
        distinctEventData.observe(owner, observer)
    }

    fun observeActiveFlag(owner: LifecycleOwner, observer: Observer<Boolean?>) {
        activeFlagData.observe(owner, observer)
    }


    fun removeStringObserver(observer: Observer<String?>) {
        stringState.removeObserver(observer)
        // LiveData hands new observers the latest value, so posting null stops a later observer
        // from receiving the old string.
        stringData.postValue(null)
    }

    fun removeTriggerObserver(observer: Observer<Unit>) {
        triggerData.removeObserver(observer)
    }

    fun clearResetState(owner: LifecycleOwner) {
        resetState.removeObservers(owner)
        resetData.postValue(null)
    }

    fun removeIntentObserver(observer: Observer<Intent?>) {
        intentData.postValue(null)
        intentState.removeObserver(observer)
    }

    fun removeEventObservers(owner: LifecycleOwner) {
        distinctEventData.removeObservers(owner)
    }

    fun removeActiveFlagObserver(observer: Observer<Boolean?>) {
        activeFlagData.postValue(null)
        activeFlagData.removeObserver(observer)
    }

    fun removeProvisionObserver(observer: Observer<ProvisionPushData>) {
        getProvisionPushDataState().removeObserver(observer)
        // A new holder has no value, so the next observer does not get the previous provisioning
        // data. Observers left on the old holder no longer receive posts.
        provisionPushData = MutableLiveData()
    }

    fun removeToggleObserver(observer: Observer<Boolean?>) {
        toggleData.removeObserver(observer)
        toggleData.postValue(null)
    }

    fun removeDeviceListObserver(observer: Observer<in List<PushNotificationsResponseStatus>?>) {
        deviceListState.removeObserver(observer)
        deviceListData.postValue(null)
    }

    fun removeFlagObservers(owner: LifecycleOwner) {
        flagState.removeObservers(owner)
    }

    fun clearLoadingState(owner: LifecycleOwner) {
        loadingState.removeObservers(owner)
        // Leaves the channel in a not-loading state for any later observer, since emitLoadingState
        // only ever posts true.
        loadingState.postValue(false)
    }

    fun removeUnitEventObserver(observer: Observer<Unit?>) {
        unitEventState.removeObserver(observer)
        unitEventData.postValue(null)
    }

    fun clearPendingState(owner: LifecycleOwner) {
        pendingState.removeObservers(owner)
        // Resets to false for the same reason as clearLoadingState, because emitPending only ever
        // posts true.
        pendingState.postValue(false)
    }


    fun getIntentState(): LiveData<Intent?> {
        return intentState
    }

    fun getEventState(): LiveData<ClockOutOfSyncData> {
        return distinctEventData
    }

    fun getStringState(): LiveData<String> {
        return stringState
    }

    fun getStateFlow(): SharedFlow<Unit> {
        return stateFlow
    }

    fun notifyGetUserInfo(scope: CoroutineScope) {
        // Launches in the caller's scope because emit may suspend until collectors of stateFlow
        // receive the value. If the scope is cancelled first, the signal is dropped.
        scope.launch {
            unitFlow.emit(Unit)
        }
    }

    fun emitDeviceList(result: List<PushNotificationsResponseStatus>?) {
        deviceListData.postValue(result)
    }

    fun emitFlag(value: Boolean) {
        flagData.postValue(value)
    }

    fun emitLoadingState() {
        loadingState.postValue(true)
    }

    fun emitUnitEvent() {
        unitEventData.postValue(Unit)
    }

    fun emitReset() {
        resetData.postValue(Unit)
    }

    fun emitRequest(requestType: String) {
        // Sends the request type over the clock-sync channel, so observeEventState observers
        // receive it unless it equals the value delivered just before.
        emitEvent(ClockOutOfSyncData(false, requestType))
    }

    /** Tells the screens whether the app is protected again (the PIN was entered). */
    @JvmStatic
    fun toggleIsProtected(isProtected: Boolean) = emitToggle(isProtected)

    @JvmStatic
    fun emitLoading() = emitLoadingState()

    /**
     * Renamed on the JVM so this getter does not clash with getEventState().
     */
    @get:JvmName("eventStateValue")
    val eventState: LiveData<ClockOutOfSyncData> get() = getEventState()

    /** The clock-sync events, as the settings screen observes them. */
    fun observeClockSync(owner: LifecycleOwner, observer: Observer<ClockOutOfSyncData>) = observeEventState(owner, observer)

    /**
     * Lifecycle-bound counterpart of observeFlagForever. Both read the channel fed by emitToggle
     * and toggleIsProtected.
     */
    fun observeToggle(owner: LifecycleOwner, observer: Observer<Boolean?>) = toggleData.observe(owner, observer)

    @JvmStatic
    fun reset() = emitReset()
}
