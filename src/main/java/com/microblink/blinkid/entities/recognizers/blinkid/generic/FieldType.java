package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Identifies field in document that is recognized.
 */
@Instrumented
public enum FieldType {


    /**
     * Additional address information.
     */
    AdditionalAddressInformation,

    /**
     * Additional name information.
     */
    AdditionalNameInformation,

    /**
     * Additional optional address information.
     */
    AdditionalOptionalAddressInformation,

    /**
     * Additional personal identification number.
     */
    AdditionalPersonalIdNumber,

    /**
     * Address field.
     */
    Address,

    /**
     * Date when the class was effective.
     */
    ClassEffectiveDate,

    /**
     * Date when the class expires.
     */
    ClassExpiryDate,

    /**
     * Conditions.
     */
    Conditions,

    /**
     * Date of birth.
     */
    DateOfBirth,

    /**
     * Date of document expiration.
     */
    DateOfExpiry,

    /**
     * Date of document issue.
     */
    DateOfIssue,

    /**
     * Additional number on document.
     */
    DocumentAdditionalNumber,

    /**
     * Optional additional number on document.
     */
    DocumentOptionalAdditionalNumber,

    /**
     * Document number.
     */
    DocumentNumber,

    /**
     * Employer.
     */
    Employer,

    /**
     * Endorsements.
     */
    Endorsements,

    /**
     * Father's name.
     */
    FathersName,

    /**
     * First name.
     */
    FirstName,

    /**
     * Full name.
     */
    FullName,

    /**
     * Issuing authority.
     */
    IssuingAuthority,

    /**
     * Last name.
     */
    LastName,

    /**
     * Type of licence.
     */
    LicenceType,

    /**
     * Localized full name.
     */
    LocalizedName,

    /**
     * Marital status.
     */
    MaritalStatus,

    /**
     * Mother's name.
     */
    MothersName,

    /**
     * Machine Readable Zone.
     */
    Mrz,

    /**
     * Nationality.
     */
    Nationality,

    /**
     * Personal identification number.
     */
    PersonalIdNumber,

    /**
     * Place of birth.
     */
    PlaceOfBirth,

    /**
     * Profession.
     */
    Profession,

    /**
     * Race.
     */
    Race,

    /**
     * Religion.
     */
    Religion,

    /**
     * Residential status.
     */
    ResidentialStatus,

    /**
     * Restrictions.
     */
    Restrictions,

    /**
     * Sex.
     */
    Sex,

    /**
     * Vehicle class.
     */
    VehicleClass,

    /**
     * Blood type.
     */
    BloodType,

    /**
     * Sponsor.
     */
    Sponsor,

    /**
     * Visa type.
     */
    VisaType,

    /**
     * DocumentSubtype of supported document.
     */
    DocumentSubtype,

    /**
     * Additional document-specific remarks
     */
    Remarks,

    /**
     * Type of residence permit
     */
    ResidencePermitType,

    /**
     * Date of vehicle model or year of manufacturing
     */
    ManufacturingYear,

    /**
     * Vehicle type
     */
    VehicleType,

    /**
     * Dependent's date of birth
     */
    DependentDateOfBirth,

    /**
     * Dependent's sex
     */
    DependentSex,

    /**
     * Dependent's document number
     */
    DependentDocumentNumber,

    /**
     * Dependent's full name
     */
    DependentFullName,

    /**
     * Regional eligibility category
     */
    EligibilityCategory,

    /**
     * Specific document validity
     */
    SpecificDocumentValidity,

    /**
     * Vehicle owner
     */
    VehicleOwner,
}
