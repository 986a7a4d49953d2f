/*
 * Dagger factory that assembles a RequestResponseHandler from five dependencies: a DataCenter, a
 * BaseRequest, a queue flag, a ResponseCallback2 and a CommRequester. create stores the five
 * providers in constructor order. Each get() resolves all five and forwards them to newInstance,
 * which passes them unchanged to the RequestResponseHandler constructor.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.callbacks.ResponseCallback2;
import com.teltatec.v2.network.request.beans.BaseRequest;
import com.teltatec.v2.network.response.beans.BaseResponse;

import datacenter.DataCenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RequestExecutorFactory implements Factory<RequestResponseHandler> {
  private final Provider<DataCenter> dataCenterProvider;

  private final Provider<BaseRequest> baseRequestProvider;

  /**
   * The provider yields a boxed Boolean, and get() unboxes it into newInstance's primitive
   * isInQueue parameter. A provider that returns null therefore throws NullPointerException during
   * get().
   */
  private final Provider<Boolean> isInQueueProvider;

  /**
   * Typed on BaseResponse, the same bound that ResponseCallback2.onResponse places on its
   * argument.
   */
  private final Provider<ResponseCallback2<BaseResponse>> callbackProvider;

  private final Provider<CommRequester> pingIdCommManagerProvider;

  private RequestExecutorFactory(Provider<DataCenter> dataCenterProvider,
      Provider<BaseRequest> baseRequestProvider, Provider<Boolean> isInQueueProvider,
      Provider<ResponseCallback2<BaseResponse>> callbackProvider,
      Provider<CommRequester> pingIdCommManagerProvider) {
    this.dataCenterProvider = dataCenterProvider;
    this.baseRequestProvider = baseRequestProvider;
    this.isInQueueProvider = isInQueueProvider;
    this.callbackProvider = callbackProvider;
    this.pingIdCommManagerProvider = pingIdCommManagerProvider;
  }

  @Override
  public RequestResponseHandler get() {
    // The order must match newInstance: data center, request, queue flag, callback, then
    // CommRequester. Every parameter has a distinct type, so a swapped pair fails to compile.
    return newInstance(dataCenterProvider.get(), baseRequestProvider.get(), isInQueueProvider.get(), callbackProvider.get(), pingIdCommManagerProvider.get());
  }

  public static RequestExecutorFactory create(Provider<DataCenter> dataCenterProvider,
      Provider<BaseRequest> baseRequestProvider, Provider<Boolean> isInQueueProvider,
      Provider<ResponseCallback2<BaseResponse>> callbackProvider,
      Provider<CommRequester> pingIdCommManagerProvider) {
    return new RequestExecutorFactory(dataCenterProvider, baseRequestProvider, isInQueueProvider, callbackProvider, pingIdCommManagerProvider);
  }

  public static RequestResponseHandler newInstance(DataCenter dataCenter, BaseRequest baseRequest,
      boolean isInQueue, ResponseCallback2<BaseResponse> callback, CommRequester pingIdCommManager) {
    return new RequestResponseHandler(dataCenter, baseRequest, isInQueue, callback, pingIdCommManager);
  }
}
