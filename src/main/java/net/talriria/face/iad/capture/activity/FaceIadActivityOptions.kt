/*
 * Launch options for the face activity, pairing IadOptions with FaceDetectorOptions. Each
 * constructor fills whichever side is omitted with its library default.
 */
package net.talriria.face.iad.capture.activity

import net.talriria.android.idlive.face.detection.local.FaceDetectorOptions
import net.talriria.android.idlive.face.iad.camera.controller.IadOptions
import net.talriria.face.iad.capture.Experimental

@Experimental
class FaceIadActivityOptions : UseCaseActivityOptions {
	/**
	 * Internal, so only code in this module reads these values.
	 */
	internal val iadOptions: IadOptions
	internal val faceDetectorOptions: FaceDetectorOptions

	/**
	 * With no arguments, both sides take their defaults.
	 */
	constructor() {
		iadOptions = IadOptions.DEFAULT_IAD_OPTIONS
		faceDetectorOptions = FaceDetectorOptions.DEFAULT_FACE_DETECTION_OPTIONS
	}

	constructor(iadOptions: IadOptions) {
		this.iadOptions = iadOptions
		this.faceDetectorOptions = FaceDetectorOptions.DEFAULT_FACE_DETECTION_OPTIONS
	}

	/**
	 * Overrides only detection and keeps the default IadOptions.
	 */
	constructor(faceDetectorOptions: FaceDetectorOptions) {
		this.iadOptions = IadOptions.DEFAULT_IAD_OPTIONS
		this.faceDetectorOptions = faceDetectorOptions
	}

	constructor(iadOptions: IadOptions, faceDetectorOptions: FaceDetectorOptions) {
		this.iadOptions = iadOptions
		this.faceDetectorOptions = faceDetectorOptions
	}
}
