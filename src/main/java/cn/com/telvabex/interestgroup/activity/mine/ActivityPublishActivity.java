/*
 * Drives one screen that creates, shows or edits either a one-off activity or a weekly recurring
 * plan for one of the user's groups, in the mode given by the static method field. onCreate asks
 * the server for its clock, which later bounds the date and time pickers, then builds the form for
 * the mode and loads the user's groups into the spinner. Choosing a group shows or hides sections
 * by group type and loads that type's devices into the static devices pool. Picking a device moves
 * it from the pool into deviceAdapter. Publishing joins the form into strings for ActivityBll or
 * PlanBll and closes the screen on success.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.DeviceAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.bll.DeviceBll;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.bll.PlanBll;
import cn.com.telvabex.interestgroup.dialog.DeviceDialog;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Device;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.Plan;
import cn.com.telvabex.interestgroup.view.MyEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 发布活动页面
 */

public class ActivityPublishActivity extends ElBaseSwipeBackActivity {
    /**
     * Holds the toolbar's own navigation icon, captured in onCreate, so it can be put back after
     * edit mode clears the icon with null.
     */
    Drawable back_ico;

    /**
     * Must be set by the caller before this screen starts. onCreate, initViews and
     * onCreateOptionsMenu all switch on it, and a switch on a null enum throws
     * NullPointerException.
     */
    public static METHOD method;
    /**
     * Static pool of devices that can still be picked for the chosen group type. An entry leaves
     * the pool when it moves into deviceAdapter. The pool is emptied on group change, on a failed
     * save and in onDestroy.
     */
    public static List<Device> devices = new ArrayList<>();
    @BindView(R.id.cb_week_one)
    CheckBox cb_week_one;//周一
    @BindView(R.id.cb_week_two)
    CheckBox cb_week_two;//周二
    @BindView(R.id.cb_week_three)
    CheckBox cb_week_three;//周三
    @BindView(R.id.cb_week_four)
    CheckBox cb_week_four;//周四
    @BindView(R.id.cb_week_five)
    CheckBox cb_week_five;//周五
    @BindView(R.id.cb_week_six)
    CheckBox cb_week_six;//周六
    @BindView(R.id.cb_week_seven)
    CheckBox cb_week_seven;//周日
    @BindView(R.id.met_activity_publish_hour)
    MyEditText met_activity_publish_hour;//预约取消提前时间
    @BindView(R.id.met_activity_publish_max_people)
    MyEditText met_activity_publish_max_people;//最多预约人数
    @BindView(R.id.cb_need_book)
    CheckBox cb_need_book;//选择是否需要预约
    /**
     * Score input. Its value is read at save time only while ll_score is visible, which the group
     * listener allows only for the 爬楼梯 type.
     */
    @BindView(R.id.et_score)
    EditText et_score;
    @BindView(R.id.ll_activity_people)
    LinearLayout ll_activity_people;//预约布局
    @BindView(R.id.ll_activity_time)
    LinearLayout ll_activity_time;//预约时间布局
    @BindView(R.id.ll_activity_rate)
    LinearLayout ll_activity_rate;//重复周期
    @BindView(R.id.ll_activity_start_and_end)
    LinearLayout ll_activity_start_and_end;//开始结束日期
    @BindView(R.id.ll_activity_date)
    LinearLayout ll_activity_date;//活动日期
    @BindView(R.id.et_activity_name)
    EditText et_activity_name;//活动名称
    @BindView(R.id.ll_score)
    LinearLayout ll_score;//活动积分
    @BindView(R.id.tv_activity_publish_book)
    TextView tv_activity_publish_book;//预约人数
    @BindView(R.id.tv_activity_publish_check)
    TextView tv_activity_publish_check;//签到人数
    /**
     * Shows the devices already attached to the activity or plan. Each item carries a UUID and a
     * function, and both go into the saved device string.
     */
    @BindView(R.id.rv_device)
    RecyclerView rv_device;
    @BindView(R.id.ll_activity_option)
    LinearLayout ll_activity_option;//预约选项布局
    /**
     * Shown only while the form is editable, since setViewsEnable ties its visibility to the same
     * flag.
     */
    @BindView(R.id.btn_activity_device_add)
    ImageView btn_activity_device_add;
    /**
     * Shown when viewing an activity. It is hidden in edit mode and for the 健步走 and 爬楼梯 types.
     */
    @BindView(R.id.btn_activity_publish_invite)
    Button btn_activity_publish_invite;
    @BindView(R.id.btn_activity_publish_cancel)
    TextView btn_activity_publish_cancel;
    /**
     * Container that holds the view-only parts, such as the invite button. It is hidden in both
     * new modes and in VIEW_PLAN.
     */
    @BindView(R.id.ll_activity_publish_not_new)
    LinearLayout ll_activity_publish_not_new;
    @BindView(R.id.ll_publish_count)
    LinearLayout ll_publish_count;//预约人数布局
    @BindView(R.id.ll_publish_device)
    LinearLayout ll_publish_device;// 设备布局
    @BindView(R.id.sp_activity_publish_group)
    Spinner sp_activity_publish_group;//选择组
    @BindView(R.id.et_activity_address)
    EditText et_activity_address;//选择地点
    @BindView(R.id.tv_activity_publish_time_start)
    TextView tv_activity_publish_time_start;//开始时间
    @BindView(R.id.tv_activity_publish_time_end)
    TextView tv_activity_publish_time_end;//结束时间
    @BindView(R.id.tv_activity_publish_date_start)
    TextView tv_activity_publish_date_start;//开始日期
    @BindView(R.id.tv_activity_publish_date_end)
    TextView tv_activity_publish_date_end;//结束日期
    @BindView(R.id.tv_activity_publish_date)
    TextView tv_activity_publish_date;//活动日期
    /**
     * initViews creates an adapter here, and initRvDevice then replaces it with one backed by
     * selectedDevices. Every later use reads this field at call time, so all of them see the
     * second adapter.
     */
    private DeviceAdapter deviceAdapter;
    /**
     * Set only in the two new modes. It decides whether the publish item runs saveActivity or
     * saveActivityPlan.
     */
    private TYPE type;
    /**
     * Read from the "activity" intent extra only in VIEW_ACTIVITY. It is null in every other mode,
     * and the handlers that use it are only reachable there.
     */
    private Activity activity;
    /**
     * Read from the "plan" intent extra only in VIEW_PLAN.
     */
    private Plan plan;
    /**
     * Request code for DeviceDialog, whose result is a single chosen device and its function.
     */
    private final int REQUEST_DEVICE = 1;
    /**
     * Request code for SelectUserActivity, whose result starts the member invitation.
     */
    private final int REQUEST_MEMBER = 2;
    /**
     * The backing list handed to deviceAdapter in initRvDevice.
     */
    public List<Device> selectedDevices = new ArrayList<>();
    /**
     * mYear to mMin are copied from calendar by updateCalendar and seed the picker dialogs. mMonth
     * is zero-based, as Calendar and DatePickerDialog both expect.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMin;
    /**
     * Shared by all pickers. It is first created in the server-time onFinish callback, so the
     * pickers depend on that callback having run. The end-time picker can also swap it for another
     * Calendar instance.
     */
    private Calendar calendar;
    private Date date;
    /**
     * Hours after server time that mark the earliest allowed start. At 0 the earliest start is the
     * server's "now". Products like delayTime * 60 * 60 * 1000 are int math and stay in range
     * while delayTime is below 597.
     */
    private int delayTime = 0;//延迟发布时间
    /**
     * Index-aligned with the spinner items, so the selected position picks the group whose id is
     * sent on save.
     */
    private List<Group> groups = new ArrayList<>();
    private String groupId;
    private String activityName;
    private String startDateStr;
    private String endDateStr;
    private String address;
    /**
     * Sent as the text "true" or "false". Each save resets it.
     */
    private String needBook = "false";
    private String bookingLimit;
    private String bookingLimitHours;
    private String checkLimit;
    private String deviceStr;
    private String activityId;
    private String activityType;
    /**
     * sbDevice collects "uuid;function|" per selected device, and sbRate collects "n," per checked
     * weekday. Both are rebuilt on every save.
     */
    private StringBuilder sbDevice;
    private StringBuilder sbRate;
    /**
     * names and uuids are parallel lists for DeviceDialog: index i of each describes
     * devices.get(i).
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> uuids = new ArrayList<>();
    /**
     * Weekday boxes in order: index 0 is Monday through index 6 is Sunday. The saved rate value
     * for index i is i + 1.
     */
    private ArrayList<CheckBox> cbList = new ArrayList<>();
    /**
     * Epoch millis reported by the server, or the device clock if that request fails. It serves as
     * "today" and "now" in the picker checks.
     */
    private long serviceTime;
/**
 * Stays "300" unless the score row is visible at save time, so every type except 爬楼梯 sends this
 * default.
 */
private String score="300";//默认积分300
    /**
     * plan
     */
    private String planStartDateStr;
    /**
     * Plan-only values. planId is the stored id for an update, or empty when publishing a new
     * plan.
     */
    private String planEndDateStr;
    private String planRate;
    private String planId;
    /**
     * Kept from onCreateOptionsMenu so edit and cancel can clear it and inflate a different menu.
     */
    private Menu menu;
    /**
     * Guards against opening the member picker twice. It is set again in onResume and when the
     * invite request finishes.
     */
    private boolean canClick = true;


