/*
 * Drives the walking-activity screen. When the user is already booked (state 预约) it shows the step
 * panel; otherwise it shows the sign-up panel, whose button books the activity. On the step panel,
 * server time decides the day. Any pending session left in shared preferences from an earlier day
 * becomes a Step row, and the day's StepScore is created or raised from the Step rows. A
 * main-thread Handler then uploads score rows and refreshes the server total, and onResume reloads
 * today's figures from the local database through the same Handler.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.bll.StepBll;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.StepDao;
import cn.com.telvabex.interestgroup.db.dao.StepScoreDao;
import cn.com.telvabex.interestgroup.dialog.RuleDialog;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.Step;
import cn.com.telvabex.interestgroup.entity.StepScore;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 微运动（微计步）主界面
 */
public class StepActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.ll_step_sign)
    LinearLayout llSign;
    @BindView(R.id.ll_step_main)
    LinearLayout llMain;
    @BindView(R.id.step_rule_time)
    TextView ruleTime;
    @BindView(R.id.step_rule_address)
    TextView ruleAddress;
    @BindView(R.id.step_rule_speed)
    TextView ruleSpeed;
    @BindView(R.id.tv_activity_name)
    TextView activityName;
    @BindView(R.id.btn_booking)
    Button activityBooking;
    @BindView(R.id.riv_activity_img)
    RoundedImageView activityImg;
    @BindView(R.id.tv_totle_step)
    TextView tvTotleStep;
    @BindView(R.id.tv_effective_step)
    TextView tvEffectiveStep;
    @BindView(R.id.tv_step_count)
    TextView tvStepCount;
    @BindView(R.id.tv_step_all_duration)
    TextView tvStepDuration;
    @BindView(R.id.btn_begin_walking)
    Button btnBeginWalking;

    /**
     * Kept so the sign-up success callback can reveal the rule item; it is assigned only in
     * onCreateOptionsMenu.
     */
    MenuItem menuItem;  // 菜单按钮
    /**
     * Day in yyyy-MM-dd that the score is computed for; it starts as the server day but switches
     * to the start day of a leftover session.
     */
    private String computeDay;//计算运动的时间
    private Activity activity;//活动详情
    private Group group;//团队详情
    /**
     * Decides whether saveSharedScore writes a Step row or only moves start_time, so it must be
     * set before initStepCount runs.
     */
    private boolean isSpecialPeople;//是不是特殊群体
    /**
     * Set only after initStepCount gets a server time; computeScore checks it before asking for an
     * upload.
     */
    private boolean hasServerTime;
    /**
     * Start of the pending session as read from shared preferences, in milliseconds as passed to
     * AbDateUtil.
     */
    long start_time;
    /**
     * Server clock in milliseconds; it stays 0 until a getServerTime call succeeds and also serves
     * as the id of new Step and StepScore rows.
     */
    private long serverTime = 0;
    private List<StepScore> historyScore = new ArrayList<>();
    /**
     * Last server total as text, "0" until getAllStep succeeds; it is handed to
     * StepHistoryActivity.
     */
    private String allStep = "0";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_step;
    }

    /**
     * Both step views open the history screen with the current total; the start button opens
     * WalkingActivity with the activity and group.
     */
    @OnClick({R.id.ll_totle_step, R.id.tv_effective_step, R.id.btn_begin_walking})
    protected void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_totle_step://总步数
            case R.id.tv_effective_step://有效步数
                bundle.putString("step", allStep);
                bundle.putSerializable("activity", activity);//活动详情
                readyGo(StepHistoryActivity.class, bundle);
                break;
            case R.id.btn_begin_walking://开始步行
                // A stored 0 means unset, so the limit is seeded with 30 once and any nonzero
                // value already stored is left alone.
                if (AbSharedUtil.getInt(mContext, "alert_time_limit") == 0) {
                    AbSharedUtil.putInt(mContext, "alert_time_limit", 30);
                }
                bundle.putSerializable("activity", activity);//活动详情
                bundle.putSerializable("group", group);//团队详情
                readyGo(WalkingActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //切换为右边滑动
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // The intent extras must carry "activity" and "group"; without them this throws before any
        // view is filled.
        activity = (Activity) getIntent().getExtras().get("activity");//活动实体
        setTitle(activity.getActivityName());
        group = (Group) getIntent().getExtras().get("group");//团队实体
        // Booked users get the step panel and the score work; everyone else gets the sign-up
        // panel.
        if (activity.getUserBookingState() == Activity.UserBookingState.预约) {
            showStepPanel();
        } else {
            llSign.setVisibility(View.VISIBLE);
            initSign();
        }
    }

    /**
     * Shows the step panel of a booked user: the total, and step counting.
     */
    private void showStepPanel() {
        llMain.setVisibility(View.VISIBLE);
        getAllStep();
        // Role names are matched as a substring, so the group name may appear anywhere in the
        // role string; this runs before initStepCount because its worker thread reads
        // isSpecialPeople.
        if (IgApplication.loginUser.getRoleGroupName().indexOf(User.RoleGroupName.不受限制组.name()) > -1) {
            isSpecialPeople = true;
        } else {
            isSpecialPeople = false;
        }
        initStepCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取当前服务器时间
        new ActivityBll().getServerTime(this, new ElStringHttpResponseListener() {
            @Override
            public void onErrorData(String message) {
                if (btnBeginWalking != null) {
                    btnBeginWalking.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                if (btnBeginWalking != null) {
                    btnBeginWalking.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The body must be a plain number, otherwise Long.valueOf throws
                // NumberFormatException.
                serverTime = Long.valueOf(content);
                updateUI();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {
                if (btnBeginWalking != null) {
                    btnBeginWalking.setEnabled(false);
                }
            }
        });



    }

    /**
     * 刷新界面
     */
    private void updateUI() {
        // Only booked users have local totals to show; the button stays disabled until message 1
        // arrives.
        if (activity.getUserBookingState() == Activity.UserBookingState.预约) {//已经签到过
            btnBeginWalking.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The day comes from server time, not the device clock, so the totals match
                    // the day used for scoring.
                    String date = AbDateUtil.getStringByFormat(serverTime, "yyyy-MM-dd");
                    StepDao stepDao = new StepDao(new DBHelper(StepActivity.this));
                    long duration = stepDao.getDuration(date, activity.getId(), IgApplication.loginUser.getId());
                    int count = stepDao.getCount(date, activity.getId(), IgApplication.loginUser.getId());
                    int step = stepDao.getStep(date, activity.getId(), IgApplication.loginUser.getId());
                    StepData stepData = new StepData(duration, count, step);
                    // Database reads run off the main thread, and the result goes back through
                    // handler, whose message 1 updates the views.
                    handler.obtainMessage(1, stepData).sendToTarget();
                }
            }).start();
        }
    }

    /**
     * 初始化步数
     */
    private void initStepCount() {
        // Order: fetch server time, then on a worker thread archive any leftover session and
        // compute the score, then message 2 starts the upload on the main thread.
        new ActivityBll().getServerTime(this, new ElStringHttpResponseListener() {
            @Override
            public void onErrorData(String message) {
                closeProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                serverTime = Long.valueOf(content);
                hasServerTime = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        computeDay = AbDateUtil.getStringByFormat(serverTime, "yyyy-MM-dd");
                        // A step_num of 0 or an absent value means no pending session, so nothing
                        // is archived and the score is computed for the server day.
                        if (AbSharedUtil.getInt(mContext, "step_num") != 0) {//当前步数不为0。先把这个持有的3个数据保存到本地数据库
                            start_time = AbSharedUtil.getLong(mContext, "start_time");//步数开始时间
                            String StartTime = AbDateUtil.getStringByFormat(start_time, "yyyy-MM-dd");//步数开始日期
                            // Example: a session started on the previous day while the server
                            // reports today; computeDay becomes the start day, the session is
                            // stored, and that earlier day's score is recomputed; a same-day
                            // session stays in preferences.
                            if (!computeDay.equals(StartTime)) {//如果步数开始日期和服务器时间不是一天,记录之前的步数
                                computeDay = AbDateUtil.getStringByFormat(start_time, "yyyy-MM-dd");//将这次的步数date计算为微运动开始的date
                                saveSharedScore(isSpecialPeople);
                            }
                        }
                        computeScore(computeDay, true);//计算成绩并上传
                    }
                }).start();
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.getting_grade));
            }
        });
    }

    /**
     * 计算成绩
     */
    private void computeScore(String computeDay, boolean isUpload) {
        // Reads the day's effective step total from Step rows and keeps the StepScore for that
        // day, activity and user in line with it.
        StepDao stepDao = new StepDao(new DBHelper(this));
        int step = stepDao.getStep(computeDay, activity.getId(), IgApplication.loginUser.getId());
        StepScoreDao scoreDao = new StepScoreDao(new DBHelper(StepActivity.this));
        StepScore stepScore = scoreDao.getScore(computeDay, activity.getId(), IgApplication.loginUser.getId());
        // First score for the day: a new row keyed by server time and marked not uploaded.
        if (stepScore == null) {
            stepScore = new StepScore();
            stepScore.setId(serverTime + "");
            stepScore.setDate(computeDay);
            stepScore.setCreateDate(serverTime);
            stepScore.setUpdateDate(serverTime);
            stepScore.setActivityId(activity.getId());
            stepScore.setUserId(IgApplication.loginUser.getId());//当前登陆用户id
            stepScore.setStepNumber(step);
            stepScore.setUpload(false);
            scoreDao.insertScore(stepScore);
        } else if (step > stepScore.getStepNumber()) {
            stepScore.setUpdateDate(serverTime);
            stepScore.setStepNumber(step);
            scoreDao.updateScore(stepScore);
        }
        // The upload is posted to the handler because this method runs on the worker thread from
        // initStepCount; hasServerTime keeps it from firing without a server clock.
        if (hasServerTime && isUpload) {
            handler.obtainMessage(2).sendToTarget();
        }
        closeProgressDialog();
    }

    /**
     * 保存步数
     */
    private void saveSharedScore(boolean isSpecialPeople) {
        // Special users keep their pending count; only the session start moves to the current
        // server time, so no Step row is written and preferences are not cleared.
        if (isSpecialPeople) {
            AbSharedUtil.putLong(mContext, "start_time", serverTime);
        } else {
            Step step = new Step();
            step.setId(serverTime + "");
            step.setActivityId(activity.getId());
            int countNum = AbSharedUtil.getInt(mContext, "step_num");//步数
            int stepDuration = AbSharedUtil.getInt(mContext, "current_duration");//时间
            long startTime = AbSharedUtil.getLong(mContext, "start_time");
            long endTime = AbSharedUtil.getLong(mContext, "need_stop_time");
            // Effective steps are the count scaled by the pace coefficient and rounded half up:
            // 1201 steps in 1000 s gives speed 1.201, coefficient 0.8, product 960.8, stored as
            // 961.
            double val = getCoefficient(stepDuration, countNum);//计算系数
            // Rounding goes through the decimal string of the product, so it acts on the printed
            // value rather than the double's binary digits.
            int stepNum = new BigDecimal(String.valueOf(val * countNum)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();//计算步数
            // The row is dated by the session start, not the server day, so a session crossing
            // midnight counts toward the day it began.
            String date = AbDateUtil.getStringByFormat(startTime, "yyyy-MM-dd");
            step.setStartTime(startTime);
            step.setEndTime(endTime);
            step.setCount(countNum);
            step.setDuration(stepDuration);
            step.setStep(stepNum);
            step.setUserId(IgApplication.loginUser.getId());
            step.setDate(date);
            new StepDao(new DBHelper(mContext)).insertStep(step);
            // After clearing, step_num reads as 0, so the same session is not stored twice on the
            // next visit.
            clearShare();//清除步数
        }
    }

    /**
     * 每次入库之后，清除sharedpreferences
     */
    private void clearShare() {
        AbSharedUtil.remove(mContext, "is_holiday");
        AbSharedUtil.remove(mContext, "step_num");
        AbSharedUtil.remove(mContext, "start_time");
        AbSharedUtil.remove(mContext, "current_duration");
        AbSharedUtil.remove(mContext, "need_stop_time");
    }

    /**
     * 计算步数的系数，速度过大或过小，
     *
     * @param currentDuration 当前时长，单位秒
     * @param currentNum      当前计步数
     */
    private double getCoefficient(int currentDuration, int currentNum) {
        // Speed is steps per second; with zero duration it stays 0 and so yields coefficient 0.
        double speed = 0;
        if (Double.valueOf(currentDuration) != 0) {
            speed = Double.valueOf(currentNum) / Double.valueOf(currentDuration);
        }
        double coefficient;
        // Bands: below 1 or above 3 counts nothing, [1,1.5) and (2.5,3] count 80%, and [1.5,2.5]
        // counts fully; for example 3000 steps in 1500 s is 2.0 and gives 1, while exactly 3.0
        // gives 0.8.
        if (speed > 3 || speed < 1) {
            coefficient = 0;
        } else if (speed < 1.5 || speed > 2.5) {
            coefficient = 0.8;
        } else {
            coefficient = 1;
        }
        return coefficient;
    }

    /**
     * 创建菜单
     *
     * @param menu 菜单
     * @return 是否创建了菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.step_menu, menu);
        menuItem = menu.getItem(0);
        // The rule item is offered only to booked users; initSign reveals it after a successful
        // booking.
        if (activity.getUserBookingState() == Activity.UserBookingState.预约) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        return true;
    }

    /**
     * 当点击了菜单
     *
     * @param item 菜单节点
     * @return 是否已处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_rule:
                Bundle bundle = new Bundle();
                // The rule dialog receives the group's raw notes text.
                bundle.putString("content", group.getNotes());
                readyGo(RuleDialog.class, bundle);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 步行数据
     */
    class StepData {
        //用时
        private long duration;
        //步行次数
        private int count;
        //步数
        private int step;

        public StepData(long duration, int count, int step) {
            this.duration = duration;
            this.count = count;
            this.step = step;
        }
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there; workers post 1 with a
     * StepData for the view update, and 2 to start the upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    StepData stepData = (StepData) msg.obj;
                    // The views are null once bindings are cleared, so a late message does
                    // nothing.
                    if (tvStepCount != null) {
                        tvStepCount.setText(stepData.count + "");
                        tvEffectiveStep.setText(stepData.step + "");
                        // duration is narrowed from long to int for Util.secTorHour.
                        tvStepDuration.setText(Util.secTorHour((int) stepData.duration));
                        btnBeginWalking.setEnabled(true);
                    }
                    break;
                case 2:

                    upLoadScore();
                    break;
            }
        }
    };

    private void upLoadScore() {
        //历史成绩全部上传，并更新状态
        Calendar now = Calendar.getInstance();
        // Midnight of the server day, computed in the device's default time zone, is the cutoff
        // given to getBeforeScore for this user.
        now.setTimeInMillis(serverTime);
        now.set(Calendar.HOUR_OF_DAY, 0);   //当天零点
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        final StepScoreDao scoreDao = new StepScoreDao(new DBHelper(this));
        historyScore = scoreDao.getBeforeScore(now.getTimeInMillis(), IgApplication.loginUser.getId());
        // Each row is sent in its own request, and each success marks only that row as uploaded in
        // the database.
        if (historyScore.size() > 0) {
            for (int i = 0; i < historyScore.size(); i++) {
                final int index = i;
                final StepScore score = historyScore.get(index);
                new StepBll().uploadStep(this, score.getUserId(), score.getDate(), score.getActivityId(), score.getStepNumber() + "", new ElStringHttpResponseListener() {
                    @Override
                    public void onErrorData(String message) {
                        showSnackbar(message);

                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable throwable) {
                        showSnackbar(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //更新数据库成绩上传状态
                        score.setUpload(true);
                        scoreDao.updateScore(score);
                    }

                    @Override
                    public void onFinish() {
                        // Every request's finish refetches the total and closes the dialog, so N
                        // rows cause N total refreshes.
                        getAllStep();//重新获取总步数
                        closeProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.uploading_grade));
                    }
                });
            }
        }
    }

    /**
     * 获取总步数
     */
    private void getAllStep() {
        String userId = IgApplication.loginUser.getId();
        new StepBll().getTotalStep(this, userId, activity.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // A literal "null" body means no total yet, and it is shown as 0.
                if (content.equals("null")) {
                    allStep = "0";
                } else {
                    allStep = content;
                }
                // The null check covers a response arriving after the views were unbound.
                if (tvTotleStep != null) {
                    tvTotleStep.setText(allStep);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 初始化签到界面
     */
    private void initSign() {
        //加载图片
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/" + activity.getGroupActivityPic())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_image)
                .placeholder(R.drawable.ico_default_image)
                .into(activityImg);
        activityName.setText(activity.getActivityName());
        // Notes must hold at least three '|'-separated parts (time, address and speed, in that
        // order); fewer parts make the indexing throw ArrayIndexOutOfBoundsException.
        String[] rules = group.getNotes().split("\\|");
        ruleTime.setText(rules[0]);
        ruleAddress.setText(rules[1]);
        ruleSpeed.setText(rules[2]);
        activityBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityBll().bookActivity(mContext, IgApplication.loginUser.getId(), activity.getId(), "true", new ElStringHttpResponseListener() {
                    @Override
                    public void onErrorData(String message) {
                        showSnackbar(message);
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable throwable) {
                        showSnackbar(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The body must be an integer; 0 is success and any other value is
                        // reported as failure, while non-numeric text throws
                        // NumberFormatException.
                        switch (Integer.valueOf(content)) {
                            case 0://成功
                                showSnackbar(getString(R.string.setp_sign_success));
                                // Changing the in-memory state lets onResume and the menu treat
                                // the user as booked; isRefresh asks the group activity list to
                                // reload.
                                activity.setUserBookingState(Activity.UserBookingState.预约);//签到标识修改一下
                                GroupActivityActivity.isRefresh = true;//列表刷新
                                llSign.setVisibility(View.GONE);
                                showStepPanel();
                                if (serverTime != 0) {
                                    updateUI();
                                }
                                // This relies on onCreateOptionsMenu having run, so that menuItem
                                // is set.
                                menuItem.setVisible(true);//菜单按钮修改一下
                                break;
                            default:
                                closeProgressDialog();
                                showSnackbar(getString(R.string.step_sign_failed));
                                break;
                        }
                    }

                    @Override
                    public void onFinish() {
                        closeProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.step_signning));
                    }
                });
            }
        });
    }
}
