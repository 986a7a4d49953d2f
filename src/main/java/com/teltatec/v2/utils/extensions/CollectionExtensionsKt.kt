package com.teltatec.v2.utils.extensions

/** Move an item to a given position in [MutableList]; invalid or equal positions are ignored. */
fun <T> MutableList<T>.moveElement(fromIndex: Int, toIndex: Int) {
    if (fromIndex in indices && toIndex in indices && fromIndex != toIndex) {
        // removeAt runs first, so toIndex refers to the shortened list. Moving 0 to 2 in [a, b, c]
        // gives [b, c, a].
        add(toIndex, removeAt(fromIndex))
    }
}

/** Check if every element of a [Collection] is of type [T] - true for an empty collection. */
inline fun <reified T> Collection<*>.isCollectionEmpty(): Boolean = all { it is T }

/** Swap items in the given positions in [MutableList]. */
fun <T> MutableList<T>.swapElements(fromIndex: Int, toIndex: Int) {
    // There is no index check here. An index outside the list throws IndexOutOfBoundsException.
    val tmp = this[fromIndex]
    this[fromIndex] = this[toIndex]
    this[toIndex] = tmp
}
