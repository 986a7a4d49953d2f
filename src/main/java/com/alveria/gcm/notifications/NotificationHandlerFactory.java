/*
 * Dagger factory that builds a NotificationHelper from a Context and a PinCodeConfigHandler.
 * create only stores the two providers. Each get call reads both providers and passes their values
 * to newInstance, which constructs a new helper, so this factory caches nothing.
 */
package com.alveria.gcm.notifications;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class NotificationHandlerFactory implements Factory<NotificationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PinCodeConfigHandler> pinCodeHandlerProvider;

  /**
   * Private; instances come only from create.
   */
  private NotificationHandlerFactory(Provider<Context> appContextProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.contextProvider = appContextProvider;
    this.pinCodeHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public NotificationHelper get() {
    return newInstance(contextProvider.get(), pinCodeHandlerProvider.get());
  }

  public static NotificationHandlerFactory create(Provider<Context> appContextProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new NotificationHandlerFactory(appContextProvider, pinCodeConfigHandlerProvider);
  }

  /**
   * Builds a helper directly from values the caller already holds, with no providers involved.
   */
  public static NotificationHelper newInstance(Context appContext,
      PinCodeConfigHandler pinCodeConfigHandler) {
    return new NotificationHelper(appContext, pinCodeConfigHandler);
  }
}
