/*
 * Extends the generic API response with two nullable Integer counters, count and size, which join
 * the parent's state in equality, hashing and the text form.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;
import java.util.Objects;

@Instrumented
public class ApiCollectionResponse<T> extends ApiResponse<T> {
    private Integer count;
    private Integer size;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Parent state is compared first, so equal counters do not make two responses equal when
        // their inherited fields differ; the class check above also keeps a plain parent instance
        // from equaling this subclass.
        if (!super.equals(o)) return false;

        ApiCollectionResponse that = (ApiCollectionResponse) o;
        return Objects.equals(count, that.count) &&
                Objects.equals(size, that.size);
    }

    public Integer getCount() {
        return count;
    }

    public Integer getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), count, size);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Links and embedded come from the parent's getters, and the parent's own toString is then
        // appended after the closing brace.
        Map links = getLinks();
        return "ApiCollectionResponse{" +
                "links=" + links +
                "embedded=" + getEmbedded() +
                "count=" + count +
                ", size=" + size +
                "} " + super.toString();
    }
}
