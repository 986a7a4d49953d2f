/*
 * Request bean for the "update_public_key" call, carrying a new public key, its id, a verification
 * string and a rotation-uniqueness value, each nullable. Plain final accessors stand in for Lombok
 * here. Gson reads the fields directly, so the JSON keys come from the SerializedName values, not
 * from the getter names.
 */
package com.alveria.communication.beans;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class UpdatePublicKeyRequest2 extends BaseRequest2 {

    public static final int $stable = 8;

    @SerializedName("new_public_key")
    @Nullable
    private String newPublicKey;

    @SerializedName("new_public_key_id")
    @Nullable
    private String newPublicKeyId;

    /**
     * The field name differs from its JSON key "new_public_key_verification_string"; renaming the
     * field leaves the wire format unchanged.
     */
    @SerializedName("new_public_key_verification_string")
    @Nullable
    private String publicKeyVerification;

    @SerializedName("rotation_uniqueness")
    @Nullable
    private String rotationUniqueness;

    /**
     * The fields start null, and a Gson built with default settings, as in BaseRequest2, leaves
     * null fields out, so unset values are absent from the JSON.
     */
    public UpdatePublicKeyRequest2() {
        super("update_public_key");
    }

    @Nullable
    public final String getNewPublicKey() {
        return this.newPublicKey;
    }

    @Nullable
    public final String getNewPublicKeyId() {
        return this.newPublicKeyId;
    }

    @Nullable
    public final String getPublicKeyVerification() {
        return this.publicKeyVerification;
    }

    @Nullable
    public final String getRotationUniqueness() {
        return this.rotationUniqueness;
    }

    public final void setNewPublicKey(@Nullable String newPublicKey) {
        this.newPublicKey = newPublicKey;
    }

    public final void setNewPublicKeyId(@Nullable String newPublicKeyId) {
        this.newPublicKeyId = newPublicKeyId;
    }

    public final void setPublicKeyVerification(@Nullable String publicKeyVerification) {
        this.publicKeyVerification = publicKeyVerification;
    }

    public final void setRotationUniqueness(@Nullable String rotationUniqueness) {
        this.rotationUniqueness = rotationUniqueness;
    }
}
