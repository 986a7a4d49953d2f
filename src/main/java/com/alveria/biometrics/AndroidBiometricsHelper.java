/*
 * Wraps the androidx BiometricPrompt in a lazily created singleton. It asks BiometricManager
 * whether weak or strong biometrics can authenticate, caches that status code, and shows a prompt
 * whose outcome reaches a BiometricsCallback as an int, where 0 is success. showBiometricsDialog
 * re-queries the status and shows the prompt only when the mapper counts it as configured.
 * cancelIdentify, destroy and handleTimeout2 all go through cancelPrompt, which sets the shared
 * cancelled flag. The prompt callbacks read that flag, so a cancel started by the app is not
 * reported as an error and a late success is ignored. BiometricStatusMapper turns the platform
 * codes into the callback values.
 */
package com.alveria.biometrics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alveria.app.PingIdApplication;
import com.teltatec.pingid.R;

import java.util.concurrent.Executor;

public class AndroidBiometricsHelper implements BiometricsHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AndroidBiometricsHelper instance;

    private BiometricPrompt prompt;
    /**
     * Set by every cancel path and cleared only when a new prompt is shown; the authentication
     * callbacks read it to decide what to report.
     */
    private boolean cancelled = false;
    private final BiometricStatusMapper statusMapper = new BiometricStatusMapper();

    /**
     * This initializer runs inside the constructor, so the first getInstance call already queries
     * BiometricManager through the application context; the application instance must exist by
     * then.
     */
    private int biometricState = queryBiometricState();

    private AndroidBiometricsHelper() {

    }

    public static AndroidBiometricsHelper getInstance() {
        if (instance == null) {
            instance = new AndroidBiometricsHelper();
        }

        return instance;
    }

    private void logState(int state) {
        timber.log.Timber.e("Android Biometrics Helper - [state=%s]", state);
        String theState = statusMapper.getStateMessage(state);
        if (theState != null) {
            timber.log.Timber.i(theState);
        }
    }

    private int queryBiometricState() {
        Context context = PingIdApplication.getInstance().getApplicationContext();
        // The combined flags accept either class of biometric; the returned status code, such as
        // BIOMETRIC_SUCCESS or an error code, is logged and returned unchanged.
        int state = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.BIOMETRIC_STRONG);
        logState(state);

        return state;
    }

    /**
     * Returns the state cached by the most recent query (construction, isBiometricsConfigured or
     * isBiometricsAvailable) without asking the device again.
     */
    public int getBiometricState() {
        return biometricState;
    }

    @Override
    public boolean isBiometricsConfigured() {
        // Re-querying on every call picks up enrolment changes made since the last check and
        // refreshes the cached state.
        biometricState = queryBiometricState();
        boolean isConfigured = statusMapper.isConfiguredState(biometricState);

        timber.log.Timber.i("isBiometricsConfigured: state - %s, isConfigured - %s", biometricState, isConfigured);
        return isConfigured;
    }


    @Override
    public void handleTimeout2() {
        timber.log.Timber.i("biometrics helper handleTimeout() is called");
        cancelPrompt();
    }

    private void cancelPrompt() {
        cancelled = true;
        // Before the first dialog there is no prompt, yet the flag is still set.
        if (prompt != null) {
            prompt.cancelAuthentication();
        }
    }


    // Called to show the dialog
    @Override
    public void showBiometricsDialog(final FragmentActivity context, boolean showPasswordButton, boolean confirmationRequired, final BiometricsCallback biometricsCallback) {
        timber.log.Timber.i("showBiometricsDialog called");

        // identity returns its argument unchanged, so the prompt is shown exactly when
        // isBiometricsConfigured is true.
        if (statusMapper.identity(isBiometricsConfigured())) {
            showPrompt(context, showPasswordButton, confirmationRequired, biometricsCallback);
        } else {
            timber.log.Timber.i("biometrics not configured. dialog will not be shown.");
        }
    }

    // this will cancel the identify proccess it no matter if there is a on going request or not
    @Override
    public void cancelIdentify() {
        timber.log.Timber.i("AndroidBiometricsHelper cancel identify");
        cancelPrompt();
    }

    @Override
    public void destroy() {
        timber.log.Timber.i("biometrics helper on destroy is called");
        cancelPrompt();
    }


    @Override
    public boolean isBiometricsAvailable() {
        biometricState = queryBiometricState();
        return statusMapper.isAvailableState(biometricState);
    }


    ///////////////////////
    /// Private Methods ///
    ///////////////////////
    private void showPrompt(final FragmentActivity context, boolean showPasswordButton, boolean confirmationRequired, final BiometricsCallback biometricsCallback) {
        // Cleared so that results of this new prompt are reported; otherwise a cancel from an
        // earlier prompt would suppress them.
        cancelled = false;

        // The main executor makes every authentication callback run on the main thread.
        Executor executor = ContextCompat.getMainExecutor(context);
        BiometricPrompt.AuthenticationCallback authCallback = createAuthCallback(biometricsCallback, showPasswordButton);
        prompt = new BiometricPrompt(context, executor, authCallback);
        // Because a negative button is set, pressing it ends the prompt with
        // ERROR_NEGATIVE_BUTTON, which the mapper turns into result 4.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.fingerprint_dialog_title))
                .setConfirmationRequired(confirmationRequired)
                .setNegativeButtonText(context.getString(R.string.cancel))
                .build();

        prompt.authenticate(promptInfo);
    }

    private BiometricPrompt.AuthenticationCallback createAuthCallback(final BiometricsCallback biometricsCallback, final boolean showPasswordButton) {
        return new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(final int errorCode, @NonNull final CharSequence errString) {
                timber.log.Timber.i("Authentication errorCode: %s ::: errString: %s", errorCode, errString);

                // Worked cases: ERROR_CANCELED after cancelIdentify maps to 0 and nothing is
                // reported, while ERROR_LOCKOUT maps to 6 and is passed on.
                int errCode = statusMapper.mapErrorCode(errorCode, cancelled);
                if (errCode > 0) {
                    biometricsCallback.onResult(errCode);
                }
                // Runs after every error, reported or not, leaving cancelled true so a success
                // that arrives afterwards is ignored.
                cancelIdentify();
            }

            @Override
            public void onAuthenticationFailed() {
                // A single unrecognised attempt; the prompt stays open and the callback hears
                // nothing.
                timber.log.Timber.i( "Authentication failed" );
            }

            @Override
            public void onAuthenticationSucceeded( @NonNull BiometricPrompt.AuthenticationResult result) {
                // A success that arrives after the app has cancelled is not reported.
                if (!cancelled) {
                    timber.log.Timber.i( "Authentication succeeded" );
                    biometricsCallback.onResult(0);
                }
            }
        };
    }
}
