package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.client.service.model.Challenge;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;
import com.teltatec.did.sdk.types.Share;

import java.util.List;
import java.util.UUID;

/**
 * Parse the message and its content, check message signature, claims, share.
 */
@Instrumented
public interface MessageHandler {

    /**
     * Parse the message and determine if the recipient is the DID sitting in the SDK.
     *
     * @param mailId        mail id.
     * @param messageHeader whether the message is signed or encrypted.
     * @param secureMessage secure message.
     */
    default void handleSecureMessage(UUID mailId, String messageHeader,
                                     Challenge secureMessage) {
    }

    /**
     * Store the received claims and do a signature check.
     *
     * @param mailId          mail id.
     * @param messageHeader   whether the message is signed or encrypted.
     * @param secureMessage   secured message.
     * @param claim           decoded claim.
     * @param didExceptionList list of exceptions thrown during the process.
     */
    void handleClaim(UUID mailId, String messageHeader, Challenge secureMessage, Claim claim,
                     List<DidException> didExceptionList);

    /**
     * Handle exception.
     *
     * @param exception a general exception object.
     */
    void handleException(DidException exception);

    /**
     * Handle an expired claim request.
     * An expired claim has been sent by the claim creator and is not found in our did storage.
     *
     * @param mailId             mail id.
     * @param messageHeader      whether the message is signed or encrypted.
     * @param secureMessage      secured message.
     * @param claimReference     parsed request information.
     * @param didExceptionList   list of exceptions thrown during the process.
     */
    void handleExpiredClaim(UUID mailId, String messageHeader, Challenge secureMessage,
                            ClaimReference claimReference, List<DidException> didExceptionList);

    /**
     * Handle the reception of a claim request we found in our did storage, for which we have created a share,
     * i.e. we have the requested document (or a part of it, depending on the claim filters).
     *
     * @param mailId           mail id.
     * @param messageHeader    whether the message is signed or encrypted.
     * @param secureMessage    secured message.
     * @param shareList        share list.
     * @param didExceptionList list of exceptions thrown during the process.
     */
    void handleShare(UUID mailId, String messageHeader, Challenge secureMessage,
                     List<Share> shareList, List<DidException> didExceptionList);


    /**
     * Handle the reception of the claim request we found in our did storage, and for which
     * the requester wish to retain the generated share received from the claim creator
     *
     * @param mailId         mail id.
     * @param messageHeader  whether the message is signed or encrypted.
     * @param secureMessage  secured message.
     * @param claimList      requested claim list.
     */
    void handleShareRequest(UUID mailId, String messageHeader, Challenge secureMessage,
                            List<String> claimList);
}
