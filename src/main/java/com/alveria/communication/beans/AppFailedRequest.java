/*
 * Request bean for the "app_failed" call, adding an error description and a session id to the
 * common BaseRequest2 fields.
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class AppFailedRequest extends BaseRequest2 {

    @SerializedName("err_dscr")
    private String errorDescription;

    @SerializedName("session_id")
    private String sessionId;

    public AppFailedRequest() {
        super("app_failed");
    }
}
