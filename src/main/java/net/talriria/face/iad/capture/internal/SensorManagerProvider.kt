package net.talriria.face.iad.capture.internal

import android.content.Context
import android.hardware.SensorManager

// Provider SensorManagerProvider: () -> SensorManager // context — контекст. Возвращает: менеджер сенсоров устройства.
internal fun SensorManagerProvider(context: Context): () -> SensorManager = {
    context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
}
