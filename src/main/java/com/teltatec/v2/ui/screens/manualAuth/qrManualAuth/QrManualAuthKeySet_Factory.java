/*
 * Supplies the Boolean entry that puts the QR manual-auth view model into Hilt's view-model key
 * set. get() boxes the value read from the flags module, which is always true, and create()
 * returns one shared factory.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class QrManualAuthKeySet_Factory implements Factory<Boolean> {
  public static QrManualAuthKeySet_Factory create() {
    return KeySetFactoryHolder.instance;
  }

  public static boolean provideFlag() {
    return QrManualAuthModule.QrManualAuthFlagsModule.isEnabled();
  }

  @Override
  public Boolean get() {
    return provideFlag();
  }

  @Instrumented
  private static final class KeySetFactoryHolder {
    /**
     * Created when the holder class first loads, on the first create() call, so every caller gets
     * this same factory.
     */
    static final QrManualAuthKeySet_Factory instance = new QrManualAuthKeySet_Factory();
  }
}
