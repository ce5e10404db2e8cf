/*
 * ShakeManager.with(context) must give the same listener object on each call, since hasListener is
 * checked on it before and after cancel. A resting reading and a sideways jolt are sent to the
 * accelerometer. The listener must get one force per event, the first below 20 and the second
 * above it.
 */
package cn.com.telvabex.interestgroup.util;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShakeDialog counts a force above 20 as a shake: a phone at rest (gravity only) must report
 * well below it, a shake above it; cancel stops the reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeManagerTest {

    @Test
    public void reportsForceOfAccelerometerUntilCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before startShakeListener so the manager has a sensor to
        // register with.
        sensors.addSensor(accelerometer);
        final List<Float> forces = new ArrayList<>();
        ShakeManager.with(context).startShakeListener(new ShakeManager.ISensor() {
            @Override
            public void onSensorChange(float force) {
                forces.add(force);
            }
        });

        assertTrue(sensors.hasListener(ShakeManager.with(context)));

        // About 9.81 on z alone is gravity at rest; the second reading adds -25 on x as a jolt.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f, -0.2f, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-25f, 4f, 9.81f}).build());
        // Exactly two forces means one report per event, with none dropped or repeated.
        assertEquals(2, forces.size());
        assertTrue(forces.get(0) < 20);
        assertTrue(forces.get(1) > 20);

        ShakeManager.with(context).cancel();
        // After cancel the manager is no longer registered, so later events would reach no
        // callback.
        assertFalse(sensors.hasListener(ShakeManager.with(context)));
    }
}
