/*
 * Declares an empty final class with no fields or methods.
 */
package net.talriria.idlfdetection;

public final class DetectionHolder {
}
