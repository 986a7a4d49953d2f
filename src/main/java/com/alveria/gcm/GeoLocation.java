/*
 * Gson-mapped location with read-only getters; the JSON keys "lon" and "lat" fill the fields, and
 * an absent key leaves 0.0.
 */
package com.alveria.gcm;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class GeoLocation {

    @SerializedName("lon")
    private double longitude;

    @SerializedName("lat")
    private double latitude;

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }
}
