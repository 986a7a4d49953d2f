/*
 * Sealed base for captured data, so subclasses share this package.
 */
package net.talriria.face.iad.capture

@Experimental
sealed class CapturedData
