/*
 * Defines string ids for ui elements, grouped by screen under block comments, in a final class
 * whose only members are constants: it has no methods and no mutable state. Each field is a public
 * static final String initialised from a literal, so each one is a compile-time constant that Java
 * copies into every class that reads it. A changed value therefore reaches a caller only when that
 * caller is recompiled. Nearly every value is spelled exactly like its field name. The five that
 * differ are unpairLabel, cancelLabel, authTitleAlt, legacyDialogTitle and legacyDialogDetails.
 */
package com.teltatec.v2.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Ids of the ui elements
 *
 * ids are concatenated string of screen context + role of the ui element
 * e.g screen the ui element is represented in on the first screen = welcome
 */
@SuppressWarnings("unused")
@Instrumented
public final class UiElementIds {
    /*
    general
     */
    @NotNull
    public static final String appBarLogo = "appBarLogo";
    /**
     * Values in this general group carry no screen prefix. In the screen groups below an id is
     * built from a screen and a role, so welcomeMainTitle is the prefix welcome plus the role
     * MainTitle, while appBarTitle names no screen at all.
     */
    @NotNull
    public static final String appBarTitle = "appBarTitle";
    @NotNull
    public static final String progressBar = "progressBar";
    @NotNull
    public static final String progressBarMessage = "progressBarMessage";
    @NotNull
    public static final String helpErrorToast = "helpErrorToast";
    @NotNull
    public static final String errorStatus = "errorStatus";
    @NotNull
    public static final String clockError = "clockError";

    /*
    welcome
     */
    @NotNull
    public static final String welcomeMainImage = "welcomeMainImage";
    /**
     * The casing of a role differs between groups: welcome uses SubTitle while location uses
     * Subtitle. String comparison is case sensitive, so
     * "welcomeSubTitle".equals("welcomeSubtitle") is false, and renaming a role to one spelling
     * changes the id value itself.
     */
    @NotNull
    public static final String welcomeSubTitle = "welcomeSubTitle";
    @NotNull
    public static final String welcomeMainTitle = "welcomeMainTitle";
    @NotNull
    public static final String welcomeNextButton = "welcomeNextButton";

    /*
    about
     */
    @NotNull
    public static final String aboutMainImage = "aboutMainImage";
    @NotNull
    public static final String aboutSupportId = "aboutSupportId";
    /**
     * The trailing 1 is part of the id string, so aboutCopyrightLine1 and a plain
     * aboutCopyrightLine would be two distinct ids.
     */
    @NotNull
    public static final String aboutCopyrightLine1 = "aboutCopyrightLine1";
    @NotNull
    public static final String aboutPrivacyPolicy = "aboutPrivacyPolicy";
    @NotNull
    public static final String aboutSendLogs = "aboutSendLogs";
    @NotNull
    public static final String aboutErrorToast = "aboutErrorToast";
    /**
     * This id and aboutErrorToast share the about prefix and the Toast ending but differ in the
     * middle role. A check for the ending "Toast" matches both, while an exact match matches only
     * one.
     */
    @NotNull
    public static final String aboutSendLogsToast = "aboutSendLogsToast";

