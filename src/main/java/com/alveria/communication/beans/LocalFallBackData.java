package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Offline-authentication data a server sends with an answer: the organisations' SIDs and the hash
 * the app sends back in its security header to say which version it holds.
 */
@Setter
@Getter
public class LocalFallBackData implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hash")
    private String hash;
    @SerializedName("org_sids")
    private List<OrgAliasToken> orgSids;

    /** JSON, the form the preferences store it in and read it back from (Gson). */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
