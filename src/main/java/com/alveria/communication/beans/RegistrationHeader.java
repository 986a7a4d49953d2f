package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class RegistrationHeader {

  @SerializedName("finger_print")
  private String deviceFp;

  /**
   * Written under the key id.
   */
  @SerializedName("id")
  @ExcludeFromJson
  private String deviceId;

  @SerializedName("device_location")
  private LocationHeader locationHeader;

  @SerializedName("local_fallback_data_hash")
  private String LocalFallbackDataHash;

  @SerializedName("otp_indicator")
  private String otpIndicator;

  @ExcludeFromJson
  @Secret
  private String otp;

  @SerializedName("ts")
  private String timestamp;

  @SerializedName("tz")
  private String timezone;

  @ExcludeFromJson
  @Secret
  private String totp;

  /**
   * @return the deviceFp
   */
  public String getDeviceFp() {
    return deviceFp;
  }

  /**
   * @return the deviceId
   */
  public String getDeviceId() {
    return deviceId;
  }

  /**
   * @return the localFallbackDataHash
   */
  public String getLocalFallbackDataHash() {
    return LocalFallbackDataHash;
  }

  /**
   * @return the locationHeader
   */
  public LocationHeader getLocationHeader() {
    return locationHeader;
  }

  /**
   * @return the otp
   */
  public String getOtp() {
    return otp;
  }

  /**
   * @return the otpIndicator
   */
  public String getOtpIndicator() {
    return otpIndicator;
  }

  /**
   * @return the timestamp
   */
  public String getTimestamp() {
    return timestamp;
  }

  /**
   * @return the timezone
   */
  public String getTimezone() {
    return timezone;
  }

  /**
   * @return the totp
   */
  public String getTotp() {
    return totp;
  }

  /**
   * @param deviceFp the deviceFp to set
   */
  public void setDeviceFp(String deviceFp) {
    this.deviceFp = deviceFp;
  }

  /**
   * @param deviceId the deviceId to set
   */
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * @param localFallbackDataHash the localFallbackDataHash to set
   */
  public void setLocalFallbackDataHash(String localFallbackDataHash) {
    LocalFallbackDataHash = localFallbackDataHash;
  }

  /**
   * @param locationHeader the locationHeader to set
   */
  public void setLocationHeader(LocationHeader locationHeader) {
    this.locationHeader = locationHeader;
  }

  /**
   * @param otp the otp to set
   */
  public void setOtp(String otp) {
    this.otp = otp;
  }

  /**
   * @param otpIndicator the otpIndicator to set
   */
  public void setOtpIndicator(String otpIndicator) {
    this.otpIndicator = otpIndicator;
  }

  /**
   * @param timestamp the timestamp to set
   */
  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * @param timezone the timezone to set
   */
  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  /**
   * @param totp the totp to set
   */
  public void setTotp(String totp) {
    this.totp = totp;
  }

  public String toJsonString() {
    final Gson gson = new Gson();
    return GsonInstrumentation.toJson(gson, this);
  }
}
