package dorvanex;

import androidx.lifecycle.SavedStateHandle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import components.ViewModelComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;
import dagger.hilt.android.h;

/**
 * Builds {@link ViewModelComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ViewModelComponentBuilder {
  /** Binds the {@link SavedStateHandle} that will be used to inject the bindings in the resulting component. */
  ViewModelComponentBuilder setSavedStateHandle(@BindsInstance SavedStateHandle handle);

  /** Binds the {@link h} that will be used to inject the bindings in the resulting component. */
  ViewModelComponentBuilder setViewModelLifecycle(@BindsInstance h lifecycle);

  /**
   * Both the SavedStateHandle and the h lifecycle must be set first; build throws if either bound
   * instance is missing.
   */
  ViewModelComponent build();
}
