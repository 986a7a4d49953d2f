package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Raw Creator behind PairingObject.CREATOR. Reading is done by PairingObject's Parcel constructor.
 */
@Instrumented public final class PairingObjectCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
     return new PairingObject(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
     return new PairingObject[size];
  }

}
