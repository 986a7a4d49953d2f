/*
 * Holds the three texts of a retry dialog (title, message and button label) as final fields. They
 * are either given directly or read from string resources through a `Context` when the object is
 * built.
 */
package com.microblink.blinkid.fragment.overlay.reticle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class RetryDialogStrings {

    @NonNull
    public final String title;

    @NonNull
    public final String message;

    @NonNull
    public final String retryButton;

    public RetryDialogStrings(@NonNull String title, @NonNull String message, @NonNull String retryButton) {
        this.title = title;
        this.message = message;
        this.retryButton = retryButton;
    }

    /**
     * Resolves each resource id once, here, so later reads need no `Context`.
     */
    public RetryDialogStrings(@NonNull Context context,
                              @StringRes int titleRes,
                              @StringRes int messageRes,
                              @StringRes int retryButtonRes) {
        this.title = context.getString(titleRes);
        this.message = context.getString(messageRes);
        this.retryButton = context.getString(retryButtonRes);
    }
}
