/*
 * Holds a validation request: an application id, push token with a sandbox flag, OS type, an
 * entity id, a list of shares and a unique token. It is a mutable bean with value equality over
 * all seven fields.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

@Instrumented
public class DataValidationRequest {
    private UUID applicationId;
    private String pushToken;
    /**
     * Because this is a primitive boolean, it defaults to false when never set and can never be
     * null, unlike the other fields.
     */
    private boolean pushSandbox;
    private OsType osType;
    private UUID entityId;
    private List<Share> shares;
    private String uniqueToken;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataValidationRequest that = (DataValidationRequest) o;
        // The primitive flag is checked first, as the cheapest test, and osType is compared by
        // reference with ==.
        return pushSandbox == that.pushSandbox &&
                Objects.equals(applicationId, that.applicationId) &&
                Objects.equals(pushToken, that.pushToken) &&
                osType == that.osType &&
                Objects.equals(entityId, that.entityId) &&
                Objects.equals(shares, that.shares) &&
                Objects.equals(uniqueToken, that.uniqueToken);
    }

    public UUID getApplicationId() {
        return applicationId;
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

    public List<Share> getShares() {
        return shares;
    }

    public String getUniqueToken() {
        return uniqueToken;
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationId, pushToken, pushSandbox, osType, entityId, shares, uniqueToken);
    }

    public boolean isPushSandbox() {
        return pushSandbox;
    }

    public void setApplicationId(UUID applicationId) {
        this.applicationId = applicationId;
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

    public void setShares(List<Share> shares) {
        // Collections.unmodifiableList wraps the caller's list without copying it and throws
        // NullPointerException on null. Callers cannot modify the list through getShares, but if
        // the caller adds to its own list, for example from two shares to three, this object then
        // holds three.
        this.shares = Collections.unmodifiableList(shares);
    }

    public void setUniqueToken(String uniqueToken) {
        this.uniqueToken = uniqueToken;
    }

    @Override
    public String toString() {
        return "DataValidationRequest{" +
                "applicationId=" + applicationId +
                ", pushToken='" + pushToken + '\'' +
                ", isPushSandbox=" + pushSandbox +
                ", osType=" + osType +
                ", entityId=" + entityId +
                ", shares=" + shares +
                ", uniqueToken='" + uniqueToken + '\'' +
                '}';
    }
}
