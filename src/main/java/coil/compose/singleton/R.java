package coil.compose.singleton;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R {
  private R() {
  }
}
