/*
 * Captured data for the face use case, holding one selfie image.
 */
package net.talriria.face.iad.capture

@Experimental
class CapturedFaceIadData(
	val selfie: Image
) : CapturedData()
