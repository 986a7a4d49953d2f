/*
 * Adds lookup of regex match groups by name, failing where the collection has no named-group
 * support.
 */
package app.text.regex

import kotlin.SinceKotlin
import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

@SinceKotlin("1.2")
fun MatchGroupCollection.findGroupByName(name: String): MatchGroup? {
    // The unsupported case throws instead of returning null.
    val namedGroup = this as? MatchNamedGroupCollection ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedGroup.get(name)
}
