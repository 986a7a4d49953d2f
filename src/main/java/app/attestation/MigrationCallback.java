/*
 * Callback for one migration HTTP exchange: a thrown failure, a successful body whose handling may
 * throw crypto and I/O exceptions, or an HTTP status with its message; onProgress defaults to
 * doing nothing.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@Instrumented
public interface MigrationCallback {
    void onException(Throwable exception);

    void onResponse(String responseBody) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    void onHttpError(int responseCode, String errorMessage);

    default void onProgress(String progressMessage) {

    }
}
