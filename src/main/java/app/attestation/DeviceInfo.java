/*
 * Static helpers that read device and app details from a Context: the app version name, the data
 * saver state, and a device fingerprint cached in AppStateStore and persisted in encrypted
 * preferences.
 */
package app.attestation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class DeviceInfo {
    public static String getAppVersionName(Context context) {
        // "NA" is returned whenever the package lookup fails, and also when versionName is null,
        // because the replace call then throws inside the try.
        String str = "NA";
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Parentheses become spaces, so "1.4 (beta)" turns into "1.4  beta ";
            // LoggerProvider.configure puts this name into a logback pattern, where bare
            // parentheses would act as grouping.
            String replace = versionName.replace("(", " ");
            str = replace.replace(")", " ");
        } catch (Throwable unused) {
        }
        return str;
    }

    public static String getDataSaverStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // Only a metered active network is inspected; with no manager, an unmetered network or a
        // status other than 1, 2 or 3, the result is "unknown".
        if (connectivityManager != null && connectivityManager.isActiveNetworkMetered()) {
            int restrictBackgroundStatus = connectivityManager.getRestrictBackgroundStatus();
            if (restrictBackgroundStatus == 1) {
                return "available";
            }
            if (restrictBackgroundStatus == 2) {
                return "whitelisted";
            }
            if (restrictBackgroundStatus == 3) {
                return "restricted";
            }
        }
        return "unknown";
    }

    // Falls back to the Android ID and persists it when no fingerprint is stored yet.
    public static String getDeviceFingerprint(Context context) {
        AppStateStore store = AppStateStore.instance.getValue(context);
        // The fingerprint is cached in the store field pushTokenSecret, so the encrypted
        // "mobile_device_fp" preference is read only while that field is still null.
        if (store.pushTokenSecret == null) {
            store.pushTokenSecret = EncryptedPrefs.decrypt(store.context, "mobile_device_fp");
        }
        String str = store.pushTokenSecret;
        if (str == null) {
            String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
            AppStateStore store2 = AppStateStore.instance.getValue(context);
            store2.pushTokenSecret = string;
            PreferenceWriter.saveSetting(store2.context, "mobile_device_fp", string);
            return string;
        }
        return str;
    }
}
