/*
 * Abstract base for message types that hold a text and a Challenge, both set through setters. Its
 * equality and hashing cover those two fields, and each subclass builds on them.
 */
package com.teltatec.did.sdk.client.message;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.client.service.model.Challenge;

import java.util.Objects;

/**
 * Represents the message
 */
@Instrumented
public abstract class Message {
  protected String message;

  protected Challenge challenge;

  /**
   * The getClass check keeps instances of different subclasses apart even when their text and
   * challenge match. Subclasses call this from their own equals before comparing their own fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    Message that = (Message) o;
    return Objects.equals(message, that.message) && Objects.equals(challenge, that.challenge);
  }

  public Challenge getChallenge() {
    return challenge;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Hashes the same two fields that equals compares, so equal messages hash alike; subclasses fold
   * this value into their own hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(message, challenge);
  }

  public void setChallenge(Challenge challenge) {
    this.challenge = challenge;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return "Message{" +
        "message='" + message + '\'' +
        ", challenge=" + challenge +
        '}';
  }
}
