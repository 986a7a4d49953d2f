package app.attestation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class PrefsReader {

  /** Reads and decrypts a value from the SDK preferences by key. */
  @Nullable
  public static String decrypt(@NonNull Context context, @NonNull String key) {
    // Only makes sure EncryptedPrefs.instance is non-null. The decrypt call itself is static.
    EncryptedPrefs.getInstance();
    return EncryptedPrefs.decrypt(context, key);
  }
}
