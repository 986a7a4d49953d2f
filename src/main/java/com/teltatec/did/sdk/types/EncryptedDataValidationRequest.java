/*
 * Carries the same application, push token, sandbox flag, OS type and entity id as a validation
 * request. In place of a share list and unique token it holds a single String payload named data.
 * It is a mutable bean with value equality over all six fields.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;
import java.util.UUID;

@Instrumented
public class EncryptedDataValidationRequest {
    private UUID applicationId;
    private String pushToken;
    /**
     * The sandbox flag is a primitive boolean, so it is false until set and never null.
     */
    private boolean pushSandbox;
    private OsType osType;
    private UUID entityId;
    /**
     * The payload is a single String, so it is compared by plain string equality, and toString
     * prints it in full.
     */
    private String data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EncryptedDataValidationRequest that = (EncryptedDataValidationRequest) o;
        // The boolean is compared first; osType is compared by reference with ==, and the
        // remaining fields with null-tolerant Objects.equals.
        return pushSandbox == that.pushSandbox &&
                Objects.equals(applicationId, that.applicationId) &&
                Objects.equals(pushToken, that.pushToken) &&
                osType == that.osType &&
                Objects.equals(entityId, that.entityId) &&
                Objects.equals(data, that.data);
    }

    public UUID getApplicationId() {
        return applicationId;
    }

    public String getData() {
        return data;
    }

    public UUID getEntityId() {
        return entityId;
    }

    public OsType getOsType() {
        return osType;
    }

    public String getPushToken() {
        return pushToken;
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationId, pushToken, pushSandbox, osType, entityId, data);
    }

    public boolean isPushSandbox() {
        return pushSandbox;
    }

    public void setApplicationId(UUID applicationId) {
        this.applicationId = applicationId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEntityId(UUID entityId) {
        this.entityId = entityId;
    }

    public void setOsType(OsType osType) {
        this.osType = osType;
    }

    public void setPushSandbox(boolean pushSandbox) {
        this.pushSandbox = pushSandbox;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public String toString() {
        return "EncryptedDataValidationRequest{" +
                "applicationId=" + applicationId +
                ", pushToken='" + pushToken + '\'' +
                ", pushSandbox=" + pushSandbox +
                ", osType=" + osType +
                ", entityId=" + entityId +
                ", data='" + data + '\'' +
                '}';
    }
}
