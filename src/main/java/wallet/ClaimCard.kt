/*
 * Reads a Claim's card image and type as strings from its data map by key.
 */
package wallet

import com.teltatec.did.sdk.types.Claim

const val cardImageKey = "CardImage"
private const val cardTypeKey = "CardType"
val Claim.cardImage: String?
    get() = data[cardImageKey] as String?

val Claim.cardType: String?
    get() = data[cardTypeKey] as String?
