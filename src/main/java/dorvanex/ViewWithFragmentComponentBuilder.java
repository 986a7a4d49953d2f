package dorvanex;

import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ViewWithFragmentComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

/**
 * Builds {@link ViewWithFragmentComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ViewWithFragmentComponentBuilder {

    /** Binds the view that will be used to inject the bindings in the resulting component. */
  ViewWithFragmentComponentBuilder setView(@BindsInstance View view);

  /**
   * The view is the only binding this builder takes; build throws if setView was skipped.
   */
  ViewWithFragmentComponent build();
}
