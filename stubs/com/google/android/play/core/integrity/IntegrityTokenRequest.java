// Stand-in for Play Integrity's token request: the nonce and cloud project number it carries.
package com.google.android.play.core.integrity;

public final class IntegrityTokenRequest {
    /**
     * Public fields here; Play Integrity's request exposes nonce() and cloudProjectNumber()
     * methods instead.
     */
    public final String nonce;
    public final Long cloudProjectNumber;

    IntegrityTokenRequest(String nonce, Long cloudProjectNumber) {
        this.nonce = nonce;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String nonce;
        private Long cloudProjectNumber;

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public Builder setCloudProjectNumber(long cloudProjectNumber) {
            this.cloudProjectNumber = cloudProjectNumber;
            return this;
        }

        public IntegrityTokenRequest build() {
            return new IntegrityTokenRequest(nonce, cloudProjectNumber);
        }
    }
}
