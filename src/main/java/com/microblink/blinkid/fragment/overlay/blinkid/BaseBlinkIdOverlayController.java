package com.microblink.blinkid.fragment.overlay.blinkid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.microblink.blinkid.entities.recognizers.HighResImagesBundle;
import com.microblink.blinkid.entities.recognizers.Recognizer;
import com.microblink.blinkid.entities.recognizers.RecognizerBundle;
import com.microblink.blinkid.entities.recognizers.blinkbarcode.usdl.UsdlRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.documentface.DocumentFaceRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BarcodeScanningStartedCallback;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.RecognitionModeFilter;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.d;
import com.microblink.blinkid.entities.recognizers.blinkid.idbarcode.IdBarcodeRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.mrtd.MrtdRecognizer;
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallback;
import com.microblink.blinkid.fragment.overlay.a_2;
import com.microblink.blinkid.fragment.overlay.b_2;
import com.microblink.blinkid.fragment.overlay.blinkid.reticleui.x_2;
import com.microblink.blinkid.fragment.overlay.c;
import com.microblink.blinkid.fragment.overlay.g_2;
import com.microblink.blinkid.image.highres.HighResImageWrapper;
import com.microblink.blinkid.library.R;
import com.microblink.blinkid.metadata.detection.points.DisplayablePointsDetection;
import com.microblink.blinkid.view.recognition.i_2;

/**
 * Base class for all controllers that display the BlinkID UI
 *
 */
public abstract class BaseBlinkIdOverlayController extends a_2 {

    /** Number of consecutive negative classifier reports; the dialog is shown after three */
    private int attemptCount = 0;

    interface ScanEventListener {
        void onScanAttempt(boolean dismissed);
        void onScanIdle();
    }

    /**
     * One instance is shared by every recognizer registered in c(), so reports from all of them
     * feed the same attemptCount. Parceling keeps no state: a restored instance has a null
     * listener and drops every report.
     */
    static class InternalBlinkIdRecognizerCallbacks implements ClassifierCallback, BarcodeScanningStartedCallback {
        /** The creator that restores these callbacks from a parcel, without a listener */
        public static final Parcelable.Creator<InternalBlinkIdRecognizerCallbacks> CREATOR = new Parcelable.Creator<BaseBlinkIdOverlayController.InternalBlinkIdRecognizerCallbacks>() {
            /**
             * {@inheritDoc}
             */
            @Override
            public InternalBlinkIdRecognizerCallbacks createFromParcel(Parcel source) {
                // callbacks don't survive parcel
                return new InternalBlinkIdRecognizerCallbacks(null);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public InternalBlinkIdRecognizerCallbacks[] newArray(int size) {
                return new InternalBlinkIdRecognizerCallbacks[size];
            }
        };

        /** Listener to be called whenever a recognizer reports a scanning event */
        private final ScanEventListener listener;

        /**
         * Constructs the object that will subscribe to the recognizer
         * @param listener the listener to be called whenever a recognizer reports a scanning event
          */
        InternalBlinkIdRecognizerCallbacks(ScanEventListener listener) {
            this.listener = listener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void q(boolean success) {
            // Needed because instances rebuilt by CREATOR carry a null listener.
            if (listener != null) {
                listener.onScanAttempt(success);
            }
        }

        @Override
        public void v() {
            if (listener != null) {
                listener.onScanIdle();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // callbacks don't survive parcel
        }
    }

    /** The runnable that is run when the second side is not scanned within the configured timeout. */
    @NonNull
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            b();
            // b() stops the timer before the v() result is shown, the same dialog a PARTIAL state
            // produces.
            showDefaultResult(BaseBlinkIdOverlayController.this);
            overlayPresenter.b(l(), getRecognizerBundle());
        }
    };

