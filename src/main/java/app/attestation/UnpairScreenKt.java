package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class UnpairScreenKt extends LazyHolder<PlayIntegrityHelper> {

  /**
   * Hands the shared PlayIntegrityHelperFactory.INSTANCE to LazyHolder and adds nothing else.
   */
  public UnpairScreenKt() {
    super(PlayIntegrityHelperFactory.INSTANCE);
  }
}
