/*
 * Response bean for user details: name, image, advertisement, PIN-code rules, a service list and
 * version-update notices, layered on BaseResponse2's error and key-rotation fields and marked
 * Serializable.
 */
package com.alveria.communication.beans;

import com.alveria.access.versionupdate.VersionUpdateModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class UserInfo extends BaseResponse2 implements Serializable {

    private static final long serialVersionUID = -8549773921099625945L;

    @SerializedName("adv")
    private String advertisement;

    @SerializedName("first_name")
    private String firstName;

    /**
     * A boxed Boolean, so an absent "clock_out_of_sync" key stays null rather than false. Lombok
     * accessors are switched off, so the hand-written ones are named getClockOutOfSync and
     * setClockOutOfSync.
     */
    @SerializedName("clock_out_of_sync")
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isClockOutOfSync;

    @SerializedName("mobile_force_pin_code")
    private String mobileForcePinCode;

    /**
     * As a primitive int, this reads as 0 when the key is missing.
     */
    @SerializedName("mobile_pin_code_length")
    private int mobilePinCodeLength;

    @SerializedName("services_list")
    private List<ServiceInfo> services;

    @SerializedName("user_image")
    private String userImage;

    @SerializedName("version_update_notifications")
    private VersionUpdateModel versionUpdateModel;

    public Boolean getClockOutOfSync() {
        return isClockOutOfSync;
    }

    public void setClockOutOfSync(Boolean clockOutOfSync) {
        isClockOutOfSync = clockOutOfSync;
    }
}