    /**
     * Opens a web page that lists the activity's members with signed=false. The list view is built
     * from AbAppConfig.BASEURL, the access token and the activity id, so activity must be set, as
     * it is in VIEW_ACTIVITY.
     */
    @OnClick(R.id.tv_activity_publish_book)
    protected void publishBookClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + "/zgyz/security/resources/api/activity/memberList?access_token=" + AbAppConfig.ACCESS_TOKEN + "&activityId=" + activity.getId() + "&signed=false");
        bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.partake_info));
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        readyGo(ElWebActivity.class, bundle);
    }

    /**
     * Same member page as the booking count, but with signed=true, so it lists members who checked
     * in.
     */
    @OnClick(R.id.tv_activity_publish_check)
    protected void publishCheckClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + "/zgyz/security/resources/api/activity/memberList?access_token=" + AbAppConfig.ACCESS_TOKEN + "&activityId=" + activity.getId()+"&signed=true");
        bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.partake_info));
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        readyGo(ElWebActivity.class, bundle);
    }

    /**
     * Makes the seven weekday boxes act as a single choice. The tapped id maps to 1 to 7. Then a
     * runnable posted 10 ms later, after this click has been handled, unchecks every box and
     * checks only the tapped one. Example: tapping cb_week_three gives num 3 and n 2, so only
     * cbList index 2 stays checked. Tapping a box that is already checked leaves it checked, so
     * one day stays chosen.
     */
    @OnClick({
            R.id.cb_week_one, R.id.cb_week_two, R.id.cb_week_three,
            R.id.cb_week_four, R.id.cb_week_five, R.id.cb_week_six, R.id.cb_week_seven
    })
    protected void doClick(final View view) {
        int num = 0;
        switch (view.getId()) {
            case R.id.cb_week_one:
                num = 1;
                break;
            case R.id.cb_week_two:
                num = 2;
                break;
            case R.id.cb_week_three:
                num = 3;
                break;
            case R.id.cb_week_four:
                num = 4;
                break;
            case R.id.cb_week_five:
                num = 5;
                break;
            case R.id.cb_week_six:
                num = 6;
                break;
            case R.id.cb_week_seven:
                num = 7;
                break;
        }
        // Turns the 1-based day into a cbList index. It relies on the Monday-to-Sunday order built
        // in initViews.
        final int n = num - 1;
        new Handler() {
        }.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < cbList.size(); i++) {
                    cbList.get(i).setChecked(false);
                }
                cbList.get(n).setChecked(true);
            }
        }, 10);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already has the transition mode when it
        // starts.
        this.mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        // Taken right after super.onCreate has set up mToolbar, before any mode clears the icon.
        back_ico = mToolbar.getNavigationIcon();
        // The server clock is used in place of the phone clock for "today" and "now" in the date
        // and time checks.
        new ActivityBll().getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String data) {
                // The body must be a plain number of epoch milliseconds, since Long.valueOf throws
                // on anything else.
                serviceTime = Long.valueOf(data);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t) {
                // Falls back to the device clock, so the pickers still have a reference time.
                serviceTime = new Date().getTime();
                showSnackbar(t.getMessage());
            }

            @Override
            public void onErrorData(String errorData) {
                serviceTime = new Date().getTime();
                showSnackbar(errorData);
            }

            @Override
            public void onFinish() {
                // Builds the shared calendar from whichever value serviceTime now holds, and
                // copies its fields into the picker defaults.
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(serviceTime);
                updateCalendar();
            }
        });
        // The view modes read their entity here, before initViews and initData, which both fill
        // the form from it.
        switch (method) {
            case NEW_ACTIVITY:
                setTitle(getString(R.string.publish_activity));
                ll_activity_publish_not_new.setVisibility(View.GONE);
                break;
            case NEW_PLAN:
                setTitle(getString(R.string.publish_plan));
                ll_activity_publish_not_new.setVisibility(View.GONE);
                break;
            case VIEW_ACTIVITY:
                setTitle(getString(R.string.activity_detail));
                btn_activity_publish_invite.setVisibility(View.VISIBLE);
                btn_activity_publish_cancel.setVisibility(View.GONE);
                mToolbar.setNavigationIcon(back_ico);
                activity = (Activity) getIntent().getSerializableExtra("activity");
                break;
            case VIEW_PLAN:
                setTitle(getString(R.string.plan_detail));
                ll_activity_publish_not_new.setVisibility(View.GONE);
                plan = (Plan) getIntent().getSerializableExtra("plan");
                break;
        }
        // Order matters. initViews builds cbList and the spinner listener, initData fills the
        // spinner and so fires that listener, and initRvDevice installs the adapter the listener
        // then uses.
        initViews();
        initData();
        initRvDevice();
    }

    @Override
    protected void onResume() {
        // Lets the invite button work again after returning from the member picker, including when
        // no result came back.
        canClick = true;
        super.onResume();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_activity_publish;
    }

    /**
     * Resets the static state shared with other screens, so the next visit starts with an empty
     * pool and read-only mode. It also tells both manage lists to reload.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        devices.clear();
        deviceAdapter.clear();
        IS_EDIT = false;
        ActivityManageActivity.isRefresh = true;
        PlanManageActivity.isRefresh = true;
    }

    @OnClick(R.id.tv_activity_publish_time_start)
    protected void setStartTime(View v) {
        // The state string picks the branch in setActivityTime: "start" or "end".
        setActivityTime(tv_activity_publish_time_start, "start");
    }

    @OnClick(R.id.tv_activity_publish_time_end)
    protected void setEndTime(View v) {
        setActivityTime(tv_activity_publish_time_end, "end");
    }

    @OnClick(R.id.tv_activity_publish_date)
    protected void setDate(View v) {
        // "null" picks the single-date branch for activities in setActivityDate, while "start" and
        // "end" are the plan's range bounds.
        setActivityDate(tv_activity_publish_date, "null");
    }

    @OnClick(R.id.tv_activity_publish_date_start)
    protected void setDateStart(View v) {
        setActivityDate(tv_activity_publish_date_start, "start");
    }

    @OnClick(R.id.tv_activity_publish_date_end)
    protected void setDateEnd(View v) {
        setActivityDate(tv_activity_publish_date_end, "end");
    }

    /**
     * Static edit flag, set whenever the form switches between editable and read-only.
     * deviceAdapter.notifyDataSetChanged follows each change so the list rebinds, and onDestroy
     * resets it to false.
     */
    public static boolean IS_EDIT = false;

    /**
     * Leaves edit mode on an activity. It disables the form, brings back the invite button unless
     * the activity type is 健步走 or 爬楼梯, restores the back arrow removed in edit mode, and swaps the
     * edit menu back to the view menu.
     */
    @OnClick(R.id.btn_activity_publish_cancel)
    protected void cancel(View v) {
        setViewsEnable(false);
        IS_EDIT = false;
        deviceAdapter.notifyDataSetChanged();
        btn_activity_publish_cancel.setVisibility(View.GONE);
        if(!activity.getActivityType().equals(Group.GroupType.健步走) && !activity.getActivityType().equals(Group.GroupType.爬楼梯)) {
            btn_activity_publish_invite.setVisibility(View.VISIBLE);
        }else{
            btn_activity_publish_invite.setVisibility(View.GONE);

        }
        mToolbar.setNavigationIcon(back_ico);
        menu.clear();
        getMenuInflater().inflate(R.menu.activity_view_menu, menu);

    }

    @OnClick(R.id.btn_activity_publish_invite)
    protected void invite(View v) {
        // canClick drops repeat taps until onResume or the invite request's onFinish sets it
        // again.
        if(this.canClick){
            this.canClick = false;
            SelectUserActivity.readyGoForResult(mContext, getString(R.string.invite_join), activity.getId(), REQUEST_MEMBER);
        }
    }

    /**
     * Has three cases. If the pool and the selected list are both empty, it fetches the first 50
     * devices for the spinner's type and then opens DeviceDialog. If only the pool is empty, every
     * device is already in use, so it only shows a snackbar. Otherwise it reopens the dialog with
     * what is left in the pool.
     */
    @OnClick(R.id.btn_activity_device_add)
    protected void addDevice(View v) {
        if (devices.size() == 0 && deviceAdapter.getItemCount() == 0) {

            activityType = (sp_activity_publish_group.getSelectedItem().toString());
            showProgressDialog(getString(R.string.load_devices));
            PageParams pageParams = new PageParams();
            pageParams.setPage(1);
            pageParams.setSize(50);
            new DeviceBll().getDeviceList(mContext, pageParams, IgApplication.loginUser.getCorpId(), activityType, new ElListHttpResponseListener<Device>() {
                @Override
                public void onSuccess(final int statusCode, List<Device> data) {
                    // The response replaces the static pool, so the picker result in
                    // onActivityResult searches this list.
                    devices = data;

                    if (data.size() <= 0) {
                        closeProgressDialog();
                        showSnackbar(getString(R.string.no_device_can_use));
                    } else {
                        // Builds the parallel name and UUID lists the dialog shows, index for
                        // index.
                        names.clear();
                        uuids.clear();
                        for (int i = 0; i < devices.size(); i++) {
                            names.add(devices.get(i).getDeviceName());
                            uuids.add(devices.get(i).getDeviceUUID());
                        }
                        closeProgressDialog();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("devices", names);
                        bundle.putStringArrayList("uuids", uuids);
                        bundle.putString("activityType", activityType);
                        readyGoForResult(DeviceDialog.class, REQUEST_DEVICE, bundle);

                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(final int statusCode, String errorMsg, Throwable t) {
                    showSnackbar(t.getMessage());
                    closeProgressDialog();
                }

                @Override
                public void onErrorData(String errorData) {
                    showSnackbar(errorData);
                    closeProgressDialog();
                }

                @Override
                public void onFinish() {

            }
            });
        } else if (devices.size() == 0) {
            showSnackbar(getString(R.string.no_used_device));
        } else {
            // Rebuilt from the current pool, so devices already moved into the adapter are no
            // longer offered.
            names.clear();
            uuids.clear();
            for (int i = 0; i < devices.size(); i++) {
                names.add(devices.get(i).getDeviceName());
                uuids.add(devices.get(i).getDeviceUUID());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("devices", names);
            bundle.putStringArrayList("uuids", uuids);
            bundle.putString("activityType", activityType);
            readyGoForResult(DeviceDialog.class, REQUEST_DEVICE, bundle);
        }
    }

    /**
     * 查看状态时候获取设备列表
     */
    private void getDeviceList(String activityType) {
        // Loads up to 20 devices of the given type. In the view modes it then moves into the list
        // those whose UUIDs appear in the stored device string.
        PageParams pageParams = new PageParams();
        pageParams.setPage(1);
        pageParams.setSize(20);
        new DeviceBll().getDeviceList(mContext, pageParams, IgApplication.loginUser.getCorpId(), activityType, new ElListHttpResponseListener<Device>() {
            @Override
            public void onSuccess(int statusCode, List<Device> data) {
                devices = data;
                if (method == METHOD.VIEW_ACTIVITY) {
                    deviceStr = activity.getDeviceList();
                } else if (method == METHOD.VIEW_PLAN) {
                    deviceStr = plan.getDeviceList();
                } else {
                    return;
                }
                // The stored string has entries split by "|", each "uuid;function", matching what
                // the save methods build. Example: "A1;run|B2;jump" splits into two entries, and
                // for "A1;run" indexOf(";") + 1 is 3, so the function is "run".
                String[] deviceArr = deviceStr.split("\\|");
                Log.d("ActivityPublishActivity", deviceArr.toString());
                for (int i = 0; i < deviceArr.length; i++) {
                    for (int j = 0; j < devices.size(); j++) {
                        // Matching is by substring, so any entry that contains the device's UUID
                        // counts as a match.
                        if (deviceArr[i].contains(devices.get(j).getDeviceUUID())) {
                            int start = deviceArr[i].indexOf(";") + 1;
                            int end = deviceArr[i].length();
                            String function = deviceArr[i].substring(start, end);
                            devices.get(j).setFunction(function);
                            // The device moves from the pool to the list with its saved function,
                            // so addDevice will not offer it again.
                            deviceAdapter.addLastItem(devices.get(j));
                            devices.remove(devices.get(j));
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            // On failure or bad data the pool and the list are left as they were.
            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t) {

            }

            @Override
            public void onErrorData(String errorData) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取俱乐部列表
     */
    private void initData() {
        // Loads the groups of the logged-in user. The spinner shows each group's type name at the
        // same index as in groups.
        showProgressDialog(getString(R.string.loading_group));
        new GroupBll().getMyGroup(mContext, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Group>() {
            @Override
            public void onSuccess(int statusCode, List<Group> data) {
                closeProgressDialog();
                groups = data;
                String[] groupName = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    groupName[i] = groups.get(i).getGroupType().name();
                }
                // Setting the adapter makes the spinner report a selection. That runs the listener
                // from initViews, which lays out the sections and loads devices for that type.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, groupName);
                sp_activity_publish_group.setAdapter(adapter);

                // The view modes move the spinner to the stored group by comparing group ids. That
                // selection fires the listener again for the right type.
                if (method == METHOD.VIEW_PLAN) {
                    groupId = plan.getGroupId();
                    for (int j = 0; j < groups.size(); j++) {
                        if (groupId.equals(groups.get(j).getId())) {
                            sp_activity_publish_group.setSelection(j);
                        }
                    }
                } else if (method == METHOD.VIEW_ACTIVITY) {
                    groupId = activity.getGroupId();
                    for (int j = 0; j < groups.size(); j++) {
                        if (groupId.equals(groups.get(j).getId())) {
                            sp_activity_publish_group.setSelection(j);
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t) {
                closeProgressDialog();
                showSnackbar(t.getMessage());
            }

            @Override
            public void onErrorData(String errorData) {
                closeProgressDialog();
                showSnackbar(errorData);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A device result carries a UUID and a function. The matching pool entry gets the
        // function, is appended to the list and leaves the pool.
        if ((requestCode == REQUEST_DEVICE) && (resultCode == RESULT_OK)) {
            Bundle bundle = data.getBundleExtra("deviceDatas");
            String uuid = bundle.getString("uuid");
            String function = bundle.getString("function");
            for (int i = 0; i < devices.size(); i++) {
                if (uuid.equals(devices.get(i).getDeviceUUID())) {
                    devices.get(i).setFunction(function);
                    deviceAdapter.addLastItem(devices.get(i));
                    devices.remove(i);
                }
            }
        } else if ((requestCode == REQUEST_MEMBER) && (resultCode == RESULT_OK)) {
            showProgressDialog(getString(R.string.inviting));
            Bundle bundle = data.getBundleExtra("memberDatas");
            // Local value, separate from the activityId field used when saving. It is the id that
            // SelectUserActivity returns.
            String activityId = bundle.getString("activityId");
            // Joins the selected member ids with commas and then drops the last comma. Example:
            // ids 7 and 9 give "7,9," and then "7,9".
            StringBuilder sbUserIds = new StringBuilder();
            for (int i = 0; i < SelectUserActivity.selectMembers.size(); i++) {
                sbUserIds.append(SelectUserActivity.selectMembers.get(i).getId());
                sbUserIds.append(",");
            }
            sbUserIds.delete(sbUserIds.length() - 1, sbUserIds.length());
            String userIds = sbUserIds.toString();
            new ActivityBll().inviteMembers(mContext, activityId, userIds, new ElStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String data) {
                    // The body is a numeric code. 0 is success, 2 is a time-out message and 3 a
                    // failure message, while 1 only closes the progress dialog.
                    switch (Integer.valueOf(data)) {
                        case 0:
                            closeProgressDialog();
                            showSnackbar(getString(R.string.invite_success));
                            break;
                        case 1:
                            closeProgressDialog();
                            break;
                        case 2:
                            closeProgressDialog();
                            showSnackbar(getString(R.string.invite_fail_time_out));
                            break;
                        case 3:
                            closeProgressDialog();
                            showSnackbar(getString(R.string.invite_fail));
                            break;
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable t) {
                    closeProgressDialog();
                    showSnackbar(t.getMessage());
                }

                @Override
                public void onErrorData(String errorData) {
                    closeProgressDialog();
                    showSnackbar(errorData);
                }

                @Override
                public void onFinish() {
                    // Re-enables the invite button once the request is over, whatever its outcome.
                    canClick = true;
                }
            });
        }
    }

    private void initRvDevice() {
        // Replaces the adapter created in initViews with one backed by selectedDevices. The
        // spinner listener reads the field when it fires, so it works on this adapter.
        deviceAdapter = new DeviceAdapter(rv_device);
        deviceAdapter.setData(selectedDevices);
        rv_device.setAdapter(deviceAdapter);
        rv_device.setLayoutManager(new LinearLayoutManager(mContext));
        rv_device.setItemAnimator(new FadeInAnimator());
    }

    //防止重复点击发布
    private boolean menuCanClick = true;

    /**
     * Keeps a handle on the menu for later swaps. Both new modes share the publish menu, and each
     * view mode gets its own menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        switch (method) {
            case NEW_ACTIVITY:
                getMenuInflater().inflate(R.menu.activity_publish_menu, menu);
                break;
            case NEW_PLAN:
                getMenuInflater().inflate(R.menu.activity_publish_menu, menu);
                break;
            case VIEW_ACTIVITY:
                getMenuInflater().inflate(R.menu.activity_view_menu, menu);
                break;
            case VIEW_PLAN:
                getMenuInflater().inflate(R.menu.plan_view_menu, menu);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save items send the existing id of the activity or plan. The publish item sends an
        // empty id.
        switch (item.getItemId()) {
            case R.id.save_activity:
                activityId = activity.getId();
                saveActivity();
                ActivityManageActivity.isRefresh = true;
                break;
            // Enters edit mode for an activity. The group spinner stays disabled, so the type and
            // its device pool cannot change. The back arrow is removed, leaving the cancel button
            // as the way out of editing.
            case R.id.edit_activity:
                IS_EDIT = true;
                setViewsEnable(IS_EDIT);
                deviceAdapter.notifyDataSetChanged();
                sp_activity_publish_group.setEnabled(false);
                menu.clear();
                getMenuInflater().inflate(R.menu.activity_edit_menu, menu);
                btn_activity_publish_invite.setVisibility(View.GONE);
                btn_activity_publish_cancel.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(null);
                setTitle(getString(R.string.edit_activity));
                break;
            // Enters edit mode for a plan. There is no cancel path here, so only the menu and the
            // title change.
            case R.id.edit_plan:
                IS_EDIT = true;
                setViewsEnable(IS_EDIT);
                deviceAdapter.notifyDataSetChanged();
                sp_activity_publish_group.setEnabled(false);
                menu.clear();
                getMenuInflater().inflate(R.menu.plan_edit_menu, menu);
                setTitle(getString(R.string.edit_plan));
                break;
            case R.id.save_plan:
                planId = plan.getId();
                saveActivityPlan();
                PlanManageActivity.isRefresh = true;
                break;
            // Publishing blanks the id, then runs the save for the new type only if menuCanClick
            // allows it. The save methods set menuCanClick again after a failed check or when the
            // request finishes.
            case R.id.publish:
                if (type == TYPE.ACTIVITY) {
                    activityId = "";
                    if(menuCanClick){
                        menuCanClick = false;
                        saveActivity();
                    }
                    ActivityManageActivity.isRefresh = true;
                } else if (type == TYPE.PLAN) {
                    planId = "";
                    if(menuCanClick){
                        menuCanClick = false;
                        saveActivityPlan();
                    }
                    PlanManageActivity.isRefresh = true;
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initViews() {
        // Replaced in initRvDevice. It is created here so that the adapter calls in the view
        // branches below have an object to work on.
        deviceAdapter = new DeviceAdapter(rv_device);
        rv_device.setLayoutManager(new LinearLayoutManager(mContext));
        // The order fixes the mapping from index to weekday, Monday first, used by doClick,
        // VIEW_PLAN and saveActivityPlan.
        cbList.add(cb_week_one);
        cbList.add(cb_week_two);
        cbList.add(cb_week_three);
        cbList.add(cb_week_four);
        cbList.add(cb_week_five);
        cbList.add(cb_week_six);
        cbList.add(cb_week_seven);
        // Booking defaults are 20 people and a 1-hour cancel lead. The lead time is capped at 24.
        met_activity_publish_hour.setMaxNumber(24);
        met_activity_publish_max_people.setText("20");
        met_activity_publish_hour.setText("1");

        switch (method) {
            case NEW_ACTIVITY:
                IS_EDIT = true;
                setViewsEnable(IS_EDIT);
                type = TYPE.ACTIVITY;
                ll_activity_date.setVisibility(View.VISIBLE);
                ll_activity_rate.setVisibility(View.GONE);
                ll_activity_start_and_end.setVisibility(View.GONE);
                //初始化开始时间
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.add(Calendar.HOUR_OF_DAY, delayTime);
                tv_activity_publish_time_start.setText(getTimeStr(newCalendar));
                tv_activity_publish_date.setText(getDateStr(newCalendar));
                tv_activity_publish_time_end.setText("23:59");
                //积分
                et_score.setText(score);
                et_score.setSelection(score.length());
                ll_publish_count.setVisibility(View.GONE);
                break;
            case NEW_PLAN:
                IS_EDIT = true;
                setViewsEnable(IS_EDIT);
                // New plans start with Monday checked and run from today to seven days later, with
                // both times at 00:00.
                cbList.get(0).setChecked(true);
                type = TYPE.PLAN;
                ll_activity_date.setVisibility(View.GONE);
                ll_activity_rate.setVisibility(View.VISIBLE);
                ll_activity_start_and_end.setVisibility(View.VISIBLE);
                //选择时间
                Calendar planCalendar = Calendar.getInstance();
                tv_activity_publish_date_start.setText(getDateStr(planCalendar));
                planCalendar.add(Calendar.DAY_OF_MONTH, 7);
                tv_activity_publish_date_end.setText(getDateStr(planCalendar));
                tv_activity_publish_time_start.setText("00:00");
                tv_activity_publish_time_end.setText("00:00");
                //积分
                et_score.setText(score);
                et_score.setSelection(score.length());
                ll_publish_count.setVisibility(View.GONE);
                break;
            case VIEW_ACTIVITY:
                IS_EDIT = false;
                setViewsEnable(IS_EDIT);
                // Any needBook value other than null or "false" checks the box, but the booking
                // count below is shown only for exactly "true".
                if (activity.getNeedBook() != null && !activity.getNeedBook().equals("false")) {
                    cb_need_book.setChecked(true);
                } else {
                    cb_need_book.setChecked(false);
                    ll_activity_people.setVisibility(View.GONE);
                    ll_activity_time.setVisibility(View.GONE);
                }
                ll_activity_date.setVisibility(View.VISIBLE);
                ll_activity_rate.setVisibility(View.GONE);
                ll_activity_start_and_end.setVisibility(View.GONE);
                et_activity_name.setText(activity.getActivityName());
                et_activity_name.setSelection(et_activity_name.length());
                tv_activity_publish_date.setText(activity.getDatStartStr());
                tv_activity_publish_time_start.setText(activity.getTimeStartStr());
                tv_activity_publish_time_end.setText(activity.getTimeEndStr());
                et_activity_address.setText(activity.getAddress());
                et_score.setText(activity.getScore());
                Log.d("ActivityPublishActivity", activity.toString());
                met_activity_publish_hour.setText(activity.getBookingLimitHours() + "");
                met_activity_publish_max_people.setText(activity.getBookingLimit() + "");
                tv_activity_publish_book.setText(getString(R.string.book_number) + activity.getParticipantsCount());
                // An empty check-in count is shown as "0".
                tv_activity_publish_check.setText(getString(R.string.check_number) + (AbStrUtil.isEmpty(activity.getCheckInCount()) ? "0" : activity.getCheckInCount()));
                ll_publish_count.setVisibility(View.VISIBLE);

                if (activity.getNeedBook() != null && activity.getNeedBook().equals("true")) {
                    tv_activity_publish_book.setVisibility(View.VISIBLE);
                } else {
                    tv_activity_publish_book.setVisibility(View.GONE);
                }
                deviceAdapter.clear();
                break;
            case VIEW_PLAN:
                IS_EDIT = false;
                setViewsEnable(IS_EDIT);
                if (plan.getNeedBook() != null && !plan.getNeedBook().equals("false")) {
                    cb_need_book.setChecked(true);
                } else {
                    cb_need_book.setChecked(false);
                    ll_activity_people.setVisibility(View.GONE);
                    ll_activity_time.setVisibility(View.GONE);
                }
                ll_activity_date.setVisibility(View.GONE);
                ll_activity_rate.setVisibility(View.VISIBLE);
                ll_activity_start_and_end.setVisibility(View.VISIBLE);

                et_activity_name.setText(plan.getActivityName());
                et_activity_name.setSelection(et_activity_name.length());
                tv_activity_publish_date_start.setText(plan.getDateStartStr());
                tv_activity_publish_date_end.setText(plan.getDateEndStr());
                tv_activity_publish_time_start.setText(plan.getTimeStartStr());
                tv_activity_publish_time_end.setText(plan.getTimeEndStr());
                et_activity_address.setText(plan.getAddress());
                et_score.setText(plan.getScore());
                met_activity_publish_hour.setText(plan.getBookingLimitHours() + "");
                met_activity_publish_max_people.setText(plan.getBookingLimit() + "");
                // planRate is a comma list of weekday numbers. Example: "1,3,5" checks cbList
                // indexes 0, 2 and 4.
                String[] rates = plan.getPlanRate().split(",");
                for (int i = 1; i <= cbList.size(); i++) {
                    for (int j = 0; j < rates.length; j++) {
                        if (rates[j].equals(i + "")) {
                            cbList.get(i - 1).setChecked(true);
                        }
                    }
                }
                ll_publish_count.setVisibility(View.GONE);
                deviceAdapter.clear();
                break;
        }

        // Checking the box shows the booking rows and resets the maximum to 20 each time.
        // Unchecking only hides them.
        cb_need_book.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ll_activity_people.setVisibility(View.VISIBLE);
                    ll_activity_time.setVisibility(View.VISIBLE);
                    met_activity_publish_max_people.setText("20");
                } else {
                    ll_activity_people.setVisibility(View.GONE);
                    ll_activity_time.setVisibility(View.GONE);
                }
            }
        });

        // Runs on every group selection, including the ones that initData triggers. It first
        // empties the selected list and the pool, so devices never cross between types.
        sp_activity_publish_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                deviceAdapter.getData().clear();
                devices.clear();
                deviceAdapter.notifyDataSetChanged();
                activityType = sp_activity_publish_group.getSelectedItem().toString();
                // For 健步走 the option, booking, device, count, invite and score sections are all
                // hidden, and no devices are fetched.
                if(activityType.equals(Group.GroupType.健步走.name())){
                    ll_activity_option.setVisibility(View.GONE);
                    ll_activity_time.setVisibility(View.GONE);
                    ll_activity_people.setVisibility(View.GONE);
                    ll_publish_device.setVisibility(View.GONE);
                    ll_publish_count.setVisibility(View.GONE);
                    ll_activity_publish_not_new.setVisibility(View.GONE);
                    btn_activity_publish_invite.setVisibility(View.GONE);
                    ll_score.setVisibility(View.GONE);
                }else{
                    // For 爬楼梯 the device and score rows are shown, booking is hidden, and devices
                    // are fetched.
                    if(activityType.equals(Group.GroupType.爬楼梯.name())){
                        ll_activity_option.setVisibility(View.GONE);
                        ll_activity_time.setVisibility(View.GONE);
                        ll_activity_people.setVisibility(View.GONE);
                        ll_publish_device.setVisibility(View.VISIBLE);
                        ll_publish_count.setVisibility(View.GONE);
                        ll_activity_publish_not_new.setVisibility(View.GONE);
                        btn_activity_publish_invite.setVisibility(View.GONE);
                        ll_score.setVisibility(View.VISIBLE);
                    }else {
                        // Any other type shows the booking options, with their detail rows
                        // following the checkbox, and shows devices, counts and invite. The score
                        // row is hidden, so such saves send the default score.
                        ll_activity_option.setVisibility(View.VISIBLE);
                        if (cb_need_book.isChecked()) {
                            ll_activity_people.setVisibility(View.VISIBLE);
                            ll_activity_time.setVisibility(View.VISIBLE);
                        } else {
                            ll_activity_people.setVisibility(View.GONE);
                            ll_activity_time.setVisibility(View.GONE);
                        }
                        ll_publish_device.setVisibility(View.VISIBLE);
                        ll_publish_count.setVisibility(View.VISIBLE);
                        ll_activity_publish_not_new.setVisibility(View.VISIBLE);
                        btn_activity_publish_invite.setVisibility(View.VISIBLE);
                        ll_score.setVisibility(View.GONE);
                    }
                    getDeviceList(activityType);
                }
                // In both new modes and VIEW_PLAN the name field is filled with the type name and
                // the view-only controls are hidden.
                if (method == METHOD.NEW_ACTIVITY || method == METHOD.NEW_PLAN || method == METHOD.VIEW_PLAN) {
                    et_activity_name.setText(activityType);
                    ll_activity_publish_not_new.setVisibility(View.GONE);
                    btn_activity_publish_invite.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 保存活动
     */
    private void saveActivity() {
        sbDevice = new StringBuilder();
        activityName = et_activity_name.getText().toString();
        address = et_activity_address.getText().toString();
        // Score is read only when its row is visible. Otherwise the field value of "300" or an
        // earlier score is sent.
        if (ll_score.getVisibility() == View.VISIBLE) {
            score = et_score.getText().toString().trim();
        }
        // Booking values come from the inputs only when the checkbox is visible and checked.
        // Otherwise they are "false", "0" and "0".
        if (cb_need_book.getVisibility() == View.VISIBLE && cb_need_book.isChecked()) {
            needBook = "true";
            bookingLimit = met_activity_publish_max_people.getText().toString();
            bookingLimitHours = met_activity_publish_hour.getText().toString();
        } else {
            needBook = "false";
            bookingLimit = "0";
            bookingLimitHours = "0";
        }
        // The one date is joined with each time, giving two strings in the "yyyy-MM-dd HH:mm" form
        // that the pickers also parse.
        startDateStr = tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_start.getText().toString();
        endDateStr = tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_end.getText().toString();
        // checkLimit is the number of selected devices, sent as text.
        checkLimit = String.valueOf(deviceAdapter.getItemCount());
        for (int i = 0; i < deviceAdapter.getItemCount(); i++) {
            sbDevice.append(deviceAdapter.getData().get(i).getDeviceUUID() + ";" + deviceAdapter.getData().get(i).getFunction() + "|");
        }
        // The checks run in order: empty name, address or score, or no group, then no device for a
        // type that needs one. Each failure sets menuCanClick so the user can publish again.
        if (activityName.isEmpty() || address.isEmpty() || score.isEmpty() || sp_activity_publish_group.getSelectedItemPosition() < 0) {
            showSnackbar(getString(R.string.please_full));
            menuCanClick = true;
        } else if (deviceAdapter.getItemCount() == 0&&isNeedDevice()) {
            showSnackbar(getString(R.string.please_add_device));
            menuCanClick = true;
        } else {
            showProgressDialog(getString(R.string.publishing));
            // The spinner position is also an index into groups, because both come from the same
            // response.
            groupId = groups.get(sp_activity_publish_group.getSelectedItemPosition()).getId();
            if(isNeedDevice()){
                // Drops the trailing "|". The list cannot be empty here, because a type that needs
                // devices with none selected was already rejected. Example: two devices give
                // "A1;run|B2;jump".
                sbDevice.delete(sbDevice.length() - 1, sbDevice.length());
                deviceStr = sbDevice.toString();
                if (sp_activity_publish_group.getSelectedItem().toString().equals(Group.GroupType.爬楼梯.name())) {
                    bookingLimit = "";//如果是爬楼梯，不需要预约信息
                    bookingLimitHours = "";
                }
            }else{
                deviceStr = "";//健步走俱乐部不需要设备信息。
                bookingLimit = "";
                bookingLimitHours = "";
            }
            new ActivityBll().saveActivity(mContext, activityId, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), groupId, activityName, startDateStr, endDateStr, address, needBook, bookingLimit, bookingLimitHours, checkLimit, deviceStr, score, new ElStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String data) {
                    closeProgressDialog();
                    finish();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable t) {
                    showSnackbar(t.getMessage());
                    closeProgressDialog();
                    // A failed save empties the pool and the list, so the devices have to be added
                    // again.
                    devices.clear();
                    deviceAdapter.clear();
                }

                @Override
                public void onErrorData(String errorData) {
                    closeProgressDialog();
                    showSnackbar(errorData);
                    devices.clear();
                    deviceAdapter.clear();
                }

                @Override
                public void onFinish() {
                    // Runs once the request is over, so publishing can be retried.
                    menuCanClick = true;
                    closeProgressDialog();
                }
            });
        }
    }

    /**
     * 保存计划
     */
    private void saveActivityPlan() {
        sbDevice = new StringBuilder();
        sbRate = new StringBuilder();
        activityName = et_activity_name.getText().toString();
        if (ll_score.getVisibility() == View.VISIBLE) {
            score = et_score.getText().toString().trim();
        }
        if (cb_need_book.getVisibility() == View.VISIBLE && cb_need_book.isChecked()) {
            needBook = "true";
            bookingLimit = met_activity_publish_max_people.getText().toString();
            bookingLimitHours = met_activity_publish_hour.getText().toString();
        } else {
            needBook = "false";
            bookingLimit = "0";
            bookingLimitHours = "0";
        }
        // Start joins the start date with the start time, and end joins the end date with the end
        // time. The plan range strings below are built the same way.
        startDateStr = tv_activity_publish_date_start.getText().toString() + " " + tv_activity_publish_time_start.getText().toString();
        endDateStr = tv_activity_publish_date_end.getText().toString() + " " + tv_activity_publish_time_end.getText().toString();
        address = et_activity_address.getText().toString();

        for (int i = 0; i < deviceAdapter.getItemCount(); i++) {
            sbDevice.append(deviceAdapter.getData().get(i).getDeviceUUID() + ";" + deviceAdapter.getData().get(i).getFunction() + "|");
        }
        planStartDateStr = tv_activity_publish_date_start.getText().toString() + " " + tv_activity_publish_time_start.getText().toString();
        planEndDateStr = tv_activity_publish_date_end.getText().toString() + " " + tv_activity_publish_time_end.getText().toString();
        // Collects the checked weekdays as 1-based numbers. Example: Monday and Wednesday give
        // "1,3,", which is later trimmed to "1,3".
        for (int i = 0; i < cbList.size(); i++) {
            if (cbList.get(i).isChecked()) {
                sbRate.append(String.valueOf(i + 1) + ",");
            }
        }
        if (activityName.isEmpty() || address.isEmpty() || score.isEmpty() || sp_activity_publish_group.getSelectedItemPosition() < 0) {
            showSnackbar(getString(R.string.please_full));
            menuCanClick = true;
        } else if (deviceAdapter.getItemCount() == 0&&isNeedDevice()) {
            showSnackbar(getString(R.string.please_add_device));
            menuCanClick = true;
        } else if (sbRate.length() == 0) {
            showSnackbar(getString(R.string.select_one_day));
            menuCanClick = true;
        } else {
            showProgressDialog(getString(R.string.publishing_plan));
            groupId = groups.get(sp_activity_publish_group.getSelectedItemPosition()).getId();
            sbRate.delete(sbRate.length() - 1, sbRate.length());
            planRate = sbRate.toString();
            if(isNeedDevice()){
                // As for activities: 爬楼梯 keeps its devices but blanks booking, while 健步走 blanks
                // both devices and booking.
                sbDevice.delete(sbDevice.length() - 1, sbDevice.length());
                deviceStr = sbDevice.toString();
                if (sp_activity_publish_group.getSelectedItem().toString().equals(Group.GroupType.爬楼梯.name())) {
                    bookingLimit = "";
                    bookingLimitHours = "";
                }
            }else{
                deviceStr = "";
                bookingLimit = "";
                bookingLimitHours = "";
            }
            new PlanBll().saveActivityPlan(mContext, planId, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), groupId, activityName, startDateStr, endDateStr, address, needBook, bookingLimit, bookingLimitHours, deviceStr, planStartDateStr, planEndDateStr, planRate, score, new ElStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String data) {
                    closeProgressDialog();
                    finish();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable t) {
                    closeProgressDialog();
                    showSnackbar(t.getMessage());
                    devices.clear();
                    deviceAdapter.clear();
                }

                @Override
                public void onErrorData(String errorData) {
                    closeProgressDialog();
                    showSnackbar(errorData);
                    devices.clear();
                    deviceAdapter.clear();
                }

                @Override
                public void onFinish() {
                    menuCanClick = true;
                    closeProgressDialog();
                }
            });
        }
    }

    /**
     * 判断当前选择俱乐部是否需要设备
     * return true 需要
     * return false 不需要
     */
    private boolean isNeedDevice() {
        boolean needDevice;
        // Reads the spinner's current item text. Only the 健步走 type returns false, and every other
        // type needs at least one device to save.
        String type = sp_activity_publish_group.getSelectedItem().toString();
        if(type.equals(Group.GroupType.健步走.name())){
            needDevice = false;
        }else{
            needDevice = true;
        }
        return needDevice;
    }

    /**
     * 设置views能否编辑
     */
    private void setViewsEnable(boolean b) {
        // One switch for every input. The group spinner is enabled with the rest here, and the
        // edit menu disables it again afterwards.
        cb_need_book.setEnabled(b);
        sp_activity_publish_group.setEnabled(b);
        tv_activity_publish_date.setEnabled(b);
        tv_activity_publish_date_start.setEnabled(b);
        tv_activity_publish_date_end.setEnabled(b);
        tv_activity_publish_time_start.setEnabled(b);
        tv_activity_publish_time_end.setEnabled(b);
        met_activity_publish_max_people.setEnabled(b);
        met_activity_publish_hour.setEnabled(b);
        cb_week_one.setEnabled(b);
        cb_week_two.setEnabled(b);
        cb_week_three.setEnabled(b);
        cb_week_four.setEnabled(b);
        cb_week_five.setEnabled(b);
        cb_week_six.setEnabled(b);
        cb_week_seven.setEnabled(b);
        et_activity_address.setEnabled(b);
        et_activity_name.setEnabled(b);
        et_score.setEnabled(b);
        if (b) {
            btn_activity_device_add.setVisibility(View.VISIBLE);
        } else {
            btn_activity_device_add.setVisibility(View.GONE);
        }
    }

    private void updateCalendar() {
        // Copies the calendar into the picker seeds. Call it after each change to calendar so the
        // next dialog opens on the current value.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMin = calendar.get(Calendar.MINUTE);
    }

    /**
     * 设置日期
     * 计划：开始日期与结束日期至少相隔7天，开始日期不早于今天
     * 活动：日期不早于当前时间加延迟发布时间，否则校正开始时间
     */
    private void setActivityDate(final TextView tv, final String state) {
        // Parses the clicked date together with the start time, so the comparisons below include
        // the time of day. calendar must already exist, since it is created from the server time.
        date = AbDateUtil.getDateByFormat(tv.getText().toString() + " " + tv_activity_publish_time_start.getText().toString(), "yyyy-MM-dd HH:mm");
        calendar.setTime(date);
        updateCalendar();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // set(year, month, day) keeps the parsed time of day, and today is taken from the
                // server clock.
                calendar.set(year, monthOfYear, dayOfMonth);
                updateCalendar();
                Date today = new Date(serviceTime);
                // Plan start: a start on or after the end pushes the end 7 days out, a start
                // before today snaps to today, and a start less than 7 days before the end also
                // pushes the end to start plus 7 days. Example: end on day 20 and start picked on
                // day 15, which is after day 13, so the end becomes day 22.
                if (state.equals("start")) {
                    Date end = AbDateUtil.getDateByFormat(tv_activity_publish_date_end.getText().toString() + " " + tv_activity_publish_time_end.getText().toString(), "yyyy-MM-dd HH:mm");
                    if (calendar.getTimeInMillis() >= end.getTime()) {
                        tv.setText(getDateStr(calendar));
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        tv_activity_publish_date_end.setText(getDateStr(calendar));
                    } else if (calendar.getTimeInMillis() < today.getTime()) {
                        calendar.setTime(today);
                        tv.setText(getDateStr(calendar));
                    } else if (calendar.getTimeInMillis() > end.getTime() - 60 * 60 * 24 * 7 * 1000) {
                        tv.setText(getDateStr(calendar));
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        tv_activity_publish_date_end.setText(getDateStr(calendar));
                    } else {
                        tv.setText(getDateStr(calendar));
                    }
                } else if (state.equals("end")) {
                    // Plan end: the start is parsed as a date only, at midnight. An end no more
                    // than 7 days after it resets the range to today and today plus 7.
                    Date start = AbDateUtil.getDateByFormat(tv_activity_publish_date_start.getText().toString(), "yyyy-MM-dd");
                    if (calendar.getTimeInMillis() <= start.getTime() + 60 * 60 * 24 * 7 * 1000) {
                        calendar.setTime(today);
                        tv_activity_publish_date_start.setText(getDateStr(calendar));
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        tv.setText(getDateStr(calendar));
                    } else {
                        tv.setText(getDateStr(calendar));
                    }
                } else {

                    // Activity date: it is kept only if it is not before server now and at least
                    // delayTime hours after it. Otherwise the date and start time move to now plus
                    // delayTime and the end goes back to 23:59.
                    if (calendar.getTimeInMillis() >= today.getTime()
                            && calendar.getTimeInMillis() - serviceTime >= delayTime * 60 * 60 * 1000) {//选择的日期不早于延迟发布时间
                        tv.setText(getDateStr(calendar));
                    } else {
                        calendar.setTimeInMillis(serviceTime + delayTime * 60 * 60 * 1000);
                        tv.setText(getDateStr(calendar));
                        tv_activity_publish_time_start.setText(getTimeStr(calendar));
                        tv_activity_publish_time_end.setText("23:59");
                    }
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * 设置时间
     * 活动：开始时间不早于延迟发布时间，结束时间不早于开始时间
     * 计划：开始时间不晚于结束时间
     */
    private void setActivityTime(final TextView tv, final String state) {
        // Activities combine the single date with the time. Plans only compare times of day.
        if (method == METHOD.NEW_ACTIVITY || method == METHOD.VIEW_ACTIVITY) {
            String timeStr = tv_activity_publish_date.getText().toString() + " " + tv.getText().toString();
            calendar.setTimeInMillis(AbDateUtil.getDateByFormat(timeStr, "yyyy-MM-dd HH:mm").getTime());
            updateCalendar();
            TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    updateCalendar();
                    if (state.equals("start")) {
                        Date endTime = AbDateUtil.getDateByFormat(tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_end.getText().toString(), "yyyy-MM-dd HH:mm");
                        // calendarStart is the same object as calendar, so the clamp below also
                        // changes calendarStart.
                        Calendar calendarStart = calendar;
                        Calendar calendarEnd = Calendar.getInstance();
                        calendarEnd.setTime(endTime);
                        // Example with delayTime 0: a start earlier than server now is replaced by
                        // now. The date field is then set from calendar, since the clamp can move
                        // it to another day.
                        if (calendarStart.getTimeInMillis()-serviceTime>=0&&calendarStart.getTimeInMillis() - serviceTime >= delayTime * 60 * 60 * 1000) {//开始时间不低于延迟发布时间
                            tv.setText(getTimeStr(calendar));
                        } else {
                            calendar.setTimeInMillis(serviceTime + delayTime * 60 * 60 * 1000);
                            tv.setText(getTimeStr(calendar));
                        }
                        tv_activity_publish_date.setText(getDateStr(calendar));
                        // The end is checked against the new start. With the start at 23:xx, an
                        // earlier end becomes 23:59. Otherwise a start after the end sets the end
                        // one hour later, for example start 14:30 with end 13:00 gives 15:30.
                        if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendarEnd.getTimeInMillis() < calendar.getTimeInMillis()) {
                            tv_activity_publish_time_end.setText("23:59");
                        } else if (calendarEnd.getTimeInMillis() >= calendar.getTimeInMillis()) {
                            tv.setText(getTimeStr(calendar));
                        } else {
                            calendar.add(Calendar.HOUR_OF_DAY, 1);
                            tv_activity_publish_time_end.setText(getTimeStr(calendar));
                        }
                    } else if (state.equals("end")) {
                        Date staratTime = AbDateUtil.getDateByFormat(tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_start.getText().toString(), "yyyy-MM-dd HH:mm");
                        Calendar calendarStart = Calendar.getInstance();
                        Calendar calendarEnd = calendar;
                        calendarStart.setTime(staratTime);
                        // An end earlier than the start becomes start plus one minute, also for a
                        // start in hour 23. This points the shared calendar field at calendarStart.
                        if (calendarStart.get(Calendar.HOUR_OF_DAY) == 23 && calendarEnd.getTimeInMillis() < calendarStart.getTimeInMillis()) {
                            calendar = calendarStart;
                            calendar.add(Calendar.MINUTE, 1);
                        } else if (calendarEnd.getTimeInMillis() < calendarStart.getTimeInMillis()) {
                            calendar = calendarStart;
                            calendar.add(Calendar.MINUTE, 1);
                        }
                        tv.setText(getTimeStr(calendar));
                    }
                }
            }, mHour, mMin, true);
            timePickerDialog.show();
        } else {
            // Plan times are parsed from "HH:mm" alone. Both times come through the same parse, so
            // only the time of day differs between them.
            date = AbDateUtil.getDateByFormat(tv.getText().toString(), "HH:mm");
            calendar.setTime(date);
            updateCalendar();
            TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    updateCalendar();
                    if (state.equals("start")) {
                        Date end = AbDateUtil.getDateByFormat(tv_activity_publish_time_end.getText().toString(), "HH:mm");
                        // Plan start: hour 23 sets the end to 23:59, and a start at or after the
                        // end pushes the end one hour later. Example: start 10:00 with end 09:00
                        // gives end 11:00.
                        if (hourOfDay == 23) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            tv.setText(getTimeStr(calendar));
                            tv_activity_publish_time_end.setText("23:59");
                        } else if (calendar.getTimeInMillis() >= end.getTime()) {
                            tv.setText(getTimeStr(calendar));
                            calendar.add(Calendar.HOUR_OF_DAY, 1);
                            tv_activity_publish_time_end.setText(getTimeStr(calendar));
                        } else {
                            tv.setText(getTimeStr(calendar));
                        }
                    } else if (state.equals("end")) {
                        Date start = AbDateUtil.getDateByFormat(tv_activity_publish_time_start.getText().toString(), "HH:mm");
                        // Plan end: hour 0 sets the start to 00:00, and an end at or before the
                        // start pulls the start one hour earlier.
                        if (hourOfDay == 0) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            tv.setText(getTimeStr(calendar));
                            tv_activity_publish_time_start.setText("00:00");
                        } else if (calendar.getTimeInMillis() <= start.getTime()) {
                            tv.setText(getTimeStr(calendar));
                            calendar.add(Calendar.HOUR_OF_DAY, -1);
                            tv_activity_publish_time_start.setText(getTimeStr(calendar));
                        } else {
                            tv.setText(getTimeStr(calendar));
                        }
                    }
                }
            }, mHour, mMin, true);
            timePickerDialog.show();
        }
    }

    /**
     * Zero-pads both parts to the "HH:mm" form the parsers expect. Example: 9 hours and 5 minutes
     * give "09:05".
     */
    private String getTimeStr(Calendar calendar) {
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hour = "";
        String min = "";
        if (hourOfDay < 10) {
            hour = "0" + hourOfDay;
        } else {
            hour = hourOfDay + "";
        }
        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }
        return hour + ":" + min;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added, and month and day are each padded to two
     * digits. Example: month index 2 and day 7 give "-03-07", matching the "yyyy-MM-dd" parse.
     */
    private String getDateStr(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String date = year + "-" + (month + 1) + "-" + day;
        if (day < 10 && month < 9) {
            date = year + "-0" + (month + 1) + "-0" + day;
        } else if (day < 10 || month < 9) {
            if (month < 9) {
                date = year + "-0" + (month + 1) + "-" + day;
            } else if (day < 10) {
                date = year + "-" + (month + 1) + "-0" + day;
            }
        }
        return date;
    }

    /**
     * The kind of record the publish menu item saves. It is set only in the new modes.
     */
    private enum TYPE {
        ACTIVITY,
        PLAN
    }

    /**
     * Screen mode set by the caller through the static method field. Both new modes start
     * editable, and both view modes start read-only.
     */
    public enum METHOD {
        NEW_ACTIVITY,
        NEW_PLAN,
        VIEW_ACTIVITY,
        VIEW_PLAN
    }
}