    /** Listener that counts the classifier reports and shows the dialog after too many negative ones. */
    @NonNull
    private final InternalBlinkIdRecognizerCallbacks recognizerCallbacks = new InternalBlinkIdRecognizerCallbacks(
            new ScanEventListener() {
                @Override
                public void onScanAttempt(boolean dismissed) {
                    // A true report resets both the session controller, through t(), and the local
                    // count. A false report adds one.
                    if (dismissed) {
                        // reset counter
                        sessionController.t();
                        attemptCount = 0;
                    } else {
                        ++attemptCount;
                    }

                    // Three consecutive false reports open the dialog, counted since the last true
                    // report or the last dialog, and only while overlaySettings.m() is true. While
                    // m() is false the count keeps rising past three, so the first false report
                    // after it turns true opens the dialog at once. Example: false, false, true,
                    // false ends with a count of one.
                    if (attemptCount >= 3 && overlaySettings.m()) {
                        b();

                        sessionController.k();
                        showResultDialog(sessionController.f());
                        // Resetting here means another three false reports are needed before the
                        // dialog can show again.
                        attemptCount = 0;
                    }
                }

                @Override
                public void onScanIdle() {
                    sessionController.w();
                }
            }
    );

    /** Controller for solving use cases */
    private final n_2 sessionController;
    /** Recognizer provider */
    protected final b_2 recognizerProvider = new b_2();
    /** Presenter created by {@link #createOverlayPresenter()} */
    protected p_2 overlayPresenter;
    /** The overlay settings */
    private final m_2 overlaySettings;
    /** The tracker for all BlinkID stats */
    protected g_2 statsTracker;
    /** The controller of mandatory field tracking */
    private final MandatoryFieldTracker mandatoryFieldTracker;

    /** Feedback component chosen by the overlay settings */
    private final com.microblink.blinkid.fragment.overlay.components.feedback.f_2 resultFeedback;
    /** Feedback component for MRTD detection, or the default one if it is disabled */
    private final com.microblink.blinkid.fragment.overlay.components.feedback.f_2 detectionFeedback;

    /** Currently scanned side */
    private c currentSide = c.FIRST_SIDE;

    /** Collects the high resolution frames captured during scanning */
    @NonNull
    private final HighResImagesBundle highResImages = new HighResImagesBundle();

    /** Moves scanning to the second side once the first side is done */
    @NonNull
    private final y2.a_2 sideCallback = new y2.a_2() {
        @Override
        public void a() {
            d_3.K0();

            if (overlaySettings.g()) {
                // With high resolution capture enabled, the side switch waits until a frame is
                // delivered. moveToSecondSide stores that frame and then repeats the steps of the
                // else branch, so the two paths must be kept in step.
                d_3.k0(highResImageWrapper -> moveToSecondSide(highResImageWrapper));
            }
            else
            {
                g.c();
                // currentSide has to change before L0 and scheduleAfterDelay. The provider returns
                // the recognizers for the side passed in, and on the second side
                // scheduleAfterDelay calls resumeScanning instead of posting runScanningStep.
                currentSide = c.SECOND_SIDE;
                d_3.L0(recognizerProvider.b(currentSide));
                clearFeedback();
                scheduleAfterDelay(0L);
                d_3.O0(false);
                resumeScanning();
            }
        }

        private void moveToSecondSide(@NonNull HighResImageWrapper highResImageWrapper) {
            highResImages.e(highResImageWrapper);
            g.c();
            currentSide = c.SECOND_SIDE;
            d_3.L0(recognizerProvider.b(currentSide));
            clearFeedback();
            scheduleAfterDelay(0L);
            d_3.O0(false);
            resumeScanning();
        }
    };

