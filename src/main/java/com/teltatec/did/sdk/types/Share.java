package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * This class contains data primarily needed for data received in a share
 */
@Instrumented
public class Share {

    /**
     * A share carries either keys, in the newer form, or the deprecated data map. Each constructor
     * sets only one of them.
     */
    private List<String> keys;
    private Map<String, String> data;
    private Claim claim;

    /**
     * Construct a Share Object
     */
    public Share() {
    }

    /**
     * Construct a Share Object with data and a claim
     * @deprecated
     * @param data The Map<String, String> of a Share.
     * @param claim The Claim of a Share.
     */
    @Deprecated
    public Share(final Map<String, String> data, final Claim claim) {
        // Keys stay null with this constructor.
        this.data = data;
        this.claim = claim;
    }


    /**
     * Construct a Share Object with keys and a claim
     * @param keys the keys of a Share.
     * @param claim the Claim of a Share.
     */
    public Share(final List<String> keys, final Claim claim) {
        // The deprecated data map stays null with this constructor.
        this.keys = keys;
        this.claim = claim;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Share share = (Share) o;

        // The deprecated data map still counts toward equality, so shares with equal keys and
        // claim but different data are unequal.
        return Objects.equals(keys, share.keys)
                && Objects.equals(data, share.data)
                && Objects.equals(claim, share.claim);
    }

    /**
     * Get the Claim of a Share
     *
     * @return the Claim of a Share
     */
    public Claim getClaim() {
        return claim;
    }

    /**
     * Get the Data associated with a Share
     *
     * @return the Data associated with a Share. Note: This OLD Getter.
     */
    @Deprecated
    public Map<String, String> getData() {
        return data;
    }
    /**
     * Get the Keys associated with a Share
     *
     * @return the Keys associated with a Share. Note: This NEW Getter.
     */
    public List<String> getKeys() {
        return keys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(keys, data, claim);
    }

    /**
     * Set the Share Claim
     *
     * @param claim the Claim of a Share
     */
    public void setClaim(final Claim claim) {
        this.claim = claim;
    }

    /**
     * Set the Share Data
     *
     * @param data the Data associated with a Share. Note: This OLD Setter.
     */
    public void setData(final Map<String, String> data) {
        this.data = data;
    }

    /**
     * Set the Share Keys
     *
     * @param keys the Keys associated with a Share. Note: This NEW Setter.
     */
    public void setKeys(final List<String> keys) {
        // The list is stored as given, so later changes by the caller show through getKeys and
        // alter the hash code.
        this.keys = keys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Share{" +
                "keys=" + keys +
                ", data=" + data +
                ", claim=" + claim +
                '}';
    }
}
