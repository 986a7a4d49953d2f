package com.alveria.util

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/** Decoding of the data that offline-auth deep links carry. */
object AuthCodeCodec {

    /** The deep link's query value, URL-decoded: the OTP counter, possibly followed by ",…". */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun decodeDeepLinkData(data: String): String? = URLDecoder.decode(data, "UTF-8")
}