    public BaseBlinkIdOverlayController(
            @NonNull m_2 overlaySettings,
            @NonNull i_2 owner,
            @NonNull n_2 sessionController
    ) {
        super(owner);
        this.sessionController = sessionController;
        this.overlaySettings = overlaySettings;
        // createOverlayPresenter runs inside the base constructor, before any subclass field
        // initializers or constructor body. An override therefore can't rely on the subclass's own
        // fields.
        this.overlayPresenter = createOverlayPresenter();
        // Relies on overlaySettings being assigned above. recognizerProvider is a field
        // initializer, so it is already built here.
        this.recognizerProvider.l(getRecognizerBundle(), overlaySettings.i());
        this.resultFeedback = com.microblink.blinkid.fragment.overlay.components.feedback.g_2.a(overlaySettings.h());
        this.mandatoryFieldTracker = new MandatoryFieldTracker(sessionController);

        // Throws IllegalStateException on every construction if the two enums differ in size. A
        // mismatch therefore fails before any scanning starts.
        verifyFieldTypeCounts();

        if (overlaySettings.c()) {
            this.detectionFeedback = new com.microblink.blinkid.fragment.overlay.components.feedback.e(t2.b_2.MRTD_DETECTION);
        } else {
            this.detectionFeedback = com.microblink.blinkid.fragment.overlay.components.feedback.f_2.a;
        }

        overlayPresenter.a(toRecognizers(getRecognizerBundle()));

        this.statsTracker = new g_2();
    }

    /**
     * Resume scanning.
     * <p>
     * Stops the timer, resets the session UI and calls {@link #g()} after 2 seconds. On the
     * second side it also schedules the timeout, if one is set.
     */
    private void resumeScanning() {
        // b() removes any pending timeoutRunnable first, so the post below replaces a timeout
        // rather than adding a second one.
        b();
        sessionController.m(false);
        sessionController.l();
        e_3.postDelayed(this::g, 2000L);

        // A k() of zero disables the second side timeout, and on the first side it is never
        // scheduled here. The value goes to postDelayed, so it is in milliseconds.
        if (currentSide == c.SECOND_SIDE && overlaySettings.k() != 0) {
            e_3.postDelayed(timeoutRunnable, overlaySettings.k());
        }
    }

    /** verifies that number of mandatory field types and number of field types is equal.
     * if it is not, it crashes the app. That is done to be able to detect as soon as possible
     * that they are not the same.
     */
    private static void verifyFieldTypeCounts() {
        if (com.microblink.blinkid.fragment.overlay.blinkid.reticleui.m_2.values().length != d.values().length) {
            throw new IllegalStateException("Number of " +
                    "mandatory field types must be equal to number of field types!");
        }
    }

    /**
     * Shows the dialog with the default {@link n_2} result.
     * @param controller The controller that shows the dialog.
     */
    static void showDefaultResult(BaseBlinkIdOverlayController controller) {
        controller.sessionController.k();
        // k() is called before every result dialog in this class.
        controller.showResultDialog(controller.sessionController.v());
    }

    /**
     * Returns to the first side and schedules the next scanning step after 100 ms.
     * @param controller The controller to reset.
     */
    static void resetToFirstSide(BaseBlinkIdOverlayController controller) {
        // Setting the side first makes the provider return the first side recognizers and makes
        // the 100 ms delay apply to runScanningStep.
        controller.currentSide = c.FIRST_SIDE;
        controller.highResImages.f();
        controller.clearFeedback();
        controller.d_3.L0(controller.recognizerProvider.b(controller.currentSide));
        controller.scheduleAfterDelay(100L);
    }

    /**
     * Creates a new instance of {@link p_2}. Called from the constructor.
     *
     * @return a new instance of {@link p_2}.
     */
    protected abstract p_2 createOverlayPresenter();

    /**
     * Run a scanning step.
     * By default, it will execute a {@link n_2#c()} operation.
     */
    protected void runScanningStep() {
        sessionController.c();
    }

    /**
     * Schedule a scanning step or a side flip
     *
     * @param delay delay after which scanning operation should take place or back side should be shown
     */
    protected final void scheduleAfterDelay(long delay) {
        // On the first side the delay applies to runScanningStep. On the second side it is ignored
        // and resumeScanning runs at once.
        if (currentSide == c.FIRST_SIDE) {
            e_3.postDelayed(this::runScanningStep, delay);
        } else {
            resumeScanning();
        }
    }

