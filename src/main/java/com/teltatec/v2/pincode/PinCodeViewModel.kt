/*
 * Exposes the PIN screen type to observers and checks the lock cooldown. On creation it cancels a
 * pending banner and loads the configured lock action. loadPinType posts a type only when it
 * differs from the last one, then checks whether the app is blocked.
 */
package com.teltatec.v2.pincode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alveria.PingIdNotificationManager
import com.teltatec.v2.data.SharedCacheData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class PinCodeViewModel @Inject constructor(
    private val pinCodeConfigHandler: PinCodeConfigHandler
) : ViewModel() {


    private val pinTypeLiveData = MutableLiveData<PinCodeAction>()
    private var currentPinType: PinCodeAction? = null
    fun getPinTypeLiveData(): LiveData<PinCodeAction> = pinTypeLiveData

    init {
        PingIdNotificationManager.cancelResentBanner()
        loadPinType(null)
    }

    fun resetAttemptsIfNeeded(){
        pinCodeConfigHandler.getPinCodeConfig().apply {
            // handleUnprotectedState runs only when a PIN length is stored locally but the mobile
            // length is zero.
            if (currentPinCodeLength>0 && mobilePinCodeLength==0){
                pinCodeConfigHandler.handleUnprotectedState()
            }
        }
    }

    fun isAppBlocked(): Boolean {
        val remainingTime = pinCodeConfigHandler.getRemainingCooldown()
        if (remainingTime > 0) {
            // remainingTime is in milliseconds; for example, 45_000 schedules the delayed action
            // and, being over 30_000, also resets the session, while 10_000 only schedules it.
            DelayedActionScheduler().scheduleDelayed(remainingTime)
            Timber.Forest.i("[PIN_CODE] App BLOCKED by pin code - remainingTime: %d",remainingTime)
            if (remainingTime>30_000){
                SharedCacheData.resetSession()
            }
            return true
        }
        return false
    }

    fun loadPinType(pinType: PinCodeAction?) {
        // Try to get type by pin type of null, else by default action
        val typeToProvide =  pinType ?: pinCodeConfigHandler.getLockAction()
        Timber.Forest.i("[PIN_CODE] loadPinCodeFragmentByTypeIfNeeded: with %s, current: %s",typeToProvide, currentPinType)
        // Comparing with currentPinType avoids posting the same type twice; postValue may be
        // called off the main thread and delivers the latest value on it.
        if (typeToProvide != currentPinType) {
            currentPinType = typeToProvide
            pinTypeLiveData.apply {
                postValue(typeToProvide)
            }
            isAppBlocked()
        }
    }
}
