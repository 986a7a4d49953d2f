// Stand-in for the verify SDK (com.teltatec.sdk.pingoneverify), which cannot be had: written from the
// app's callers. The colours and texts the verification screens are drawn with.
package com.teltatec.sdk.pingoneverify.settings;

import spannable.SpannedTextCache;

public class UIAppearanceSettings {
    private ButtonAppearance solidButtonAppearance;
    private ButtonAppearance borderedButtonAppearance;
    private String bodyTextColor;
    private String headingTextColor;
    private String backgroundColor;
    private String navigationBarColor;
    private String navigationBarTextColor;
    private SpannedTextCache appearanceProvider;

    public UIAppearanceSettings setSolidButtonAppearance(ButtonAppearance appearance) {
        this.solidButtonAppearance = appearance;
        return this;
    }

    public UIAppearanceSettings setBorderedButtonAppearance(ButtonAppearance appearance) {
        this.borderedButtonAppearance = appearance;
        return this;
    }

    public UIAppearanceSettings setBodyTextColor(String color) {
        this.bodyTextColor = color;
        return this;
    }

    public UIAppearanceSettings setHeadingTextColor(String color) {
        this.headingTextColor = color;
        return this;
    }

    public UIAppearanceSettings setBackgroundColor(String color) {
        this.backgroundColor = color;
        return this;
    }

    public UIAppearanceSettings setNavigationBarColor(String color) {
        this.navigationBarColor = color;
        return this;
    }

    public UIAppearanceSettings setNavigationBarTextColor(String color) {
        this.navigationBarTextColor = color;
        return this;
    }

    /** The texts (the navigation title among them) the screens show. */
    public UIAppearanceSettings setAppearanceProvider(SpannedTextCache provider) {
        this.appearanceProvider = provider;
        return this;
    }

    public ButtonAppearance getSolidButtonAppearance() {
        return solidButtonAppearance;
    }

    public ButtonAppearance getBorderedButtonAppearance() {
        return borderedButtonAppearance;
    }

    public SpannedTextCache getAppearanceProvider() {
        return appearanceProvider;
    }
}
