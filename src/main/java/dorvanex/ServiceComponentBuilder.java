package dorvanex;

import android.app.Service;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ServiceComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

/**
 * Builds {@link ServiceComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface ServiceComponentBuilder {
  /** Binds the service that will be used to inject the bindings in the resulting component. */
  ServiceComponentBuilder setService(@BindsInstance Service service);

  /**
   * Requires setService beforehand; an unset bound instance makes build throw rather than return a
   * component.
   */
  ServiceComponent build();
}
