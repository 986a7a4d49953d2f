package com.teltatec.v2.wallet.walletscreens.credsHome

import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData
import com.teltatec.v2.utils.extensions.formatRelativeTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import wallet.ClaimWrapper
import wallet.getCardImage
import wallet.getCardType

/** The wallet's credentials as home-screen cards, one per credential, in the wallet's order. */
fun Flow<List<ClaimWrapper>>.asCardItemsFlowFootprint(): Flow<List<SwipeItemData>> =
    map { credentials ->
        credentials.map {
            SwipeItemData(
                id = it.claim.id.toString(),
                title = getCardType(it.claim),
                description = it.claim.createDate?.formatRelativeTime(),
                issuerIconUrl = it.claimLogoUrl,
                svgIcon = getCardImage(it.claim),
                isRevoked = it.isRevoked,
                isNewItem = it.isNew,
            )
        }
    }

/** The cards still in force. */
fun Flow<List<SwipeItemData>>.asPendingCardsFlow(): Flow<List<SwipeItemData>> =
    map { cards -> cards.filter { !it.isRevoked } }

/** The revoked cards, listed apart as expired and revoked. */
fun Flow<List<SwipeItemData>>.asArchivedCardsFlow(): Flow<List<SwipeItemData>> =
    map { cards -> cards.filter { it.isRevoked } }
