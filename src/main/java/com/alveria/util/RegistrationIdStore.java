package com.alveria.util;

import com.alveria.access.PreferenceManager;
import com.alveria.app.PingIdApplication;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.AppInfo;

@Instrumented
public class RegistrationIdStore {

    public static final int SHORT_CODE_LENGTH = 6;
    public static final int LONG_CODE_LENGTH = 8;

    // utility class, not meant to be instantiated
    private RegistrationIdStore() {
    }

    /**
     * Get the registration id from the shared preferences.
     * If the app version or the OS version changed since it was stored, null is returned.
     *
     * @return the registration id if it is stored and still valid, otherwise null.
     */
    public static String getRegistrationId(int dataCenterNumber) {
        timber.log.Timber.i("getRegistrationId called for dataCenterNumber: %s", dataCenterNumber);
        PreferenceManager preferenceManager = PingIdApplication.getInstance().getPreferenceManager();
        String registrationId = preferenceManager.getGcmRegistrationId(dataCenterNumber);
        // "no_push" counts as having no ID and skips the version checks.
        if (registrationId == null || registrationId.isEmpty() || registrationId.equals("no_push")) {
            timber.log.Timber.i("[flow=REGISTRATION_ID] Registration ID is null/empty");
            return null;
        }

        // Both checks run even after the first one clears the ID.
        if (!AppVersion.isVersionCurrent()) {
            timber.log.Timber.i("[flow=REGISTRATION_ID] Application Version is changed");
            registrationId = null;
        }

        String osVersion = AppInfo.getOsVersion();
        // If no OS version was ever stored, this compares unequal and the ID is dropped.
        if (!osVersion.equals(preferenceManager.getOsVersion())) {
            timber.log.Timber.i("[flow=REGISTRATION_ID] Android Version is changed");
            registrationId = null;
        }
        if (registrationId == null) {
            timber.log.Timber.i("[flow=REGISTRATION_ID] Returning null after version checks");
        } else {
            timber.log.Timber.i("[flow=REGISTRATION_ID] Returning existing registration ID");
        }
        return registrationId;
    }

    /**
     * Store the registration ID in the shared preferences.
     *
     * @param registrationId registrationId to store.
     */
    public static void setRegistrationId(String registrationId, int dataCenterNumber) {
        PreferenceManager preferenceManager = PingIdApplication.getInstance().getPreferenceManager();
        // Storing the version code and OS version with the ID lets getRegistrationId's checks pass
        // until either changes. The OS version is not kept per data center, so a store for one
        // data center refreshes the OS check for all of them.
        AppVersion.saveVersionCode();
        preferenceManager.setGcmRegistrationId(registrationId, dataCenterNumber);
        String osVersion = AppInfo.getOsVersion();
        preferenceManager.setOsVersion(osVersion);

        timber.log.Timber.i("setRegistrationId completed storing ID for dataCenter: %s", dataCenterNumber);
    }

}
