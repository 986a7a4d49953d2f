/*
 * Stores SDK values in the private SharedPreferences file "pingidsdkv2.prefs", some of them
 * encrypted with a key from KeyStoreUtils.getAesKey. encryptAndStore writes Base64 ciphertext
 * under a key and the Base64 IV under key + "_iv", and decrypt reads both back, so a value can
 * only be decrypted if it was written that way. When the key store returns a PrivateKey, both
 * sides derive an AES key from the SHA-256 of its RSA modulus and use CBC; any other key is used
 * directly with GCM. The remaining methods are plain reads, writes and clears of the same file,
 * plus a clear of the separate "pingidsdk.prefs" file.
 */
package app.attestation;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.types.NotificationProvider;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Instrumented
public final class EncryptedPrefs {

  /**
   * Public and non-final; getInstance recreates it if it has been set to null.
   */
  @NonNull public static EncryptedPrefs instance = new EncryptedPrefs();

  /**
   * Returns null when nothing is stored under key, when the key store yields null, or when one of
   * the caught crypto exceptions occurs (which is logged).
   */
  @Nullable
  public static String decrypt(@NonNull Context context, @NonNull String key) {
    String value = getString(context, key);
    if (value == null) {
      return null;
    }

    // The IV sits beside the value under a suffixed key, for example "token" and "token_iv", as
    // written by encryptAndStore.
    String ivKey = key + "_iv";
    String ivBase64 =
        context
            .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
            .getString(ivKey, null);

    byte[] iv = Base64.decode(ivBase64, Base64.NO_WRAP);
    SecretKey secretKey = KeyStoreUtils.getAesKey();
    Cipher cipher = null;
    try {

      // A null key matches neither branch, so cipher stays null and the check below returns null;
      // GCM uses a 128-bit tag and the stored IV as its nonce.
      if (secretKey != null && !(secretKey instanceof PrivateKey)) {
        cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
      } else if (secretKey instanceof PrivateKey) {
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // AES key is the SHA-256 of the RSA modulus without its leading sign byte
        byte[] modulusBytes = ((RSAKey) secretKey).getModulus().toByteArray();
        // Worked case: a 2048-bit modulus with its top bit set gives 257 bytes from toByteArray,
        // trimmed to 256, so the hash covers exactly the modulus bytes and matches the key derived
        // in encryptAndStore.
        final boolean paddedWithZero = modulusBytes[0] == 0;

        modulusBytes =
            paddedWithZero
                ? Arrays.copyOfRange(modulusBytes, 1, modulusBytes.length)
                : modulusBytes;

        final byte[] digest =
            MessageDigest.getInstance("SHA-256", "AndroidOpenSSL").digest(modulusBytes);

        // SHA-256 yields 32 bytes, so the whole digest becomes a 256-bit AES key.
        final SecretKeySpec aesKey = new SecretKeySpec(digest, 0, 32, "AES");
        cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
        // Safe to zero here because SecretKeySpec copies the key bytes and init has already
        // consumed the key.
        Arrays.fill(digest, (byte) 0);
      }

      if (cipher == null) {
        LoggerProvider.getLogger()
            .error("flow=[PREFERENCES_MANAGER] message=cipher is not initialized");
        return null;
      }

      // A wrong key, an altered ciphertext or a mismatched IV makes doFinal throw
      // BadPaddingException (or its GCM tag-failure subclass), which is caught below and returns
      // null.
      byte[] decodedValue = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
      return new String(decodedValue);
    } catch (NoSuchPaddingException
        | NoSuchAlgorithmException
        | InvalidAlgorithmParameterException
        | InvalidKeyException
        | BadPaddingException
        | IllegalBlockSizeException
        | NoSuchProviderException e) {
      // Only the key name and the exception message are logged, never the stored value.
      LoggerProvider.getLogger()
          .error(
              "flow=[PREFERENCES_MANAGER] message=\"failed to decrypt value by key {}\", error={}",
              key,
              e.getMessage());
    }
    return null;
  }

  /**
   * Lazily restores the shared instance if the public field was cleared; no locking is done.
   */
  @NonNull
  public static EncryptedPrefs getInstance() {
    if (instance == null) {
      instance = new EncryptedPrefs();
    }
    return instance;
  }

  /**
   * Removes both the ciphertext entry and its "_iv" companion, matching the naming used by
   * encryptAndStore; each removal is a separate asynchronous apply.
   */
  public static void clearLoggingKey(@NonNull Context context) {
    context
        .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
        .edit()
        .remove("logging_encryption_key")
        .apply();

    context
        .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
        .edit()
        .remove("logging_encryption_key_iv")
        .apply();
  }

  /**
   * Kept as a plain int under "window_size", without encryption.
   */
  public static void setWindowSize(@NonNull Context context, int windowSize) {
    context
        .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
        .edit()
        .putInt("window_size", windowSize)
        .apply();
  }

