package markers

/**
 * Marks a class as a server answer bean.
 */
@Target(AnnotationTarget.CLASS)
annotation class ResponseMarker
