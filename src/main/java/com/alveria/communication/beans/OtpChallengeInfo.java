package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The counter stays a String, so nothing here parses it as a number. Both fields stay null until
 * set.
 */
@Instrumented
public class OtpChallengeInfo extends BaseResponse2 {

  @SerializedName("enc_sid")
  private String encSid;

  @SerializedName("otp_counter")
  private String otpCounter;

  /**
   * @return the encSid
   */
  public String getEncSid() {
    return encSid;
  }

  /**
   * @return the otpCounter
   */
  public String getOtpCounter() {
    return otpCounter;
  }

  /**
   * @param encSid the encSid to set
   */
  public void setEncSid(String encSid) {
    this.encSid = encSid;
  }

  /**
   * @param otpCounter the otpCounter to set
   */
  public void setOtpCounter(String otpCounter) {
    this.otpCounter = otpCounter;
  }

}
