package net.talriria.face.iad.capture.internal

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

/**
 * An implementation of [Throwable] as [Parcelable]
 *
 * @property throwable source throwable
 */
internal class ParcelableThrowable : Parcelable {
    val throwable: Throwable?

    constructor(parcel: Parcel) {
        val innerMessage = parcel.readString()
        // API 33 added the typed readParcelable overload. Older APIs use the untyped form.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            parcel.readParcelable(
                ParcelableThrowable::class.java.classLoader,
                ParcelableThrowable::class.java
            )
        } else {
            parcel.readParcelable<ParcelableThrowable>(ParcelableThrowable::class.java.classLoader)
        }

        // The cause chain is restored recursively. Only the messages survive; types and stack
        // traces come back as plain Throwable.
        val innerCause = parcelable?.throwable
        // Rebuild a throwable from the saved message and cause
        throwable = if (innerMessage != null || innerCause != null) {
            Throwable(innerMessage, innerCause)
        } else {
            // With no message and no cause, the throwable is null.
            null
        }
    }

    // Use public constructor to build an object from outside
    constructor(throwable: Throwable) {
        this.throwable = throwable
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Save the message and cause parcelable fields separately; nulls are written too,
        // so the reading side always finds both fields
        parcel.writeString(throwable?.message)

        // Each cause level is wrapped again, so the whole chain is written recursively.
        parcel.writeParcelable(
            throwable?.cause?.let { ParcelableThrowable(it) },
            flags
        )
    }

    companion object {
        @JvmField
        val CREATOR = ThrowableParcelCreator()
    }
}
