/*
 * Adds Hilt injection to ActivationFragment for the pairing screen. On attach it wraps the host
 * context in a fragment component context and injects the fragment once through
 * PairingFragmentComponent. getContext and onGetLayoutInflater hand out that wrapped context. It
 * keeps no component manager of its own and reaches the component by casting itself to
 * GeneratedComponentManagerHolder.
 */
package com.teltatec.v2.ui.screens.pairingScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.ActivationFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

@Instrumented
public abstract class PairingBaseFragment extends ActivationFragment {
    private ContextWrapper componentContext = null;
    /**
     * Set from isFragmentGetContextFixDisabled; while it is false, getContext returns null when
     * there is no host context.
     */
    private boolean contextInitialized = false;
    private boolean injected = false;

    private void initContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    protected void injectOnce() {
        // Both onAttach overloads call this method, so the flag keeps injection to a single run.
        if (this.injected) {
            return;
        }
        // The casts need the runtime object to be both a GeneratedComponentManagerHolder and a
        // PairingFragment; otherwise the call fails with a ClassCastException.
        this.injected = true;
        ((PairingFragmentComponent) ((GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((PairingFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails if the fragment is reattached to an activity other than the one its cached wrapper
        // refers to.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectOnce();
    }
}
