package dorvanex;

import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ViewComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

/**
 * Builds {@link ViewComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ViewComponentBuilder {
  /** Binds the view that will be used to inject the bindings in the resulting component. */
  ViewComponentBuilder setView(@BindsInstance View view);

  /**
   * Needs setView first; without it build throws for the missing view binding.
   */
  ViewComponent build();
}
