/*
 * Mutable holder for the issuing environment and application ids, with value equality over both
 * fields and a readable toString.
 */
package com.teltatec.did.sdk.types;

import java.util.Objects;

/**
 * The issuing service's own data on a credential (the "ping" member): the environment and
 * application that issued it.
 */
public class PingData {
    private String environmentId;
    private String applicationId;

    public String getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentId(String environmentId) {
        this.environmentId = environmentId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PingData that = (PingData) o;
        // Equal only when environment and application ids both match; a null field matches only
        // another null field.
        return Objects.equals(environmentId, that.environmentId) && Objects.equals(applicationId, that.applicationId);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal instances hash alike.
        return Objects.hash(environmentId, applicationId);
    }

    @Override
    public String toString() {
        // Both ids are quoted in the output, so a null id prints as 'null' in quotes.
        return "PingData{environmentId='" + environmentId + "', applicationId='" + applicationId + "'}";
    }
}
