/*
 * Formats instants for display and checks how recent they are. formatDate chooses a day/month/year
 * order by locale and renders the date in the system time zone. formatRelativeTime builds a
 * DateUtils relative span at day granularity. When LocaleUtils reports the app locale as
 * unsupported, it formats under an English default locale. It then appends a clock time in 12- or
 * 24-hour form, following the device setting.
 */
package com.teltatec.v2.utils.extensions

import android.content.res.Configuration
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.alveria.app.PingIdApplication
import com.teltatec.v2.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

fun Instant.formatDate(locale: Locale = Locale.getDefault()): String {
    // Matching uses Locale equality, so only exact US, JAPAN or CHINA locales get their own order.
    // Every other locale falls through to d.M.yyyy, in which days and months are not zero-padded.
    val dateFormat = when (locale) {
        Locale.US -> "M.d.yyyy"
        Locale.JAPAN -> "yyyy.M.d"
        Locale.CHINA -> "yyyy.M.d"
        else -> "d.M.yyyy"
    }

    val formatter = DateTimeFormatter.ofPattern(dateFormat).withLocale(locale)
    return this.atZone(ZoneId.systemDefault()).toLocalDate().format(formatter)
}

fun Instant.formatRelativeTime(now: Long = System.currentTimeMillis()): String {
    val context = PingIdApplication.getInstance()

    val dateString:String

    // The default locale is process-wide, so it is swapped only for the duration of the call.
    if (LocaleUtils.isLocaleUnsupported(PingIdApplication.getInstance())) {
        val oldLoc = Locale.getDefault()
        try {
            // Unsupported locale - fall back to English while formatting
            Locale.setDefault(Locale.ENGLISH)
            val c = Configuration(context.resources.configuration)
            c.setLocale(Locale.ENGLISH)
            val dateTime = this.toEpochMilli()
            dateString =
                DateUtils.getRelativeTimeSpanString(dateTime, now, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE).toString()
        }
        finally
        {
            // Runs even if formatting throws, so the process never keeps English as its default.
            Locale.setDefault(oldLoc)
        }
    } else {
        val dateTime = this.toEpochMilli()
        dateString =
            DateUtils.getRelativeTimeSpanString(dateTime, now, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE).toString()
    }

    val dateTime = this.toEpochMilli()
    val hourPattern = if(android.text.format.DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
    // Locale.ENGLISH keeps the AM/PM marker in English. For example, 14:05 in 12-hour mode prints
    // as 02:05 PM.
    val format = SimpleDateFormat(hourPattern, Locale.ENGLISH)
    return "$dateString, ${format.format(Date(dateTime))}"
}

fun Instant.isWithinLast24Hours(): Boolean {
    val diff = Duration.between(this, Instant.now())
    // toDays truncates, so anything under 24 hours counts as recent. Future instants give a
    // negative duration and also return true.
    return diff.toDays() < 1
}
