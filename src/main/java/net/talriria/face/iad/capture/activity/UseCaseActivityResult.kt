/*
 * Sealed base type for results returned by the activity contracts.
 */
package net.talriria.face.iad.capture.activity

import net.talriria.face.iad.capture.Experimental

@Experimental
sealed class UseCaseActivityResult
