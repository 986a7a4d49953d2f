package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The module is named by string, so moving that class breaks this silently.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "androidx.hilt.work.HiltWrapper_WorkerFactoryModule"
)
public class WorkerFactoryModuleHolder {
}
