/*
 * Wires Hilt injection into the manual-auth passcode fragment. It wraps the fragment's context in
 * a component-aware wrapper, builds one FragmentComponentManager on demand, and injects the
 * fragment on its first attach. Both onAttach overloads run ensureContext and then injectIfNeeded.
 * getContext, the layout inflater and the default view-model factory are routed through Hilt, so
 * views and view models created from the fragment reach its component.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class ManualAuthOtpBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private final Object componentLock = new Object();
    /**
     * Set from Hilt's FragmentGetContextFix flag. When true, getContext returns the stored wrapper
     * even after the fragment's own context has become null.
     */
    private boolean contextFlag = false;
    /**
     * Volatile, so the unsynchronized null check in componentManager sees a manager that is fully
     * built.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    /**
     * Runs its body only while contextWrapper is null, so the wrapper and the flag are fixed at
     * the first attach. The Activity overload of onAttach compares later attaches against that
     * first wrapper.
     */
    private void ensureContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFlag = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns null while detached unless the flag is set. Otherwise callers always get the Hilt
     * wrapper, never the raw context.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextFlag) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, so Hilt-keyed view models requested from this fragment
        // come from Hilt while other requests go to the original factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameContext;
        ContextWrapper currentWrapper = this.contextWrapper;
        // A null wrapper means this is the first attach. Otherwise the activity behind the stored
        // wrapper must be the same object, or checkState throws the message below.
        if (currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity) {
            sameContext = true;
        } else {
            sameContext = false;
        }
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a component-aware wrapper, so views inflated for this
        // fragment see the fragment's Hilt context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    /**
     * Double-checked locking. The outer check avoids taking componentLock once the manager exists.
     * The inner check stops two threads that both saw null from each creating a manager.
     */
    @Override
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Called from componentManager only while componentLock is held and the field is still null. A
     * subclass can override it to supply a different manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Injects the fragment's dependencies only on the first attach
    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before inject, so a call to onAttach(Context) followed by
            // onAttach(Activity) injects only once.
            this.injected = true;
            ((ManualAuthOtpFragmentComponent) generatedComponent()).inject((ManualAuthOtpFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
