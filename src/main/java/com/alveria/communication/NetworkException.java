package com.alveria.communication;

/**
 * Thrown when a request cannot be made because the device has no network connection.
 */
public class NetworkException extends Exception {

  public NetworkException(String detailMessage) {
    super(detailMessage);
  }
}
