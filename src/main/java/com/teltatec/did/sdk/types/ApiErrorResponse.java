/*
 * Holds an error body: an id, a top-level code, a message and a list of details. It is a mutable
 * bean that implements Serializable, with value equality over all four fields.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Instrumented
public class ApiErrorResponse implements Serializable {
    private String id;
    private TopLevelErrorCode code;
    private String message;
    private List<ErrorDetail> details;

    public ApiErrorResponse() {}

    /**
     * Builds an error locally from a code and message; id and details stay null until their
     * setters are called.
     */
    public ApiErrorResponse(TopLevelErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiErrorResponse that = (ApiErrorResponse) o;
        // The code is compared by reference with ==, and the other fields with null-tolerant
        // Objects.equals, so two instances whose fields are all null are equal.
        return Objects.equals(id, that.id)
               && code == that.code
               && Objects.equals(message, that.message)
               && Objects.equals(details, that.details);
    }

    public TopLevelErrorCode getCode() {
        return code;
    }

    public List<ErrorDetail> getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, code, message, details);
    }

    public void setCode(TopLevelErrorCode code) {
        this.code = code;
    }

    public void setDetails(List<ErrorDetail> details) {
        this.details = details;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // String.format prints null fields as the text null, and details uses the list's own
        // toString, so nested details appear inline.
        return String.format(
                "ApiErrorResponse{id='%s', code='%s', message='%s', details=%s}",
                id,
                code,
                message,
                details);
    }
}