    /**
     * Records the stats of every recognizer result and tracks missing mandatory fields.
     *
     * @param state current recognition state.
     */
    @Override
    public void a(com.microblink.blinkid.recognition.f_2 state) {
        // Uses the bundle set on d_3 for the current side, not the full bundle from the settings.
        Recognizer[] recognizers = toRecognizers(d_3.getRecognizerBundle());
        for (Recognizer r : recognizers) {
            Recognizer.Result result = (Recognizer.Result) r.G();

            statsTracker.c(result.z());

            if (result instanceof e2.g_2) {
                e2.g_2 mrp
                        = (e2.g_2) result;

                com.microblink.blinkid.entities.recognizers.blinkid.generic.e resultStatus = mrp.g();

                // The ordinal depends on the declaration order of the status enum, so reordering
                // its constants changes the recorded values.
                statsTracker.b(resultStatus.ordinal());
                // Tracking runs once per matching result, so several such results in one call can
                // advance the tracker's consecutive count more than once.
                mandatoryFieldTracker.trackMandatoryFieldMissing(resultStatus, result, c_3.getActivity());
            }
        }
    }

    /**
     * Stops the timer and the pending timeout.
     */
    @Override
    public void b() {
        super.b();
        // Extends the base stop with removal of the pending second side timeout.
        e_3.removeCallbacks(timeoutRunnable);
    }

    /**
     * Get current recognizer bundle.
     * @return Current instance of {@link RecognizerBundle} from the overlay settings.
     */
    @AnyThread
    @NonNull
    public RecognizerBundle getRecognizerBundle() {
        return overlaySettings.f();
    }

    /**
     * Sets up the recognizers, the recognizer view and the overlay UI for the host fragment.
     *
     * @param fragment host fragment
     */
    @Override
    public void c(@NonNull com.microblink.blinkid.fragment.b_2 fragment) {
        super.c(fragment);

        Recognizer[] recognizers = toRecognizers(getRecognizerBundle());

        // register the callbacks with the recognizers that support them
        boolean hasNonMrtdClassifierRecognizer = false;
        // Only l2.a_2 recognizers count toward the flag passed to u(). b_2 recognizers receive the
        // same callbacks but don't set it.
        for (Recognizer r : recognizers) {
            if (r instanceof l2.a_2) {
                ((l2.a_2) r).f(recognizerCallbacks);
                hasNonMrtdClassifierRecognizer = true;
            }
            if (r instanceof com.microblink.blinkid.entities.recognizers.blinkid.generic.b_2) {
                ((com.microblink.blinkid.entities.recognizers.blinkid.generic.b_2) r).a(recognizerCallbacks);
            }
        }

        sessionController.u(hasNonMrtdClassifierRecognizer);

        // recognizers for the current side
        d_3.setRecognizerBundle(recognizerProvider.b(currentSide));
        d_3.setHighResFrameCaptureEnabled(overlaySettings.g());

        overlaySettings.e().a(d_3);

        // metadata processing
        final com.microblink.blinkid.metadata.b_2 mcb = createMetadataCallbacks();

        // The detection feedback view is added before the result feedback view. A null view means
        // that component adds nothing.
        View currentFeedbackView = detectionFeedback.b(d_3, mcb);
        if (currentFeedbackView != null) {
            d_3.S(currentFeedbackView, false);
        }

        currentFeedbackView = resultFeedback.b(d_3, mcb);
        if (currentFeedbackView != null) {
            d_3.S(currentFeedbackView, false);
        }

        // Read once here. The orientation listener keeps this value, so a later change in
        // multi-window mode is not seen until c() runs again.
        final boolean isInMultiWindowMode = fragment.getActivity().isInMultiWindowMode();

        d_3.setMetadataCallbacks(mcb);
        d_3.setOrientationAllowedListener(orientation ->
                shouldAllowOrientation(isInMultiWindowMode, orientation));

        sessionController.i(resolveRecognitionType(recognizerProvider));

        final ViewGroup content = sessionController.e(fragment.getActivity(), d_3);
        // debug overlay when the bundle is not in plain recognition mode
        if (recognizerProvider.f() != RecognizerBundle.c.RECOGNITION) {
            // Built only when the bundle's mode is something other than RECOGNITION.
            com.microblink.blinkid.fragment.overlay.components.debug.a_2 debugAreaOverlay = new com.microblink.blinkid.fragment.overlay.components.debug.a_2();
            debugAreaOverlay.b(fragment.getActivity(), content, mcb);
        }

        h = sessionController.p(d_3);
        h.i(new q2.a_2() {
            @Override
            public void b(boolean isVisible) {
                //No-op
            }

            @Override
            public void a(boolean areDebugTextsVisible) {
                sessionController.a(areDebugTextsVisible);
            }
        });

    }

