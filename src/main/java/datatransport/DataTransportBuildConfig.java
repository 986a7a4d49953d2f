/*
 * Build-time constants for a release build of the Firebase datatransport library, with the DEBUG
 * flag fixed to false.
 */
package datatransport;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DataTransportBuildConfig {

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.google.firebase.datatransport";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "19.0.0";
}
