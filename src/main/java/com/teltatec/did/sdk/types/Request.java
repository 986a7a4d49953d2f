/*
 * Mutable record of a routed request: its UUID, creating app, expiry instant and free-form details
 * map. Equality, hashing and toString all cover the four fields together, so two requests that
 * differ only in their details are distinct.
 */
package com.teltatec.did.sdk.types;

import java.time.Instant;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * A request kept on the ID routing service, reached through a link: who created it (the
 * registered app) and what it asks for (its details).
 */
public class Request {
    private UUID id;
    private String registeredApp;
    /**
     * An absolute instant; nothing in this class compares it with the current time.
     */
    private Instant expiresAt;
    /**
     * The setter stores the given map itself, so later changes to that map show through
     * getDetails.
     */
    private Map<String, Object> details;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getRegisteredApp() {
        return registeredApp;
    }

    public void setRegisteredApp(String registeredApp) {
        this.registeredApp = registeredApp;
    }

    public Instant getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Instant expiresAt) {
        this.expiresAt = expiresAt;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Request request = (Request) o;
        // Details compare by Map.equals, which looks at entries and not at their order.
        return Objects.equals(id, request.id) && Objects.equals(registeredApp, request.registeredApp)
                && Objects.equals(expiresAt, request.expiresAt) && Objects.equals(details, request.details);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, registeredApp, expiresAt, details);
    }

    @Override
    public String toString() {
        // The id and expiry print unquoted through their own toString; only registeredApp is
        // quoted.
        return "Request{id=" + id + ", registeredApp='" + registeredApp + "', expiresAt=" + expiresAt
                + ", details=" + details + '}';
    }
}
