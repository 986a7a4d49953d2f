package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * The device location sent in the security header as "device_location". Unset coordinates stay
 * null and are left out of the JSON.
 */
@Setter
@Getter
public class LocationHeader {
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("altitude")
    private Double altitude;
    @SerializedName("accuracy")
    private Float accuracy;
}
