/*
 * Holds the two HAL members of a service response, mapped from "_links" and "_embedded" by their
 * @Json names, with value equality over both maps.
 */
package com.teltatec.did.sdk.types;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A HAL response of the services: its links (for example "next": {"href": ...}) and its embedded
 * resources, listed by name.
 */
public class ApiResponse<T> {
    /**
     * Each link name maps to its attributes, for example "next" to {"href": ...}, and the map
     * stays null when the response has no _links member.
     */
    @Json(name = "_links")
    private Map<String, Map<String, String>> links;
    /**
     * The map is null when the response has no _embedded member, so callers check it before
     * iterating.
     */
    @Json(name = "_embedded")
    private Map<String, List<T>> embedded;

    public Map<String, Map<String, String>> getLinks() {
        return links;
    }

    public void setLinks(Map<String, Map<String, String>> links) {
        this.links = links;
    }

    public Map<String, List<T>> getEmbedded() {
        return embedded;
    }

    public void setEmbedded(Map<String, List<T>> embedded) {
        this.embedded = embedded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The type argument is not compared, so two responses with equal maps are equal whatever T
        // each was declared with.
        ApiResponse<?> that = (ApiResponse<?>) o;
        return Objects.equals(links, that.links) && Objects.equals(embedded, that.embedded);
    }

    @Override
    public int hashCode() {
        return Objects.hash(links, embedded);
    }

    @Override
    public String toString() {
        return "ApiResponse{links=" + links + ", embedded=" + embedded + '}';
    }
}
