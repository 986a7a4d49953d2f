/*
 * Dagger factory for the QR manual-auth UI model. One factory instance is shared through a lazily
 * loaded holder class. get() builds a new model on every call by going through newInstance().
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@Instrumented
@DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class QrManualAuthUiModel_Factory implements Factory<QrManualAuthUiModel> {
  public static QrManualAuthUiModel_Factory create() {
    return InstanceHolder.instance;
  }

  public static QrManualAuthUiModel newInstance() {
    return new QrManualAuthUiModel();
  }

  @Override
  public QrManualAuthUiModel get() {
    return newInstance();
  }

  @Instrumented
  private static final class InstanceHolder {
    /**
     * Built on the first create() call.
     */
    static final QrManualAuthUiModel_Factory instance = new QrManualAuthUiModel_Factory();
  }
}