    /*
    create pin
     */
    @NotNull
    public static final String createPinMainTitle = "createPinMainTitle";
    @NotNull
    public static final String createPinDetailsTitle = "createPinDetailsTitle";
    /**
     * The role here joins Enter and ReEnter into a single id, so one constant covers both the
     * first entry and the repeated entry of the pin.
     */
    @NotNull
    public static final String createPinEnterReEnterTitle = "createPinEnterReEnterTitle";
    @NotNull
    public static final String createPinEnterError = "createPinEnterError";
    @NotNull
    public static final String createPinSuccessToast = "createPinSuccessToast";
    /*
    credentials
     */
    @NotNull
    public static final String menuTitle = "menuTitle";
    /**
     * The group heading says credentials, but the values in it start with menu, removeCreds or
     * creds. A prefix match on "credentials" finds none of them; a prefix match on "menu" finds
     * only the thirteen menu ids.
     */
    @NotNull
    public static final String menuClose = "menuClose";
    @NotNull
    public static final String menuPairAuthentication = "menuPairAuthentication";
    @NotNull
    public static final String menuManualAuth = "menuManualAuth";
    @NotNull
    public static final String menuHelp = "menuHelp";
    @NotNull
    public static final String menuSettings = "menuSettings";
    @NotNull
    public static final String menuAbout = "menuAbout";
    @NotNull
    public static final String menuStartVerification = "menuStartVerification";
    @NotNull
    public static final String menuShare = "menuShare";
    @NotNull
    public static final String menuUnpairDevice = "menuUnpairDevice";
    @NotNull
    public static final String menuRemoveCreds = "menuRemoveCreds";
    @NotNull
    public static final String menuChangePin = "menuChangePin";
    @NotNull
    public static final String menuChangeDevice = "menuChangeDevice";
    /**
     * The removeCreds ids and the creds toast and status ids below share the heading but not the
     * prefix. "removeCredsMainImage".startsWith("creds") is false, so a lookup by the creds prefix
     * misses them.
     */
    @NotNull
    public static final String removeCredsMainImage = "removeCredsMainImage";
    @NotNull
    public static final String removeCredsMainTitle = "removeCredsMainTitle";
    @NotNull
    public static final String removeCredsSubtitle = "removeCredsSubtitle";
    @NotNull
    public static final String removeCredsDialogButton = "removeCredsDialogButton";
    @NotNull
    public static final String removeCredsButton = "removeCredsButton";
    @NotNull
    public static final String credsErrorToast = "credsErrorToast";
    @NotNull
    public static final String credsSuccessToast = "credsSuccessToast";
    @NotNull
    public static final String credsStatusSuccess = "credsStatusSuccess";
    /*
    edit account
     */
    @NotNull
    public static final String editTextPlaceHolder = "editTextPlaceHolder";
    /**
     * editTextPlaceHolder has no editAccount prefix, unlike the four other ids in this group. Its
     * value is the same generic string wherever it is read.
     */
    @NotNull
    public static final String editAccountSaveBtn = "editAccountSaveBtn";
    @NotNull
    public static final String editAccountCancelBtn = "editAccountCancelBtn";
    @NotNull
    public static final String editAccountEditTextAccountName = "editAccountEditTextAccountName";
    @NotNull
    public static final String editAccountEditTextIssuer = "editAccountEditTextIssuer";
    /*
    changeDevice
    */

    @NotNull
    public static final String changeDeviceBodyPart = "changeDeviceBodyPart";
    /**
     * These ids all start with changeDevice, and some nest a second part after it, such as QR or
     * Blocked. So "changeDeviceQRImage".startsWith("changeDeviceQR") is true, while the plain
     * changeDeviceMainImage does not carry that nested part.
     */
    @NotNull
    public static final String changeDeviceSubtitle = "changeDeviceSubtitle";
    @NotNull
    public static final String changeDeviceContinueButton = "changeDeviceContinueButton";
    @NotNull
    public static final String changeDeviceDoneButton = "changeDeviceDoneButton";
    @NotNull
    public static final String changeDeviceMainTitle = "changeDeviceMainTitle";
    @NotNull
    public static final String changeDeviceQRSecurityKey = "changeDeviceQRSecurityKey";
    @NotNull
    public static final String changeDeviceQRImage = "changeDeviceQRImage";
    @NotNull
    public static final String changeDeviceQRTitle = "changeDeviceQRTitle";
    @NotNull
    public static final String changeDeviceQRBodyPart = "changeDeviceQRBodyPart";
    @NotNull
    public static final String changeDeviceQRSecurityKeyTitle = "changeDeviceQRSecurityKeyTitle";
    @NotNull
    public static final String changeDeviceErrorToast = "changeDeviceErrorToast";
    @NotNull
    public static final String changeDeviceMainImage = "changeDeviceMainImage";
    /**
     * The Blocked ids form their own nested part of the changeDevice group. A prefix of
     * "changeDeviceBlocked" selects exactly the four ids from here to
     * changeDeviceBlockedCancelButton.
     */
    @NotNull
    public static final String changeDeviceBlockedImage = "changeDeviceBlockedImage";
    @NotNull
    public static final String changeDeviceBlockedText = "changeDeviceBlockedText";
    @NotNull
    public static final String changeDeviceBlockedMessage = "changeDeviceBlockedMessage";
    @NotNull
    public static final String changeDeviceBlockedCancelButton = "changeDeviceBlockedCancelButton";

