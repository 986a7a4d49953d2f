/*
 * Runs the scanning overlay's introduction dialog and its paged onboarding panel, and reports each
 * open, close or refusal to an attached OnboardingPresenter. setupOnboarding must run before the
 * other calls. It picks image and text resources by recognition mode and, when onboarding is
 * enabled, builds the help tooltip and inflates the pager panel into the onboarding frame.
 * showIntroductionDialog builds an AlertDialog from those resources, and showOnboarding reveals
 * the frame at its first page. The skip and done buttons hide the frame again, while
 * onConfigurationChanged rebuilds whatever is showing so it lays out for the new orientation.
 */
package com.microblink.blinkid.fragment.overlay.blinkid.reticleui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.microblink.blinkid.fragment.overlay.TooltipManager;
import com.microblink.blinkid.fragment.overlay.components.onboarding.OnboardingPagerAdapter;
import com.microblink.blinkid.fragment.overlay.components.onboarding.OnboardingPresenter;
import com.microblink.blinkid.fragment.overlay.components.onboarding.OnboardingView;
import com.microblink.blinkid.fragment.overlay.reticle.PageIndicatorView;
import com.microblink.blinkid.fragment.overlay.reticle.TouchInterceptRelativeLayout;
import com.microblink.blinkid.library.R;
import com.microblink.blinkid.resources.Layouts;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class BlinkIdDialogOnboardingView implements OnboardingView {

    /**
     * Fixed at construction. When introduction is disabled, showIntroductionDialog only reports a
     * refusal and builds nothing.
     */
    private final boolean introductionEnabled;
    /**
     * Gates every tooltip and pager call, because tooltipManager, onboardingFrame and viewPager
     * are only created when this is true.
     */
    private final boolean onboardingEnabled;

    /**
     * Set through attachPresenter. Some paths check it for null before use, while the button
     * handlers and onConfigurationChanged call it directly.
     */
    public OnboardingPresenter onboardingPresenter;

    private AppCompatActivity activity;

    /**
     * Holds one int array per onboarding page, in page order, and is handed as is to the pager
     * adapter.
     */
    private int[][] onboardingImages;
    /**
     * Each id becomes one layer of a LayerDrawable, so index 0 is drawn at the bottom.
     */
    private int[] introductionImages;

    /**
     * The four text fields below are only filled when setupOnboarding receives a non-null mode,
     * and initOnboardingViews reads onboardingTitles.length.
     */
    private String[] onboardingMessages;
    private String[] onboardingTitles;
    private String introductionTitle;
    private String introductionMessage;

    // Dialog
    private AlertDialog introductionDialog;

    // Onboarding panel
    private FrameLayout onboardingFrame;
    private ViewPager viewPager;
    /**
     * Kept so onConfigurationChanged can rebuild the onboarding panel inside the same root.
     */
    private View rootView;
    /**
     * Optional, so a null listener means skip and done only hide the frame and notify the
     * presenter.
     */
    private ReticleOverlayView.OnboardingClosedListener closedListener;
    PageIndicatorView pageIndicator;
    private ReticleOverlayResources resources;
    private TooltipManager tooltipManager;
    protected ReticleOverlayStrings strings;


    /**
     * The flags alone decide which of the two overlays this view will ever show.
     */
    public BlinkIdDialogOnboardingView(boolean introductionEnabled, boolean onboardingEnabled) {
        new Handler(Looper.getMainLooper());
        this.introductionEnabled = introductionEnabled;
        this.onboardingEnabled = onboardingEnabled;
    }

    /**
     * Sets the help tooltip's text and style and gives it a tinted background. It then wires the
     * touch-intercept layout so that any touch shows the tooltip.
     */
    private void setupTooltip(View view, AppCompatActivity activity){
        TextView tooltipView = view.findViewById(R.id.onboardingTooltip);
        tooltipView.setText(strings.helpTooltip);
        tooltipView.setTextAppearance(activity, resources.tooltipTextAppearance);
        // mutate() gives this view its own drawable state, so the tint is not shared with other
        // users of the same background resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(activity, R.drawable.mb_tooltip_background)).mutate();
        DrawableCompat.setTint(wrappedDrawable, resources.tooltipBackgroundTint);
        tooltipView.setBackground(wrappedDrawable);
        tooltipManager = new TooltipManager(tooltipView, 3000L);
        TouchInterceptRelativeLayout touchInterceptView = view.findViewById(R.id.touchInterceptView);
        touchInterceptView.setTouchListener(this::onTouchIntercepted);
    }
    /**
     * Does the same as onSkipClicked: it hides the frame, tells the presenter the window closed,
     * then notifies the closed listener if one is set.
     */
    private void onDoneClicked(View v) {
        onboardingFrame.setVisibility(View.GONE);
        onboardingPresenter.overlayWindowClosed();
        if (closedListener != null) {
            closedListener.onOnboardingClosed();
        }
    }

    @Override
    public void attachPresenter(OnboardingPresenter presenter) {
        this.onboardingPresenter = presenter;
    }

    /**
     * Both the visible tooltip and any pending delayed showing are cleared.
     */
    @Override
    public void cancelDelayedTooltip() {
        if(onboardingEnabled){
            tooltipManager.hideTooltip();
            tooltipManager.cancelDelayedTooltip();
        }

    }

    /**
     * Re-creates whatever is on screen so it lays out for the new orientation. The presenter sees
     * a close followed by a display, so its open and close reports stay paired.
     */
    public void onConfigurationChanged() {
        if (introductionEnabled && introductionDialog != null && introductionDialog.isShowing()) {
            // force dialog to re-layout itself and re-create it for new orientation
            introductionDialog.dismiss();
            onboardingPresenter.overlayWindowClosed();
            // Reuses the dismissed dialog's own context to build the replacement.
            showIntroductionDialog(introductionDialog.getContext());
        }

        if (onboardingEnabled) {
            // Visibility and page are read before the rebuild because initOnboardingViews replaces
            // both the frame's child and viewPager.
            int onboardingFrameVisibility = onboardingFrame.getVisibility();
            int currentPage = viewPager.getCurrentItem();

            // remove current onboarding panel
            onboardingFrame.removeView(rootView.findViewById(R.id.onboarding));

            // Reports a close only if the panel was showing, because showOnboarding below reports
            // a display only in that same case.
            if(onboardingFrameVisibility == View.VISIBLE){
                onboardingPresenter.overlayWindowClosed();
            }

            // force onboarding to re-layout itself and re-create it for new orientation
            initOnboardingViews(rootView, activity);

            // showOnboarding resets to page 0, so the saved page is restored afterwards. For
            // example, page 2 before rotation goes to 0 and then back to 2.
            if (onboardingFrameVisibility == View.VISIBLE) {
                showOnboarding();
                viewPager.setCurrentItem(currentPage);
            }
        }
    }

    /**
     * Barcode maps to the BARCODE resources, Mrz to MRZ, and any other non-null mode to ID.
     * Exactly three titles, messages and image rows are read, at indices 0 to 2.
     */
    public void setupOnboarding(View rootView, final AppCompatActivity activity, ReticleOverlayResources reticleOverlayResources, ReticleOverlayStrings reticleOverlayStrings, ScanRecognitionMode type, ReticleOverlayView.OnboardingClosedListener onboardingClosedListener) {
        strings = reticleOverlayStrings;
        resources = reticleOverlayResources;
        this.rootView = rootView;
        this.activity = activity;
        closedListener  = onboardingClosedListener;

        // With a null mode, no images or texts are loaded.
        if (type != null) {
            OnboardingResourcesCreator creator;
            switch (type) {
                case Barcode:
                    creator = OnboardingResourcesCreator.BARCODE;
                    break;
                case Mrz:
                    creator = OnboardingResourcesCreator.MRZ;
                    break;
                default:
                    creator = OnboardingResourcesCreator.ID;
                    break;
            }

            introductionImages = creator.introductionImage;
            onboardingImages = new int[][]{
                    creator.firstOnboardingImage,
                    creator.secondOnboardingImage,
                    creator.thirdOnboardingImage
            };

            introductionTitle = activity.getResources().getString(creator.introductionTitle);
            introductionMessage = activity.getResources().getString(creator.introductionMessage);

            onboardingTitles = new String[]{
                    activity.getResources().getString(creator.onboardingTitles[0]),
                    activity.getResources().getString(creator.onboardingTitles[1]),
                    activity.getResources().getString(creator.onboardingTitles[2])
            };

            onboardingMessages = new String[]{
                    activity.getResources().getString(creator.onboardingMessages[0]),
                    activity.getResources().getString(creator.onboardingMessages[1]),
                    activity.getResources().getString(creator.onboardingMessages[2])
            };
        }

        // Only the onboarding panel is built here. The introduction dialog is built on demand in
        // showIntroductionDialog.
        if (onboardingEnabled) {
            setupTooltip(rootView, activity);
            initOnboardingViews(rootView, activity);
        }
    }

    /**
     * Each call builds a new dialog and overwrites introductionDialog.
     */
    @Override
    public void showIntroductionDialog(Context context) {
        if (!introductionEnabled) {
            if(onboardingPresenter != null) {
                onboardingPresenter.overlayWindowRefused();
            }
            return;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, because AlertDialog.Builder.setView attaches it.
        final View view = inflater.inflate(Layouts.introductionDialogLayout, null);

        TextView title = view.findViewById(R.id.instructionsTitle);
        title.setText(introductionTitle);
        title.setTextAppearance(context, resources.introductionTitleAppearance);

        TextView messageText = view.findViewById(R.id.instructionsMessage);
        messageText.setText(introductionMessage);
        messageText.setTextAppearance(context, resources.introductionMessageAppearance);

        ImageView image = view.findViewById(R.id.instructionsImage);
        // When introductionImages is null, the image view is still made visible, just without a
        // drawable.
        if (introductionImages != null) {
            Drawable[] backgrounds = new Drawable[introductionImages.length];
            for (int i = 0; i < introductionImages.length; i++) {
                backgrounds[i] = AppCompatResources.getDrawable(inflater.getContext(), introductionImages[i]);
            }
            image.setImageDrawable(new LayerDrawable(backgrounds));
        }
        image.setVisibility(View.VISIBLE);

        // Because the dialog is not cancelable, back or an outside touch cannot dismiss it. Only
        // the positive button closes it, and that path reports the close.
        introductionDialog = new AlertDialog.Builder(context, R.style.MBIntroductionDialog)
                .setView(view)
                .setPositiveButton(strings.introductionDoneButton, this::onIntroductionDoneClicked)
                .setCancelable(false)
                .create();

        // The display is reported before show(), so the presenter learns of it even if showing
        // fails.
        if(onboardingPresenter != null) {
            onboardingPresenter.overlayWindowDisplayed();
        }

        introductionDialog.show();

        // AlertDialog creates its buttons during show(), so this lookup has to come after it, and
        // the null check covers a layout without that button.
        Button positiveButton = introductionDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextAppearance(context, resources.positiveButtonTextAppearance);
        }

        Window dw= introductionDialog.getWindow();
        View decorView= dw.getDecorView();
        // A color filter in SRC mode replaces the window background's colors with
        // dialogBackgroundTint.
        decorView.getBackground().setColorFilter(resources.dialogBackgroundTint, PorterDuff.Mode.SRC);
    }

    /**
     * Always opens at the first page without a scroll animation, whatever page was last shown.
     */
    @Override
    public void showOnboarding() {
        if(onboardingEnabled) {
            onboardingFrame.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);

            if(onboardingPresenter != null) {
                onboardingPresenter.overlayWindowDisplayed();
            }
        }
    }

    /**
     * The delay and the immediately flag are passed straight to the tooltip manager.
     */
    @Override
    public void showOnboardingTooltipDelayed(long delay, boolean immediately) {
        if(onboardingEnabled) {
            tooltipManager.showTooltipDelayed(delay, immediately);
        }
    }

    /**
     * Shows the tooltip at once, with no delay.
     */
    private void onTouchIntercepted() {
        tooltipManager.showTooltip();
    }

    /**
     * Inflates a fresh onboarding layout and wires its pager and buttons. This runs once at setup
     * and again after every configuration change.
     */
    private void initOnboardingViews(View rootView, AppCompatActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        onboardingFrame = rootView.findViewById(R.id.onboardingFrame);
        // attachToRoot is false so the layout gets the root's layout params without being added to
        // the root. It is then added at index 0, which places it beneath the frame's other
        // children.
        View view = inflater.inflate(Layouts.onboardingLayout, (ViewGroup) rootView, false);
        onboardingFrame.addView(view,0);

        viewPager = rootView.findViewById(R.id.viewPager);
        pageIndicator = rootView.findViewById(R.id.pageIndicator);
        // The indicator's dot count comes from the number of titles, which is three when
        // setupOnboarding had a mode.
        pageIndicator.setup(resources.pageIndicatorColor, onboardingTitles.length);

        final Button skipButton = rootView.findViewById(R.id.btnSkip);
        skipButton.setText(strings.onboardingSkipButtonText);
        skipButton.setTextAppearance(activity, resources.buttonTextAppearance);

        final Button backButton = rootView.findViewById(R.id.btnBack);
        backButton.setText(strings.onboardingBackButtonText);
        backButton.setTextAppearance(activity, resources.buttonTextAppearance);

        final Button nextButton = rootView.findViewById(R.id.btnNext);
        nextButton.setText(strings.onboardingNextButtonText);
        nextButton.setTextAppearance(activity, resources.buttonTextAppearance);

        final Button doneButton = rootView.findViewById(R.id.btnDone);
        doneButton.setText(strings.introductionDoneButton);
        doneButton.setTextAppearance(activity, resources.buttonTextAppearance);

        // Each rebuild creates a new adapter, so the next button's lambda below always holds the
        // current one.
        final PagerAdapter pagerAdapter = new OnboardingPagerAdapter(
                activity.getSupportFragmentManager(),
                onboardingTitles,
                onboardingMessages,
                onboardingImages,
                resources.onboardingTitleAppearance,
                resources.onboardingMessageAppearance,
                resources.onboardingButtonTint
        );

        viewPager.setAdapter(pagerAdapter);

        // Sets which buttons show for each page. With three pages, page 0 shows skip and next,
        // page 2 (the last) shows back and done, and page 1 shows back and next.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if ( position == 0 ) {
                    skipButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                // if we're at last page
                } else if (position == pagerAdapter.getCount() - 1) {
                    skipButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                // if we're at all other pages
                } else {
                    skipButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                }

                pageIndicator.setActivePage(position);
                pageIndicator.invalidate();

                // When the onboarding text container lacks focus, it sends a focused accessibility
                // event so accessibility services announce the newly selected page.
                if (rootView.findViewById(R.id.onboardingLinearLayout) != null &&
                    !rootView.findViewById(R.id.onboardingLinearLayout).hasFocus())
                    rootView.findViewById(R.id.onboardingLinearLayout).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });

        skipButton.setOnClickListener(BlinkIdDialogOnboardingView.this::onSkipClicked);
        backButton.setOnClickListener(BlinkIdDialogOnboardingView.this::onBackClicked);
        nextButton.setOnClickListener(v -> onNextClicked(pagerAdapter, v));
        doneButton.setOnClickListener(BlinkIdDialogOnboardingView.this::onDoneClicked);
    }

    private void onBackClicked(View v) {
        // Clamped at page 0, so pressing back on the first page stays there.
        viewPager.setCurrentItem(Math.max(0, viewPager.getCurrentItem() - 1), true);
    }

    private void onNextClicked(PagerAdapter pagerAdapter, View v) {
        // Wraps around by modulo. With three pages, next from page 2 would go to 0, though the
        // next button is hidden on the last page.
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pagerAdapter.getCount(), true);
    }

    /**
     * AlertDialog dismisses itself when its button is clicked, so this only reports the close.
     */
    private void onIntroductionDoneClicked(DialogInterface dialog, int which) {
        if(onboardingPresenter != null) {
            onboardingPresenter.overlayWindowClosed();
        }
    }

    /**
     * Hides the panel without changing the page. The next showOnboarding resets it to page 0
     * anyway.
     */
    private void onSkipClicked(View v) {
        onboardingFrame.setVisibility(View.GONE);
        onboardingPresenter.overlayWindowClosed();
        if (closedListener != null) {
            closedListener.onOnboardingClosed();
        }
    }
}
