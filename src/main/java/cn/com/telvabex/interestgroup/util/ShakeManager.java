/*
 * Listens to the accelerometer and passes the largest absolute axis value of each reading to one
 * ISensor callback. with returns one shared instance tied to the application context;
 * startShakeListener registers at game rate and cancel unregisters and drops the callback.
 */
package cn.com.telvabex.interestgroup.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇（加速度传感器）
 * The listener gets the largest acceleration along one axis (m/s²): about 9.8 at rest
 * (gravity), well above 20 while the phone is shaken.
 */
public class ShakeManager implements SensorEventListener {

    private static ShakeManager shakeManager;
    private Context context;
    private SensorManager sensorManager;
    private ISensor sensor;

    private ShakeManager(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized ShakeManager with(Context context) {
        // Keeping the application context rather than the caller's means the shared instance does
        // not hold an Activity.
        Context appContext = context.getApplicationContext();
        if (shakeManager == null || shakeManager.context != appContext) {
            shakeManager = new ShakeManager(appContext);
        }
        return shakeManager;
    }

    /**
     * 开始监听（重复调用只注册一次）
     */
    public ShakeManager startShakeListener(ISensor sensor) {
        // Unregistering first keeps one registration at a time and replaces any earlier callback.
        cancel();
        this.sensor = sensor;
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // On a device without an accelerometer nothing is registered and the callback is never
            // called.
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        return this;
    }

    /**
     * 取消监听
     */
    public void cancel() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        sensor = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that arrive after cancel are dropped because sensor is null.
        if (sensor != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            sensor.onSensorChange(force(event.values));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 三个方向中最大的加速度
     */
    static float force(float[] values) {
        // Example: at rest (0.3, 9.7, 1.2) gives 9.7; a shake reading (-25, 3, 8) gives 25.
        return Math.max(Math.abs(values[0]), Math.max(Math.abs(values[1]), Math.abs(values[2])));
    }

    public interface ISensor {
        void onSensorChange(float force);
    }
}
