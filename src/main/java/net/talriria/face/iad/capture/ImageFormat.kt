package net.talriria.face.iad.capture

/**
 * How the bytes of a captured Image are encoded.
 */
enum class ImageFormat {
    JPEG,
    PNG,
}
