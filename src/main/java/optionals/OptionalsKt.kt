package optionals

import java.util.Optional

/**
 * Converts an [Optional] instance into a sequence.
 *
 * Returns a sequence containing the value if present, or empty sequence otherwise.
 *
 * @param T The type of the value.
 *
 * @return A sequence containing the value, if present.
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.asSequence(): Sequence<T> {
	return if (isPresent) sequenceOf(get()) else emptySequence()
}

/**
 * Returns the value of this [Optional] if present, or the provided default value otherwise.
 *
 * @param defaultValue The value to return if [Optional] is not present.
 *
 * @return The value of [Optional] or [defaultValue].
 */
@SinceKotlin("1.8")
inline fun <T> Optional<out T>.getOrDefault(defaultValue: T): T {
	return if (isPresent) get() else defaultValue
}

/**
 * Returns the value of this [Optional] if present, or computes a default value otherwise.
 *
 * @param defaultValue A function that provides a default value if [Optional] is not present.
 *
 * @return The value of [Optional] or the computed default value.
 */
@SinceKotlin("1.8")
inline fun <T> Optional<out T>.getOrElse(defaultValue: () -> T): T {
	return if (isPresent) get() else defaultValue()
}

/**
 * Returns the value of this [Optional] if present, or null otherwise.
 *
 * @return The value of [Optional] or null.
 */
@SinceKotlin("1.8")
fun <T> Optional<T>.getOrNull(): T? {
	return orElse(null)
}

/**
 * Adds the value of this [Optional] to the given [destination] collection if present.
 *
 * @param T The type of the value.
 * @param C The collection type.
 * @param destination The collection to which the value is added.
 * @return The destination collection with the added value (if present).
 */
@SinceKotlin("1.8")
inline fun <T, C: MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
	if (isPresent) {
		destination.add(get())
	}
	return destination
}

/**
 * Converts an [Optional] instance into a list.
 *
 * Returns a list containing the value if present, or an empty list otherwise.
 *
 * @param T The type of the value.
 *
 * @return A list containing the value, if present.
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.toList(): List<T> {
	return if (isPresent) listOf(get()) else emptyList()
}

/**
 * Converts an [Optional] instance into a set.
 *
 * Returns a set containing the value if present, or an empty set otherwise.
 *
 * @param T The type of the value.
 *
 * @return A set containing the value, if present.
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.toSet(): Set<T> {
	return if (isPresent) setOf(get()) else emptySet()
}
