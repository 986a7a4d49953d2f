package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Pairs with NotificationViewModelBindsModule, which targets ViewModelComponent instead.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.teltatec.v2.ui.screens.notificationScreen.NotificationViewModel_HiltModules.KeyModule"
)
public class NotificationViewModelKeyModule {
}
