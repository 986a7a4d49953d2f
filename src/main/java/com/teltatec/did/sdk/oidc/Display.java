package com.teltatec.did.sdk.oidc;

/**
 * How a credential issuer is shown in one locale: its name and logo.
 */
public class Display {
    private String name;
    private String locale;
    private Logo logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }
}
