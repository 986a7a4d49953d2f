/*
 * Contract for an object that creates a KeyPair and tracks its key, private-key and public-key
 * aliases, with a reset operation. The default deleteKeyEntry removes the Android Keystore entry
 * under getKeyAlias and logs success; keystore failures are logged and swallowed, not thrown.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

@Instrumented
public interface KeyPairHolder {

     KeyPair createKeyPair();

     void setKeyAlias(String keyAlias);

     String getPrivateKeyAlias();

     String getPublicKeyAlias();

     String getKeyAlias();

     void reset();

     void setPublicKeyAlias(String publicKeyAlias);

     default void deleteKeyEntry(){
          String keyAlias = getKeyAlias();

          try {
               final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
               // The Android Keystore must be loaded with a null parameter before any entry can be
               // read or deleted.
               ks.load(null);
               ks.deleteEntry(keyAlias);
               LoggerProvider.getLogger().info("flow=[KEYSTORE] message=\"keyPair with alias {} deleted from keystore\"", keyAlias);
          } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
               LoggerProvider.getLogger().error("flow=[CONVERGENCE] message=\"error clearing keystore entry: {}\"", e.getMessage(), e);
          }
     }
}
