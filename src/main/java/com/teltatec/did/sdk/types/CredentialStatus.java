/*
 * Mutable holder for a credential status entry's id and type, compared by value.
 */
package com.teltatec.did.sdk.types;

import java.util.Objects;

/**
 * A credential's status entry: where and how its revocation can be checked.
 */
public class CredentialStatus {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CredentialStatus that = (CredentialStatus) o;
        // Two entries are equal only when both id and type match; a null field equals only another
        // null field, so two empty entries are equal.
        return Objects.equals(id, that.id) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries hash alike.
        return Objects.hash(id, type);
    }

    @Override
    public String toString() {
        return "CredentialStatus{id='" + id + "', type='" + type + "'}";
    }
}
