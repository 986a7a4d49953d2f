/*
 * Connects CredsFragment to Hilt by wrapping the host context in a component context, building one
 * FragmentComponentManager on first use, and injecting the fragment's members on attach. Both
 * onAttach overloads run the same steps in order: super call, context wrap, inject. getContext and
 * onGetLayoutInflater hand out the wrapped context, and the default view model factory is routed
 * through Hilt.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome;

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
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class CredsHomeFragmentBase extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once by ensureComponentContext and reused by every later call, including getContext and
   * the re-attach check in onAttach.
   */
  private ContextWrapper componentContext;
  private volatile FragmentComponentManager componentManagerInstance;
  /**
   * Taken from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
   * returning the wrapper even after the fragment's own context has become null.
   */
  private boolean contextReady = false;

  private final Object lock = new Object();

  private boolean injected = false;

  @Override
  public Context getContext() {
    // Returns null before attach, and after detach unless the context fix is disabled, so callers
    // must handle a null context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
        .getFragmentFactory(
            this,
            super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets reads skip the lock once the manager exists,
    // and the second check under the lock stops two threads from each creating a manager.
    if (componentManagerInstance == null) {
      synchronized (lock) {
        if(componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    // Both onAttach overloads call inject, so this flag keeps the fragment from being injected
    // twice.
    if (!injected) {
      injected = true;
      ((CredsFragmentComponent) generatedComponent()).injectCredsFragment((CredsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment is attached to a different activity than the one its existing
    // component context points to.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }
}
