/*
 * Extends the service description with a single data-center prefix character, copied from an
 * existing ServiceInfo by the constructor.
 */
package com.alveria.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DataCenterServiceInfo extends ServiceInfo {
  private char dataCenterPrefix;

  /**
   * Copies nine fields and leaves the prefix as the zero char until set. Because equals and
   * hashCode are inherited, the prefix never affects them.
   */
  public DataCenterServiceInfo(ServiceInfo orig) {
    setSpName(orig.getSpName());
    setSpLogo(orig.getSpLogo());
    setSpLogoLastModified(orig.getSpLogoLastModified());
    setOrgName(orig.getOrgName());
    setOrgAlias(orig.getOrgAlias());
    setOrgLogo(orig.getOrgLogo());
    setOrgIcon(orig.getOrgIcon());
    setDisableUnpair(orig.getDisableUnpair());
    setPinCodeLength(orig.getPinCodeLength());
  }

  public char getDataCenterPrefix() {
    return dataCenterPrefix;
  }

  public void setDataCenterPrefix(char dataCenterPrefix) {
    this.dataCenterPrefix = dataCenterPrefix;
  }
}
