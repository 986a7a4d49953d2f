/*
 * Builds EnablePushViewModel from two Dagger providers. create wraps the providers without calling
 * them. get asks for a DataFetcher and an EnablePushUIModel at that moment and passes them to
 * newInstance, so each call yields a new view model with freshly provided dependencies.
 */
package com.teltatec.v2.ui.screens.enablePushScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EnablePushViewModelFactory implements Factory<EnablePushViewModel> {
  private final Provider<DataFetcher> dataFetcherProvider;

  private final Provider<EnablePushUIModel> enablePushUIModelProvider;

  /**
   * Private, so instances come only through create; the providers are stored here and not invoked
   * until get.
   */
  private EnablePushViewModelFactory(Provider<DataFetcher> dataFetcherProvider,
      Provider<EnablePushUIModel> enablePushUIModelProvider) {
    this.dataFetcherProvider = dataFetcherProvider;
    this.enablePushUIModelProvider = enablePushUIModelProvider;
  }

  public static EnablePushViewModelFactory create(Provider<DataFetcher> dataFetcherProvider,
      Provider<EnablePushUIModel> enablePushUIModelProvider) {
    return new EnablePushViewModelFactory(dataFetcherProvider, enablePushUIModelProvider);
  }

  public static EnablePushViewModel newInstance(DataFetcher dataFetcher,
      EnablePushUIModel enablePushUIModel) {
    return new EnablePushViewModel(dataFetcher, enablePushUIModel);
  }

  @Override
  public EnablePushViewModel get() {
    // DataFetcher is requested before the UI model, in the same order as the view model's
    // constructor parameters.
    return newInstance(dataFetcherProvider.get(), enablePushUIModelProvider.get());
  }
}
