/*
 * A function object that returns the default accelerometer from the holder's SensorManager, or
 * null if the device has none.
 */
package net.talriria.face.iad.capture.internal

import android.hardware.Sensor
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class SensorLookupAction(private val sensorHolder: OrientationSensor) : () -> Sensor? {
    /**
     * lookup accelerometer sensor
     */
    override fun invoke(): Sensor? {
        return sensorHolder.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
