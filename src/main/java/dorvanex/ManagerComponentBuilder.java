package dorvanex;

import com.newrelic.agent.android.instrumentation.Instrumented;

import components.ManagerComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;
import dagger.hilt.android.internal.managers.n;

/**
 * Builds {@link ManagerComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ManagerComponentBuilder {
  /**
   * Supplies the n instance, which becomes injectable throughout the built component.
   */
  ManagerComponentBuilder setManager(@BindsInstance n manager);

  ManagerComponent build();
}
