/*
 * Adds dependency injection to a fragment base class. It wraps the host context so that lookups
 * reach the fragment's component, creates that component lazily, and injects the concrete
 * UnpairFragment once on attach. Either onAttach overload builds the context wrapper and then
 * calls injectFragment, which obtains the component through componentManager(). The fragment's
 * context and its layout inflater both go through the wrapper, so views inflated by this fragment
 * resolve against the same component.
 */
package com.teltatec.v2.ui.screens.unpairScreen;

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

@Instrumented
public abstract class UnpairFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * The wrapper is built once per instance and reused until the instance is discarded.
   */
  private ContextWrapper contextWrapper;

  /**
   * True only when the context fix flag is disabled. In that case getContext keeps returning the
   * wrapper even after the fragment has detached.
   */
  private boolean contextInjected = false;

  /**
   * The field is volatile so a thread that sees a non-null manager also sees it fully built, which
   * the double-checked lock below relies on.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Both onAttach overloads can run for one attach, so this flag stops the fragment being injected
   * twice.
   */
  private boolean injectionDone = false;

  @Override
  public Context getContext() {
    // A detached fragment reports no context, matching the platform behaviour, unless the
    // disabled-fix mode asked for the wrapper to stay visible.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // The wrapper is created only while super.getContext() is non-null. That holds when called
      // from onAttach, or from getContext after the null check above.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * HiltFragment-specific logic to grab the right ViewModelCreationCallback and create the
   * ViewModel
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper left over from an earlier attach must belong to the same activity. Reattaching a
    // retained fragment to a new activity would otherwise keep the old activity's component.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned rather than changed, so the parent inflater other fragments use keeps
    // its own context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Creates the component manager for interacting with the fragment component.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The first check avoids locking once the manager exists. The second check, inside the lock,
    // stops two threads that both saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectFragment() {
    // Unchecked cast: the generated component injects this fragment as an UnpairFragment
    if (!injectionDone) {
      // The flag is set before injecting, so a nested or repeated call during injection does not
      // inject again, and a failed injection is not retried.
      injectionDone = true;
      ((UnpairFragmentComponent) generatedComponent())
          .injectUnpairFragment(
              ((UnpairFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
}
