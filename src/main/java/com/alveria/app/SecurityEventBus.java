/*
 * Holds process-wide observable flags for the lock screen, cool-down and PIN state as static
 * LiveData: producers call the static setters and UI code observes the read-only getters. Every
 * setter uses postValue, so it may be called from any thread; observers get the change later on
 * the main thread, and several posts before delivery collapse into the last one. The static
 * initializer starts every flag at false except pinCodeJustVerified, which starts null.
 * finishCoolDownAndShowLock acts only when the shared cache's lock-on-privacy setting is on.
 */
package com.alveria.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.teltatec.v2.data.SharedCacheData;

public final class SecurityEventBus {
    /**
     * All state is static, so this instance carries none of its own.
     */
    public static final SecurityEventBus INSTANCE = new SecurityEventBus();
    private static final MutableLiveData<Boolean> lockVisible;
    private static final MutableLiveData<Boolean> coolDown;
    private static final MutableLiveData<Boolean> pinCodeNeedsChange;
    private static final MutableLiveData<Boolean> pinCodeRemovedByConfiguration;
    private static final MutableLiveData<Boolean> pinCodeRemoved;
    private static final MutableLiveData<Boolean> pinCodeJustVerified;

    private SecurityEventBus() {
    }

    public static final void startCoolDown() {
        timber.log.Timber.d("SecurityEventBus - startCoolDown");
        coolDown.postValue(true);
    }

    public static final void finishCoolDown() {
        timber.log.Timber.d("SecurityEventBus - finishCoolDown");
        coolDown.postValue(false);
    }

    public static final void finishCoolDownAndShowLock() {
        timber.log.Timber.d("SecurityEventBus - finishCoolDownAndShowLock");
        // When the setting is off, nothing is posted: coolDown keeps its current value and the
        // lock is not requested.
        if(SharedCacheData.INSTANCE.isLockAppOnPrivacy()) {
            // The cool-down end is posted before the lock request, so observers of both see
            // coolDown go false before lockVisible goes true.
            finishCoolDown();
            showLock();
        }
    }

    public static final void showLock() {
        timber.log.Timber.d("SecurityEventBus - showLock");
        lockVisible.postValue(true);
    }

    /**
     * Resetting to false matters because LiveData hands its current value to each new observer, so
     * a stale true would be delivered again as a fresh lock request.
     */
    public static final void showLockHandled() {
        timber.log.Timber.d("SecurityEventBus - showLockHandled");
        lockVisible.postValue(false);
    }

    public static final LiveData<Boolean> getLockVisible() {
        return lockVisible;
    }

    public static final LiveData<Boolean> getCoolDown() {
        return coolDown;
    }

    public static final void setPinCodeNeedsToBeChanged(boolean value) {
        timber.log.Timber.d("SecurityEventBus - pinCodeNeedsToBeChanged: " + value);
        pinCodeNeedsChange.postValue(value);
    }

    public static final LiveData<Boolean> getPinCodeNeedsChange() {
        return pinCodeNeedsChange;
    }

    public static final void setPinCodeRemoved(boolean value) {
        // Without an active observer the call is dropped entirely and the flag keeps its old
        // value, so an observer that attaches later does not see this change.
        if (pinCodeRemoved.hasActiveObservers()) {
            timber.log.Timber.d("SecurityEventBus - setPinCodeRemoved: " + value);
            pinCodeRemoved.postValue(value);
        }
    }

    public static final void setPinCodeJustVerified(boolean value) {
        timber.log.Timber.d("pinCodeJustVerified: " + value);
        pinCodeJustVerified.postValue(value);
    }

    public static final LiveData<Boolean> getPinCodeJustVerified() {
        return pinCodeJustVerified;
    }

    public static final void setPinCodeRemovedByConfiguration(boolean value) {
        timber.log.Timber.d("SecurityEventBus - setPinCodeRemovedByConfiguration: " + value);
        pinCodeRemovedByConfiguration.postValue(value);
    }

    public static final LiveData<Boolean> getPinCodeRemovedByConfiguration() {
        return pinCodeRemovedByConfiguration;
    }

    public static final LiveData<Boolean> getPinCodeRemoved() {
        return pinCodeRemoved;
    }

    static {
        MutableLiveData mutableLiveData = new MutableLiveData(Boolean.FALSE);
        lockVisible = mutableLiveData;
        coolDown = new MutableLiveData(false);
        pinCodeNeedsChange = new MutableLiveData(false);
        pinCodeRemovedByConfiguration = new MutableLiveData(false);
        pinCodeRemoved = new MutableLiveData(false);
        // Starting at null rather than false lets an observer tell "never set" apart from an
        // explicit false.
        pinCodeJustVerified = new MutableLiveData(null);
    }
}
