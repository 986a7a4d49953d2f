package dorvanex;

import android.app.Activity;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ActivityComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

/**
 * Builds {@link ActivityComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ActivityComponentBuilder {
  /** Binds the activity that will be used to inject the bindings in the resulting component. */
  ActivityComponentBuilder setActivity(@BindsInstance Activity activity);

  /**
   * The activity must be set before build; an unset bound instance makes build throw.
   */
  ActivityComponent build();
}
