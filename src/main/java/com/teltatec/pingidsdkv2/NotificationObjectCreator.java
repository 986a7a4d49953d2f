/*
 * Rebuilds NotificationObject instances from a Parcel through the protected Parcel constructor and
 * allocates typed arrays of them; NotificationObject.CREATOR holds one instance.
 */
package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented public final class NotificationObjectCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
     return new NotificationObject(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
     return new NotificationObject[size];
  }

}
