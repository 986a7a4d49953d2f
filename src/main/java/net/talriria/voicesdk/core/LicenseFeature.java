package net.talriria.voicesdk.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum LicenseFeature {

    /** Core library functionality */
    CORE(0x7),

    /** Voice verification functionality */
    VERIFICATION(0x2),

    /** Liveness detection of presentation attacks */
    LIVENESS_PRESENTATION_ATTACK_DETECTION(0x4),

    /** Liveness detection for voice clones */
    LIVENESS_VOICE_CLONES_DETECTION(0x1f),

    /** Audio quality checking */
    QUALITY_CHECKING(0x6);


    private final int code;

    LicenseFeature(int code) {
        this.code = code;
    }

    /**
     * Linear scan over the constants. An unknown code throws RuntimeException rather than
     * returning null. Codes must stay distinct, or the first declared match wins.
     */
    public static LicenseFeature fromCode(int code) {
        for (LicenseFeature feature : values()) {
            if (feature.getCode() == code)
                return feature;
        }
        throw new RuntimeException("Invalid LicenseFeature code: " + code);
    }

    public int getCode() {
        return code;
    }     
}
