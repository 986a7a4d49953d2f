/*
 * Holds the optional token string that buildPayload copies into CaptureInfo when it is non-null.
 */
package net.talriria.face.iad.capture.internal

internal class PayloadToken(payloadSize: PayloadSize, val token: String?)
