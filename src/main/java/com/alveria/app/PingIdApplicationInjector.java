/*
 * Hilt entry point installed in SingletonComponent; the root component implements it and so gains
 * inject(PingIdApplication).
 */
package com.alveria.app;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PingIdApplication.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface PingIdApplicationInjector {

    void inject(PingIdApplication application);

}
