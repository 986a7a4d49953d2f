/*
 * Defines the two scale modes, FILL and FIT, and keeps a Kotlin EnumEntries view of them built
 * once from values().
 */
package coil.size;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum Scale {
  FILL, FIT;

  private static final EnumEntries<Scale> entries = EnumEntriesKt.enumEntries(values());
  @NotNull
  public static EnumEntries<Scale> getEntries() {
    return entries;
  }
}
