/*
 * Supplies DataFetcherLogic without any inputs. create hands out the one shared factory from a
 * holder class that the JVM loads on first use. get and provideDataFetcherLogic make a fresh
 * DataFetcherLogic on each call.
 */
package com.teltatec.v2.data;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DataFetcherLogicFactory implements Factory<DataFetcherLogic> {
  @Override
  public DataFetcherLogic get() {
    return provideDataFetcherLogic();
  }

  public static DataFetcherLogicFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataFetcherLogic provideDataFetcherLogic() {
    return new DataFetcherLogic();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final DataFetcherLogicFactory INSTANCE = new DataFetcherLogicFactory();
  }
}
