/*
 * Loads the FaceToolChecker native library once and exposes its call entry point.
 */
package net.talriria.face.iad.capture.checker.nativelib

object NativeInterface {
	@JvmField
	var libraryLoaded = false

	init {
		// Catching Throwable covers a link error; the flag then stays false.
		try {
			System.loadLibrary("FaceToolChecker")
			libraryLoaded = true
		} catch (e: Throwable) {
			libraryLoaded = false
		}
	}

	@JvmStatic
	external fun call(args: Array<Any?>?): Any?
}
