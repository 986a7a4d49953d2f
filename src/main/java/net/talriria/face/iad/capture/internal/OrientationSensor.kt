/*
 * Tracks device orientation over time from accelerometer and magnetic-field events delivered to
 * this listener. Each event replaces the latest reading of its kind. When the two readings combine
 * into a rotation matrix, the third orientation angle is stored in whole degrees, keyed by
 * wall-clock milliseconds, and entries older than windowMillis are dropped. getNearestAzimuth
 * returns the stored angle closest to a given wall-clock time, within 100 ms. The reading map is
 * guarded by lock, which stop and close also take.
 */
package net.talriria.face.iad.capture.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.abs

internal class OrientationSensor @JvmOverloads constructor(context: Context, private val windowMillis: Long = 10_000) : SensorEventListener, AutoCloseable {
    private val lock = Any()

    /**
     * Resolved on first use; MagneticSensorProvider reads the magnetic sensor through this
     * manager.
     */
    val sensorManager by lazy { SensorManagerProvider(context)() }
    private val accelerometerSensor by lazy { SensorLookupAction(this)() }
    private val magneticSensor by lazy { MagneticSensorProvider(this)() }

    /**
     * Maps wall-clock event time in ms to an angle in degrees, covering roughly the windowMillis
     * before the newest stored event.
     */
    private val azimuthReadings = mutableMapOf<Long, Int>()

    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)
    private val accelerometerValues = FloatArray(3)
    private val magneticValues = FloatArray(3)
    private var registered = false

    override fun close() {
        synchronized(lock) {
            stop()
            azimuthReadings.clear()
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        System.currentTimeMillis()

        when (event.sensor.type) {
            Sensor.TYPE_MAGNETIC_FIELD -> System.arraycopy(
                    event.values,
                    0,
                    magneticValues,
                    0,
                    magneticValues.size
            )
            Sensor.TYPE_ACCELEROMETER -> System.arraycopy(
                    event.values,
                    0,
                    accelerometerValues,
                    0,
                    accelerometerValues.size
            )
        }

        // getRotationMatrix returns false when the current readings yield no orientation, and then
        // nothing is stored.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues)) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles)
            synchronized(lock) {
                // Время события в миллисекундах по часам System.currentTimeMillis()
                val t = System.currentTimeMillis() - SystemClock.elapsedRealtime() + event.timestamp / 1000000
                // Prunes before inserting. With the default 10,000 ms window and t = 50,000, keys
                // below 40,000 are removed.
                azimuthReadings.reset(t - windowMillis)
                // угол orientationAngles[2] в градусах
                azimuthReadings[t] = (orientationAngles[2] * 57.29577951308232).toInt()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    fun stop() = synchronized(lock) {
        sensorManager.unregisterListener(this)
        registered = false
    }

    /**
     * Collects the keys first and removes them afterwards, because removing while iterating over
     * keys would throw ConcurrentModificationException. A key equal to start is kept.
     */
    private fun MutableMap<Long, Int>.reset(start: Long) {
        val removableKeys = mutableListOf<Long>()
        keys.forEach { key ->
            if (key - start < 0) {
                removableKeys.add(key)
            }
        }

        removableKeys.forEach { key ->
            remove(key)
        }
    }

    /**
     * now must use the same wall-clock millisecond base as the keys. With readings at 900 and 1150
     * and now = 1000, only 900 lies within the inclusive ±100 range, so its value is returned. The
     * result is null when no reading qualifies.
     */
    fun getNearestAzimuth(now: Long): Int? = synchronized(lock) {
        azimuthReadings.filter {
            val threshold = 100
            it.key in now - threshold..now + threshold
        }.minByOrNull { abs(now - it.key) }?.value
    }
}
