package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A nested library class is written with dots, exactly as the string must stay.
 */
@x4.a_2(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint"
)
@Instrumented
public class FragmentComponentBuilderEntry {
}
