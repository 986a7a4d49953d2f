package net.talriria.android.idlive.face.camera;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BuildConfig {
  public static final String BUILD_TYPE = "withUiApi";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.talriria.android.idlive.face.camera";
}
