/*
 * Covers the walking challenge reached from a group home: signing up on the step screen, walking
 * with a simulated accelerometer, and the totals shown afterwards. A further test checks that a
 * walk left in shared preferences from the previous day is uploaded and totalled. walk feeds
 * alternating low and high accelerometer readings while it advances both the main looper and real
 * time. backTo puts a covered screen through pause and resume. Steps only count between the start
 * and stop buttons, and the step screen's totals are read after returning to it.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;

import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.StepActivity;
import cn.com.telvabex.interestgroup.activity.group.WalkingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The walking challenge: sign up, walk with the phone counting steps, see the totals. */
public class WalkingChallengeTest extends JobTestSupport {

    /** The phone's accelerometer while its holder takes steps, one every stepMillis (of both the screen's clock and real time). */
    static void walk(Activity walking, int steps, long stepMillis) throws InterruptedException {
        ShadowSensorManager sensors = shadowOf((SensorManager) walking.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ((SensorManager) walking.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each step is one low reading and then one high reading, half an interval apart. For 12
        // steps at 500 ms this is 24 events over about 6 seconds on each clock.
        for (int n = 0; n < steps; n++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 2f, 7.5f}).build());
            ShadowLooper.idleMainLooper(stepMillis / 2, TimeUnit.MILLISECONDS);
            Thread.sleep(stepMillis / 2);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 5f, 13f}).build());
            ShadowLooper.idleMainLooper(stepMillis / 2, TimeUnit.MILLISECONDS);
            Thread.sleep(stepMillis / 2);
        }
        // The trailing low reading ends the last high phase, so every step's rise is followed by a
        // fall.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 2f, 7.5f}).build());
    }

    /** The user comes back to a screen that another one covered. */
    static void backTo(Activity screen) {
        // Going through Instrumentation runs the activity's own onPause and then onResume, in that
        // order.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    @Test
    public void signUpThenStepsCountOnlyWhileWalking() throws Exception {
        Activity home = BookActivityTest.groupHome("13800000003", "健步走小组");
        clickText(home.getWindow().getDecorView(), "万步走");
        final Activity step = open(nextStarted(home));
        assertEquals(StepActivity.class, step.getClass());
        assertTrue(texts(step.getWindow().getDecorView()).contains("公司南门"));
        // Booking must hide the sign-up layout; the server's booking for activity a3 and user u3
        // is then checked.
        step.findViewById(R.id.btn_booking).performClick();
        idleUntil("the sign-up", () -> !step.findViewById(R.id.ll_step_sign).isShown());
        assertEquals("预约", BookActivityTest.bookingOf("a3", "u3"));

        // Earlier started intents are drained so that nextStarted below returns the one from the
        // begin-walking button.
        drainStarted();
        step.findViewById(R.id.btn_begin_walking).performClick();
        Activity walking = open(nextStarted(step));
        assertEquals(WalkingActivity.class, walking.getClass());
        // walk fetches the sensor through getDefaultSensor, so an accelerometer is added to the
        // shadow sensor manager before any walking.
        shadowOf((SensorManager) walking.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Twelve steps before Start must leave the count at 0; after Start, the same twelve steps
        // must give 12.
        walk(walking, 12, 500);
        assertEquals("0", ((TextView) walking.findViewById(R.id.tv_step_num)).getText().toString());
        walking.findViewById(R.id.btn_start).performClick();
        walk(walking, 12, 500);
        assertEquals("12", ((TextView) walking.findViewById(R.id.tv_step_num)).getText().toString());
        walking.findViewById(R.id.btn_stop).performClick();
        assertTrue(walking.isFinishing());
        // The step screen was covered by the walking screen, so it is paused and resumed before
        // its totals are read.
        backTo(step);
        idleUntil("today's steps", () -> "12".equals(((TextView) step.findViewById(R.id.tv_step_count)).getText().toString()));
        assertEquals("12", ((TextView) step.findViewById(R.id.tv_effective_step)).getText().toString());
    }

    @Test
    public void afterSignUpTheStartButtonCanBeUsed() throws Exception {
        Activity home = BookActivityTest.groupHome("13800000003", "健步走小组");
        clickText(home.getWindow().getDecorView(), "万步走");
        final Activity step = open(nextStarted(home));
        step.findViewById(R.id.btn_booking).performClick();
        idleUntil("the start button enabled", () -> step.findViewById(R.id.btn_begin_walking).isEnabled());
    }

    @Test
    public void yesterdaysWalkIsUploadedAndTheTotalShows() throws Exception {
        // A booked entry for user u2 goes straight into activity a3's bookings on the server, so
        // no sign-up is done through the button.
        com.google.gson.JsonObject booking = new com.google.gson.JsonObject();
        booking.addProperty("userId", "u2");
        booking.addProperty("state", "预约");
        server.activity("a3").getAsJsonArray("_bookings").add(booking);
        // a walk of yesterday evening, 1200 steps in 10 minutes, left without pressing stop
        long start = System.currentTimeMillis() - 86400000L;
        AbSharedUtil.putLong(app(), "start_time", start);
        AbSharedUtil.putInt(app(), "step_num", 1200);
        AbSharedUtil.putInt(app(), "current_duration", 600);
        AbSharedUtil.putLong(app(), "need_stop_time", start + 600000);

        Activity home = BookActivityTest.groupHome("13800000002", "健步走小组");
        clickText(home.getWindow().getDecorView(), "万步走");
        final Activity step = open(nextStarted(home));
        // The saved walk's 1200 steps must reach the step screen's total without any new walking.
        idleUntil("the uploaded total", () -> "1200".equals(((TextView) step.findViewById(R.id.tv_totle_step)).getText().toString()));
        clickText(step.getWindow().getDecorView(), "1200"); // the total's row opens the history
        Activity history = open(nextStarted(step));
        assertEquals("1200", ((TextView) history.findViewById(R.id.tv_history_all_step)).getText().toString());

        shadowOf(step).clickMenuItem(R.id.action_rule);
        Activity rules = open(nextStarted(step));
        shows(rules, "6公里每小时");
        android.view.View panel = rules.findViewById(R.id.ll_rule);
        // The panel must be exactly 70% of the screen width, truncated to int (a 1080 px screen
        // gives 756). The speed rule's right edge must also fit inside the panel.
        assertTrue("the rules in the panel 70% of the screen wide", panel.getWidth() == (int) (rules.getResources().getDisplayMetrics().widthPixels * 0.7)
                && rules.findViewById(R.id.step_rule_speed).getRight() <= panel.getWidth());
        rules.findViewById(R.id.ib_close).performClick();
        assertTrue(rules.isFinishing());
    }
}
