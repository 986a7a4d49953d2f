/*
 * Rebuilds AuthenticationObject instances from a Parcel through the protected Parcel constructor,
 * and allocates typed arrays of them; AuthenticationObject.CREATOR holds one instance.
 */
package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented public final class AuthenticationObjectCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
     return new AuthenticationObject(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
     return new AuthenticationObject[size];
  }

}
