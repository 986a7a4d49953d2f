/*
 * Builds ActionWorker instances by combining the Context and WorkerParameters that arrive with
 * each work request with six dependencies taken from stored providers. Unlike the Factory classes
 * here, it has no no-argument get(), because two constructor arguments are known only when a
 * worker is requested. DelegatingActionWorkerFactory forwards its create() calls to createWorker.
 * Providers are resolved on every call, so each worker gets whatever instances they return at that
 * moment.
 */
package com.teltatec.v2.repositories.authActions;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.helpers.DeviceRequirementsPolicyManager;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActionWorkerCreator {
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider;

  private final Provider<CoroutineScope> appScopeProvider;

  /**
   * Private; instances come from create(), which passes all six providers through unchanged and in
   * the same order.
   */
  private ActionWorkerCreator(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.deviceRequirementsPolicyManagerProvider = deviceRequirementsPolicyManagerProvider;
    this.appScopeProvider = appScopeProvider;
  }

  /**
   * The two runtime arguments go first and untouched. The providers are then resolved left to
   * right (dataFetcher, globalPrefsHelper, pinCodeConfigHandler, preferenceManager,
   * deviceRequirementsPolicyManager, appScope), which is the order ActionWorker's constructor
   * takes after params.
   */
  public ActionWorker createWorker(Context context, WorkerParameters params) {
    return newInstance(context, params, dataFetcherProvider.get(), globalPrefsHelperProvider.get(), pinCodeConfigHandlerProvider.get(), preferenceManagerProvider.get(), deviceRequirementsPolicyManagerProvider.get(), appScopeProvider.get());
  }

  public static ActionWorkerCreator create(Provider<DataFetcher> dataFetcherProvider,
      Provider<GlobalPrefsHelper> globalPrefsHelperProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DeviceRequirementsPolicyManager> deviceRequirementsPolicyManagerProvider,
      Provider<CoroutineScope> appScopeProvider) {
    return new ActionWorkerCreator(dataFetcherProvider, globalPrefsHelperProvider, pinCodeConfigHandlerProvider, preferenceManagerProvider, deviceRequirementsPolicyManagerProvider, appScopeProvider);
  }

  /**
   * Adding a dependency means updating this signature, createWorker, create, the constructor and
   * the ActionWorker constructor together. Note that appScope sits last here, not first as in
   * HandlerFactory.
   */
  public static ActionWorker newInstance(Context context, WorkerParameters params,
      DataFetcher dataFetcher, GlobalPrefsHelper globalPrefsHelper,
      PinCodeConfigHandler pinCodeConfigHandler, PreferenceManager preferenceManager,
      DeviceRequirementsPolicyManager deviceRequirementsPolicyManager, CoroutineScope appScope) {
    return new ActionWorker(context, params, dataFetcher, globalPrefsHelper, pinCodeConfigHandler, preferenceManager, deviceRequirementsPolicyManager, appScope);
  }
}
