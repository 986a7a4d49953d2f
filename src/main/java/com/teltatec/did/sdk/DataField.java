/*
 * Lists data-field constants, each carrying the string key in value. Most keys are camelCase, but
 * the four face-geometry entries use snake_case. Callers should therefore read value rather than
 * derive keys from the constant names.
 */
package com.teltatec.did.sdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum DataField {
    APPLICATION_ID("applicationId"),
    PUSH_TOKEN("pushToken"),
    OS_TYPE("osType"),
    ENTITY_ID("entityId"),
    DATA("data"),
    FIRST_NAME("firstName"),
    MIDDLE_NAME("middleName"),
    LAST_NAME("lastName"),
    GENDER("gender"),
    EXPIRATION_DATE("expirationDate"),
    ID_NUMBER("idNumber"),
    FRONT_IMAGE("frontImage"),
    BACK_IMAGE("backImage"),
    ADDRESS_STREET("addressStreet"),
    ADDRESS_CITY("addressCity"),
    ADDRESS_STATE("addressState"),
    ADDRESS_ZIP("addressZip"),
    COUNTRY("country"),
    ISSUE_DATE("issueDate"),
    WEIGHT("weight"),
    HEIGHT("height"),
    HAIR_COLOR("hairColor"),
    EYE_COLOR("eyeColor"),
    NATIONALITY("nationality"),
    ISSUING_COUNTRY("issuingCountry"),
    PERSONAL_NUMBER("personalNumber"),
    BIRTH_DATE("birthDate"),
    CARD_TYPE("cardType"),
    SELFIE("selfie"),
    /**
     * These four keys break the camelCase pattern, so a key built from the constant name would not
     * match them.
     */
    ID_FACE_HEIGHT("id_face_height"),
    ID_FACE_WIDTH("id_face_width"),
    ID_FACE_COORDINATE_X("id_face_coordinate_x"),
    ID_FACE_COORDINATE_Y("id_face_coordinate_y"),
    CLAIM("claim");

    /**
     * Set once in the constructor; name() returns the constant name, not this key.
     */
    public final String value;

    DataField(String value) {
        this.value = value;
    }
}
