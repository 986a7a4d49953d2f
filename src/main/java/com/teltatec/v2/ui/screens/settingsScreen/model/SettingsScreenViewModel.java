/*
 * Defines the contract a settings screen uses to read view-model state and trigger actions. Most
 * state is exposed as LiveData for the UI to observe, isEnabled is read synchronously, and
 * reloadSettings is a Kotlin suspending call. The remaining void methods are commands the screen
 * sends for lifecycle events and user actions.
 */
package com.teltatec.v2.ui.screens.settingsScreen.model;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.alveria.access.Organization;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Instrumented
public abstract interface SettingsScreenViewModel {
    @NotNull
    public abstract LiveData<OperationState> getState();

    /**
     * This is the Java form of a suspend function. The caller passes a Continuation and gets back
     * either the result or the coroutine-suspended marker, so Java callers must handle both
     * outcomes.
     */
    @Nullable
    public abstract java.lang.Object reloadSettings(@NotNull
    Continuation<? super Unit> $completion);

    @NotNull
    public abstract LiveData<Organization> getAccessRequest();

    @NotNull
    public abstract LiveData<Organization> getAccessFailure();

    @NotNull
    public abstract LiveData<com.google.android.play.core.appupdate.AppUpdateInfo> getAppUpdateInfo();

    /**
     * Each emitted UpdatePriority tells the screen which update message to show.
     */
    @NotNull
    public abstract LiveData<app.update.UpdatePriority> getSnackbarEvent();

    @NotNull
    public abstract LiveData<java.lang.Boolean> isDismissible();

    /**
     * Unlike the neighbouring flags, this is a plain boolean, so callers get a snapshot and are
     * not notified when it changes.
     */
    public abstract boolean isEnabled();

    @NotNull
    public abstract LiveData<java.lang.Boolean> isFeatureAvailable();

    @NotNull
    public abstract LiveData<java.lang.Boolean> isPinEnabled();

    @NotNull
    public abstract LiveData<java.lang.Boolean> isProgressVisible();

    @NotNull
    public abstract LiveData<java.lang.Boolean> isBiometricEnabled();

    /**
     * Intents emitted here are for the screen to launch, which keeps navigation out of the view
     * model.
     */
    @NotNull
    public abstract LiveData<Intent> getIntentEvent();

    public abstract void clearErrors();

    public abstract void refreshSettings();

    public abstract void onCancel();

    public abstract void onCreate();

    public abstract void dismissDialog();

    /**
     * Meant for teardown, after which the observed streams should not be relied on.
     */
    public abstract void releaseResources();
}
