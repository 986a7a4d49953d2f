/*
 * Image planes with format, size, timestamp and rotation; closing releases nothing.
 */
package net.talriria.face.iad.capture

class Image(
	val planes: List<Plane>,
	val format: ImageFormat,
	val height: Int,
	val width: Int,
	internal val timestamp: Long,
	internal val rotationDegrees: Int
) : AutoCloseable {

	override fun close() {
		// No-op
	}
}
