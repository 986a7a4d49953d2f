/*
 * Carries FaceIadActivityOptions across a Parcel as two nested parcelables, the IAD options and
 * then the face detector options. They are read back in that same order. The options come back
 * null unless both parts are read back non-null.
 */
package net.talriria.face.iad.capture.internal

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import net.talriria.android.idlive.face.detection.local.FaceDetectorOptions
import net.talriria.android.idlive.face.iad.camera.controller.IadOptions
import net.talriria.face.iad.capture.activity.FaceIadActivityOptions

internal class FaceIadOptionsParcel : Parcelable {
    constructor(options: FaceIadActivityOptions) { this.options = options }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    constructor(parcel: Parcel) {
        // From API 33 the typed readParcelable overload is used, and earlier versions fall back to
        // the deprecated untyped one.
        val iadOptions: IadOptions? = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(javaClass.classLoader, IadOptionsParcel::class.java)
            else parcel.readParcelable<IadOptionsParcel>(javaClass.classLoader)
        )?.iadOptions
        val faceDetectorOptions: FaceDetectorOptions? = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(javaClass.classLoader, FaceDetectorOptionsParcel::class.java)
            else parcel.readParcelable<FaceDetectorOptionsParcel>(javaClass.classLoader)
        )?.faceDetectorOptions

        // If either nested parcelable is missing, the whole options value is null rather than
        // partly filled.
        options =
            if (iadOptions != null && faceDetectorOptions != null) FaceIadActivityOptions(iadOptions, faceDetectorOptions)
            else null
    }

    internal val options: FaceIadActivityOptions?

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When options is null, nothing is written to the parcel.
        options?.let { options ->
            parcel.writeParcelable(IadOptionsParcel(options.iadOptions), flags)
            parcel.writeParcelable(FaceDetectorOptionsParcel(options.faceDetectorOptions), flags)
        }
    }

    internal companion object {
        @JvmField
        val CREATOR = OptionsParcelCreator()
    }
}
