package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Pairs with VerifyViewModelBindsModule, which targets ViewModelComponent instead.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModel_HiltModules.KeyModule"
)
public class VerifyViewModelKeyModule {
}
