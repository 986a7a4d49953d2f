/*
 * Base exception for this package, built from either a message or a cause.
 */
package net.talriria.face.iad.capture.internal

internal open class IadException : Exception {
    internal constructor(message: String) : super(message)
    internal constructor(cause: Throwable) : super(cause)
}