  /**
   * A null value goes through putString, which removes the key in SharedPreferences; any existing
   * "_iv" entry is left in place.
   */
  public static void encryptAndStore(
      @NonNull Context context, @NonNull String key, @Nullable String value) {
    if (value == null) {
      putString(context, key, null);
      return;
    }

    Pair<String, byte[]> encryptionResult = null;
    try {
      SecretKey secretKey = KeyStoreUtils.getAesKey();
      Cipher cipher;

      if (secretKey instanceof PrivateKey) {
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        // AES key is the SHA-256 of the RSA modulus without its leading sign byte
        byte[] modulusBytes = ((RSAKey) secretKey).getModulus().toByteArray();
        // The same leading-zero trim as in decrypt, so both sides hash identical bytes and derive
        // the same AES key.
        final boolean paddedWithZero = modulusBytes[0] == 0;

        modulusBytes =
            paddedWithZero
                ? Arrays.copyOfRange(modulusBytes, 1, modulusBytes.length)
                : modulusBytes;

        final byte[] digest =
            MessageDigest.getInstance("SHA-256", "AndroidOpenSSL").digest(modulusBytes);
        final SecretKeySpec aesKey = new SecretKeySpec(digest, 0, 32, "AES");
        Arrays.fill(modulusBytes, (byte) 0);
        Arrays.fill(digest, (byte) 0);
        // Replacing secretKey lets the shared init below use the derived AES key on the CBC path.
        secretKey = aesKey;
      } else {
        cipher = Cipher.getInstance("AES/GCM/NoPadding");
      }

      // No IV is supplied, so the provider generates a fresh one; getIV below captures it so
      // decrypt can rebuild the parameters.
      cipher.init(Cipher.ENCRYPT_MODE, secretKey);
      byte[] encryptedValue = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
      encryptionResult =
          new Pair<>(Base64.encodeToString(encryptedValue, Base64.NO_WRAP), cipher.getIV());
    } catch (NoSuchAlgorithmException
        | NoSuchPaddingException
        | NoSuchProviderException
        | InvalidKeyException
        | BadPaddingException
        | IllegalBlockSizeException e) {
      // On failure encryptionResult stays null, nothing is written, and any earlier value under
      // key remains.
      e.printStackTrace();
    }

    // Ciphertext and IV are written in two separate apply calls.
    if (encryptionResult != null) {
      putString(context, key, encryptionResult.first);
      String ivKey = key + "_iv";
      String encodedIv = Base64.encodeToString(encryptionResult.second, Base64.NO_WRAP);
      context
          .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
          .edit()
          .putString(ivKey, encodedIv)
          .apply();
    } else {
      LoggerProvider.getLogger()
          .error("Couldn't get encryption result, the value of {} is not stored", key);
    }
  }

  public static void putBoolean(@NonNull Context context, @NonNull String key, boolean value) {
    context
        .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
        .edit()
        .putBoolean(key, value)
        .apply();
  }

  /**
   * Only a stored string equal to HMS's name yields HMS. Missing, empty or any other value yields
   * FCM: for "HMS" the loop breaks with HMS, while for "FCM" the second test fails, so it falls to
   * the default below.
   */
  @NonNull
  public static NotificationProvider getNotificationProvider(@NonNull Context context) {
    String providerName = getString(context, "notification_provider");
    if (providerName == null || providerName.isEmpty()) {
      return NotificationProvider.FCM;
    }

    NotificationProvider existingProvider = null;
    for (NotificationProvider provider : NotificationProvider.values()) {
      if (provider.name().equals(providerName)
          && NotificationProvider.HMS.name().equals(providerName)) {
        existingProvider = NotificationProvider.HMS;
        break;
      }
    }

    if (existingProvider == null) {
      // Anything other than a stored HMS value falls back to FCM
      existingProvider = NotificationProvider.FCM;
    }

    return existingProvider;
  }

  /**
   * Returns the raw stored string (ciphertext for encrypted keys), or null if absent.
   */
  @Nullable
  public static String getString(@NonNull Context context, @NonNull String key) {
    return context
        .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
        .getString(key, null);
  }

  public static void putString(
      @NonNull Context context, @NonNull String key, @Nullable String value) {
    context
        .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
        .edit()
        .putString(key, value)
        .apply();
  }

  /**
   * Targets the older "pingidsdk.prefs" file, not the v2 file used by every other method.
   */
  public static void clearLegacyPrefs(@NonNull Context context) {
    context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE)
        .edit()
        .clear()
        .apply();
  }

  /**
   * Wipes every entry in the v2 file, including IV companions, booleans and the window size.
   */
  public static void clearPrefs(@NonNull Context context) {
    context
        .getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
        .edit()
        .clear()
        .apply();
  }
}
