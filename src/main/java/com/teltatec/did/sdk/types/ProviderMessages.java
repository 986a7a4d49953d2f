package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;
import java.util.Objects;

/**
 * This is the POJO for the Providers Messages.
 */
@Instrumented
public class ProviderMessages {

    private String providerId;
    private Map<String, String> messages;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // This uses instanceof rather than an exact-class check, so a subclass instance can equal
        // a plain ProviderMessages.
        if (!(o instanceof ProviderMessages)) return false;

        ProviderMessages that = (ProviderMessages) o;

        // The messages maps are compared by their entries, not by identity.
        return Objects.equals(providerId, that.providerId)
                && Objects.equals(messages, that.messages);
    }

    /**
     * Get the map of messages a provider has
     *
     * @return the provider messages
     */
    public Map<String, String> getMessages() {
        // The stored map itself is returned, so changes made by the caller alter this object and
        // its hash code.
        return messages;
    }

    /**
     * Get the provider ID a providerMessages pertains to
     *
     * @return the provider ID
     */
    public String getProviderId() {
        return providerId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(providerId, messages);
    }

    /** Set the map of provider messages
     *
     * @param messages the provider messages data
     */
    public void setMessages(final Map<String, String> messages) {
        this.messages = messages;
    }

    /**
     * Set the provider ID
     *
     * @param providerId the provider ID
     */
    public void setProviderId(final String providerId) {
        this.providerId = providerId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "ProviderMessages{" +
                "providerId='" + providerId + '\'' +
                ", messages=" + messages +
                '}';
    }
}
