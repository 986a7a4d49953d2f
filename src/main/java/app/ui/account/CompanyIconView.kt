/*
 * Shows a 36dp account logo, falling back to a generated or stock placeholder. companyIconView
 * uses the placeholder outright when there is no account or image URL. Otherwise it tracks the
 * image load in state keyed to the account id. While the image loads, the placeholder sits beneath
 * it, and on error the placeholder alone replaces both. PlaceholderContent uses the generated icon
 * only when both issuer text and a placeholder index exist.
 */
package app.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.accounts.LocalAccount
import app.accounts.displayIssuer
import account.placeholder.placeholderIcon
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AsyncState
import com.teltatec.v2.ui.components.LoadImageIcon
import com.teltatec.v2.ui.theme.AppColors

@Composable
fun companyIconView(account: LocalAccount?) {
    val imageUrl = account?.imageURL
    val fullIssuer = account?.let { it.displayIssuer() }

    when {
        // With no account, both arguments are null, so PlaceholderContent draws the stock
        // drawable.
        account == null || imageUrl == null -> PlaceholderContent(fullIssuer, account?.iconPlaceholderValue)
        else -> {
            // Keying on account.id resets the state to LoadingState when the account changes, and
            // starting in LoadingState shows the placeholder before any callback fires.
            var loadState by remember(account.id) { mutableStateOf<AsyncState>(AsyncState.LoadingState) }
            // A failed logo load falls back to the placeholder alone
            if (loadState == AsyncState.ErrorState) {
                PlaceholderContent(fullIssuer, account.iconPlaceholderValue)
            } else {
                // Children stack at the top-left, so the image is drawn over the placeholder while
                // both are present.
                Box(contentAlignment = Alignment.TopStart) {
                    // The placeholder stays underneath until the logo has loaded
                    if (loadState == AsyncState.LoadingState) {
                        PlaceholderContent(fullIssuer, account.iconPlaceholderValue)
                    }
                    // Each callback writes loadState, and the recomposition that follows adds,
                    // keeps or removes the placeholder; an error removes this Box entirely.
                    LoadImageIcon(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(3.3.dp))
                            .border(1.dp, AppColors.iconBorderColor(), RoundedCornerShape(3.3.dp)),
                        url = imageUrl,
                        contentDescription = "",
                        onLoading = { loadState = AsyncState.LoadingState },
                        onSuccess = { loadState = AsyncState.SuccessState },
                        onError = { loadState = AsyncState.ErrorState },
                        cornerRadius = 3.3.dp
                    )
                }
            }
        }
    }
}

@Composable
private fun PlaceholderContent(fullIssuer: String?, iconPlaceholder: Int?) {
    // Both conditions are required: a blank issuer such as "  " or a null index yields the stock
    // icon.
    if (!fullIssuer.isNullOrBlank() && iconPlaceholder != null) {
        placeholderIcon(
            index = iconPlaceholder,
            accountName = fullIssuer
        )
    } else {
        // An unspecified tint keeps the drawable's own colors instead of tinting it with the
        // content color.
        Icon(
            painter = painterResource(R.drawable.fr_issuer_placeholder),
            modifier = Modifier
                .width(36.dp)
                .height(36.dp)
                .background(Color(0xFFFFFFFF), RoundedCornerShape(3.33333.dp)),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
