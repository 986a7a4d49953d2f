package com.microblink.blinkid.directApi;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Listener for errors that can occur during DirectApi's processing
 */
@Instrumented
public interface DirectApiErrorListener {

    /**
     * Method invoked when an error occurs during DirectApi's frame processing
     * @param thrown thrown error or exception
     */
    void onRecognizerError(@NonNull Throwable thrown);

}
