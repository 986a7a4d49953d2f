/*
 * Holds the database file name as a compile-time constant that other code can share.
 */
package app.braledex.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class DatabaseConstants {

  @NotNull
  public static final String DATABASE_NAME = "braleDex_secure.db";
}
