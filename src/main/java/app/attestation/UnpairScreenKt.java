package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class UnpairScreenKt extends LazyHolder {

  /**
   * Hands the shared ContextHelper.INSTANCE to LazyHolder and adds nothing else.
   */
  public UnpairScreenKt() {
    super(ContextHelper.INSTANCE);
  }
}
