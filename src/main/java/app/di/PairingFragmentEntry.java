package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Fragment-scoped. The string must equal the generated injector's fully qualified name.
 */
@x4.a_2(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.teltatec.v2.ui.screens.pairingScreen.PairingFragment_GeneratedInjector"
)
@Instrumented
public class PairingFragmentEntry {
}
