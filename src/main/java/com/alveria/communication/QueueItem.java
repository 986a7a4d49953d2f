/*
 * One pending entry in RequestQueue: the request, the client that sends it, the Gson TypeToken
 * used to parse the signed response envelope, and the callbacks. The fields are package-private
 * and RequestQueue reads them directly; the length of the callback array decides whether it uses
 * the single or the multi-callback send.
 */
package com.alveria.communication;

import com.alveria.communication.beans.BaseRequest2;
import com.alveria.communication.beans.SignedEnvelope;
import com.alveria.communication.beans.TypedRequest;
import com.google.gson.reflect.TypeToken;

public class QueueItem<K extends TypedRequest> {
    TypeToken<SignedEnvelope<K>> typeToken;
    CommunicationClient manager;
    BaseRequest2 request;
    ResponseCallback<K>[] callbacks;

    public QueueItem(BaseRequest2 request, final CommunicationClient communicationManager, final TypeToken<SignedEnvelope<K>> typeToken,
            final ResponseCallback<K>[] callbacks) {
        this.request = request;
        manager = communicationManager;

        this.typeToken = typeToken;

        this.callbacks = callbacks;
    }
}
