package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * SingletonComponent here. Renaming PrefsModule requires editing this string too.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.teltatec.v2.di.PrefsModule"
)
public class PrefsModuleHolder {
}
