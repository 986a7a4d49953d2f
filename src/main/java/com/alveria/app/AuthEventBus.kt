/*
 * Process-wide hub of LiveData streams that pass a Bundle, an auth form response, headers, an
 * enabled flag and trigger or refresh events between components. Posting goes through postValue,
 * so any thread may post, delivery happens on the main thread, and several posts before delivery
 * leave only the last one. Each stream replays its latest value to new observers, which is why the
 * remove methods for the bundle and the auth form post null.
 */
package com.alveria.app

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import kotlin.jvm.JvmStatic

object AuthEventBus {
    private val _bundleData = MutableLiveData<Bundle>()

    @JvmStatic
    val bundleData: LiveData<Bundle>
        get() = _bundleData

    private val _authFormResponse = MutableLiveData<GetAuthFormResponse>()

    @JvmStatic
    val authFormResponse: LiveData<GetAuthFormResponse>
        get() = _authFormResponse

    private val _triggerEvent = MutableLiveData<Unit>()

    @JvmStatic
    val triggerEvent: LiveData<Unit>
        get() = _triggerEvent

    private val _enabledData = MutableLiveData<Boolean>()

    /**
     * The enabled, headers and refresh streams are private; other code reaches them only through
     * the observe and remove methods below.
     */
    private val enabledData: LiveData<Boolean>
        get() = _enabledData

    private val _headersData = MutableLiveData<Map<String, String>>()

    private val headersData: LiveData<Map<String, String>>
        get() = _headersData

    private val _refreshEvent = MutableLiveData<Unit>()

    private val refreshEvent: LiveData<Unit>
        get() = _refreshEvent


    @JvmStatic
    fun postBundle(bundle: Bundle?) {
        _bundleData.postValue(bundle)
    }

    @JvmStatic
    fun postAuthFormResponse(response: GetAuthFormResponse?) {
        // Drops the response when no observer is at least STARTED, so nothing is stored for a
        // later observer to replay.
        if (authFormResponse.hasActiveObservers()) {
            _authFormResponse.postValue(response)
        }
    }

    @JvmStatic
    fun postTrigger() {
        // Unit carries no data. Because the stored value is replayed, an observer added after any
        // post fires once immediately.
        _triggerEvent.postValue(Unit)
    }

    fun setEnabled(enabled: Boolean) {
        _enabledData.postValue(enabled)
    }

    @JvmStatic
    fun postHeaders(headers: Map<String, String>?) {
        _headersData.postValue(headers)
    }

    fun postRefresh() {
        _refreshEvent.postValue(Unit)
    }

    /**
     * observeForever ignores lifecycles, so the observer stays registered until
     * removeBundleObserver is called.
     */
    fun observeBundle(observer: Observer<Bundle>) {
        bundleData.observeForever(observer)
    }

    @JvmStatic
    fun observeAuthForm(owner: LifecycleOwner, observer: Observer<GetAuthFormResponse>) {
        authFormResponse.observe(owner, observer)
    }

    fun observeEnabled(owner: LifecycleOwner, observer: Observer<Boolean>) {
        enabledData.observe(owner, observer)
    }


    fun observeHeaders(owner: LifecycleOwner, observer: Observer<Map<String, String>>) {
        headersData.observe(owner, observer)
    }

    fun observeRefresh(owner: LifecycleOwner, observer: Observer<Unit>) {
        refreshEvent.observe(owner, observer)
    }

    @JvmStatic
    fun removeAuthFormObserver(observer: Observer<GetAuthFormResponse>) {
        // The posted null is delivered after this method returns, so the removed observer does not
        // get it. Any later observer receives null instead of the stale response.
        _authFormResponse.postValue(null)
        authFormResponse.removeObserver(observer)
    }

    fun removeBundleObserver(observer: Observer<Bundle>) {
        bundleData.removeObserver(observer)
        _bundleData.postValue(null)
    }

    fun removeEnabledObservers(owner: LifecycleOwner) {
        enabledData.removeObservers(owner)
    }

    fun removeHeadersObservers(owner: LifecycleOwner) {
        headersData.removeObservers(owner)
    }

    fun removeRefreshObservers(owner: LifecycleOwner) {
        refreshEvent.removeObservers(owner)
    }
}
