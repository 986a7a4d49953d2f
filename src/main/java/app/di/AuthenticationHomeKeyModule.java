package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * These class names are plain strings, so the compiler never checks renames.
 */
@Instrumented
@x4.a_2(
		components = "dagger.hilt.android.components.ActivityRetainedComponent",
		modules = "com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel_HiltModules.KeyModule"
)
public class AuthenticationHomeKeyModule {
}