    /**
     * Method that determines whether the given orientation is allowed.
     * @param inMultiWindowMode A value indicating whether the session runs in multi-window mode.
     * @param orientation Current orientation.
     * @return True if the orientation is allowed.
     */
    private boolean shouldAllowOrientation(boolean inMultiWindowMode, final r2.a_2 orientation) {
        // Any orientation is allowed in multi-window mode or when overlaySettings.l() is false.
        // Otherwise only portrait and upside-down portrait are allowed.
        return inMultiWindowMode
                || !overlaySettings.l()
                || orientation == r2.a_2.ORIENTATION_PORTRAIT
                || orientation == r2.a_2.ORIENTATION_PORTRAIT_UPSIDE;
    }

    /**
     * Called when the recognition state changes.
     * @param state current recognition state.
     */
    @Override
    public void d(@NonNull com.microblink.blinkid.recognition.f_2 state) {
        // Returning before b() leaves the timer and any second side timeout running for
        // unsuccessful states.
        if (state == com.microblink.blinkid.recognition.f_2.UNSUCCESSFUL) {
            // don't react on unsuccessful
            return;
        }
        b();

        g.c();

        boolean showBothSidesUiAutomatically = overlaySettings.a();

        if (showBothSidesUiAutomatically) {
            boolean shouldMoveToSecondSide;

            // without the provider's flag, the dialog is shown only if a multi-side recognizer
            // exists and its result has failed
            if (recognizerProvider.j()) {
                shouldMoveToSecondSide = true;
            } else {
                Recognizer[] recognizers = toRecognizers(getRecognizerBundle());

                shouldMoveToSecondSide = false;
                for (Recognizer r : recognizers) {
                    if (r instanceof BlinkIdMultiSideRecognizer) {
                        // Only the first multi-side recognizer is checked; the loop stops there
                        // whatever its result.
                        shouldMoveToSecondSide =
                                ((BlinkIdMultiSideRecognizer.Result) r.G()).R().b() == e2.f_2.Failed;
                        break;
                    }
                }
            }

            if (shouldMoveToSecondSide) {
                // PARTIAL and STAGE_SUCCESSFUL show v(). SUCCESSFUL shows n() on the first side
                // and j() on the second. Any other state shows no dialog but still returns here,
                // skipping the j_2 path below.
                if (state == com.microblink.blinkid.recognition.f_2.PARTIAL ||
                        state == com.microblink.blinkid.recognition.f_2.STAGE_SUCCESSFUL) {
                    // we have partial result
                    sessionController.k();
                    showResultDialog(sessionController.v());
                } else if (state == com.microblink.blinkid.recognition.f_2.SUCCESSFUL) {
                    sessionController.k();
                    if (currentSide == c.FIRST_SIDE) {
                        showResultDialog(sessionController.n());
                    } else {
                        showResultDialog(sessionController.j());
                    }

                    e_3.removeCallbacks(timeoutRunnable);
                }
                // Runs for every state in this branch, after the dialog when one is shown.
                overlayPresenter.b(l(), getRecognizerBundle());
                return;
            }
        }

        if (overlaySettings.g()) {
            // With high resolution capture, the result waits until a frame arrives.
            // handleHighResFrame stores the frame and then does what the else branch does.
            d_3.k0((highResImageWrapper) -> handleHighResFrame(highResImageWrapper));
        } else {
            // The state handed to j_2 comes from the provider, not from the state argument of this
            // call.
            com.microblink.blinkid.recognition.f_2 pendingState = recognizerProvider.h();
            long delay = sessionController.r();
            e_3.removeCallbacks(timeoutRunnable);
            e_3.postDelayed(new j_2(this, pendingState), delay);
        }
    }

