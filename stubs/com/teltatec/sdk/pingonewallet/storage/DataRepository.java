// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.storage;

import android.content.SharedPreferences;

import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The wallet's stored credentials (claims, as their JSON) and the references of those their
 * issuers revoked, kept in the wallet's preferences.
 */
public class DataRepository {
    private static final String CREDENTIAL = "credential_";
    private static final String REVOKED = "revoked_";

    private final SharedPreferences preferences;

    public DataRepository(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized void saveCredential(Claim claim) {
        preferences.edit().putString(CREDENTIAL + claim.getId(), claim.toJson()).commit();
    }

    public synchronized Claim getCredential(String id) {
        String json = preferences.getString(CREDENTIAL + id, null);
        return json == null ? null : parse(json);
    }

    /** Oldest first. */
    public synchronized List<Claim> getAllCredentials() {
        List<Claim> claims = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(CREDENTIAL)) {
                claims.add(parse((String) entry.getValue()));
            }
        }
        claims.sort(Comparator.comparing(Claim::getCreateDate, Comparator.nullsFirst(Comparator.naturalOrder())));
        return claims;
    }

    public synchronized void deleteCredential(String id) {
        preferences.edit().remove(CREDENTIAL + id).remove(REVOKED + id).commit();
    }

    /** Keeps the reference of a revoked credential; null is ignored. */
    public synchronized void saveCredentialReference(ClaimReference reference) {
        if (reference != null) {
            preferences.edit().putString(REVOKED + reference.getId(), reference.toJson()).commit();
        }
    }

    public synchronized boolean isCredentialRevoked(String id) {
        return preferences.contains(REVOKED + id);
    }

    private static Claim parse(String json) {
        try {
            return Claim.fromJson(json);
        } catch (IOException e) {
            throw new IllegalStateException("Stored credential cannot be read", e);
        }
    }
}
