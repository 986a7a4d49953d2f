package net.talriria.face.iad.capture

/**
 * Marks the capture API (options, contracts, results, payloads) that may still change; users opt in.
 */
@RequiresOptIn(message = "This capture API is experimental and may change.")
@Retention(AnnotationRetention.BINARY)
annotation class Experimental
