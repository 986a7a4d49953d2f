/*
 * Returns the first argument that is neither null nor blank, else null.
 */
@file:JvmName("ImageUtilsKt")

package com.teltatec.v2.utils

fun firstNonBlank(vararg urls: String?): String? =
    urls.firstOrNull { !it.isNullOrBlank() }
