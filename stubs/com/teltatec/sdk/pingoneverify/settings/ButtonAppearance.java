// Stand-in for the verify SDK (com.teltatec.sdk.pingoneverify), which cannot be had: written from the
// app's callers. A button's colours as hex strings: background, border, text.
package com.teltatec.sdk.pingoneverify.settings;

public class ButtonAppearance {
    private final String backgroundColor;
    private final String borderColor;
    private final String textColor;

    public ButtonAppearance(String backgroundColor, String borderColor, String textColor) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
