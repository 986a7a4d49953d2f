/*
 * Draws a remote image as an icon through Coil, with optional placeholder and error images and
 * callbacks for load events. The URL is wrapped in an ImageRequest and passed, with the loader
 * from AppImageLoader, to rememberAsyncImagePainter. The resulting painter is drawn by a Material
 * Icon, clipped to rounded corners.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.alveria.util.AppImageLoader

/**
 * Default corner radius for LoadImageIcon; cornerRadius turns it into 3.dp.
 */
private const val DEFAULT_SIZE = 3

@Composable
fun LoadImageIcon(
    modifier: Modifier = Modifier,
    url: String? = null,
    contentDescription: String? = null,
    placeholder: Painter? = null,
    placeholderRes: Int? = null,
    tint: Color? = null,
    onLoading: (() -> Unit)? = null,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
    cornerRadius: Dp = DEFAULT_SIZE.dp
) {
    val context = LocalContext.current
    // A null url still builds a request; Coil then reports an error, so the error painter and
    // onError apply.
    val request = ImageRequest.Builder(context)
        .data(url)
        .build()
    // Requests go through the loader that AppImageLoader returns for this context.
    val imageLoader = AppImageLoader.getImageLoader(context)

    // Build painters only if resources are provided
    val loadingPainter = placeholderRes?.let { painterResource(it) }

    // The resource painter is passed as the error image, so it shows only after a failed load,
    // while the placeholder painter shows during loading; null callbacks become no-ops.
    val painter = rememberAsyncImagePainter(
        model = request,
        imageLoader = imageLoader,
        placeholder = placeholder,
        error = loadingPainter,
        onLoading = { onLoading?.invoke() },
        onSuccess = { onSuccess?.invoke() },
        onError = { onError?.invoke() }
    )

    // A null tint becomes Color.Unspecified, so the image keeps its own colors instead of taking
    // the Icon's default tint.
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.clip(RoundedCornerShape(cornerRadius)),
        tint = tint ?: Color.Unspecified
    )
}

/** The form the list items call [LoadImageIcon] in. */
@Composable
fun loadImageIcon(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    placeholder: Painter? = null,
    imageDescription: String? = null,
    placeholderId: Int? = null
) = LoadImageIcon(
    modifier = modifier,
    url = imageUrl,
    contentDescription = imageDescription,
    placeholder = placeholder,
    placeholderRes = placeholderId
)
