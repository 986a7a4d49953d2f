/*
 * Request bean for the "update_registration_id" call, sending the device fingerprint, the device
 * id and an encrypted registration id under "enc_count_reg_id".
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class UpdateRegistrationIdRequest extends BaseRequest2 {

    @SerializedName("finger_print")
    private String deviceFp;

    @SerializedName("id")
    private String deviceId;

    @SerializedName("enc_count_reg_id")
    private String encryptedRegistrationId;

    public UpdateRegistrationIdRequest() {
        super("update_registration_id");
    }
}
