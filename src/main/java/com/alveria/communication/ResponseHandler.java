/*
 * Base for typed response callbacks: onSuccess runs shared status checks on every response before
 * passing it to the subclass's handleResponse. Status -16 increments the security-header failure
 * counter, and any other status clears it. Status -21 clears the request queue, then deactivates
 * the device or unpairs only this data center. Every response publishes whether the clock is out
 * of sync (status -35) to the shared cache and the event bus. The data-center prefix, set by the
 * caller, tells which data center the response belongs to.
 */
package com.alveria.communication;

import com.alveria.access.DeviceDeactivation;
import com.alveria.access.PreferenceManager;
import com.alveria.app.PingIdApplication;
import com.alveria.communication.beans.BaseResponse2;
import com.teltatec.v2.data.ClockOutOfSyncData;
import com.teltatec.v2.data.PingIdEventBus;
import com.teltatec.v2.data.SharedCacheData;

import datacenter.DataCenter;
import datacenter.DataCenterManager;

import java.util.List;

public abstract class ResponseHandler<T extends BaseResponse2> implements ResponseCallback<T> {

  /**
   * Holds the char default '\0' until setDataCenterPrefix is called.
   */
  private char dataCenterPrefix;

  @SuppressWarnings("unused")
  public ResponseHandler() {
    super();
  }

  @SuppressWarnings("unused")
  @Override
  public void onStart() {
    // do nothing...
  }

  /**
   * Returns the ordinal of the first data center whose prefix matches, or -1 when none does, for
   * example when the prefix was never set.
   */
  public int findDataCenterIndex() {
    for (final DataCenter dataCenter : DataCenterManager.getDataCenters()) {
      if (dataCenter.getPrefix() == dataCenterPrefix) {
        return dataCenter.ordinal();
      }
    }
    timber.log.Timber.e("cannot locate the data center %c", dataCenterPrefix);
    return -1;
  }

  public char getDataCenterPrefix() {
    return dataCenterPrefix;
  }

  @Override
  public void onSuccess(T result) {
    PreferenceManager preferenceManager = PingIdApplication.getInstance().getPreferenceManager();

    // invalid security header
    if (-16 == result.getResponseStatus()) {
      preferenceManager.incrementSecurityHeaderFailedCounter();
    } else {
      preferenceManager.clearSecurityHeaderFailedCounter();
    }

    if (-21 == result.getResponseStatus()) {
      // The queue is cleared first, so no queued request is sent once the device is deactivated or
      // unpaired.
      RequestQueue.getInstance().clear();

      List<Character> seenChars = DataCenterManager.getUniquePrefixes();
      // Worked cases: known prefixes [A] with this handler on A deactivate the whole device, while
      // [A, B] with this handler on A only unpair A.
      if ((seenChars.size() == 1) && (dataCenterPrefix == seenChars.get(0))) {
        DeviceDeactivation.deactivateDevice(0);
      } else {
        DeviceDeactivation.unpair(dataCenterPrefix);
      }
    }

    // Computed and published for every response, so any status other than -35 resets the
    // out-of-sync flag to false.
    boolean clockOutOfSync = -35 == result.getResponseStatus();
    timber.log.Timber.e("Is clock out of sync - %b", clockOutOfSync);

    final ClockOutOfSyncData clockOutOfSyncChecker =
        new ClockOutOfSyncData(clockOutOfSync, result.getRequestType());

    SharedCacheData.getApplicationComponent().setClockOutOfSync(clockOutOfSyncChecker.isClockOutOfSync());

    PingIdEventBus.emitEvent(clockOutOfSyncChecker);

    // The subclass handler runs after all shared checks, including after a -21 deactivation.
    handleResponse(result);
  }

  public synchronized void setDataCenterPrefix(char dataCenterPrefix) {
    this.dataCenterPrefix = dataCenterPrefix;
  }

  /**
   * Performs the response message action
   *
   * @param response
   *          The response to handle
   */
  protected abstract void handleResponse(final T response);
}
