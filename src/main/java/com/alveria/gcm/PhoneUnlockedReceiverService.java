/*
 * Keeps a PhoneUnlockedReceiver registered for ACTION_USER_PRESENT while the service is started or
 * bound. onBind and onStartCommand both register it and raise the SharedCacheData session-active
 * flag. onDestroy unregisters it only while that flag is set, and lowers the flag first. The flag
 * is the only record of whether registration happened.
 */
package com.alveria.gcm;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.SharedCacheData;

@Instrumented
public class PhoneUnlockedReceiverService extends Service {
    private final IBinder binder = new ServiceBinder();
    /**
     * Created with new. This single instance is used by both registration and unregistration, so
     * unregisterReceiver matches it.
     */
    PhoneUnlockedReceiver unlockReceiver = new PhoneUnlockedReceiver();

    @Instrumented
    public class ServiceBinder extends Binder {
        /**
         * Gives in-process clients the running service instance.
         */
        PhoneUnlockedReceiverService getService() {
            return PhoneUnlockedReceiverService.this;
        }
    }

    private void registerUnlockReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        // The flag is set before registerReceiver, so if registration throws, the flag is still
        // true. onDestroy then hits IllegalArgumentException, which it catches.
        SharedCacheData.setSessionActive(true);
        registerReceiver(this.unlockReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        timber.log.Timber.e("onBind");
        try {
            registerUnlockReceiver();
        } catch (Throwable th) {
            timber.log.Timber.e(th, "[eMsg=%s] Cannot create PhoneUnlockedReceiverService instance (onBind)", th.getMessage());
        }
        // The binder is returned even when registration failed.
        return this.binder;
    }

    @Override
    public void onCreate() {
        timber.log.Timber.e("onCreate");
    }

    @Override
    public void onDestroy() {
        timber.log.Timber.e("onDestroy");
        super.onDestroy();
        try {
            if (SharedCacheData.isSessionActive()) {
                SharedCacheData.setSessionActive(false);
                unregisterReceiver(this.unlockReceiver);
            }
        } catch (IllegalArgumentException e) {
            timber.log.Timber.e(e, "A case where PhoneUnlockedReceiver was already somehow unregistered or was not registered");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        timber.log.Timber.e("onStartCommand");
        try {
            super.onStartCommand(intent, flags, startId);
            registerUnlockReceiver();
            // Returns 1 on both the success and the failure path.
            return 1;
        } catch (Exception e) {
            timber.log.Timber.e(e, "[eMsg=%s] Cannot create PhoneUnlockedReceiverService instance (onCreate)", e.getMessage());
            return 1;
        }
    }
}
