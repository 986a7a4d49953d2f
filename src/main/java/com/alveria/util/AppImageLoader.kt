/*
 * Builds the Coil loader lazily under double-checked locking, so all callers share one instance
 * with the SVG decoder; initialize only forces that first build.
 */
package com.alveria.util

import android.content.Context
import coil.ImageLoader
import coil.decode.SvgDecoder

/** The one Coil image loader of the app (SVG logos included). */
object AppImageLoader {

    @Volatile
    private var imageLoader: ImageLoader? = null

    fun initialize(context: Context) {
        getImageLoader(context)
    }

    fun getImageLoader(context: Context): ImageLoader =
        imageLoader ?: synchronized(this) {
            // This second null check, inside the lock, stops two racing callers from each building
            // a loader.
            imageLoader ?: ImageLoader.Builder(context.applicationContext)
                .components { add(SvgDecoder.Factory()) }
                .build()
                .also { imageLoader = it }
        }
}
