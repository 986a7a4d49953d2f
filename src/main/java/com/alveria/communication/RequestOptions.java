/*
 * Per-request settings handed to CommunicationClient: whether to add the security header, whether
 * to verify the signature, whether to use a simple thread, and which data center to target. A
 * constructor that does not take a value leaves header and signature on, the three other flags
 * off, and dataCenterNumber at -2. Only dataCenterNumber can change after construction. No
 * constructor sets both data-center flags to true: the three-boolean form sets only the current
 * one, the four-boolean form only the original one.
 */
package com.alveria.communication;

public class RequestOptions {
    private boolean includeSecurityHeader;
    private boolean verifySignature;
    private boolean useSimpleThread;
    private boolean useOriginalDataCenter;
    private boolean useCurrentDataCenter;
    private int dataCenterNumber;

    public RequestOptions() {
        this.includeSecurityHeader = true;
        this.verifySignature = true;
        this.useSimpleThread = false;
        this.useOriginalDataCenter = false;
        this.useCurrentDataCenter = false;
        this.dataCenterNumber = -2;
    }

    public RequestOptions(int dataCenterNumber) {
        this.includeSecurityHeader = true;
        this.verifySignature = true;
        this.useSimpleThread = false;
        this.useOriginalDataCenter = false;
        this.useCurrentDataCenter = false;
        this.dataCenterNumber = dataCenterNumber;
    }

    /**
     * Worked case: new RequestOptions(false, false, true) sends no security header, skips
     * signature verification and targets the current data center.
     */
    public RequestOptions(boolean includeSecurityHeader, boolean verifySignature, boolean useCurrentDataCenter) {
        useSimpleThread = false;
        useOriginalDataCenter = false;
        dataCenterNumber = -2;
        this.includeSecurityHeader = includeSecurityHeader;
        this.verifySignature = verifySignature;
        this.useCurrentDataCenter = useCurrentDataCenter;
    }

    /**
     * Unlike the three-boolean form, this one leaves useCurrentDataCenter false and may set the
     * original-data-center flag instead.
     */
    public RequestOptions(boolean includeSecurityHeader, boolean verifySignature, boolean useSimpleThread, boolean useOriginalDataCenter) {
        this.useCurrentDataCenter = false;
        this.dataCenterNumber = -2;
        this.includeSecurityHeader = includeSecurityHeader;
        this.verifySignature = verifySignature;
        this.useSimpleThread = useSimpleThread;
        this.useOriginalDataCenter = useOriginalDataCenter;
    }

    /**
     * Overload resolution separates this from the int constructor: RequestOptions(true) lands here
     * and RequestOptions(3) picks the data-center-number form.
     */
    public RequestOptions(boolean useSimpleThread) {
        this.includeSecurityHeader = true;
        this.verifySignature = true;
        this.useOriginalDataCenter = false;
        this.useCurrentDataCenter = false;
        this.dataCenterNumber = -2;
        this.useSimpleThread = useSimpleThread;
    }

    public RequestOptions(boolean includeSecurityHeader, boolean verifySignature, int dataCenterNumber) {
        this.useSimpleThread = false;
        this.useOriginalDataCenter = false;
        this.useCurrentDataCenter = false;
        this.includeSecurityHeader = includeSecurityHeader;
        this.verifySignature = verifySignature;
        this.dataCenterNumber = dataCenterNumber;
    }

    public RequestOptions(boolean includeSecurityHeader, boolean verifySignature) {
        this.useSimpleThread = false;
        this.useOriginalDataCenter = false;
        this.useCurrentDataCenter = false;
        this.dataCenterNumber = -2;
        this.includeSecurityHeader = includeSecurityHeader;
        this.verifySignature = verifySignature;
    }

    public int getDataCenterNumber() {
        return dataCenterNumber;
    }

    public boolean isIncludeSecurityHeader() {
        return this.includeSecurityHeader;
    }

    public boolean isSimpleThread() {
        return this.useSimpleThread;
    }

    public boolean isUseCurrentDataCenter() {
        return this.useCurrentDataCenter;
    }

    public boolean isUseOriginalDataCenter() {
        return this.useOriginalDataCenter;
    }

    public boolean isVerifySignature() {
        return this.verifySignature;
    }

    /**
     * The only setter, so a shared instance's target data center can change under other users of
     * it.
     */
    public void setDataCenterNumber(int dataCenterNumber) {
        this.dataCenterNumber = dataCenterNumber;
    }

}