    /**
     * Calls the base implementation and, on the second side, schedules the timeout if one is set
     * and the recognizer view allows it.
     */
    @Override
    public void g() {
        super.g();
        // The timeout is posted only when d_3 exists, d_3.l0() is false, the second side is active
        // and k() is non-zero.
        if (d_3 != null && !d_3.l0() &&
                currentSide == c.SECOND_SIDE && overlaySettings.k() != 0) {
            e_3.postDelayed(timeoutRunnable, overlaySettings.k());
        }
    }

    /**
     * Stores the captured high resolution frame and posts {@link j_2} with the pending state
     * after the session's delay.
     *
     * @param wrapper the captured high resolution frame.
     */
    private void handleHighResFrame(@NonNull HighResImageWrapper wrapper) {
        highResImages.e(wrapper);
        com.microblink.blinkid.recognition.f_2 pendingState = recognizerProvider.h();
        long delay = sessionController.r();
        e_3.removeCallbacks(timeoutRunnable);
        e_3.postDelayed(new j_2(this, pendingState), delay);
    }

    /**
     * Provide {@link HighResImagesBundle} instance to be used for processing of high resolution images.
     * @return The instance of {@link HighResImagesBundle} holding collected high res images.
     */
    @NonNull
    @AnyThread
    public HighResImagesBundle getHighResImages() {
        return highResImages;
    }

    /**
     * Saves the state of the recognizer provider and of the collected high resolution images.
     */
    @Override
    protected final void h() {
        // Provider state is saved before the high resolution images.
        recognizerProvider.k();
        highResImages.saveState();
    }

    /**
     * @return the value provided by the overlay settings.
     */
    @Override
    protected final int i() {
        return overlaySettings.j();
    }

