/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.teltatec.did.sdk.json;

public final class JsonPlaceholder {
}
