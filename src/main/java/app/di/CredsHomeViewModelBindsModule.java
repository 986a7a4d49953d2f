package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Pairs with CredsHomeViewModelKeyModule, which targets ActivityRetainedComponent instead.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeViewModel_HiltModules.BindsModule"
)
public class CredsHomeViewModelBindsModule {
}
