/*
 * Turns each detection result into on-screen feedback by coloring the oval mask stroke and setting
 * a hint on the activity's description view. onDetectionResult may be called off the main thread.
 * It drops results whose optional check and short description both match the previous ones,
 * records the new pair, then posts updateFeedback to the UI thread. updateFeedback picks the
 * stroke color from the pair passed in and the text from detectionResult's own fields. A message
 * for an optional check takes priority over the message for the short description.
 */
package net.talriria.face.iad.capture.internal

import android.widget.TextView
import net.talriria.android.idlive.face.detection.local.OnDetectionResultListener
import net.talriria.android.idlive.face.detection.local.model.DetectionResult
import net.talriria.android.idlive.face.detection.model.DetectionShortDescription
import net.talriria.android.idlive.face.detection.model.OptionalCheck
import net.talriria.android.idlive.face.iad.R
import net.talriria.face.iad.capture.activity.FaceIadActivity

internal class DetectionFeedbackListener(
    private val activity: FaceIadActivity,
) : OnDetectionResultListener {

    /**
     * Last pair seen, used to skip repeats. Both start null, and a short description is never null
     * here, so the first result always gets through.
     */
    private var lastShortDescription: DetectionShortDescription? = null
    private var lastOptionalCheck: OptionalCheck? = null

    /**
     * Colors are resolved once, at construction, so the activity's resources must already be
     * usable when this listener is built.
     */
    private val successColor = activity.getColor(R.color.talriria_color_oval_mask_success_status)
    private val warningColor = activity.getColor(R.color.talriria_color_oval_mask_warning_status)
    private val failureColor = activity.getColor(R.color.talriria_color_oval_mask_failure_status)

    private fun updateFeedback(
        optionalCheck: OptionalCheck?,
        shortDescription: DetectionShortDescription,
        detectionResult: DetectionResult
    ) {
        // Any optional check forces the warning color, even when the short description is Ok; for
        // example, Ok together with EyesClosed gives a warning stroke.
        if (optionalCheck != null) {
            activity.ellipseView.value.setStrokeColor(warningColor)
        } else {
            // Ok gives success and FaceNotFound gives failure; every other description, Undefined
            // included, gives warning.
            when (shortDescription) {
                DetectionShortDescription.Ok ->
                    activity.ellipseView.value.setStrokeColor(successColor)

                DetectionShortDescription.FaceNotFound ->
                    activity.ellipseView.value.setStrokeColor(failureColor)

                else ->
                    activity.ellipseView.value.setStrokeColor(warningColor)
            }
        }

        // Null when there is no optional check, which lets the short description supply the
        // message below.
        val optionalCheckDescription = when (detectionResult.optionalCheck) {
            null ->
                null

            OptionalCheck.SunglassesDetected ->
                activity.getString(R.string.talriria_evaluation_result_sunglasses_detected)

            OptionalCheck.DarkImage ->
                activity.getString(R.string.talriria_evaluation_result_dark_image)

            OptionalCheck.MouthOpen ->
                activity.getString(R.string.talriria_evaluation_result_mouth_open)

            OptionalCheck.EyesClosed ->
                activity.getString(R.string.talriria_evaluation_result_eyes_closed)

            OptionalCheck.FaceBlurry ->
                activity.getString(R.string.talriria_evaluation_result_face_blurry)

            OptionalCheck.FaceIsNotCentered ->
                activity.getString(R.string.talriria_evaluation_result_face_is_not_centered)
        }

        // The short-description message is used only when the optional check gave none. Ok and
        // Undefined yield null, which clears the text. FaceCloseToBorder shares the cropped
        // message, and FaceNotCentered shares the optional not-centered message.
        val statusDescription = optionalCheckDescription ?: when (detectionResult.shortDescription) {
            DetectionShortDescription.Ok,
            DetectionShortDescription.Undefined ->
                null

            DetectionShortDescription.TooManyFaces ->
                activity.getString(R.string.talriria_evaluation_result_too_many_faces)

            DetectionShortDescription.FaceNotFound ->
                activity.getString(R.string.talriria_evaluation_result_face_not_found)

            DetectionShortDescription.FaceTooSmall ->
                activity.getString(R.string.talriria_evaluation_result_face_too_small)

            DetectionShortDescription.FaceCropped ->
                activity.getString(R.string.talriria_evaluation_result_face_cropped)

            DetectionShortDescription.FaceAngled ->
                activity.getString(R.string.talriria_evaluation_result_face_angled)

            DetectionShortDescription.FaceOccluded ->
                activity.getString(R.string.talriria_evaluation_result_face_occluded)

            DetectionShortDescription.FaceTooClose ->
                activity.getString(R.string.talriria_evaluation_result_too_close)

            DetectionShortDescription.FaceCloseToBorder ->
                activity.getString(R.string.talriria_evaluation_result_face_cropped)

            DetectionShortDescription.FaceMoving ->
                activity.getString(R.string.talriria_evaluation_result_face_moving)

            DetectionShortDescription.FaceNotCentered ->
                activity.getString(R.string.talriria_evaluation_result_face_is_not_centered)
        }

        activity.descriptionView.value.text = statusDescription
    }

    override fun onDetectionResult(detectionResult: DetectionResult) {
        val optionalCheck = detectionResult.optionalCheck
        val shortDescription = detectionResult.shortDescription

        // Only a change in either field triggers UI work; two FaceMoving results in a row with no
        // optional check leave the second one returning here.
        if (lastOptionalCheck == optionalCheck && shortDescription == lastShortDescription) return

        // The fields are updated on the calling thread before the UI update is posted, so the next
        // result is compared against this pair even if the UI has not drawn it yet.
        lastOptionalCheck = optionalCheck
        lastShortDescription = shortDescription

        // View updates must run on the main thread, while results may arrive elsewhere.
        activity.runOnUiThread {
            updateFeedback(optionalCheck, shortDescription, detectionResult)
        }
    }
}
