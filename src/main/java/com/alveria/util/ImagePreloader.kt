package com.alveria.util

import android.content.Context
import coil.request.ImageRequest

/** Loads images into the shared loader's caches ahead of their display. */
object ImagePreloader {

    fun preloadImages(context: Context, urls: List<String>) {
        val loader = AppImageLoader.getImageLoader(context)
        urls.forEach { loader.enqueue(ImageRequest.Builder(context).data(it).build()) }
    }
}
