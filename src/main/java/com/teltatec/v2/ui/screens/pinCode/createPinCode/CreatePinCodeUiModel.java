/*
 * Holds Android string resource ids for the create PIN screen, and each getter returns an id for
 * the caller to resolve. Dagger builds it through the @Inject constructor. Only the create message
 * id can change after construction.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode;

import javax.inject.Inject;

import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

/**
 * String resources shown on the create PIN screen.
 */
@StabilityInferred(parameters = 0)
@Instrumented
public final class CreatePinCodeUiModel {

    public static final int $stable = 8;

    /**
     * Dagger builds this through CreatePinCodeUiModel_Factory, which makes a new instance on every
     * request, so an instance is shared only if a caller passes it on.
     */
    @Inject
    public CreatePinCodeUiModel() {
    }

    @StringRes
    private final int setPinTitle = R.string.set_pin_title;

    /**
     * This is the only non-final id. setCreatePinMessage can replace it, so getCreatePinMessage
     * returns whichever id was last set on this instance.
     */
    @StringRes
    private int createPinMessage = R.string.create_pin_message;

    @StringRes
    private final int enterPin = R.string.enter_pin;

    @StringRes
    private final int reEnterPin = R.string.re_enter_pin;

    @StringRes
    private final int pinCreatedSuccessfully = R.string.pin_successfully_created;

    @StringRes
    private final int pinMismatchError = R.string.pin_mismatch_error;

    @StringRes
    private final int pinTooSimpleError = R.string.pin_too_simple_error;

    @StringRes
    private final int titleError = R.string.title_error;

    @StringRes
    private final int opensKeyboard = R.string.opens_keyboard;

    public final int getCreatePinMessage() {
        return createPinMessage;
    }

    public final int getOpensKeyboard() {
        return opensKeyboard;
    }

    public final int getTitleError() {
        return titleError;
    }

    public final int getPinMismatchError() {
        return pinMismatchError;
    }

    public final int getPinTooSimpleError() {
        return pinTooSimpleError;
    }

    public final int getEnterPin() {
        return enterPin;
    }

    public final int getReEnterPin() {
        return reEnterPin;
    }

    public final int getPinCreatedSuccessfully() {
        return pinCreatedSuccessfully;
    }

    public final int getSetPinTitle() {
        return setPinTitle;
    }

    /**
     * Takes any int, and nothing checks that it names a string resource.
     */
    public final void setCreatePinMessage(int createPinMessage) {
        this.createPinMessage = createPinMessage;
    }
}
