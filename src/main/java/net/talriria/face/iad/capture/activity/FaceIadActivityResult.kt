/*
 * Activity outcome: a status with optional captured data, payload and error. The contract's
 * fallback leaves all three null.
 */
package net.talriria.face.iad.capture.activity

import net.talriria.face.iad.capture.CapturedFaceIadData
import net.talriria.face.iad.capture.Experimental
import net.talriria.face.iad.capture.payload.FaceIadPayload

@Experimental
class FaceIadActivityResult(
	val status: UseCaseActivityResultStatus,
	val capturedData: CapturedFaceIadData?,
	val payload: FaceIadPayload?,
	val error: Throwable?
) : UseCaseActivityResult()
