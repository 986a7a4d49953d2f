/*
 * Builds a table indexed by DenyReason ordinal that maps three deny reasons to the case numbers 1,
 * 2 and 3; every other reason keeps the default 0.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.types.DenyReason;

@Instrumented
public abstract class DenyReasonSwitchMap {
  public static final int[] $SwitchMap$com$teltatec$pingidsdkv2$types$DenyReason;

  static {
    int[] map = new int[DenyReason.values().length];
    // A NoSuchFieldError means the run-time DenyReason lacks that constant; catching it leaves the
    // slot 0 instead of failing class initialization.
    try {
      map[DenyReason.BIOMETRICS_REJECTED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[DenyReason.REPORT_FRAUD.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[DenyReason.NONE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$teltatec$pingidsdkv2$types$DenyReason = map;
  }
}
