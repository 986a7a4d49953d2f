/*
 * Request bean for the "update_details" call, sending the device fingerprint, the device id and a
 * nickname keyed by its own field name.
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class UpdateDetailsRequest extends BaseRequest2 {

    @SerializedName("finger_print")
    private String deviceFp;

    @SerializedName("id")
    private String deviceId;

    private String nickname;

    public UpdateDetailsRequest() {
        super("update_details");
    }
}
