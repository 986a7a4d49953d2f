package com.teltatec.did.sdk.types;

import java.util.Map;
import java.util.Objects;

/**
 * The subject of a credential: its id (a DID) and the claimed data, which JSON holds as the
 * subject's other members (CredentialSubjectAdapter).
 */
public class CredentialSubject {
    private String id;
    private Map<String, Object> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CredentialSubject that = (CredentialSubject) o;
        return Objects.equals(id, that.id) && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, data);
    }

    @Override
    public String toString() {
        return "CredentialSubject{id='" + id + "', data=" + data + '}';
    }
}
