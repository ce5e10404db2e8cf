/*
 * Shows a shake-to-sign-in screen that waits for a strong shake, then vibrates, plays a short
 * sound, swings the phone image left and right, and closes with RESULT_OK. onCreate starts loading
 * the sounds on a worker thread and builds the sensor callback. onResume registers the callback
 * with ShakeManager and onPause cancels it, so shaking only counts while the screen is in front.
 * The caller gets back the Activity extra it passed in, or RESULT_CANCELED if the close button is
 * used.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.util.ShakeManager;
import cn.com.telvabex.interestgroup.util.Util;

import java.io.IOException;
import java.util.HashMap;

/**
 * 摇一摇 Dialog
 */
public class ShakeDialog extends ElBaseActivity {

    @BindView(R.id.iv_shake)
    ImageView ivShake;
    @BindView(R.id.tv_scence_title)
    TextView tvContent;

    String content;
    /**
     * Set from the "activity" extra and kept so it can be returned in the result intent after the
     * shake. It is the app's entity type, not android.app.Activity.
     */
    Activity activity;

    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        // A cancelled result tells the caller that no shake sign-in happened.
        setResult(RESULT_CANCELED);
        finish();
    }

    private SoundPool sndPool;
    /**
     * Key 0 holds the shake sound ID and key 1 the match sound ID once loading finishes; until
     * then the map is empty.
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_shake;
    }

    /**
     * Built in onCreate and handed to ShakeManager on every resume, and again after the animation
     * ends.
     */
    ShakeManager.ISensor sensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sound loading starts before any shake can be detected, but runs on a background thread,
        // so an early shake may come before the sounds are ready and then plays no sound.
        super.onCreate(savedInstanceState);
        loadSound();
        // Both extras are optional; with no extras the layout's own text stays.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("activity") != null) {
                activity = (Activity) getIntent().getExtras().get("activity");
                tvContent.setText(activity.getActivityName() + ' ' + getString(R.string.shake_to_signin));
            }
            // The title is applied after the activity name, so when both are present the title
            // wins: activity "Hike" with title "Check in" shows "Check in".
            String title = getIntent().getExtras().getString("title", null);
            if (title != null) {
                tvContent.setText(title);
            }
        }

        sensor = new ShakeManager.ISensor() {
            @Override
            public void onSensorChange(float force) {
                // The test is strictly greater than 20, so a reading of exactly 20 does nothing.
                // The listener is cancelled before the animation starts and is only started again
                // once the animation ends.
                if (force > 20) {
                    Util.vibrator(mContext, 300);
                    ShakeManager.with(mContext).cancel();
                    startAnim();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShakeManager.with(mContext)
                .startShakeListener(sensor);
    }

    /**
     * 加载声音池（缓存）
     */
    private void loadSound() {
        // At most two sounds can play at once, on the system stream.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            @Override
            public void run() {
                //指定每个音乐文件加载优先级
                try {
                    // The map is filled from the worker thread while play reads it on the UI
                    // thread, so both sides lock it; if loading fails or hasn't finished, get(0)
                    // returns null and no sound is played.
                    int maleId = sndPool.load(getAssets().openFd("sound/shake_sound_male.mp3"), 1);
                    int matchId = sndPool.load(getAssets().openFd("sound/shake_match.mp3"), 1);
                    synchronized (soundPoolMap) {
                        soundPoolMap.put(0, maleId);
                        soundPoolMap.put(1, matchId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 摇晃动画
     */
    public void startAnim() {
        // Passing true makes all four steps share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // The four steps move the image along X only, in pixels: 0 to -100 (left), -100 to 200
        // (right), 200 to -100 (left), then -100 to 0 (back to centre), starting at 100, 300, 500
        // and 600 ms.
        Animation trans1 = getTranslateAnimation(0, -100, 0, 0, 100);
        trans1.setStartOffset(100);
        animationSet.addAnimation(trans1);

        Animation trans2 = getTranslateAnimation(-100, 200, 0, 0, 200);
        trans2.setStartOffset(300);
        animationSet.addAnimation(trans2);

        Animation trans3 = getTranslateAnimation(200, -100, 0, 0, 200);
        trans3.setStartOffset(500);
        animationSet.addAnimation(trans3);

        Animation trans4 = getTranslateAnimation(-100, 0, 0, 0, 100);
        trans4.setStartOffset(600);
        animationSet.addAnimation(trans4);

        animationSet.setFillAfter(true);
        // AnimationSet pushes this 640 ms down to every child, replacing the 100 and 200 ms given
        // above, so the steps overlap. With the 600 ms offset of the last step, the whole set runs
        // about 1240 ms.
        animationSet.setDuration(640);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Integer soundId;
                synchronized (soundPoolMap) {
                    soundId = soundPoolMap.get(0);
                }
                if (soundId != null) {
                    // Plays the shake sound once (loop 0) at 20% volume on both channels. The 0.6
                    // rate makes it slower and lower than recorded.
                    sndPool.play(soundId, 0.2f, 0.2f, 0, 0, 0.6f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Waits 500 ms after the last step so the end position stays visible before the
                // screen closes. The Handler is created on the UI thread, so the runnable runs
                // there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShakeManager.with(mContext)
                                .startShakeListener(sensor);
                        // The Activity is returned only if one came in; otherwise the caller gets
                        // RESULT_OK with no data.
                        if (activity != null) {
                            Intent i = new Intent();
                            i.putExtra("activity", activity);
                            setResult(RESULT_OK, i);
                        } else {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }
                }, 500);
            }
        });
        ivShake.startAnimation(animationSet);
    }

    /**
     * 获取平移动画
     * @param fromXValue X 起始坐标 （正右负左）
     * @param toXValue X 结束坐标 （正右负左）
     * @param fromYValue Y 起始坐标 （正下负上）
     * @param toYValue Y 结束坐标 （正下负上）
     * @param duration 持续时间
     * @return 平移动画
     */
    public Animation getTranslateAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue,
                                           long duration) {

        // This four-float constructor treats the values as absolute pixel offsets from the view's
        // own position.
        TranslateAnimation a = new TranslateAnimation(fromXValue, toXValue, fromYValue, toYValue);
        a.setDuration(duration);
        // Keeps each step's end offset after the step finishes.
        a.setFillAfter(true);
        return a;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShakeManager.with(mContext)
                .cancel();
        // Released after cancelling the listener; sndPool must not be used after this.
        sndPool.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no shake is handled while the screen is
        // paused.
        ShakeManager.with(mContext)
                .cancel();
    }
}
