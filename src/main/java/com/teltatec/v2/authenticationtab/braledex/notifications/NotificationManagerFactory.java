/*
 * Dagger factory that builds an FrNotificationsManager from the application-qualified Context
 * supplied by its provider.
 */
package com.teltatec.v2.authenticationtab.braledex.notifications;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class NotificationManagerFactory implements Factory<FrNotificationsManager> {
  private final Provider<Context> contextProvider;

  private NotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FrNotificationsManager get() {
    // The Context is read from the provider at call time, not when the factory is created.
    return newInstance(contextProvider.get());
  }

  public static NotificationManagerFactory create(Provider<Context> contextProvider) {
    return new NotificationManagerFactory(contextProvider);
  }

  public static FrNotificationsManager newInstance(Context context) {
    return new FrNotificationsManager(context);
  }
}
