/*
 * Gathers the same eight device facts in two shapes. toMap returns them as ordered string pairs.
 * createDeviceInfo fills a DeviceDetails whose fields Gson maps to the same keys through their
 * SerializedName annotations. Both read live values at call time from AppInfo, AppUtils, the
 * application's preference manager, MdmTokenProvider and android.os.Build, so two calls can differ
 * if the device state changes. The remaining methods are plain accessors.
 */
package com.alveria.communication.beans;

import android.os.Build;

import com.alveria.app.PingIdApplication;
import com.alveria.util.AppUtils;
import com.alveria.util.MdmTokenProvider;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.AppInfo;

import java.util.LinkedHashMap;

/**
 * Holds information about a device.
 */
@Instrumented
public class DeviceDetails {

  @SerializedName("app_version")
  private String appVersion;

  @SerializedName("device_type")
  private String deviceType;

  @SerializedName("is_device_lock")
  private boolean deviceLocked;

  @SerializedName("is_root")
  private boolean rooted;

  @SerializedName("model")
  private String model;

  @SerializedName("os_version")
  private String osVersion;

  @SerializedName("pingid_mdm_token")
  private String mdmToken;

  @SerializedName("vendor")
  private String vendor;

  /**
   * Collects the current device details into an ordered map.
   *
   * @return the current device details as a LinkedHashMap
   */
  public static LinkedHashMap<String, String> toMap() {
    // LinkedHashMap keeps insertion order, so callers iterating the result see the keys in the
    // order put below, which matches the field order.
    LinkedHashMap<String, String> result = new LinkedHashMap<>();
    result.put("app_version", AppInfo.getAppVersion());
    // The device type is the constant Android in both toMap and createDeviceInfo.
    result.put("device_type", "Android");
    // Booleans become the strings "true" or "false". The rooted flag comes from a stored
    // preference rather than a check made here.
    result.put("is_device_lock", Boolean.toString(AppUtils.isDeviceSecure()));
    result.put("is_root", Boolean.toString(PingIdApplication.getInstance().getPreferenceManager().isRooted()));
    // Build.MODEL and Build.MANUFACTURER are the platform's fixed strings for this device.
    result.put("model", Build.MODEL);
    result.put("os_version", AppInfo.getOsVersion());
    result.put("pingid_mdm_token", MdmTokenProvider.getMdmToken());
    result.put("vendor", Build.MANUFACTURER);
    return result;
  }

  /**
   * Builds the object form of toMap's data. Keep the two methods in step when adding a field,
   * since nothing in the code ties them together.
   */
  public static DeviceDetails createDeviceInfo() {
    DeviceDetails deviceInfo = new DeviceDetails();
    deviceInfo.setAppVersion(AppInfo.getAppVersion());
    deviceInfo.setDeviceType("Android");
    deviceInfo.setDeviceLocked(AppUtils.isDeviceSecure());
    deviceInfo.setRooted(PingIdApplication.getInstance().getPreferenceManager().isRooted());
    deviceInfo.setModel(Build.MODEL);
    deviceInfo.setOsVersion(AppInfo.getOsVersion());
    deviceInfo.setMdmToken(MdmTokenProvider.getMdmToken());
    deviceInfo.setVendor(Build.MANUFACTURER);
    return deviceInfo;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getMdmToken() {
    return mdmToken;
  }

  public String getModel() {
    return model;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getVendor() {
    return vendor;
  }

  public boolean isDeviceLocked() {
    return deviceLocked;
  }

  public boolean isRooted() {
    return rooted;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setDeviceLocked(boolean deviceLocked) {
    this.deviceLocked = deviceLocked;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setMdmToken(String mdmToken) {
    this.mdmToken = mdmToken;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setRooted(boolean rooted) {
    this.rooted = rooted;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }
}
