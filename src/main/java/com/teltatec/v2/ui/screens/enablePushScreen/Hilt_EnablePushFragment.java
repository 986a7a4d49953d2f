/*
 * Base class that ties EnablePushFragment to Hilt's fragment component. On attach it wraps the
 * host context in a component context and injects the fragment once through
 * EnablePushFragmentInjector, using a FragmentComponentManager that is created lazily on first
 * use. getContext and the layout inflater hand out the wrapped context, and the default view-model
 * factory goes through Hilt's fragment factory.
 */
package com.teltatec.v2.ui.screens.enablePushScreen;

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

/**
 * Base class of {@link EnablePushFragment} that provides its component context and
 * performs its injection.
 */
@Instrumented
public abstract class Hilt_EnablePushFragment extends BaseFragment
        implements GeneratedComponentManagerHolder {

  /**
   * The ContextWrapper for the component
   */
  private ContextWrapper componentContext;

  /**
   * When true, getContext keeps returning the stored wrapper even after the framework context has
   * become null.
   */
  private boolean fallbackContextEnabled = false;

  /**
   * Lazily created component manager, guarded by {@link #componentManagerLock}.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager is set, and the
    // second check inside the lock stops two racing threads from each creating a manager.
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  /**
   * Creates the component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fallbackContextEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the flag off, a detached fragment reports no context. With it on, the wrapper from the
    // earlier attach is returned, because initContext does not rebuild a wrapper that already
    // exists.
    if (super.getContext() == null && !fallbackContextEnabled) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so whichever onAttach overload runs second during the same attach
      // finds it true and skips injection.
      injected = true;
      ((EnablePushFragmentInjector) generatedComponent()).inject((EnablePushFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call clones the inflater around a new component wrapper, so views inflated from it see
    // the Hilt context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Throws IllegalStateException when a stored context belongs to a different activity, as
    // happens when the fragment is reattached to a new host.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
                + " retained.");
    initContext();
    inject();
  }
}
