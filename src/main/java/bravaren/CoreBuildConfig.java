/*
 * Build-time constants for a release build of the org.braledex.android.core library, with DEBUG
 * fixed to false.
 */
package bravaren;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CoreBuildConfig {

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "org.braledex.android.core";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "4.8.3";
}
