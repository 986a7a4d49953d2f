package wallet

import com.teltatec.did.sdk.types.Claim

/** The card's title: the credential type its issuer put on it. */
fun getCardType(claim: Claim): String? = claim.cardType

/** The card's picture (SVG text) its issuer put on it; null when it has none. */
fun getCardImage(claim: Claim): String? = claim.cardImage
