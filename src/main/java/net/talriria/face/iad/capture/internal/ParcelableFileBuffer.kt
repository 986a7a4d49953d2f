/*
 * Carries a byte buffer across Parcel boundaries by writing it to a temp file and parceling only
 * that File. When unparceled, it reads the file back into a buffer.
 */
package net.talriria.face.iad.capture.internal

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.nio.ByteBuffer

class ParcelableFileBuffer : Parcelable {

    val file: File?

    @Transient
    private var buffer: ByteBuffer? = null
    fun getBuffer() = buffer

    constructor(parcel: Parcel) {
        val classLoader = ParcelableFileBuffer::class.java.classLoader
        // On API 33 and later the typed readSerializable overload is used. Older versions use the
        // untyped call with an as? cast, leaving file null on a mismatch, and a null file leaves
        // buffer null.
        file = if (Build.VERSION.SDK_INT >= 33) {
            parcel.readSerializable(classLoader, File::class.java)
        } else parcel.readSerializable() as? File
        file?.let { buffer = CaptureFiles.readFileBuffer(it) }
    }

    constructor(buffer: ByteBuffer) {
        this.buffer = buffer
        this.file = CaptureFiles.writeBufferToTempFile(buffer)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(file)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelableFileBufferCreator()

        private val TAG = ParcelableFileBuffer::class.simpleName
    }
}
