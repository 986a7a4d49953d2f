/*
 * Base for LocationFragment that connects it to Hilt's fragment component. On attach it wraps the
 * host context, rejects reattachment to a different activity and injects LocationFragment's
 * members once. Afterwards getContext() and the layout inflater hand out wrappers bound to this
 * fragment. The component manager is created lazily on first use and shared by
 * generatedComponent() and injection.
 */
package com.teltatec.v2.ui.screens.location;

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

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class HiltLocationFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    /**
     * Volatile, so the double-checked creation in componentManager() hands other threads a fully built manager.
     */
    private volatile FragmentComponentManager componentManagerCache;
    // Whether Hilt's getContext() fix is disabled for fragments
    private boolean fragmentFlag = false;
    private final Object lock = new Object();
    /**
     * Set before injecting, so if both onAttach overloads run for one attach, injection still
     * happens only once.
     */
    private boolean injectionDone = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.fragmentFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null without a host unless the fix flag is true; that flag is only set alongside
        // a cached wrapper, which is then returned instead.
        if (super.getContext() == null && !this.fragmentFlag) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so super.getContext() is already non-null when it is wrapped.
        initializeComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the clone get a context that leads back to this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The second check inside the lock stops two threads from each building a manager; the
        // outer check skips locking once one exists.
        if (this.componentManagerCache == null) {
            synchronized (this.lock) {
                if (this.componentManagerCache == null) {
                    this.componentManagerCache = createComponentManager();
                }
            }
        }
        return this.componentManagerCache;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if (!this.injectionDone) {
            this.injectionDone = true;
            // Throws ClassCastException if the component lacks LocationFragmentInjector or this
            // instance is not a LocationFragment.
            LocationFragmentInjector locationFragmentInjector = (LocationFragmentInjector) generatedComponent();
            locationFragmentInjector.injectLocationFragment((LocationFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initializeComponentContext() so the check sees an earlier attach's
        // wrapper; a first attach has null and always passes.
        ContextWrapper contextWrapper = this.componentContext;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectOnce();
    }
}
