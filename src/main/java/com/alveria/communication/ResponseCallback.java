package com.alveria.communication;

import com.alveria.communication.beans.TypedRequest;

/**
 *
 * Callback for the responses of requests sent through {@link CommunicationClient}
 *
 * <T> the type of message this callback is designed to handle
 */
public interface ResponseCallback<T extends TypedRequest> {

  /**
   * Start operation
   */
  void onStart();

  /**
   * In case the request has failed
   *
   * @param errorCode
   *          will indicate the error type
   */
  void onFailure(int errorCode);

  /**
   * The result may still carry a negative status; ResponseHandler.onSuccess inspects it.
   */
  void onSuccess(T result);

  void onError(Throwable error);

}
