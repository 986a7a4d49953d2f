package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * This class represents a JsonApi error object
 */
@Instrumented
public class ErrorDetail implements Serializable {

    private String code;

    private String target;

    private String message;

    /**
     * Transient, so Java serialization skips the inner error and it comes back null after
     * deserialization. Serializable also only works at run time if the map's contents are
     * serializable, which this avoids needing.
     */
    private transient Map<String, Object> innerError;

    /**
     * Construct an ErrorDetail Object
     */
    public ErrorDetail() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals an ErrorDetail.
        if (o == null || getClass() != o.getClass()) return false;

        ErrorDetail that = (ErrorDetail) o;

        // Only code, target and message take part. Two details that differ only in inner error are
        // equal. hashCode must use the same three fields.
        return Objects.equals(code, that.code)
                && Objects.equals(target, that.target)
                && Objects.equals(message, that.message);
    }

    /**
     * Get the Error Detail Code
     *
     * @return the Error Detail Code
     */
    public String getCode() {
        return code;
    }

    /**
     * Get the Error Detail Inner Error
     *
     * @return the Error Detail Inner Error
     */
    public Map<String, Object> getInnerError() {
        return innerError;
    }

    /**
     * Get the Error Detail message
     *
     * @return the error detail message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get the Error Detail target
     *
     * @return the error detail target
     */
    public String getTarget() {
        return target;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(code, target, message);
    }

    /**
     * Set the Error Detail Code
     *
     * @param code the Error Detail Code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Set the Error Detail Inner Error
     *
     * @param innerError the Error Detail Inner Error
     */
    public void setInnerError(final Map<String, Object> innerError) {
        this.innerError = innerError;
    }

    /**
     * Set the Error Detail Message
     *
     * @param message the Error Detail Message
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * Set the Error Detail Target
     *
     * @param target the Error Detail Target
     */
    public void setTarget(final String target) {
        this.target = target;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The inner error is shown here even though equality ignores it.
        return "ErrorDetail{" +
                "code='" + code + '\'' +
                ", target='" + target + '\'' +
                ", message='" + message + '\'' +
                ", innerError=" + innerError +
                '}';
    }
}
