/*
 * Sealed base for activity result contracts, binding each options type to its result type.
 */
package net.talriria.face.iad.capture.activity

import androidx.activity.result.contract.ActivityResultContract
import net.talriria.face.iad.capture.Experimental

@Experimental
sealed class UseCaseActivityContract<I : UseCaseActivityOptions, O : UseCaseActivityResult> :
	ActivityResultContract<I, O>()
