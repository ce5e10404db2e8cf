/*
 * Runs a walking session screen. A start tap begins listening to the accelerometer and starts a
 * once-a-second ticker; a stop tap ends both and stores the session as a Step. onSensorChanged
 * passes raw readings through a peak detector and hands each accepted peak to StepCount.
 * stepsChanged, the listener method passed to StepCount in onCreate, takes the new total. Counts
 * and times are written to preferences as they change, so a screen closed without stopping leaves
 * a session that onCreate reloads.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.StepBll;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.StepDao;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Step;
import cn.com.telvabex.interestgroup.util.step.StepCount;
import cn.com.telvabex.interestgroup.util.step.StepValuePassListener;
import cn.com.telvabex.interestgroup.view.WaveView;

import java.math.BigDecimal;

import pl.droidsonroids.gif.GifImageView;

/**
 * 微运动: a live walking session. Steps come from the accelerometer through StepCount; the running
 * session is kept in shared preferences (step_num, start_time, current_duration, need_stop_time) and
 * becomes a Step row when it is stopped.
 */
public class WalkingActivity extends ElBaseSwipeBackActivity implements SensorEventListener, StepValuePassListener {

    @BindView(R.id.walking_container)
    RelativeLayout layout;
    @BindView(R.id.ib_lock)
    ImageButton ibLock;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.ll_start)
    View llStart;
    @BindView(R.id.ll_stop)
    View llStop;
    @BindView(R.id.tv_step_num)
    TextView stepNum;
    @BindView(R.id.tv_step_duration)
    TextView stepDuration;
    @BindView(R.id.giv_step)
    GifImageView gifView;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.wave_view)
    WaveView stv;

    private Activity activity;//活动详情

    private SensorManager sensorManager;
    private StepCount stepCount;
    /**
     * Created on the thread that builds the activity, so ticker runs on the main thread and can
     * touch views directly.
     */
    private Handler handler = new Handler();
    private boolean isWalking;//是否正在计步
    private boolean isLocked;//是否锁屏
    private int steps;//当前步数
    private int duration;//当前时长，单位秒
    /**
     * Reset on start, on every step and when the notice is tapped away; ticker measures inactivity
     * from it.
     */
    private long lastStepTime;//最近一次计步的时间

    // 波峰检测
    private float lastValue;
    /**
     * The reading at the most recent turn from falling to rising, that is the last valley.
     */
    private float valleyValue;
    private boolean isGoingUp;
    /**
     * Updated only when a peak is accepted, so a rejected peak does not restart the 250 ms gap.
     */
    private long timeOfLastPeak;

    /**
     * Counts one second of the running session and checks the inactivity alert.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Duration is persisted every second, so a reopened screen resumes from the last full
            // second.
            duration++;
            long now = System.currentTimeMillis();
            AbSharedUtil.putInt(mContext, "current_duration", duration);
            AbSharedUtil.putLong(mContext, "need_stop_time", now);
            showDuration();
            int limit = AbSharedUtil.getInt(mContext, "alert_time_limit");
            // Example: with alert_time_limit 60 and the last step 61000 ms ago, the notice shows.
            // A limit of 0 or less turns the check off.
            if (limit > 0 && now - lastStepTime >= limit * 1000L && !isLocked) {
                tvAlert.setText(getString(R.string.walking_alert, limit));
                tvAlert.setVisibility(View.VISIBLE);
            }
            // Reposting keeps the ticker alive until removeCallbacks runs in stopCount or
            // onDestroy; the isWalking guard in startClick keeps it from being posted twice and
            // counting double.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_walking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // The caller must put an Activity entity under the "activity" extra; with no extras, or
        // with another type, this line throws.
        activity = (Activity) getIntent().getExtras().get("activity");
        setTitle(activity.getActivityName());

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        stepCount = new StepCount(mContext);
        stepCount.initListener(this);

        // A session of today that was left without stopping goes on from where it was.
        steps = AbSharedUtil.getInt(mContext, "step_num");
        duration = AbSharedUtil.getInt(mContext, "current_duration");
        // A stored start time marks an unfinished session, so the start button is labelled as
        // continue.
        if (AbSharedUtil.getLong(mContext, "start_time") != 0) {
            tvStart.setText(R.string.walking_continue);
        }
        showSteps();
        showDuration();
        showState();
    }

    @OnClick(R.id.btn_start)
    void startClick() {
        // A second start while walking would register the sensor listener and post the ticker
        // again.
        if (isLocked || isWalking) {
            return;
        }
        long now = System.currentTimeMillis();
        // No stored start time means a new session: counters are zeroed both here and in
        // preferences, and the holiday flag is requested for it.
        if (AbSharedUtil.getLong(mContext, "start_time") == 0) {
            AbSharedUtil.putLong(mContext, "start_time", now);
            AbSharedUtil.putInt(mContext, "step_num", 0);
            AbSharedUtil.putInt(mContext, "current_duration", 0);
            steps = 0;
            duration = 0;
            initHoliday();
        }
        // Seeds StepCount with the restored total, so a resumed session counts on from there
        // rather than from zero.
        stepCount.setSteps(steps);
        // Without this, lastStepTime could still be 0 and the first tick would show the inactivity
        // notice at once.
        lastStepTime = now;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer the timer still runs, but no steps are counted.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        isWalking = true;
        handler.postDelayed(ticker, 1000);
        showState();
    }

    @OnClick(R.id.btn_stop)
    void stopClick(View view) {
        if (isLocked) {
            return;
        }
        stopCount();
        // A session is saved whenever a start time is stored, including one reloaded in onCreate
        // and never restarted. The stop time written here replaces the one ticker wrote last.
        if (AbSharedUtil.getLong(mContext, "start_time") != 0) {
            AbSharedUtil.putLong(mContext, "need_stop_time", System.currentTimeMillis());
            saveStep();
        }
        finish();
    }

    @OnClick(R.id.ib_lock)
    void lockClick() {
        // While locked, start, stop and tapping the notice do nothing, and ticker shows no
        // inactivity notice. Unlocking hides whatever notice is showing.
        isLocked = !isLocked;
        ibLock.setSelected(isLocked);
        if (isLocked) {
            tvAlert.setText(R.string.walking_locked);
            tvAlert.setVisibility(View.VISIBLE);
        } else {
            tvAlert.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_alert)
    void lockTvClick() {
        // Tapping the notice closes it; while locked the lock button has to be used.
        if (!isLocked) {
            lastStepTime = System.currentTimeMillis();
            tvAlert.setVisibility(View.GONE);
        }
    }

    /**
     * 是否节假日，随这次运动保存
     */
    private void initHoliday() {
        // The request is asynchronous. The response text is stored as-is under is_holiday, a
        // failure leaves that key unset, and saveStep removes it with the rest of the session.
        new StepBll().getHoliday(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbSharedUtil.putString(mContext, "is_holiday", content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onErrorData(String errorMessage) {
            }
        });
    }

    @Override
    public void stepsChanged(int value) {
        steps = value;
        // Each step restarts the inactivity countdown and is persisted at once, so a reopened
        // screen resumes from this total.
        lastStepTime = System.currentTimeMillis();
        AbSharedUtil.putInt(mContext, "step_num", steps);
        // While locked the notice carries the lock message, so it stays visible.
        if (!isLocked) {
            tvAlert.setVisibility(View.GONE);
        }
        showSteps();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The length of the acceleration vector is used, so the result does not depend on how the
        // phone is held.
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        // Using >= counts equal readings as still rising, so on a flat top the peak is only taken
        // once the value drops.
        boolean goingUp = value >= lastValue;
        long now = System.currentTimeMillis();
        if (isGoingUp && !goingUp) {
            // lastValue was a peak: it counts as a step when it rises far enough above the last
            // valley and comes at least 250 ms after the previous step.
            if (lastValue > 11f && lastValue - valleyValue > 2f && now - timeOfLastPeak > 250) {
                // Example: with the valley at 9.8 and readings 12.5 then 12.0, the turn down makes
                // 12.5 the peak. 12.5 is above 11 and 12.5 - 9.8 = 2.7 is above 2, so it counts if
                // more than 250 ms have passed.
                timeOfLastPeak = now;
                stepCount.countStep();
            }
        } else if (!isGoingUp && goingUp) {
            // A turn from falling to rising makes lastValue the valley that the next peak is
            // measured against.
            valleyValue = lastValue;
        }
        isGoingUp = goingUp;
        lastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void stopCount() {
        // Stops only the live counting and leaves preferences untouched, which stopClick relies on
        // when it saves right after.
        isWalking = false;
        handler.removeCallbacks(ticker);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        showState();
    }

    /**
     * 保存这次运动到本地数据库，并清除sharedpreferences
     */
    private void saveStep() {
        // The values come from preferences rather than the fields, and the user id comes from
        // IgApplication.loginUser, so a logged-in user is needed.
        long startTime = AbSharedUtil.getLong(mContext, "start_time");
        int countNum = AbSharedUtil.getInt(mContext, "step_num");
        int stepDuration = AbSharedUtil.getInt(mContext, "current_duration");
        Step step = new Step();
        step.setId(System.currentTimeMillis() + "");
        step.setActivityId(activity.getId());
        step.setUserId(IgApplication.loginUser.getId());
        step.setStartTime(startTime);
        step.setEndTime(AbSharedUtil.getLong(mContext, "need_stop_time"));
        // count keeps the raw steps, while setStep below stores the weighted total.
        step.setCount(countNum);
        step.setDuration(stepDuration);
        double val = getCoefficient(stepDuration, countNum);
        // Example: 701 steps in 600 s is about 1.17 per second, so the coefficient is 0.8; 701 ×
        // 0.8 = 560.8, rounded half up to 561.
        step.setStep(new BigDecimal(String.valueOf(val * countNum)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        // The date comes from the start time, so a session that runs past midnight is filed under
        // the day it began.
        step.setDate(AbDateUtil.getStringByFormat(startTime, "yyyy-MM-dd"));
        new StepDao(new DBHelper(mContext)).insertStep(step);

        AbSharedUtil.remove(mContext, "is_holiday");
        AbSharedUtil.remove(mContext, "step_num");
        AbSharedUtil.remove(mContext, "start_time");
        AbSharedUtil.remove(mContext, "current_duration");
        AbSharedUtil.remove(mContext, "need_stop_time");
    }

    /**
     * 计算步数的系数 (the same bands as StepActivity): steps per second below 1 or above 3 count
     * nothing, [1,1.5) and (2.5,3] count 80%, [1.5,2.5] count fully.
     */
    private double getCoefficient(int currentDuration, int currentNum) {
        // A zero duration leaves speed at 0, which falls in the band below 1 and returns 0. On the
        // bounds, exactly 1.5 or 2.5 returns 1, and exactly 1 or 3 returns 0.8.
        double speed = 0;
        if (currentDuration != 0) {
            speed = (double) currentNum / currentDuration;
        }
        if (speed > 3 || speed < 1) {
            return 0;
        } else if (speed < 1.5 || speed > 2.5) {
            return 0.8;
        }
        return 1;
    }

    private void showSteps() {
        stepNum.setText(String.valueOf(steps));
    }

    private void showDuration() {
        // Example: 3725 s shows as 01:02:05. Hours are not wrapped, so 100 hours shows as
        // 100:00:00.
        stepDuration.setText(String.format("%02d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60));
    }

    private void showState() {
        llStart.setVisibility(isWalking ? View.GONE : View.VISIBLE);
        llStop.setVisibility(isWalking ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the animation's space in the layout when stopped, while the start and
        // stop rows swap with GONE.
        gifView.setVisibility(isWalking ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The session stays in shared preferences; it goes on when the screen is opened again.
        handler.removeCallbacks(ticker);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

}
