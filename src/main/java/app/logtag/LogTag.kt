/*
 * Exposes the simple class name of LogTagOwner as a nullable top-level tag.
 */
package app.logtag

val tag: String? = LogTagOwner::class.simpleName
