package com.alveria.biometrics;

import androidx.fragment.app.FragmentActivity;

/**
 * Lets the caller easily check whether biometrics is available or not and to show a biometrics login dialog.
 */
public interface BiometricsHelper {
    /**
     * Determine if biometrics is configured or not.
     * Default behavior is for this to depend on the system device feature
     *
     * @return True if configured, false otherwise.
     */
    boolean isBiometricsConfigured();

    /**
     * Determine if biometrics is available or not.
     * Default behavior is for this to depend on the system device feature
     *
     * @return True if available, false otherwise.
     */
    boolean isBiometricsAvailable();

    /**
     * Handles a timeout by cancelling the ongoing biometrics prompt
     */
    void handleTimeout2();

    /**
     * Shows a biometrics login dialog.
     */
    void showBiometricsDialog(final FragmentActivity context, boolean showPasswordButton, boolean confirmationRequired, final BiometricsCallback biometricsCallback);

    /**
     * cancels the identify process of the biometrics
     */
    void cancelIdentify();

    /**
     * destroys the biometrics flow
     */
    void destroy();
}
