/*
 * Shows an organization's logo from a URL via Coil, clipped to a 36dp rounded square, with a
 * placeholder standing in whenever there is no image. CompanyImage keeps a remembered load state
 * that Coil's callbacks update. That state decides whether the placeholder sits under the loading
 * image or replaces it after an error. Caller callbacks run after each state update, and by
 * default errors are logged through Timber. PlaceholderContent picks between placeholderIcon and a
 * bundled company drawable.
 */
package com.teltatec.v2.ui.components

import account.placeholder.placeholderIcon
import android.webkit.WebSettings
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.teltatec.pingid.R
import timber.log.Timber

/**
 * System property read as the second User-Agent source when the WebView default cannot be
 * obtained.
 */
private const val USER_AGENT_PROPERTY = "http.agent"
private const val DEFAULT_USER_AGENT = "Android Client"

@Composable
fun CompanyImage(
    modifier: Modifier = Modifier,
    orgName: String,
    imageUrl: String?,
    @DrawableRes placeholderIconRes: Int?,
    testTag: String = "settingsOrgItemLogo",
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: (AsyncImagePainter.State.Error) -> Unit = {
        Timber.e(it.result.throwable, "Loading Image with url=$imageUrl failed")
    }
) {
    // Shared by the image and every placeholder path, so all of them render at the same size, clip
    // and test tag.
    val logoModifier = modifier
        .size(36.dp)
        .clip(RoundedCornerShape(4.dp))
        .testTag(testTag)

    if (imageUrl != null) {
        val context = LocalContext.current
        // Keyed on nothing, so it is computed once while this call stays in composition; any
        // Throwable, not only a missing WebView, falls through to the system property and then to
        // DEFAULT_USER_AGENT.
        val userAgent = remember {
            try {
                WebSettings.getDefaultUserAgent(context)
            } catch (_: Throwable) {
                System.getProperty(USER_AGENT_PROPERTY) ?: DEFAULT_USER_AGENT
            }
        }
        // Keyed on imageUrl, so a new URL resets to LoadingState and gives the image another
        // attempt after an earlier error.
        var state by remember(imageUrl) { mutableStateOf<AsyncState>(AsyncState.LoadingState) }

        // Once an error is recorded, AsyncImage leaves composition, so no retry happens until
        // imageUrl changes.
        if (state == AsyncState.ErrorState) {
            PlaceholderContent(orgName, placeholderIconRes, logoModifier)
        } else {
            // The placeholder is drawn first and the image on top with the same modifier, so the
            // image covers it as it crossfades in.
            Box(contentAlignment = Alignment.TopStart) {
                // show the placeholder while the image is loading
                if (state == AsyncState.LoadingState) {
                    PlaceholderContent(orgName, placeholderIconRes, logoModifier)
                }
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .setHeader("User-Agent", userAgent)
                        .crossfade(true)
                        .build(),
                    contentDescription = orgName,
                    modifier = logoModifier,
                    onLoading = {
                        state = AsyncState.LoadingState
                        onLoading?.invoke(it)
                    },
                    onSuccess = {
                        state = AsyncState.SuccessState
                        onSuccess?.invoke(it)
                    },
                    onError = {
                        state = AsyncState.ErrorState
                        onError.invoke(it)
                    },
                    contentScale = ContentScale.Fit
                )
            }
        }
    } else {
        PlaceholderContent(orgName, placeholderIconRes, logoModifier)
    }
}

@Composable
private fun PlaceholderContent(
    orgName: String,
    @DrawableRes placeholderIconRes: Int?,
    modifier: Modifier
) {
    // Both a resource and a non-blank name are needed for placeholderIcon; a blank name such as "
    // " falls back to the generic icon_company image.
    if (placeholderIconRes != null && orgName.isNotBlank()) {
        Box(modifier = modifier) {
            placeholderIcon(placeholderIconRes, orgName)
        }
        return
    }
    Image(
        painter = painterResource(R.drawable.icon_company),
        contentDescription = orgName,
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}
