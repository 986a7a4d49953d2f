/*
 * A checked exception with the four usual constructors, each passing its arguments straight to
 * Exception; it adds no state of its own.
 */
package com.alveria.communication;

public class SignatureException extends Exception {

  /**
   * Fixes the serialization identity; changing it makes previously serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = 3051431395992780397L;

  public SignatureException() {
    super();
  }

  public SignatureException(String detailMessage) {
    super(detailMessage);
  }

  public SignatureException(Throwable throwable) {
    super(throwable);
  }

  public SignatureException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

}
