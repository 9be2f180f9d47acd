/*
 * Listens to the accelerometer once start is called. On the first reading strong enough to count
 * as a shake, it unregisters and logs the activity it holds. The activity is held weakly, so the
 * detector does not keep it alive.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import java.lang.ref.WeakReference
import kotlin.math.sqrt

/**
 * Reports one shake of the device, the gesture that asks for the debugging suite.
 */
internal class OneShakeDetector(private val application: Application) : GestureDetector, SensorEventListener {
    private var activity = WeakReference<Activity>(null)

    override fun start(activity: WeakReference<Activity>) {
        this.activity = activity
        // Returning here leaves no listener registered, so onSensorChanged is never called.
        val sensorManager = application.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // values hold x, y and z in m/s², so a device at rest reads about 9.81, a ratio of 1; a
        // reading of (0, 0, 27) gives 27 / 9.81 ≈ 2.75, just over the threshold.
        val (x, y, z) = event.values
        // A shake is an acceleration of more than 2.7 g, gravity included.
        if (sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > 2.7f) {
            (application.getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
            XMediatorLogger.info(Category.debuggingSuite) { "Debugging suite requested on ${activity.get()}" }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