    /*
    update pin
     */
    @NotNull
    public static final String changePinMainTitle = "changePinMainTitle";
    /**
     * The heading says update pin, but the values use the changePin prefix. Only the changePin
     * spelling matters when comparing ids.
     */
    @NotNull
    public static final String changePinMainSubTitle = "changePinMainSubTitle";
    @NotNull
    public static final String changePinEnterError = "changePinEnterError";
    /*
    lock pin
     */
    @NotNull
    public static final String lockPinMainTitle = "lockPinMainTitle";
    @NotNull
    public static final String lockPinEnterTitle = "lockPinEnterTitle";
    /**
     * The ids createPinEnterError, changePinEnterError and lockPinEnterError share the role
     * EnterError. The screen prefix is the only thing that keeps them distinct.
     */
    @NotNull
    public static final String lockPinEnterError = "lockPinEnterError";
    /*
    change dot
    */
    @NotNull
    public static final String changeDotTitle = "changeDotTitle";
    /*
    dialog
    */
    @NotNull
    public static final String dialogCloseButton = "dialogCloseButton";
    /**
     * dialogTitle and the dialogDetails ids are separate from the informationDialog ids further
     * down. "informationDialogTitle".startsWith("dialog") is false, so a match on the dialog
     * prefix keeps the two sets apart.
     */
    @NotNull
    public static final String dialogTitle = "dialogTitle";
    @NotNull
    public static final String dialogDot = "dialogDot";
    @NotNull
    public static final String dialogDetails = "dialogDetails";
    /**
     * dialogDetails1 to dialogDetails4 are numbered with digits and are distinct from the
     * unnumbered dialogDetails. Together they give five different detail ids.
     */
    @NotNull
    public static final String dialogDetails1 = "dialogDetails1";
    @NotNull
    public static final String dialogDetails2 = "dialogDetails2";
    @NotNull
    public static final String dialogDetails3 = "dialogDetails3";
    @NotNull
    public static final String dialogDetails4 = "dialogDetails4";
    /**
     * The information dialog has its own Title, Details and OkButton ids. An element using these
     * does not collide with one using dialogTitle or dialogDetails.
     */
    @NotNull
    public static final String informationDialogTitle = "informationDialogTitle";
    @NotNull
    public static final String informationDialogDetails = "informationDialogDetails";
    @NotNull
    public static final String informationDialogOkButton = "informationDialogOkButton";
    /*
    location
     */
    @NotNull
    public static final String locationMainImage = "locationMainImage";
    @NotNull
    public static final String locationMainTitle = "locationMainTitle";
    @NotNull
    public static final String locationSubtitle = "locationSubtitle";
    @NotNull
    public static final String locationContinueButton = "locationContinueButton";
    /*
    home
     */
    @NotNull
    public static final String homeAppBarPlusMenu = "homeAppBarPlusMenu";
    @NotNull
    public static final String homeMainTitle = "homeMainTitle";
    @NotNull
    public static final String homeToolbarMenu = "homeToolbarMenu";
    @NotNull
    public static final String homeSuccessToast = "homeSuccessToast";
    @NotNull
    public static final String homeErrorToast = "homeErrorToast";
    /**
     * homeOtpValue and manualAuthOtpValue share the role OtpValue. Each is qualified by its screen
     * prefix, so the two values never compare equal.
     */
    @NotNull
    public static final String homeOtpValue = "homeOtpValue";
    @NotNull
    public static final String homeOtpPasscode = "homeOtpPasscode";
    @NotNull
    public static final String homeOtpCircle = "homeOtpCircle";
    @NotNull
    public static final String homeScanBlueCircle = "homeScanBlueCircle";
    @NotNull
    public static final String homeOtpCopy = "homeOtpCopy";
    @NotNull
    public static final String homeOutOfSyncError = "homeOutOfSyncError";

