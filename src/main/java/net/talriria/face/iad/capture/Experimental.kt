package net.talriria.face.iad.capture

/**
 * Marks the capture API (options, contracts, results, payloads) that may still change. The SDK's own
 * code uses it without opting in, so using it only warns.
 */
@RequiresOptIn(message = "This capture API is experimental and may change.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class Experimental
