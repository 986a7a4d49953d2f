/*
 * Reads and rewraps the TOTP secret, which is kept RSA-encrypted and Base64-encoded under
 * "totp_secret" in EncryptedPrefs. loadSecret decrypts it with the keystore private key from
 * KeyStoreUtils and passes it with the window size to TotpGenerator; reencryptSecret decrypts it
 * the same way and stores it again, encrypted under a caller-supplied public key. On the normal
 * path both methods overwrite intermediate byte arrays with zeros after use.
 */
package app.attestation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingonemfa.TotpCryptoException;
import com.teltatec.pingonemfa.TotpGenerationException;
import com.teltatec.pingonemfa.TotpSecretNotFoundException;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

@Instrumented
public final class TotpSecretStore {
    public static TotpSecretStore instance;

    public static TimeWindow loadSecret(Context context)
        throws TotpSecretNotFoundException, TotpCryptoException, TotpGenerationException {

        byte[] encryptedRaw;

        try {
            EncryptedPrefs prefs = EncryptedPrefs.getInstance();

            prefs.getClass();

            // Any failure reading the value, including a null string reaching getBytes, becomes
            // TotpSecretNotFoundException.
            String encryptedB64 =
                    EncryptedPrefs.getString(context, "totp_secret");

            encryptedRaw = encryptedB64.getBytes();

        } catch (Exception e) {

            throw new TotpSecretNotFoundException();
        }

        // An empty stored string also counts as not found.
        if (encryptedRaw == null || encryptedRaw.length == 0) {
            throw new TotpSecretNotFoundException();
        }

        EncryptedPrefs prefs2 = EncryptedPrefs.getInstance();

        prefs2.getClass();

        SharedPreferences sp =
                context.getSharedPreferences(
                        "pingidsdkv2.prefs",
                        Context.MODE_PRIVATE
                );

        // The window size comes from plain SharedPreferences "pingidsdkv2.prefs"; a missing key
        // gives -1, and any value of 0 or below falls back to 30, so a stored 60 is used as is
        // while 0 becomes 30.
        int windowSize = sp.getInt("window_size", -1);

        if (windowSize <= 0) {
            windowSize = 30;
        }

        byte[] rawSecret;

        try {

            // NO_WRAP decoding matches the way reencryptSecret writes the value, with flag 2 and
            // no line breaks.
            byte[] encryptedBytes =
                    Base64.decode(encryptedRaw, Base64.NO_WRAP);

            PrivateKey privateKey =
                    KeyStoreUtils.getRsaPrivateKey(context);

            Cipher cipher =
                    Cipher.getInstance(
                            "RSA/None/PKCS1Padding"
                    );

            cipher.init(
                    Cipher.DECRYPT_MODE,
                    privateKey
            );

            rawSecret =
                    cipher.doFinal(encryptedBytes);

            // Only the Base64 text bytes are cleared here; a failure in decoding, key lookup or
            // decryption surfaces as TotpCryptoException.
            Arrays.fill(encryptedRaw, (byte) 0);

        } catch (Exception e) {

            throw new TotpCryptoException();
        }

        try {

            // The window size is passed as a decimal string, for example "30".
            TimeWindow window =
                    TotpGenerator.generate(
                            rawSecret,
                            String.valueOf(windowSize)
                    );

            Arrays.fill(rawSecret, (byte) 0);

            return window;

        } catch (Exception e) {

            throw new TotpGenerationException();
        }
    }

    // Decrypts the stored TOTP secret with the device private key and stores it encrypted with the given public key.
    public static void reencryptSecret(Context context, PublicKey newPublicKey) throws TotpCryptoException {
        EncryptedPrefs encryptedPrefs = EncryptedPrefs.getInstance();

        encryptedPrefs.getClass();

        String string = EncryptedPrefs.getString(context, "totp_secret");

        // A null, empty or blank value returns without error, since there is nothing to
        // re-encrypt.
        if (StringUtils.isBlank(string)) {
            return;
        }

        byte[] bytes = string.getBytes();

        try {
            // Flag 2 is Base64.NO_WRAP, and cipher modes 2 and 1 are Cipher.DECRYPT_MODE and
            // Cipher.ENCRYPT_MODE.
            byte[] decode = Base64.decode(bytes, 2);

            PrivateKey rsaPrivateKey = KeyStoreUtils.getRsaPrivateKey(context);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(2, rsaPrivateKey);

            byte[] decryptedTotpSecret = cipher.doFinal(decode);

            if (bytes != null) {
                Arrays.fill(bytes, (byte) 0);
            }

            Cipher cipher2 = Cipher.getInstance("RSA/None/PKCS1Padding");
            // For loadSecret to read the new value later, getRsaPrivateKey must then return the
            // private key matching newPublicKey, because loadSecret decrypts with that key.
            cipher2.init(1, newPublicKey);
            byte[] encrypted = cipher2.doFinal(decryptedTotpSecret);

            if (decryptedTotpSecret != null) {
                Arrays.fill(decryptedTotpSecret, (byte) 0);
            }

            String reEncrypted = Base64.encodeToString(encrypted, 2);

            if (encrypted != null) {
                Arrays.fill(encrypted, (byte) 0);
            }

            EncryptedPrefs encryptedPrefs2 = EncryptedPrefs.getInstance();

            encryptedPrefs2.getClass();

            // The value is written only after every earlier step succeeds, so any failure throws
            // TotpCryptoException and leaves the old ciphertext in place.
            EncryptedPrefs.putString(context, "totp_secret", reEncrypted);
        } catch (Exception e) {
            throw new TotpCryptoException();
        }
    }
}