    /*
    manual authentication
     */
    @NotNull
    public static final String manualAuthFirstMainImage = "manualAuthFirstMainImage";
    @NotNull
    public static final String manualAuthFirstMainTitle = "manualAuthFirstMainTitle";
    @NotNull
    public static final String manualAuthFirstSubtitle = "manualAuthFirstSubtitle";
    @NotNull
    public static final String manualAuthFirstScanButton = "manualAuthFirstScanButton";
    @NotNull
    public static final String manualAuthFirstEnterKeyButton = "manualAuthFirstEnterKeyButton";
    /**
     * This id begins with qr rather than manualAuth even though it sits in the manual
     * authentication group. "qrManualAuthErrorToast".startsWith("manualAuth") is false.
     */
    @NotNull
    public static final String qrManualAuthErrorToast = "qrManualAuthErrorToast";
    @NotNull
    public static final String manualAuthListsTitle = "manualAuthListsTitle";
    @NotNull
    public static final String manualAuthListsSubtitle = "manualAuthListsSubtitle";
    @NotNull
    public static final String manualAuthListsOrganizationsTitle = "manualAuthListsOrganizationsTitle";
    @NotNull
    public static final String manualAuthListsOrganizationsLogo = "manualAuthListsOrganizationsLogo";
    /**
     * manualAuthMainTitle is a different id from manualAuthFirstMainTitle. The word First is part
     * of the prefix, so the two never match each other.
     */
    @NotNull
    public static final String manualAuthMainTitle = "manualAuthMainTitle";
    @NotNull
    public static final String manualAuthEnterTitle = "manualAuthEnterTitle";
    @NotNull
    public static final String manualAuthOrgNameTitle = "manualAuthOrgNameTitle";
    @NotNull
    public static final String manualAuthKeyEditText = "manualAuthKeyEditText";
    @NotNull
    public static final String manualAuthGenerateButton = "manualAuthGenerateButton";
    @NotNull
    public static final String manualAuthErrorToast = "manualAuthErrorToast";
    @NotNull
    public static final String manualAuthOtpMainTitle = "manualAuthOtpMainTitle";
    @NotNull
    public static final String manualAuthOtpValue = "manualAuthOtpValue";
    @NotNull
    public static final String manualAuthTapToCopyValue = "manualAuthTapToCopyValue";
    @NotNull
    public static final String manualAuthOtpDoneButton = "manualAuthOtpDoneButton";

    /*
    overlay
     */
    @NotNull
    public static final String overlayTitle = "overlayTitle";
    @NotNull
    public static final String overlayBody = "overlayBody";
    @NotNull
    public static final String overlayClose = "overlayClose";
    /*
    pairing
    */
    @NotNull
    public static final String pairingMainImage = "pairingMainImage";
    @NotNull
    public static final String pairingMainTitle = "pairingMainTitle";
    @NotNull
    public static final String pairingSubTitle = "pairingSubTitle";
    @NotNull
    public static final String pairingBody = "pairingBody";
    @NotNull
    public static final String pairingScanButton = "pairingScanButton";
    @NotNull
    public static final String pairingWhereToFindQrCode = "pairingWhereToFindQrCode";
    @NotNull
    public static final String pairingEnterPairingKeyButton = "pairingEnterPairingKeyButton";
    @NotNull
    public static final String pairingErrorToast = "pairingErrorToast";
    /*
    manual pairing
     */
    @NotNull
    public static final String manualPairingMainTitle = "manualPairingMainTitle";
    @NotNull
    public static final String manualPairingEnterTitle = "manualPairingEnterTitle";
    /**
     * enterPairingKeyEditText puts the role first and has no manualPairing prefix. Unlike its
     * neighbours, a match on "manualPairing" excludes it.
     */
    @NotNull
    public static final String enterPairingKeyEditText = "enterPairingKeyEditText";
    @NotNull
    public static final String manualPairingPairButton = "manualPairingPairButton";
    @NotNull
    public static final String manualPairingPairErrorToast = "manualPairingPairErrorToast";
    @NotNull
    public static final String manualPairingBackButton = "manualPairingBackButton";

    /*
    unpair
     */
    @NotNull
    public static final String unpairMainImage = "unpairMainImage";
    @NotNull
    public static final String unpairMainTitle = "unpairMainTitle";
    @NotNull
    public static final String unpairSubtitle = "unpairSubtitle";
    @NotNull
    public static final String unpairButton = "unpairButton";
    @NotNull
    public static final String unpairDeviceErrorToast = "unpairDeviceErrorToast";
    /**
     * unpairLabel holds a capitalised word rather than its own field name.
     * "Unpair".equals("unpairLabel") is false, so a lookup by field name finds nothing for it; the
     * same applies to cancelLabel and "Cancel".
     */
    @NotNull
    public static final String unpairLabel = "Unpair";
    @NotNull
    public static final String cancelLabel = "Cancel";

