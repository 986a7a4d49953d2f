/*
 * Writes one string setting through EncryptedPrefs.encryptAndStore; the preceding getInstance
 * call's result is discarded.
 */
package app.attestation;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class PreferenceWriter {
    public static void saveSetting(Context context, String key, String value) {
        EncryptedPrefs.getInstance().getClass();
        EncryptedPrefs.encryptAndStore(context, key, value);
    }
}
