package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The dialog is fragment-scoped, and the string must match its generated injector name.
 */
@x4.a_2(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.teltatec.v2.ui.screens.pinCode.RemovePinCodeConfigsDialog_GeneratedInjector"
)
@Instrumented
public class RemovePinCodeConfigsDialogEntry {
}
