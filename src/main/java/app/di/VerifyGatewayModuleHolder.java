package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * SingletonComponent here. The module lives in another package, still named only by string.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.teltatec.pingid.sdk.verify.di.VerifyGatewayModule"
)
public class VerifyGatewayModuleHolder {
}