    /**
     * camera is a single-word id with no role suffix, outside any heading. It is distinct from
     * every id in the camera disabled group, for example "camera".equals("cameraPairButton") is
     * false.
     */
    @NotNull
    public static final String camera = "camera";
    /*
    notifications
     */
    @NotNull
    public static final String notificationsMainImage = "notificationsMainImage";
    @NotNull
    public static final String notificationsMainTitle = "notificationsMainTitle";
    @NotNull
    public static final String notificationsSubtitle = "notificationsSubtitle";
    @NotNull
    public static final String notificationsContinueButton = "notificationsContinueButton";


    /*
    back
     */
    @NotNull
    public static final String backButton = "backButton";

    /*
    authentication
     */

    @NotNull
    public static final String authAppName = "authAppName";
    @NotNull
    public static final String authOrgName = "authOrgName";
    @NotNull
    public static final String authOrgLogo = "authOrgLogo";
    @NotNull
    public static final String authLocationText = "authLocationText";
    @NotNull
    public static final String authSourceText = "authSourceText";
    /**
     * authTitleAlt and authTitle hold the same literal "authTitle". Java interns identical string
     * literals, so authTitleAlt == authTitle and authTitleAlt.equals(authTitle) are both true, and
     * a comparison by value cannot tell which field supplied it.
     */
    @NotNull
    public static final String authTitleAlt = "authTitle";
    @NotNull
    public static final String authTitle = "authTitle";
    @NotNull
    public static final String authTypeImage = "authTypeImage";
    @NotNull
    public static final String authCircle = "authCircle";
    @NotNull
    public static final String authMap = "authMap";
    @NotNull
    public static final String authApproveBtn = "authApproveBtn";
    @NotNull
    public static final String authDenyBtn = "authDenyBtn";
    @NotNull
    public static final String authSuccessToast = "authSuccessToast";
    @NotNull
    public static final String authErrorToast = "authErrorToast";
    @NotNull
    public static final String authNumberMatchingTitle = "authNumberMatchingTitle";
    /**
     * The three number-matching choices are spelled One, Two and Three rather than using digits.
     * Code that builds these ids by appending a digit would produce strings such as
     * authNumberMatching1, which match none of them.
     */
    @NotNull
    public static final String authNumberMatchingOne = "authNumberMatchingOne";
    @NotNull
    public static final String authNumberMatchingTwo = "authNumberMatchingTwo";
    @NotNull
    public static final String authNumberMatchingThree = "authNumberMatchingThree";
    @NotNull
    public static final String authNumberMatchingEditText = "authNumberMatchingEditText";
    /*
    enable push
     */

    @NotNull
    public static final String enablePushMainImage = "enablePushMainImage";
    @NotNull
    public static final String enablePushMainTitle = "enablePushMainTitle";
    @NotNull
    public static final String enablePushSubTitle = "enablePushSubTitle";
    /**
     * enablePushSubTitle2 is a second subtitle id. It is distinct from enablePushSubTitle only
     * because of the trailing 2.
     */
    @NotNull
    public static final String enablePushSubTitle2 = "enablePushSubTitle2";
    @NotNull
    public static final String enablePushButton = "enablePushButton";
    @NotNull
    public static final String enablePushSkipButton = "enablePushSkipButton";
    /*
    push disabled
     */

    @NotNull
    public static final String pushDisabledIcon = "pushDisabledIcon";
    @NotNull
    public static final String pushDisabledTitle = "pushDisabledTitle";
    @NotNull
    public static final String pushDisabledText = "pushDisabledText";
    /*
    settings
     */

    @NotNull
    public static final String settingsPushNotificationsTitle = "settingsPushNotificationsTitle";
    @NotNull
    public static final String settingsPushNotificationsSwitchTitle = "settingsPushNotificationsSwitchTitle";
    @NotNull
    public static final String settingsPushNotificationsBody1 = "settingsPushNotificationsBody1";
    @NotNull
    public static final String settingsPushNotificationsBody2 = "settingsPushNotificationsBody2";
    @NotNull
    public static final String settingsOrgItemTitle = "settingsOrgItemTitle";
    @NotNull
    public static final String settingsOrgItemLogo = "settingsOrgItemLogo";

