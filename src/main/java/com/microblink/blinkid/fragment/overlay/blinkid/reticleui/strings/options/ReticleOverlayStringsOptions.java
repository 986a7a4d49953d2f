package com.microblink.blinkid.fragment.overlay.blinkid.reticleui.strings.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The interface for supported string options of the reticle overlay UI.
 */
@Instrumented
public interface ReticleOverlayStringsOptions<T> {

    /**
     * Sets the text of the message which explains to the user how to scan barcode on the back side
     * of a document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setBackSideBarcodeInstructions(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to scan the back side of a
     * document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setBackSideInstructions(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that blur has been detected.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorBlurDetected(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that the document is not fully
     * visible.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorDocumentNotFullyVisible(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that document is too close to display
     * edge.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorDocumentTooCloseToEdge(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that face photo is not fully visible.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorFacePhotoNotFullyVisible(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that glare has been detected.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorGlareDetected(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user to move device closer to the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorMoveCloser(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user to move device farther from the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorMoveFarther(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that he has turned the left page
     * when new document page is expected.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorScanningWrongPageLeft(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that he has turned the right page
     * when new document page is expected.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorScanningWrongPageRight(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that he has turned the top page
     * when new document page is expected.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorScanningWrongPageTop(@Nullable String text);

    /**
     * Sets the text of the error message which tells the user that he has flipped the document
     * when new document side is expected.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setErrorScanningWrongSide(@Nullable String text);

    /**
     * Sets the message which will be shown to user when scanning first side of the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setFirstSideInstructionsText(@Nullable String text);

    /**
     * Sets the message which will be shown to user when flashlight is on.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setFlashlightWarningMessage(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to flip the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setFlipInstructions(@Nullable String text);

    /**
     * Sets the text of the help tooltip.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setHelpTooltip(@Nullable String text);

    /**
     * Sets the title of introduction dialog.
     *
     * @param text Title for the introduction dialog.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setIntroductionDialogTitle(@Nullable String text);

    /**
     * Sets the message of introduction dialog.
     *
     * @param text Message for the introduction dialog.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setIntroductionDialogMessage(@Nullable String text);

    /**
     * Sets the text for done button in introduction dialog.
     *
     * @param text Text for button.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setIntroductionDialogDoneButtonText(@Nullable String text);

    /**
     * Sets the skip button text during onboarding.
     *
     * @param text Text for skip button.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setOnboardingSkipButtonText(@Nullable String text);

    /**
     * Sets the back button text during onboarding.
     *
     * @param text Text for back button.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setOnboardingBackButtonText(@Nullable String text);

    /**
     * Sets the next button text during onboarding.
     *
     * @param text Text for next button.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setOnboardingNextButtonText(@Nullable String text);

    /**
     * Sets the done button text during onboarding.
     *
     * @param text Text for done button.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setOnboardingDoneButtonText(@Nullable String text);

    /**
     * Sets the onboarding messages.
     *
     * @param text Onboarding messages.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setOnboardingMessages(@Nullable String[] text);

    /**
     * Sets the onboarding titles.
     *
     * @param text Onboarding titles.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setOnboardingTitles(@Nullable String[] text);

    /**
     * Sets the text of the message which tells the user that the sides of the scanned document
     * do not match.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setSidesNotMatchingMessage(@Nullable String text);

    /**
     * Sets the title of message which tells the user that the sides of the scanned document
     * do not match.
     *
     * @param text Title for the message to user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setSidesNotMatchingTitle(@Nullable String text);

    /**
     * Sets the text of the message which tells the user that the document is not supported.
     *
     * @param text Primary notice message.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setUnsupportedDocumentMessage(@Nullable String text);

    /**
     * Sets the title of message which tells that document is not supported.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setUnsupportedDocumentTitle(@Nullable String text);

    /**
     * Sets the text for the retry button.
     *
     * @param text Text for retry button.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setRetryButtonText(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to scan page <b>on the left</b>
     * of the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setLeftPageInstructions(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to scan page <b>on the right</b>
     * of the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setRightPageInstructions(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to scan page <b>above</b>
     * of the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setTopPageInstructions(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to turn page <b>on the left</b>
     * of the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setTurnLeftPageInstructions(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to turn page <b>on the right</b>
     * of the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setTurnRightPageInstructions(@Nullable String text);

    /**
     * Sets the text of the message which explains to the user how to turn page <b>above</b>
     * of the document.
     *
     * @param text Message for the user.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setTurnTopPageInstructions(@Nullable String text);

    /**
     * Sets the title for the recognition timeout dialog.
     *
     * @param text Title for the recognition timeout dialog.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setRecognitionTimeoutTitle(@Nullable String text);

    /**
     * Sets the message for the recognition timeout dialog.
     *
     * @param text Message text for recognition timeout dialog.
     * @return This object to allow for chaining of calls to set methods.
     */
    @NonNull
    T setRecognitionTimeoutMessage(@Nullable String text);
}
