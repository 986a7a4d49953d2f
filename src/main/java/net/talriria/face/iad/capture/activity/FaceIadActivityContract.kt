/*
 * Builds the Intent that starts FaceIadActivity with parcelled options, and turns the returned
 * Intent back into a FaceIadActivityResult. A missing Intent or missing extra becomes a Canceled
 * result with null data, payload and error.
 */
package net.talriria.face.iad.capture.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import net.talriria.face.iad.capture.Experimental
import net.talriria.face.iad.capture.internal.FaceIadOptionsParcel
import net.talriria.face.iad.capture.internal.FaceIadResultParcel

@Experimental
class FaceIadActivityContract : UseCaseActivityContract<FaceIadActivityOptions, FaceIadActivityResult>() {

	override fun createIntent(context: Context, input: FaceIadActivityOptions): Intent {
		return Intent(context, FaceIadActivity::class.java).apply {
			// The extra is keyed by the options class's qualified name and wrapped in
			// FaceIadOptionsParcel so it can travel in the Intent.
			putExtra(FaceIadActivityOptions::class.qualifiedName, FaceIadOptionsParcel(input))
		}
	}

	override fun parseResult(resultCode: Int, intent: Intent?): FaceIadActivityResult {
		return intent?.let {
			it.run {
				// API 33 added the type-safe getParcelableExtra overload; older versions need the
				// deprecated one.
				if (Build.VERSION.SDK_INT >= 33) {
					getParcelableExtra(
						FaceIadActivityResult::class.qualifiedName,
						FaceIadResultParcel::class.java
					)
				} else {
					@Suppress("DEPRECATION")
					getParcelableExtra<FaceIadResultParcel>(FaceIadActivityResult::class.qualifiedName)
				}
			}?.result
		} ?: FaceIadActivityResult(UseCaseActivityResultStatus.Canceled, null, null, null)
	}

}
