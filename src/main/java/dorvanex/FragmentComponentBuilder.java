package dorvanex;

import androidx.fragment.app.Fragment;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.BindsInstance;
import dagger.hilt.DefineComponent;

/**
 * Builds {@link FragmentComponent} objects.
 */
@Instrumented
@DefineComponent.Builder
public interface FragmentComponentBuilder {
  /** Binds the fragment that will be used to inject the bindings in the resulting component. */
  FragmentComponentBuilder setFragment(@BindsInstance Fragment fragment);

  /**
   * setFragment must be called before build; otherwise build throws, because the fragment binding
   * is required.
   */
  FragmentComponent build();
}
