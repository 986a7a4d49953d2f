/*
 * Request bean for the "deactivate" call, sending the device id as "id" and the organisation alias
 * as "org_alias".
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class DeactivateRequest extends BaseRequest2 {

    @SerializedName("id")
    private String deviceId;

    @SerializedName("org_alias")
    private String orgAlias;

    public DeactivateRequest() {
        super("deactivate");
    }
}
