/*
 * Request bean for the "change_mobile" call, carrying the device id under the JSON key "id".
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ChangeMobileRequest extends BaseRequest2 {

    @SerializedName("id")
    private String deviceId;

    public ChangeMobileRequest() {
        super("change_mobile");
    }
}
