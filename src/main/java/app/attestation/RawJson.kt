package app.attestation

/**
 * Marks a string field whose value is already JSON text.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class RawJson
