package net.talriria.face.iad.capture.internal

import android.hardware.Sensor

// Provider MagneticSensorProvider: () -> Sensor? // orientationSensor — датчик ориентации. Возвращает: датчик MAGNETIC_FIELD.
internal fun MagneticSensorProvider(orientationSensor: OrientationSensor): () -> Sensor? = {
    val temp = orientationSensor.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    temp
}
