/*
 * Base class that wires ChangePinCodeFragment into Hilt. It builds a per-fragment component
 * lazily, injects the fragment once when attached, and wraps the fragment's context and layout
 * inflater so code using them can reach that component. Its default ViewModel factory is wrapped
 * so view models in the Hilt map, such as ChangePinCodeViewModel, are built through the component.
 * Injected members are ready only after an attach callback, and an instance must not be reattached
 * to a different activity.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode;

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

import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class HiltChangePinCodeFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    /**
     * Read once, together with the wrapper's creation. When true, getContext keeps returning the
     * wrapper even after the base context becomes null.
     */
    private boolean contextFlagEnabled = false;
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    /**
     * Lets injectFragment run its body only once, even though both onAttach overloads can run
     * during the same attach.
     */
    private boolean injected = false;

    /**
     * Builds the wrapper on first use only. Later calls keep it, so it stays tied to the context
     * seen at the first attach.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFlagEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach with the flag false, this returns null like a plain
        // fragment. It does not wrap a null base.
        if (super.getContext() == null && !this.contextFlagEnabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models keyed in the Hilt map come from the component; any others fall back to the
        // fragment's own default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Calls super first so the fragment is attached before the wrapper reads its base context.
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over a component-aware wrapper so views inflated from it can reach
        // the fragment component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses may override this to supply another manager. It runs at most once per fragment,
     * under the lock.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!this.injected) {
            // The flag is set before the inject call, so a reentrant call during injection does
            // nothing.
            this.injected = true;
            ((ChangePinCodeFragmentInjector) generatedComponent()).inject((ChangePinCodeFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = false;
        // sameActivity is true on the first attach, or when the cached wrapper maps back to this
        // same activity. Reattaching a kept instance to a different activity makes it false.
        if (this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity) {
            sameActivity = true;
        }
        // Throws IllegalStateException when sameActivity is false, so no injection happens for a
        // different activity.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }
}
