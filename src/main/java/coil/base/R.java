package coil.base;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R {
  private R() {
  }

  @Instrumented
  public static final class id {
    public static final int coil_request_manager = 2131296508;

    private id() {
    }
  }
}
