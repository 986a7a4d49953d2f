/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.teltatec.did.sdk.w3c.did;

public final class DidUtil {
}
