/*
 * Lookup tables that turn the ordinals of the OptionalCheck and DetectionShortDescription enums
 * into fixed case numbers. This is the form a Java switch over an enum uses, so its case labels
 * stay correct even if the enum's constants are reordered. Both arrays are filled once, in the
 * static initializer, when the class first loads. Any ordinal without an entry keeps the default
 * 0, which equals none of the case numbers, since those start at 1.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.android.idlive.face.detection.model.DetectionShortDescription;
import net.talriria.android.idlive.face.detection.model.OptionalCheck;

@Instrumented
public abstract class DetectionSwitchMaps {
    public static final int[] $SwitchMap$net$talriria$android$idlive$face$detection$model$OptionalCheck;
    public static final int[] $SwitchMap$net$talriria$android$idlive$face$detection$model$DetectionShortDescription;

    static {
        // Sized by the enum's constant count at load time, so every ordinal the enum can return is
        // a valid index.
        int[] checkMap = new int[OptionalCheck.values().length];
        try {
            // Each assignment has its own try block. A constant missing at run time throws
            // NoSuchFieldError, which is ignored, and the other entries are still filled. For
            // example, if DarkImage were absent, EyesClosed would still map to 1 and FaceBlurry to
            // 3.
            checkMap[OptionalCheck.EyesClosed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            checkMap[OptionalCheck.DarkImage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            checkMap[OptionalCheck.FaceBlurry.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            checkMap[OptionalCheck.MouthOpen.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            checkMap[OptionalCheck.SunglassesDetected.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            checkMap[OptionalCheck.FaceNotCentered.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$net$talriria$android$idlive$face$detection$model$OptionalCheck = checkMap;
        int[] descriptionMap = new int[DetectionShortDescription.values().length];
        try {
            // Case numbers follow the order of the assignments here, not the enum's ordinals: Ok
            // maps to 1 wherever it is declared in DetectionShortDescription.
            descriptionMap[DetectionShortDescription.Ok.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.TooManyFaces.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceNotFound.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceTooSmall.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceCropped.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceAngled.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceOccluded.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceTooClose.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceCloseToBorder.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceMoving.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            descriptionMap[DetectionShortDescription.FaceNotCentered.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Undefined gets case 12 like any other constant; nothing here makes it a fallback for
            // ordinals that have no entry.
            descriptionMap[DetectionShortDescription.Undefined.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$net$talriria$android$idlive$face$detection$model$DetectionShortDescription = descriptionMap;
    }
}
