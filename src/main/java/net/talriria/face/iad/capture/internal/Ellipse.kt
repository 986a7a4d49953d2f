/*
 * Models an ellipse by width, height and eccentricity, and its setters keep eccentricity in step
 * with the two sides. setSize recomputes eccentricity from the new sides, while setEccentricity
 * keeps width and solves for height. Both setters validate first, so a rejected value leaves the
 * object unchanged.
 */
package net.talriria.face.iad.capture.internal

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

internal class Ellipse(var height: Double, eccentricity: Double) {

    var eccentricity: Double = eccentricity
        private set

    var width: Double = 1.0
        private set

    init {
        validateSize(1.0, height)
        validateEccentricity(eccentricity)
    }

    private fun updateEccentricity() {
        // Uses the shorter side over the longer, so orientation does not matter: width 3 and
        // height 5 give ratio 0.6 and eccentricity sqrt(1 - 0.36) = 0.8.
        eccentricity =
            sqrt(1 - (min(width, height) / max(width, height)).pow(2.0))
    }

    fun setSize(width: Double, height: Double) {
        validateSize(width, height)
        this.width = width
        this.height = height
        updateEccentricity()
    }

    fun setEccentricity(eccentricity: Double) {
        validateEccentricity(eccentricity)
        this.eccentricity = eccentricity
        // Treats width as the minor side: width 3 with eccentricity 0.8 gives height sqrt(9 /
        // 0.36) = 5.
        height = sqrt(this.width.pow(2.0) / (1 - eccentricity.pow(2.0)))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Ellipse
        return width == other.width && height == other.height && eccentricity == other.eccentricity
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + eccentricity.hashCode()
        return result
    }

    override fun toString(): String {
        return "Ellipse(width=$width, height=$height, eccentricity=$eccentricity)"
    }

    companion object {
        fun validateEccentricity(value: Double) {
            require(value >= 0.0) { "Eccentricity should be equal or above 0. Eccentricity = $value." }
            require(value <= 1.0) { "Eccentricity should be equal or less than 1.0. Eccentricity = $value." }
        }

        /**
         * Both sides must be strictly positive, so zero throws IllegalArgumentException.
         */
        fun validateSize(width: Double, height: Double) {
            require(width > 0.0) { "Width should be above 0. Width = $width." }
            require(height > 0.0) { "Height should be above 0. Height = $height." }
        }
    }
}
