package com.teltatec.did.sdk.w3c.did;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.InvalidDidException;

/**
 * Interface for DID parsing implementations.
 * 
 * @see DidCreator
 */
@Instrumented
public interface DidParser {

	DID parse(String did) throws InvalidDidException;

	/**
	 * The key this parser is registered under; it must equal the second segment of the DID strings
	 * it handles.
	 */
	String getMethod();

}
