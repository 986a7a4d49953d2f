/*
 * Abstract base that connects a ShareCredsFragment to Hilt and injects it once when it is
 * attached. Both onAttach overloads first create the context wrapper through
 * ensureComponentManager() and then call inject(). inject() casts the fragment's component to
 * ShareCredsFragmentComponent and casts this to ShareCredsFragment, so the concrete subclass must
 * be a ShareCredsFragment or the cast throws ClassCastException. getContext() and the layout
 * inflater hand out Hilt context wrappers bound to this fragment. Default view-model creation goes
 * through Hilt's fragment factory, which wraps the superclass's default.
 */
package com.teltatec.v2.wallet.walletscreens.share;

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
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class HiltShareCredsFragment extends BaseFragment implements GeneratedComponentManagerHolder {

    /**
     * Created once in ensureComponentManager() and kept for the fragment's lifetime;
     * onAttach(Activity) checks later attaches against the activity it was built from.
     */
    private ContextWrapper contextWrapper;

    /**
     * Taken from Hilt's FragmentGetContextFix flag; when it is true, getContext() still returns
     * the wrapper after the base context has become null.
     */
    private boolean contextInjected = false;

    /**
     * volatile so a thread that skips the lock in componentManager() still sees a fully
     * constructed manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Ensures members are injected at most once, although both onAttach overloads call inject().
     */
    private boolean injected = false;

    private void ensureComponentManager() {
        // Only the first call builds the wrapper, from whatever base context exists then; later
        // calls leave it unchanged.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no base context and the fix enabled, this returns null just like a plain fragment.
        // In every other case it returns the wrapper, creating it here if needed.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentManager();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context that wraps the fragment, so they can
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the lock is taken only while the manager is null, and the inner
        // check stops two racing threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; componentManager() calls it at most once per fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // The flag is set before injecting, so a second attach callback on the same fragment does
        // not inject again.
        if (!injected) {
            injected = true;
            ((ShareCredsFragmentComponent) generatedComponent())
                    .injectFragment((ShareCredsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects re-attachment to a different activity. Once a wrapper exists, the activity found
        // from it must be the one passed here; otherwise checkState throws IllegalStateException.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentManager();
        inject();
    }
}
