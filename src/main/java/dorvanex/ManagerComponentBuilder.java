package dorvanex;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ActivityRetainedComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds {@link ActivityRetainedComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ManagerComponentBuilder {
  /**
   * Supplies the SavedStateHandleHolder instance, which becomes injectable throughout the built component.
   */
  ManagerComponentBuilder setManager(@BindsInstance SavedStateHandleHolder manager);

  ActivityRetainedComponent build();
}
