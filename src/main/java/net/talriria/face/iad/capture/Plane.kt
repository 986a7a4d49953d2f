/*
 * One image plane: row stride, pixel stride and its pixel bytes.
 */
package net.talriria.face.iad.capture

import java.nio.ByteBuffer

class Plane(
	val rowStride: Int,
	val pixelStride: Int,
	val buffer: ByteBuffer
)
