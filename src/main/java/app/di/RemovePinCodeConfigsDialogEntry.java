/*
 * Registers the remove-pin-code-configs dialog's injector entry point with FragmentComponent, so
 * Hilt can inject that dialog; body empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.teltatec.v2.ui.screens.pinCode.RemovePinCodeConfigsDialog_GeneratedInjector"
)
@Instrumented
public class RemovePinCodeConfigsDialogEntry {
}
