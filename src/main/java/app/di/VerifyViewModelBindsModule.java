package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Pairs with VerifyViewModelKeyModule, which targets ActivityRetainedComponent instead.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModel_HiltModules.BindsModule"
)
public class VerifyViewModelBindsModule {
}
