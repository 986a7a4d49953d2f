/*
 * Gives WelcomeFragment a Hilt-aware context, layout inflater and view model factory, and injects
 * its fields once on attach. Either onAttach overload first wraps the host context through
 * ensureComponentContext and then calls injectOnce. injectOnce builds the component manager lazily
 * and passes this fragment to WelcomeFragmentComponent.inject. getContext hands out the cached
 * wrapper rather than the raw host context. The activity overload therefore rejects a later attach
 * to a different activity.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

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

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class WelcomeFragmentHiltBase extends BaseFragment implements GeneratedComponentManagerHolder {

  private ContextWrapper componentContext;
  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
  private boolean hiltDisabled = false;

  private final Object componentLock = new Object();
  private boolean injected = false;
  @Override
  public Context getContext() {
    // Before attach the base context is null, so null is returned; once the flag read in
    // ensureComponentContext is true, this check is skipped and the wrapper is returned instead.
    if (super.getContext() == null && !hiltDisabled) {
      return null;
    }

    ensureComponentContext();
    return componentContext;
  }

  private void ensureComponentContext() {
    // The wrapper and flag are computed only from the first base context seen and then reused,
    // which is why a second attach to another activity is refused below.
    if (componentContext == null) {
      componentContext =
          dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
              super.getContext(), this);
      hiltDisabled =
          dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
              super.getContext());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the fragment's default factory so view model requests from this fragment go through
    // Hilt's factory, with the default one as fallback.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so super.getContext() is non-null when ensureComponentContext
    // builds the wrapper from it.
    super.onAttach(context);
    ensureComponentContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the component wrapper as their context rather than the plain inflater
    // context.
    return inflater.cloneInContext(
        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
            inflater, this));
  }
  @Override
  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field makes a fully built manager visible to other
    // threads, and the private lock keeps two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  protected void injectOnce() {
    // The flag is set before inject, so any attach after the first skips injection and the fields
    // keep the values from the first one.
    if (!injected) {
      injected = true;
      ((WelcomeFragmentComponent) generatedComponent())
          .inject((WelcomeFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before ensureComponentContext runs: null means first attach, otherwise the activity
    // behind the cached wrapper must be the one attaching now, or checkState throws with this
    // message.
    ContextWrapper wrapperContext = componentContext;
    Preconditions.checkState(
        wrapperContext == null
            || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(
                wrapperContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectOnce();
  }

}
