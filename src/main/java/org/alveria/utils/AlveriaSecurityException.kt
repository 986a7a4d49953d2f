package org.alveria.utils

/** A security operation (key or secret derivation) that could not be done. */
class AlveriaSecurityException : Exception {
    constructor(message: String, cause: Throwable? = null) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
