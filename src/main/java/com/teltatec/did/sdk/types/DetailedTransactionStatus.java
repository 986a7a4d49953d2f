/*
 * Holds a transaction's verification status together with a list of provider messages. It is a
 * mutable bean with value equality over both fields.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Objects;

/**
 * An entity representing a detailed transaction status
 */
@Instrumented
public class DetailedTransactionStatus {
    private VerifyStatus status;
    private List<ProviderMessages> providerMessagesList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets a subclass instance equal this type when its status and
        // messages match.
        if (!(o instanceof DetailedTransactionStatus)) return false;
        DetailedTransactionStatus that = (DetailedTransactionStatus) o;
        // The status is compared by reference with ==, and the message list by its own equals, so
        // both order and content matter.
        return status == that.status &&
                Objects.equals(providerMessagesList, that.providerMessagesList);
    }

    public List<ProviderMessages> getProviderMessagesList() {
        return providerMessagesList;
    }

    public VerifyStatus getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, providerMessagesList);
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up here.
     */
    public void setProviderMessagesList(List<ProviderMessages> providerMessagesList) {
        this.providerMessagesList = providerMessagesList;
    }

    public void setStatus(VerifyStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DetailedTransactionStatus{" +
                "status=" + status +
                ", providerMessagesList=" + providerMessagesList +
                '}';
    }
}
