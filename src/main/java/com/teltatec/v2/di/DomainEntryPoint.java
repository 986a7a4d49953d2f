/*
 * Hilt entry point on the application-wide component that exposes the AccountManager binding,
 * through getDomain, to code that cannot use constructor injection.
 */
package com.teltatec.v2.di;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.domain.AccountManager;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

@Instrumented
@EntryPoint
@InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface DomainEntryPoint {
    @NotNull
    AccountManager getDomain();
}
