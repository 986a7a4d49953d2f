/*
 * Creates and looks up keys in the Android Keystore: an EC P-256 signing pair, an RSA-2048 pair, a
 * fixed-alias AES-256 GCM key and a fixed-alias RSA private key that is only read. For the EC and
 * RSA pairs the current alias is read from AppStateStore; when the keystore lacks it, a new pair
 * is generated under a random UUID alias. That alias is then written to both the store field and
 * EncryptedPrefs, so later calls reuse it. Getters log checked failures and return null, while the
 * two generators rethrow any failure unchecked through sneakyThrow.
 */
package app.attestation;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.UUID;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@Instrumented
public abstract class KeyStoreUtils {
    /**
     * Generates a secp256r1 pair under keyStoreAlias, limited to signing and verifying with
     * SHA-256, with a self-signed certificate starting now and a random 64-bit serial number.
     */
    public static KeyPair generateEcKeyPair(String keyStoreAlias)  {
        Date start = new Date();
        // 25L forces long arithmetic: 25*365*86,400,000 = 788,400,000,000 ms, far beyond the int
        // range; leap days are not counted.
        Date end = new Date(start.getTime() + 25L * 365 * 24 * 60 * 60 * 1000); //25 year keypair
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            kpg.initialize(new KeyGenParameterSpec.Builder(keyStoreAlias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setCertificateSerialNumber(new BigInteger(64, new SecureRandom()))
                    .setCertificateNotBefore(start)
                    .setCertificateNotAfter(end)
                    .build());
            KeyPair kp = kpg.generateKeyPair();
            // Initialising a signature with the new private key makes an unusable key fail here,
            // inside the try, rather than at its first real use.
            Signature signature = Signature.getInstance("SHA256withECDSA");
            //to test private key entry
            signature.initSign(kp.getPrivate());
            return kp;
        } catch (Throwable e) {
            // Any failure, checked or not, reaches the caller unwrapped and undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the EC public key for the stored alias, first creating and recording a new pair if
     * the keystore has no entry under it; returns null after logging on a checked keystore
     * exception.
     */
    public static PublicKey getEcPublicKey(Context applicationContext) {
        KeyStore ks = null;
        try {
            // generateEcKeyPair throws these checked exceptions without declaring them
            if (false) {
                throw (InvalidAlgorithmParameterException) null;
            }
            if (false) {
                throw (NoSuchProviderException) null;
            }
            if (false) {
                throw (InvalidKeyException) null;
            }
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null, null);
            AppStateStoreHolder holder = AppStateStore.instance;
            String keyPairAlias = holder.getValue(applicationContext).getEcKeyPairAlias();
            if (!ks.containsAlias(keyPairAlias)) {
                LoggerProvider.getLogger().info("flow=[KEYSTORE] message=\"EC alias doesn't exist\"");
                // A fresh random alias replaces the stored one, so it must be persisted below or
                // the next call would generate yet another pair.
                keyPairAlias = UUID.randomUUID().toString();
                generateEcKeyPair(keyPairAlias);
                // Before pairing, creating the EC key also sets jwtSa to ES256 in memory and in
                // EncryptedPrefs; once paired, jwtSa is left unchanged.
                if (!holder.getValue(applicationContext).paired) {
                    AppStateStore store = holder.getValue(applicationContext);
                    store.jwtSa = "ES256";
                    EncryptedPrefs.putString(store.context, "jwtsa", "ES256");
                }

                // Both the store field and the encrypted preference receive the new alias, keeping
                // them in step.
                AppStateStore store = holder.getValue(applicationContext);
                store.ecKeyPairAlias = keyPairAlias;
                EncryptedPrefs.putString(store.context, "com.teltatec.pingone.eckpksa", keyPairAlias);
            }
            // The public key is taken from the certificate stored with the pair.
            Certificate ketPair = ks.getCertificate(keyPairAlias);
            return ketPair.getPublicKey();
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException | InvalidKeyException e) {
            LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot get EC publicKey, error={}\"", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the AES key under the fixed alias P14CKeyAES, generating a 256-bit GCM/NoPadding
     * encrypt-decrypt key on first use. Checked failures are logged as either keystore-access or
     * key-generation errors, and null is returned.
     */
    public static SecretKey getAesKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias("P14CKeyAES")) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                KeyGenParameterSpec genParameterSpec = new KeyGenParameterSpec.Builder("P14CKeyAES", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256).build();
                keyGenerator.init(genParameterSpec);
                keyGenerator.generateKey();
                LoggerProvider.getLogger().info("flow=[KEYSTORE] message=\"GCM encryption key generated\"");
            }
            // Null protection parameters read the entry as stored; the cast assumes the alias
            // holds a secret key.
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry("P14CKeyAES", null);
            return entry.getSecretKey();
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot initialize KeyStore, error={}\"", e.getMessage(), e);
        } catch (InvalidAlgorithmParameterException | UnrecoverableEntryException | NoSuchProviderException e) {
            LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot generate key, error={}\"", e.getMessage(), e);
        }
        return null;
    }
    /**
     * Encodes the EC public key as X.509 SubjectPublicKeyInfo DER bytes in Base64 without line
     * breaks; returns null after logging when the key factory cannot produce the spec.
     */
    public static String getEcPublicKeyString(Context context) {
        try {
            PublicKey ecPublicKey = getEcPublicKey(context);
            KeyFactory kf = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_EC);
            X509EncodedKeySpec keySpec =  kf.getKeySpec(ecPublicKey, X509EncodedKeySpec.class);
            return Base64.encodeToString(keySpec.getEncoded(), Base64.NO_WRAP);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot stringify public key EC, error={}\"", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Generates a 2048-bit RSA pair under keyStoreAlias for encryption, decryption, signing and
     * verifying, with SHA-256 and PKCS#1 v1.5 padding for both uses. It uses the same 25-year
     * self-signed certificate window as the EC pair, and failures propagate unchecked.
     */
    public static KeyPair generateRsaKeyPair(String keyStoreAlias) {

        Date start = new Date();
        Date end = new Date(start.getTime() + 25L * 365 * 24 * 60 * 60 * 1000); //25 year keypair
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            kpg.initialize(new KeyGenParameterSpec.Builder(keyStoreAlias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT |KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setKeySize(2048)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setCertificateSerialNumber(new BigInteger(64, new SecureRandom()))
                    .setCertificateNotBefore(start)
                    .setCertificateNotAfter(end)
                    .build());
            return kpg.generateKeyPair();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the private key at the fixed alias PingIDKey4PrivateKey without creating anything;
     * returns null when no entry exists or when loading fails, which is logged.
     */
    public static PrivateKey getRsaV1PrivateKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.PrivateKeyEntry privateKeyV1 = (KeyStore.PrivateKeyEntry) keyStore.getEntry("PingIDKey4PrivateKey", null);
            if (privateKeyV1 == null) {
                return null;
            }
            return privateKeyV1.getPrivateKey();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error fetching v1 private key: {}\"", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same encoding as getEcPublicKeyString, applied to the RSA public key.
     */
    public static String getRsaPublicKeyString(Context context) {
        try {
            RSAPublicKey publicKey = getRsaPublicKey(context);
            KeyFactory kf = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA);
            X509EncodedKeySpec keySpec =  kf.getKeySpec(publicKey, X509EncodedKeySpec.class);
            return Base64.encodeToString(keySpec.getEncoded(), Base64.NO_WRAP);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot stringify public key RSA, error={}\"", e.getMessage(), e);
        }
        return null;
    }


    /**
     * getRsaPrivateKey and getRsaPublicKey share one alias record, so whichever runs first creates
     * the pair and the other finds it; unlike the EC path, creating the RSA pair leaves jwtSa
     * untouched.
     */
    public static PrivateKey getRsaPrivateKey(Context applicationContext) {
        KeyStore ks = null;
        try {
            // generateRsaKeyPair throws these checked exceptions without declaring them
            if (false) {
                throw (InvalidAlgorithmParameterException) null;
            }
            if (false) {
                throw (NoSuchProviderException) null;
            }
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null, null);
            AppStateStoreHolder holder = AppStateStore.instance;
            String keyPairAlias = holder.getValue(applicationContext).getRsaKeyPairAlias();

            if (!ks.containsAlias(keyPairAlias)) {
                LoggerProvider.getLogger().info("flow=[KEYSTORE] message=\"RSA key alias doesn't exists\"");
                keyPairAlias =  UUID.randomUUID().toString();
                generateRsaKeyPair(keyPairAlias);
                AppStateStore store = holder.getValue(applicationContext);
                store.rsaKeyPairAlias = keyPairAlias;
                EncryptedPrefs.putString(store.context, "com.teltatec.pingone.rsakpksa", keyPairAlias);
            }
            // The key is fetched with a null password; the cast assumes the alias holds a private
            // key.
            return (PrivateKey) ks.getKey(keyPairAlias, null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException | InvalidAlgorithmParameterException | NoSuchProviderException e) {
            LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot get RSA private key, error={}\"", e.getMessage(), e);
        }
        return null;
    }
    public static RSAPublicKey getRsaPublicKey(Context applicationContext) {
        KeyStore ks = null;
        try {
            // generateRsaKeyPair throws these checked exceptions without declaring them
            if (false) {
                throw (InvalidAlgorithmParameterException) null;
            }
            if (false) {
                throw (NoSuchProviderException) null;
            }
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null, null);
            AppStateStoreHolder holder = AppStateStore.instance;
            String keyPairAlias = holder.getValue(applicationContext).getRsaKeyPairAlias();
            if (!ks.containsAlias(keyPairAlias)) {
                LoggerProvider.getLogger().info("flow=[KEYSTORE] message=\"RSA alias doesn't exists\"");
                keyPairAlias = UUID.randomUUID().toString();
                generateRsaKeyPair(keyPairAlias);
                AppStateStore store = holder.getValue(applicationContext);
                store.rsaKeyPairAlias = keyPairAlias;
                EncryptedPrefs.putString(store.context, "com.teltatec.pingone.rsakpksa", keyPairAlias);
            }

            // The RSA public key comes from the entry's certificate and is cast to RSAPublicKey.
            Certificate ketPair = ks.getCertificate(keyPairAlias);
            return (RSAPublicKey) ketPair.getPublicKey();
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException | InvalidAlgorithmParameterException | NoSuchProviderException e) {
            LoggerProvider.getLogger().error("flow=[KEYSTORE] message=\"Cannot get RSA public key, error={}\"", e.getMessage(), e);
        }
        return null;
    }

    /**
     * The cast to T is erased and T is inferred as an unchecked type at each call site, so the
     * original Throwable is thrown unchanged without a throws clause. Callers write throw
     * sneakyThrow(e) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
