/*
 * Carries a device description and serializes it two ways. toJsonString uses a default Gson, so
 * every non-null field appears under its SerializedName key, or under its Java name for locale,
 * model and vendor. toFilteredJsonString instead drops whatever AnnotationExclusionStrategy
 * rejects, pretty-prints, and rewrites the keys into a name = value form that is no longer valid
 * JSON. Fields are filled only through the setters; nothing here computes a value.
 */
package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import timber.log.Timber;

@Instrumented
public class DeviceInfo {

  @SerializedName("api_version")
  private String apiVersion;

  @SerializedName("app_id")
  private String appId;

  @SerializedName("app_version")
  private String appVersion;

  @SerializedName("is_device_lock")
  private boolean deviceLocked;

  @SerializedName("device_type")
  private String deviceType;

  @SerializedName("hwid")
  private String hardwareID;

  @SerializedName("is_biometrics_supported")
  private boolean isBiometricsSupported;

  /**
   * Serializes as is_multi_region. The setter assigns without this because its parameter name
   * differs from the field.
   */
  @SerializedName("is_multi_region")
  private boolean isMultiRegion;
  /**
   * Has no SerializedName, so Gson writes this under the key locale; model and vendor below work
   * the same way.
   */
  private String locale;

  /**
   * Serialized as disabled_location. The wire name comes only from the annotation, so renaming the
   * field leaves the key unchanged.
   */
  @SerializedName("disabled_location")
  private boolean locationDisabled;
  @SerializedName("pingid_mdm_token")
  private String mdmToken;

  private String model;

  @SerializedName("network_type")
  private String networkType;

  @SerializedName("networks_info")
  private String networksInfo;

  @SerializedName("os_version")
  private String osVersion;

  @SerializedName("pretty_model")
  private String prettyDeviceModel;

  @SerializedName("is_root")
  private boolean rooted;

  /**
   * shwid and ssn are separate fields from hwid and sn; this class sets no relation between the
   * saved and the current values.
   */
  @SerializedName("shwid")
  private String savedHardwareID;

  @SerializedName("ssn")
  private String savedSerialNumber;

  @SerializedName("sn")
  private String serialNumber;

  private String vendor;

  public String getApiVersion() {
    return apiVersion;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getHardwareID() {
    return hardwareID;
  }

  public String getLocale() {
    return locale;
  }

  public String getMdmToken() {
    return mdmToken;
  }

  public String getModel() {
    return model;
  }

  public String getNetworkType() {
    return networkType;
  }

  public String getNetworksInfo() {
    return networksInfo;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getPrettyDeviceModel() {
    return prettyDeviceModel;
  }

  public String getSavedHardwareID() {
    return savedHardwareID;
  }

  public String getSavedSerialNumber() {
    return savedSerialNumber;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getVendor() {
    return vendor;
  }

  public boolean isBiometricsSupported() {
    return isBiometricsSupported;
  }

  public boolean isDeviceLocked() {
    return deviceLocked;
  }

  public boolean isLocationDisabled() {
    return locationDisabled;
  }

  public boolean isMultiRegion() {
    return isMultiRegion;
  }

  public boolean isRooted() {
    return rooted;
  }

  public void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setBiometricsSupported(boolean biometricsSupported) {
    isBiometricsSupported = biometricsSupported;
  }

  public void setDeviceLocked(boolean deviceLocked) {
    this.deviceLocked = deviceLocked;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setHardwareID(String hardwareID) {
    this.hardwareID = hardwareID;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setLocationDisabled(boolean locationDisabled) {
    this.locationDisabled = locationDisabled;
  }

  public void setMdmToken(String mdmToken) {
    this.mdmToken = mdmToken;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setMultiRegion(boolean multiRegion) {
    isMultiRegion = multiRegion;
  }

  public void setNetworkType(String networkType) {
    this.networkType = networkType;
  }

  public void setNetworksInfo(String networksInfo) {
    this.networksInfo = networksInfo;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setPrettyDeviceModel(String prettyDeviceModel) {
    this.prettyDeviceModel = prettyDeviceModel;
  }

  public void setRooted(boolean rooted) {
    this.rooted = rooted;
  }

  public void setSavedHardwareID(String savedHardwareID) {
    this.savedHardwareID = savedHardwareID;
  }

  public void setSavedSerialNumber(String savedSerialNumber) {
    this.savedSerialNumber = savedSerialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }

  /**
   * Returns the empty string instead of throwing on any failure, after logging the error with this
   * class's name.
   */
  public String toFilteredJsonString() {
    String json = null;
    try {
      // HTML escaping is off, so characters such as < and = stay literal. Pretty printing puts
      // each field on its own indented line.
      final Gson gson = new GsonBuilder().setExclusionStrategies(new AnnotationExclusionStrategy()).disableHtmlEscaping().setPrettyPrinting().create();
      json = gson == null ? gson.toJson(this) : GsonInstrumentation.toJson(gson, this);
      // Strips the quotes and colon from every quoted key, so the pretty-printed line
      // "os_version": "13", becomes os_version = "13", while values keep their quotes.
      json = json.replaceAll("\"([^\"]+)\":", "$1 =");
    } catch (Throwable t) {
      Timber.e(t, "Cannot serialize object %s", getClass().getName());
      json = "";
    }
    return json;
  }

  /**
   * Default Gson: no exclusion strategy, compact output, HTML escaping on and null fields omitted,
   * so every field that has been set appears.
   */
  public String toJsonString() {
    final Gson gson = new Gson();
    return GsonInstrumentation.toJson(gson, this);
  }
}
