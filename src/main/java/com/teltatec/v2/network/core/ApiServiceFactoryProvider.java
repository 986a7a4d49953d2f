/*
 * Dagger factory for ApiClientFactory, which needs no dependencies. The factory itself is a lazily
 * created singleton held by InstanceHolder, yet every get() still constructs a new
 * ApiClientFactory.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApiServiceFactoryProvider implements Factory<ApiClientFactory> {
  @Override
  public ApiClientFactory get() {
    return newInstance();
  }

  public static ApiServiceFactoryProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiClientFactory newInstance() {
    return new ApiClientFactory();
  }

  @Instrumented
  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first accessed; the JVM's class initialisation runs this once
     * and thread-safely.
     */
    static final ApiServiceFactoryProvider INSTANCE = new ApiServiceFactoryProvider();
  }
}