    /**
     * legacyDialogTitle differs from dialogTitle only in its first letter.
     * "DialogTitle".equals("dialogTitle") is false while equalsIgnoreCase returns true, so a
     * case-insensitive comparison would merge the two ids; legacyDialogDetails and dialogDetails
     * behave the same way.
     */
    @NotNull
    public static final String legacyDialogTitle = "DialogTitle";

    @NotNull
    public static final String legacyDialogDetails = "DialogDetails";

    /**
     * switchBtn carries no settings prefix and uses the short role Btn. editAccountSaveBtn is the
     * only other id in the class with that ending.
     */
    @NotNull
    public static final String switchBtn = "switchBtn";

    @NotNull
    public static final String settingsSuccessToast = "settingsSuccessToast";
    /**
     * This value begins with setting while its neighbour begins with settings.
     * "settingErrorToast".startsWith("settings") is false, so the two toast ids split under a
     * settings prefix match.
     */
    @NotNull
    public static final String settingErrorToast = "settingErrorToast";
    /*
    no network
     */

    @NotNull
    public static final String noNetworkIcon = "noNetworkIcon";
    @NotNull
    public static final String noNetworkTitle = "noNetworkTitle";
    /*
    camera disabled
     */

    @NotNull
    public static final String cameraDisabledImage = "cameraDisabledImage";
    @NotNull
    public static final String enableCameraTitle = "enableCameraTitle";
    @NotNull
    public static final String tapToEnableCameraButton = "tapToEnableCameraButton";
    /**
     * cameraPairButton sits with the camera disabled ids and shares the camera prefix with the
     * single id camera above. "cameraPairButton".startsWith("camera") is true, so a prefix match
     * on camera includes both groups.
     */
    @NotNull
    public static final String cameraPairButton = "cameraPairButton";
    @NotNull
    public static final String cameraErrorToast = "cameraErrorToast";
    /*
    pin
     */

    @NotNull
    public static final String pinCodeConfirmationToast = "pinCodeConfirmationToast";
    /*
    verify
     */

    @NotNull
    public static final String verifyMainTitle = "verifyMainTitle";
    @NotNull
    public static final String verifyMainImage = "verifyMainImage";
    @NotNull
    public static final String verifyBodyPart = "verifyBodyPart";
    @NotNull
    public static final String verifyContinueButton = "verifyContinueButton";
    @NotNull
    public static final String verifyCancelButton = "verifyCancelButton";
    @NotNull
    public static final String verifyError = "verifyError";
    /**
     * verifyError and verifyErrorToast are separate ids. A startsWith("verifyError") check matches
     * both, while equals matches only one.
     */
    @NotNull
    public static final String verifyErrorToast = "verifyErrorToast";
    @NotNull
    public static final String verifySuccess = "verifySuccess";

    /*
    statuses
     */
    @NotNull
    public static final String authFailed = "authFailed";
    /**
     * The status values describe outcomes rather than a screen plus a role. Each one is still
     * spelled exactly like its field name, so the field name can be read directly as the value.
     */
    @NotNull
    public static final String authTimeout = "authTimeout";
    @NotNull
    public static final String authChangeDevice = "authChangeDevice";
    @NotNull
    public static final String authExpired = "authExpired";
    @NotNull
    public static final String authBlocked = "authBlocked";
    @NotNull
    public static final String pinCodeBlocked = "pinCodeBlocked";
    @NotNull
    public static final String biometricsBlocked = "biometricsBlocked";
    @NotNull
    public static final String braleDexStatusChallengeSuccess = "braleDexStatusChallengeSuccess";
    @NotNull
    public static final String termsOfServiceSection = "termsOfServiceSection";
    /**
     * myOrganizationsRemoveOrgButton sits under the statuses heading but ends in the role Button.
     * It is the only id with the myOrganizations prefix.
     */
    @NotNull
    public static final String myOrganizationsRemoveOrgButton = "myOrganizationsRemoveOrgButton";
    @NotNull
    public static final String pairingFailed = "pairingFailed";
    @NotNull
    public static final String authCanceled = "authCanceled";
    @NotNull
    public static final String authDenied = "authDenied";
    /**
     * authenticated starts with auth, as do authFailed here and the authentication ids such as
     * authAppName. So startsWith("auth") selects all of them, and separating status ids from
     * screen ids needs an exact match.
     */
    @NotNull
    public static final String authenticated = "authenticated";
}
