package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

/**
 * A JsonApi relationship, holding the id of the related object
 *
 * @param <T> The type of this relationship
 */
@Instrumented
public class Relationship<T> {

    private T id;

    /**
     * Construct a Relationship Object
     */
    public Relationship() {
    }

    /**
     * Construct a Relationship Object with an id
     *
     * @param id the id of the base object
     */
    public Relationship(final T id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // The type argument is erased at run time. Relationships with different T are equal
        // whenever their ids are equal.
        Relationship<?> that = (Relationship<?>) o;

        // Two relationships with null ids are equal.
        return Objects.equals(id, that.id);
    }

    /**
     * Get the id associated with this Relationship
     *
     * @return the id associated with this Relationship
     */
    public T getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Set the id associated with this Relationship
     *
     * @param id the id associated with this Relationship
     */
    public void setId(final T id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Relationship{" +
                "id=" + id +
                '}';
    }
}
