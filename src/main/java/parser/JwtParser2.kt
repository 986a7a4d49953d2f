package parser

/**
 * Marks a server answer bean that arrives as a JWT payload.
 */
@Target(AnnotationTarget.CLASS)
annotation class JwtParser2
