package dorvanex;

import androidx.lifecycle.SavedStateHandle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;
import dagger.hilt.android.ViewModelLifecycle;

/**
 * Builds {@link ViewModelComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ViewModelComponentBuilder {
  /** Binds the {@link SavedStateHandle} that will be used to inject the bindings in the resulting component. */
  ViewModelComponentBuilder setSavedStateHandle(@BindsInstance SavedStateHandle handle);

  /** Binds the {@link ViewModelLifecycle} that will be used to inject the bindings in the resulting component. */
  ViewModelComponentBuilder setViewModelLifecycle(@BindsInstance ViewModelLifecycle lifecycle);

  /**
   * Both the SavedStateHandle and the ViewModelLifecycle must be set first; build throws if either bound
   * instance is missing.
   */
  ViewModelComponent build();
}