    /**
     * Resets the provider and the collected images and restarts scanning from the first side.
     * <p>
     * {@inheritDoc}
     */
    @Override
    protected final void p() {
        recognizerProvider.d();

        highResImages.O();

        clearFeedback();

        // On the second side the side is set back first, so scheduleAfterDelay(0L) posts
        // runScanningStep instead of calling resumeScanning. Both branches end in the same call.
        if (currentSide == c.SECOND_SIDE)
        {
            // restart scanning
            currentSide = c.FIRST_SIDE;
            highResImages.f();
            clearFeedback();
            d_3.L0(recognizerProvider.b(currentSide));

            scheduleAfterDelay(0L);
        } else {
            scheduleAfterDelay(0L);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void j() {
        sessionController.b();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void k() {
        // nothing
    }

    /**
     * Handle screen orientation change.
     */
    @Override
    protected final void o() {
        // update UI orientation
        int uiOrientation = d_3.getHostScreenOrientation();
        resultFeedback.c(uiOrientation);
        detectionFeedback.c(uiOrientation);
        sessionController.q(uiOrientation);
        h.n(false);
    }

    /**
     * @return whether the first side is currently scanned.
     */
    @Override
    protected final boolean m() {
        return currentSide == c.FIRST_SIDE;
    }

    /** Stops the current scanning timeout. */
    @Override
    protected final void n() {
        e_3.removeCallbacks(timeoutRunnable);
    }

    /**
     * @return the value provided by the overlay settings.
     */
    @Override
    protected final int q() {
        return overlaySettings.b();
    }

    /**
     * @return currently preferred {@link x_2}.
     */
    @Nullable
    public x_2 resolveRecognitionType(b_2 recognizerProvider) {
        x_2 preferredType = null;
        // A specific type is chosen only when the bundle holds exactly one recognizer. Any other
        // count gives FullRecognition.
        if (getRecognizerBundle().i().length == 1) {
            // Passed through the provider as toRecognizers does, so the instanceof checks apply to
            // the provider's recognizer.
            Recognizer recognizer = recognizerProvider.e(getRecognizerBundle().i()[0]);
            if (recognizer instanceof BlinkIdSingleSideRecognizer) {
                RecognitionModeFilter filter = ((BlinkIdSingleSideRecognizer) recognizer).Z();
                // Examples: enableBarcodeId alone gives Barcode. enableMrzPassport with
                // enablePhotoId gives no preference, so FullRecognition.
                // enableFullDocumentRecognition set to true gives FullRecognition whatever else is
                // set.
                if (!filter.enableFullDocumentRecognition) {
                    if ((filter.enableMrzId || filter.enableMrzVisa ||
                            filter.enableMrzPassport) &&
                            (filter.enableBarcodeId || filter.enablePhotoId)) {
                        // Combination of Barcode, Photo and MRZ is not accepted!
                    } else if (filter.enableBarcodeId && filter.enablePhotoId) {
                        // Combination of Barcode and Photo is not accepted!
                    } else if (filter.enableBarcodeId) {
                        preferredType = x_2.Barcode;
                    } else if (filter.enableMrzId || filter.enableMrzVisa ||
                            filter.enableMrzPassport) {
                        preferredType = x_2.Mrz;
                    } else if (filter.enablePhotoId) {
                        preferredType = x_2.PhotoId;
                    }
                }
            } else if (recognizer instanceof MrtdRecognizer) {
                preferredType = x_2.Mrz;
            } else if (recognizer instanceof UsdlRecognizer ||
                    recognizer instanceof IdBarcodeRecognizer) {
                preferredType = x_2.Barcode;
            } else if (recognizer instanceof DocumentFaceRecognizer) {
                preferredType = x_2.PhotoId;
            }
        }

        if (preferredType == null) {
            preferredType = x_2.FullRecognition;
        }

        return preferredType;
    }

    /**
     * Update current feedback result.
     * @param detection The current point detection result.
     */
    private void updateFeedback(DisplayablePointsDetection detection) {
        resultFeedback.a(detection);
        detectionFeedback.a(detection);
    }

    /**
     * Applies the orientation from the successful detection.
     * @param detectionResult Successful detection result.
     */
    private void applyDetectionOrientation(u2.a_2 detectionResult) {
        statsTracker.a(detectionResult.b());
        sessionController.h(detectionResult.b());

    }

    /**
     * Clear all displayed feedback.
     */
    private void clearFeedback() {
        resultFeedback.clear();
        detectionFeedback.clear();
    }

    /**
     * @param recognizers Bundle whose recognizers are to be converted.
     * @return the bundle's recognizers, each passed through the recognizer provider.
     */
    private Recognizer[] toRecognizers(RecognizerBundle recognizers) {
        // The output keeps the bundle's order and length. An empty bundle gives an empty array.
        Recognizer<?>[] nativeRecognizers = recognizers.i();
        Recognizer[] result = new Recognizer[nativeRecognizers.length];

        for (int i = 0; i < nativeRecognizers.length; ++i) {
            result[i] = recognizerProvider.e(nativeRecognizers[i]);
        }

        return result;
    }

    /**
     * Creates an instance of the metadata callbacks
     * @return created instance.
     */
    private com.microblink.blinkid.metadata.b_2 createMetadataCallbacks() {
        final com.microblink.blinkid.metadata.b_2 mcb = new com.microblink.blinkid.metadata.b_2();
        mcb.k(this::clearFeedback);
        mcb.o(this::updateFeedback);
        mcb.l(sideCallback);
        mcb.i(overlaySettings.d());
        mcb.p(this::applyDetectionOrientation);
        mcb.m(sessionController::d);
        return mcb;
    }

    /**
     * Helper class to track mandatory fields.
     */
    private static class MandatoryFieldTracker {
        /**
         * Two consecutive MandatoryFieldMissing statuses trigger the report, and any other status
         * resets the count. The count is not reset after reporting, so each further consecutive
         * missing status reports again.
         */
        private int mandatoryFieldCount = 0;
        n_2 callbacks;

        MandatoryFieldTracker(n_2 callbacks) {
            this.callbacks = callbacks;
        }

        final void trackMandatoryFieldMissing(com.microblink.blinkid.entities.recognizers.blinkid.generic.e resultStatus,
                                              Recognizer.Result result,
                                              FragmentActivity activity) {
            if (resultStatus == com.microblink.blinkid.entities.recognizers.blinkid.generic.e.MandatoryFieldMissing) {
                mandatoryFieldCount++;
                if (mandatoryFieldCount >= 2) {
                    // Stays empty when the result is neither a single-side nor a multi-side
                    // result. In that case s() is skipped but o() still reports
                    // MANDATORY_FIELD_MISSING.
                    com.microblink.blinkid.fragment.overlay.blinkid.reticleui.m_2[] mandatoryFields = new com.microblink.blinkid.fragment.overlay.blinkid.reticleui.m_2[0];
                    // process mandatory fields
                    if (result instanceof BlinkIdSingleSideRecognizer.Result) {
                        BlinkIdSingleSideRecognizer.Result singleSideResult =
                                (BlinkIdSingleSideRecognizer.Result) result;
                        mandatoryFields = com.microblink.blinkid.fragment.overlay.blinkid.reticleui.m_2.f(
                                singleSideResult.F().c()
                        );
                    }

                    if (result instanceof BlinkIdMultiSideRecognizer.Result) {
                        BlinkIdMultiSideRecognizer.Result multiSideResult =
                                (BlinkIdMultiSideRecognizer.Result) result;
                        // d() picks which field set is read: I() when true, f0() when false.
                        if (!multiSideResult.d()) {
                            mandatoryFields = com.microblink.blinkid.fragment.overlay.blinkid.reticleui.m_2.f(multiSideResult.f0().c());
                        } else {
                            mandatoryFields = com.microblink.blinkid.fragment.overlay.blinkid.reticleui.m_2.f(multiSideResult.I().c());
                        }
                    }

                    if (mandatoryFields.length > 0) {
                        // only one or two fields are passed on, otherwise null
                        int[] mandatoryFieldsArray =null;
                        if (mandatoryFields.length == 1) {
                            mandatoryFieldsArray = new int[]{mandatoryFields[0].a};
                        } else if (mandatoryFields.length == 2) {
                            mandatoryFieldsArray = new int[]{mandatoryFields[0].a, mandatoryFields[1].a};
                        }
                        callbacks.s(mandatoryFieldsArray, activity);
                    }
                    callbacks.o(n_2.a_2.MANDATORY_FIELD_MISSING);
                }
            } else {
                mandatoryFieldCount = 0;
            }
        }
    }

    /**
     * Dismisses the result dialog and resets the scanning to its initial state
     */
    private void restartFromFirstSide(DialogInterface dialog, int which) {
        // Same steps as resetToFirstSide, but with a zero delay and a g() call afterwards. Since
        // currentSide is FIRST_SIDE, scheduleAfterDelay posts runScanningStep.
        currentSide = c.FIRST_SIDE;
        highResImages.f();
        clearFeedback();
        d_3.L0(recognizerProvider.b(currentSide));
        scheduleAfterDelay(0L);
        g();
    }

    /**
     * Shows the result dialog
     */
    private void showResultDialog(final com.microblink.blinkid.fragment.overlay.reticle.n_2 resultStatus) {
        // The dialog is not cancelable. Its positive button, which AlertDialog dismisses after the
        // click, is the only way out and always restarts from the first side.
        new AlertDialog.Builder(l(), R.style.MB_alert_dialog)
                .setTitle(resultStatus.a)
                .setMessage(resultStatus.b)
                .setPositiveButton(resultStatus.c,
                        (dialog, which) -> restartFromFirstSide(dialog, which))
                .setCancelable(false)
                .create().show();
    }
}
