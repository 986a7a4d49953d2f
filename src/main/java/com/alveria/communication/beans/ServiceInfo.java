/*
 * Serializable description of a service provider and its organization, read from JSON through the
 * SerializedName keys. equals and hashCode use the same seven fields, so they stay consistent with
 * each other, and pinCodeLength and disableUnpair never affect equality or the hash. equals tests
 * with instanceof, so a subclass such as DataCenterServiceInfo compares equal to a plain
 * ServiceInfo holding the same seven values.
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.Objects;

@Instrumented
public class ServiceInfo implements Serializable {

  /**
   * Fixed so that Java-serialized copies stay loadable after compatible field changes.
   */
  private static final long serialVersionUID = -39325147740458774L;

  @SerializedName("org_alias")
  private String orgAlias;

  @SerializedName("org_icon")
  private String orgIcon;
  @SerializedName("org_logo")
  private String orgLogo;

  @SerializedName("org_name")
  private String orgName;

  @SerializedName("pin_code_length")
  private String pinCodeLength;
  @SerializedName("sp_logo")
  private String spLogo;
  /**
   * A primitive long, so it is 0 when the JSON omits it, and equals compares it with !=.
   */
  @SerializedName("sp_logo_last_modified")
  private long spLogoLastModified;
  @SerializedName("sp_name")
  private String spName;
  @SerializedName("disable_unpair")
  private String disableUnpair;

  public String getDisableUnpair() {
    return disableUnpair;
  }

  public String getOrgAlias() {
    return orgAlias;
  }

  public String getOrgIcon() {
    return orgIcon;
  }

  public String getOrgLogo() {
    return orgLogo;
  }

  public String getOrgName() {
    return orgName;
  }

  /**
   * Strings are compared null-safely through Objects.equals: two nulls match, but a null and a
   * non-null do not.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof ServiceInfo))
      return false;

    ServiceInfo serviceInfo = (ServiceInfo) obj;
    if (!Objects.equals(spName, serviceInfo.spName)) {
      return false;
    }
    if (!Objects.equals(spLogo, serviceInfo.spLogo)) {
      return false;
    }
    if (spLogoLastModified != serviceInfo.spLogoLastModified) {
      return false;
    }

    if (!Objects.equals(orgName, serviceInfo.orgName)) {
      return false;
    }

    if (!Objects.equals(orgAlias, serviceInfo.orgAlias)) {
      return false;
    }

    if (!Objects.equals(orgLogo, serviceInfo.orgLogo)) {
      return false;
    }

    if (!Objects.equals(orgIcon, serviceInfo.orgIcon)) {
      return false;
    }

    return true;
  }

  public String getPinCodeLength() {
    return pinCodeLength;
  }

  public String getSpLogo() {
    return spLogo;
  }

  public long getSpLogoLastModified() {
    return spLogoLastModified;
  }

  /**
   * Starts at 17 * 11 = 187, then for each field adds its hash (0 for null) and multiplies by 11,
   * with no multiply after the last field. With every string null and spLogoLastModified 0, six
   * multiplies give 187 * 11^6 = 331281907. Real strings overflow int and wrap, which is harmless
   * for a hash.
   */
  @Override
  public int hashCode() {
    final int prime = 11;
    int result = 17 * prime;
    result += ((spName == null) ? 0 : spName.hashCode());
    result *= prime;

    result += ((spLogo == null) ? 0 : spLogo.hashCode());
    result *= prime;

    // Long.hashCode folds the high and low 32 bits together with XOR, so a value of 0 adds 0.
    result += Long.valueOf(spLogoLastModified).hashCode();
    result *= prime;

    result += ((orgName == null) ? 0 : orgName.hashCode());
    result *= prime;

    result += ((orgAlias == null) ? 0 : orgAlias.hashCode());
    result *= prime;

    result += ((orgLogo == null) ? 0 : orgLogo.hashCode());
    result *= prime;

    result += ((orgIcon == null) ? 0 : orgIcon.hashCode());
    return result;
  }

  public String getSpName() {
    return spName;
  }

  public void setDisableUnpair(String disableUnpair) {
    this.disableUnpair = disableUnpair;
  }

  public void setOrgAlias(String orgAlias) {
    this.orgAlias = orgAlias;
  }

  public void setOrgIcon(String orgIcon) {
    this.orgIcon = orgIcon;
  }

  public void setOrgLogo(String orgLogo) {
    this.orgLogo = orgLogo;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public void setPinCodeLength(String pincodeLength) {
    pinCodeLength = pincodeLength;
  }

  public void setSpLogo(String spLogo) {
    this.spLogo = spLogo;
  }

  public void setSpLogoLastModified(long spLogoLastModified) {
    this.spLogoLastModified = spLogoLastModified;
  }

  public void setSpName(String spName) {
    this.spName = spName;
  }
}
