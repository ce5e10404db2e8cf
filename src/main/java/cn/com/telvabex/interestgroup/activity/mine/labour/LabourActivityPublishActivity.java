/*
 * Screen for publishing a new labour-group activity, or for viewing an existing one and then
 * editing it. The static method field picks the mode and must be set before launch. onCreate asks
 * for the server time, which becomes the earliest allowed start. It then builds the views for the
 * chosen mode and loads the corporation's devices. Devices named in the activity's device string
 * move into the adapter; the rest stay in the static devices pool that the picker dialog offers.
 * The date and time pickers keep start and end consistent with each other. saveActivity turns the
 * form into strings, joins the selected devices as "uuid;function|" entries and posts them.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.telvabex.interestgroup.activity.labour.SelectLabourGroupActivity;
import cn.com.telvabex.interestgroup.adapter.LabourDeviceAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.bll.DeviceBll;
import cn.com.telvabex.interestgroup.dialog.DeviceDialog;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Device;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.view.MyEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 活动详情界面
 */

public class LabourActivityPublishActivity extends ElBaseSwipeBackActivity {
    /**
     * Pool of devices not yet chosen for this activity. It is filled by getDeviceList or addDevice
     * and shrinks as devices move into the adapter. Being static, it is shared across instances
     * until onDestroy or a failed save clears it.
     */
    public static List<Device> devices = new ArrayList<>();
    /**
     * Selects which setup initViews performs and which menu onCreateOptionsMenu inflates.
     */
    public enum METHOD {
        NEW_ACTIVITY, VIEW_ACTIVITY
    }

    /**
     * Callers must set this before starting the screen, because readyGo does not set it. Both
     * switches on it throw a NullPointerException if it is null.
     */
    public static METHOD method;
    /**
     * Whether the form fields are editable. It is true from the start in new mode, is toggled by
     * the edit and cancel actions in view mode, and is reset to false in onDestroy.
     */
    public static boolean IS_EDIT = false;
    @BindView(R.id.btn_activity_device_add)
    ImageView btn_activity_device_add;
    @BindView(R.id.ll_activity_option)
    LinearLayout llActivityOption;
    @BindView(R.id.tv_activity_publish_labour_group)
    TextView tvActivityPublishLabourGroup;
    @BindView(R.id.cb_need_book)
    CheckBox cbNeedBook;
    @BindView(R.id.met_activity_publish_max_people)
    MyEditText metActivityPublishMaxPeople;
    @BindView(R.id.ll_activity_people)
    LinearLayout llActivityPeople;
    @BindView(R.id.tv_activity_publish_date)
    TextView tv_activity_publish_date;
    @BindView(R.id.tv_activity_publish_time_start)
    TextView tv_activity_publish_time_start;
    @BindView(R.id.tv_activity_publish_time_end)
    TextView tv_activity_publish_time_end;
    @BindView(R.id.met_activity_publish_hour)
    MyEditText metActivityPublishHour;
    @BindView(R.id.ll_activity_date)
    LinearLayout ll_activity_date;
    @BindView(R.id.rv_device)
    RecyclerView rv_device;
    @BindView(R.id.tv_activity_publish_book)
    TextView tvActivityPublishBook;
    @BindView(R.id.tv_activity_publish_check)
    TextView tv_activity_publish_check;
    @BindView(R.id.et_activity_name)
    EditText et_activity_name;
    @BindView(R.id.et_activity_address)
    EditText et_activity_address;
    @BindView(R.id.ll_activity_publish_not_new)
    LinearLayout ll_activity_publish_not_new;
    @BindView(R.id.btn_activity_publish_cancel)
    TextView btn_activity_publish_cancel;

    @BindView(R.id.ll_activity_time)
    LinearLayout llActivityTime;
    @BindView(R.id.ll_publish_device)
    LinearLayout ll_publish_device;

    @BindView(R.id.ll_publish_count)
    LinearLayout ll_publish_count;


    /**
     * Request codes that onActivityResult uses to tell the device dialog's result from the group
     * selector's.
     */
    private final int REQUEST_DEVICE = 1;
    private final int REQUEST_SELECT_GROUP = 2;
    private LabourGroup labourGroup;
    private Activity activity;
    /**
     * Set to an empty string by publish and to the shown activity's id by save; passed as the
     * first field of saveLabourActivity.
     */
    private String activityId;//活动id
    /**
     * Backing list that initRvDevice hands to the adapter.
     */
    public List<Device> selectedDevices = new ArrayList<>();
    /**
     * Hours added to the server time to get the earliest allowed start. With 0, the earliest start
     * is the server time itself.
     */
    private int delayTime = 0;
    private String activityType;
    private Calendar calendar = Calendar.getInstance();
    private int mDay, mYear, mMonth, mMin, mHour;
    private LabourDeviceAdapter deviceAdapter;
    /**
     * Server time in epoch milliseconds, set by the getServerTime callbacks. It stays 0 until one
     * of them runs, so the picker checks compare against 0 until then.
     */
    private long serviceTime;
    private Date date;
    /**
     * These hold the form values as text for saveLabourActivity. deviceStr holds either the shown
     * activity's device string or the string from the last save.
     */
    private String activityName, address, checkLimit, bookingLimitHours, startDateStr, endDateStr, score = "300", deviceStr,
            bookingLimit;
    /**
     * Parallel lists sent to DeviceDialog, so index i in both refers to the same device.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> uuids = new ArrayList<>();
    private ArrayList<CheckBox> cbList = new ArrayList<>();
    private StringBuilder sbDevice;
    private Menu menu;
    /**
     * Group id sent with the activity. It is filled from the member's original group in new mode,
     * from the activity in view mode, or from the group selector.
     */
    private String groupId = "";
    /**
     * Sent to the server as the text "true" or "false", not as a boolean.
     */
    private String needBook = "false";
    /**
     * Navigation icon captured in onCreate so that cancel can restore it after edit mode removes
     * it.
     */
    Drawable back_ico;

    /**
     * Starts the screen without setting method or any extra. For view mode the caller must also
     * supply the "activity" extra, which initViews reads.
     */
    public static void readyGo(Context context) {
        Intent intent = new Intent(context, LabourActivityPublishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reset to true in onResume.
     */
    private boolean canClick = true;
    /**
     * Guards the publish action so a second tap does not start a second save while one is pending.
     * It is set back to true when validation fails and in the request's onFinish.
     */
    private boolean menuCanClick = true;

    /**
     * Only users whose role group name contains 超级管理员角色组 may choose another group; for everyone
     * else the tap does nothing. The selector opens with an empty groupId and selectLeaf set to
     * false. Its answer returns through onActivityResult with REQUEST_SELECT_GROUP.
     */
    @OnClick(R.id.tv_activity_publish_labour_group)
    public void onClick() {
        if (IgApplication.loginUser.getRoleGroupName().contains(User.RoleGroupName.超级管理员角色组.name())) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.select_acticity_group));
            bundle.putString("groupId", "");
            bundle.putBoolean("selectLeaf", false);
            readyGoForResult(SelectLabourGroupActivity.class, REQUEST_SELECT_GROUP, bundle);
        }
    }

    /**
     * Opens a web page listing the members marked as signed. The URL is built from the base URL,
     * the current access token and activity.getId(), so it needs activity, which only view mode
     * sets.
     */
    @OnClick(R.id.tv_activity_publish_check)
    protected void publishCheckClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + "/zgyz/security/resources/api/activity/memberList?access_token=" + AbAppConfig.ACCESS_TOKEN + "&activityId=" + activity.getId() + "&signed=true");
        bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.partake_info));
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        readyGo(ElWebActivity.class, bundle);
    }

    /**
     * The "start" or "end" tag chooses which branch setActivityTime takes after a time is picked.
     */
    @OnClick(R.id.tv_activity_publish_time_start)
    protected void setStartTime(View v) {
        setActivityTime(tv_activity_publish_time_start, "start");
    }

    @OnClick(R.id.tv_activity_publish_time_end)
    protected void setEndTime(View v) {
        setActivityTime(tv_activity_publish_time_end, "end");
    }

    @OnClick(R.id.tv_activity_publish_date)
    protected void setDate(View v) {
        setActivityDate(tv_activity_publish_date);
    }

    /**
     * Returns from edit mode to view mode. It disables the fields, redraws the device rows, hides
     * the cancel button, restores the back icon and swaps the edit menu for the view menu.
     */
    @OnClick(R.id.btn_activity_publish_cancel)
    protected void cancel(View view) {
        IS_EDIT = false;
        setViewsEnable(IS_EDIT);
        deviceAdapter.notifyDataSetChanged();

        btn_activity_publish_cancel.setVisibility(View.GONE);
        mToolbar.setNavigationIcon(back_ico);
        menu.clear();
        getMenuInflater().inflate(R.menu.activity_view_menu, menu);
        setTitle(getString(R.string.activity_detail));
    }

    @OnClick(R.id.btn_activity_device_add)
    protected void addDevice(View v) {

        // There are three cases. If the pool and the adapter are both empty, up to 50 devices are
        // fetched and the dialog opens. If only the pool is empty, every loaded device is already
        // chosen, so a message is shown instead. Otherwise the dialog lists the current pool; for
        // example, with 3 devices loaded and 1 picked, it lists the remaining 2.
        if (devices.size() == 0 && deviceAdapter.getItemCount() == 0) {
            PageParams pageParams = new PageParams();
            pageParams.setPage(1);
            pageParams.setSize(50);
            DeviceBll deviceBll = new DeviceBll();
            deviceBll.getDeviceList(mContext, pageParams, IgApplication.loginUser.getCorpId(), activityType, new ElListHttpResponseListener<Device>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List<Device> dataList) {
                    // Replaces the shared pool with the fetched list before the dialog is built
                    // from it.
                    devices = dataList;
                    if (devices.size() <= 0) {
                        closeProgressDialog();
                        showSnackbar(getString(R.string.no_device_can_use));
                    } else {

                        // names and uuids are cleared before rebuilding, as in the else branch
                        // below.
                        names.clear();
                        uuids.clear();
                        for (int i = 0; i < devices.size(); i++) {
                            names.add(devices.get(i).getDeviceName());
                            uuids.add(devices.get(i).getDeviceUUID());
                        }
                        // The dialog receives the names and uuids in the same order, together with
                        // the device type it should work with.
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("devices", names);
                        bundle.putStringArrayList("uuids", uuids);
                        bundle.putString("activityType", activityType);
                        readyGoForResult(DeviceDialog.class, REQUEST_DEVICE, bundle);
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    showSnackbar(error.getMessage());
                    closeProgressDialog();
                }

                @Override
                public void onErrorData(String errorString) {
                    showSnackbar(errorString);
                    closeProgressDialog();
                }

                @Override
                public void onFinish() {

                }
            });
        } else if (devices.size() == 0) {
            showSnackbar(getString(R.string.no_used_device));
        } else {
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

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_labour_activity_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // The labour group type name is used as the device type filter in both device fetches and
        // is also passed to DeviceDialog.
        activityType = Group.GroupType.labour.name();
        back_ico = mToolbar.getNavigationIcon();
        ActivityBll activityBll = new ActivityBll();
        activityBll.getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The response body is parsed as epoch milliseconds. Content that is not a number
                // makes Long.valueOf throw a NumberFormatException.
                serviceTime = Long.valueOf(content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the device clock stands in for the server time, so the pickers still
                // have a lower bound.
                serviceTime = new Date().getTime();
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String errorString) {
                serviceTime = new Date().getTime();
                showSnackbar(errorString);
            }

            // Runs after success or failure, so calendar always exists once the server time is
            // known or has fallen back to local time. Until then, calendar holds the device time.
            @Override
            public void onFinish() {
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(serviceTime);
                updateCalendar();
            }
        });
        // initViews reads method and, in view mode, sets activity. initRvDevice then builds a new
        // adapter bound to selectedDevices and attaches it to the list.
        initViews();
        initRvDevice();
        // Called after initViews, so in view mode activity is already set when the success
        // callback reads its device string.
        getDeviceList(activityType);

    }

    @Override
    protected void onResume() {
        canClick = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Empties the static pool and the adapter and resets IS_EDIT, so the next instance starts
        // fresh. It also flags the management list to reload.
        super.onDestroy();
        devices.clear();
        deviceAdapter.clear();
        IS_EDIT = false;
        LabourActivityManageActivity.isRefresh = true;
    }

    /**
     * Loads the first 20 devices of the given type for the user's corporation. Those named in
     * deviceStr get their function set and move from the pool into the adapter; the others stay in
     * the pool for the dialog.
     */
    private void getDeviceList(String deviceType) {
        PageParams pageParams = new PageParams();
        pageParams.setPage(1);
        pageParams.setSize(20);
        DeviceBll deviceBll = new DeviceBll();
        deviceBll.getDeviceList(mContext, pageParams, IgApplication.loginUser.getCorpId(), deviceType, new ElListHttpResponseListener<Device>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<Device> dataList) {
                devices = dataList;
                if (method == METHOD.VIEW_ACTIVITY) {
                    // In view mode the device string comes from the shown activity. In new mode
                    // deviceStr is whatever the last save left in it, and a null value leaves
                    // nothing to match.
                    deviceStr = activity.getDeviceList();
                }
                if (deviceStr == null) {
                    return;
                }
                // deviceStr uses the format that saveActivity writes, "uuid;function" entries
                // joined by '|'. The pipe is escaped because split takes a regular expression. For
                // example, "A1;on|B2;off" gives "A1;on" and "B2;off".
                String[] deviceArr = deviceStr.split("\\|");
                for (int i = 0; i < deviceArr.length; i++) {
                    for (int m = 0; m < devices.size(); m++) {
                        // A device matches when its uuid occurs anywhere inside the entry, not
                        // only when the uuid equals the part before ';'.
                        if (deviceArr[i].contains(devices.get(m).getDeviceUUID())) {
                            // The function is everything after the first ';'. For example, "A1;on"
                            // gives indexOf 2, a start of 3 and the function "on". An entry
                            // without ';' gives -1+1 = 0, so the whole entry becomes the function.
                            int position = deviceArr[i].indexOf(";");
                            position++;
                            int length = deviceArr[i].length();
                            String function = deviceArr[i].substring(position, length);
                            devices.get(m).setFunction(function);
                            deviceAdapter.addLastItem(devices.get(m));
                            // Removing the device from the pool keeps the dialog from offering it
                            // again.
                            devices.remove(devices.get(m));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String errorString) {
                showSnackbar(errorString);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker or selector leaves the state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DEVICE) {
                // DeviceDialog returns a "deviceDatas" bundle holding the chosen uuid and
                // function. The device with that exact uuid moves from the pool to the adapter,
                // carrying the function.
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
            } else if (requestCode == REQUEST_SELECT_GROUP) {
                // The chosen group updates both the label and groupId; saveActivity sends both.
                labourGroup = (LabourGroup) data.getExtras().get("labourGroup");
                tvActivityPublishLabourGroup.setText(labourGroup.getGroupName());
                groupId = labourGroup.getId();
            }
        }

    }

    private void initRvDevice() {
        deviceAdapter = new LabourDeviceAdapter(rv_device);
        deviceAdapter.setData(selectedDevices);
        rv_device.setAdapter(deviceAdapter);
        rv_device.setLayoutManager(new LinearLayoutManager(mContext));
        rv_device.setItemAnimator(new FadeInAnimator());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so that the edit and cancel actions can clear and re-inflate it later.
        this.menu = menu;
        switch (method) {
            case NEW_ACTIVITY:
                getMenuInflater().inflate(R.menu.activity_publish_menu, menu);
                break;
            case VIEW_ACTIVITY:
                getMenuInflater().inflate(R.menu.activity_view_menu, menu);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean isBack = true;
        switch (item.getItemId()) {
            case R.id.save_activity:
                // Save, from the edit menu, sends the shown activity's id where publish sends an
                // empty string. Unlike publish, it does not check menuCanClick.
                activityId = activity.getId();
                saveActivity();
                LabourActivityManageActivity.isRefresh = true;
                break;
            case R.id.edit_activity:
                // Switches to edit mode: it enables the fields, shows the edit menu and the cancel
                // button, and removes the navigation icon so that cancel is the way back.
                IS_EDIT = true;
                setViewsEnable(IS_EDIT);
                deviceAdapter.notifyDataSetChanged();

                menu.clear();
                getMenuInflater().inflate(R.menu.activity_edit_menu, menu);
                btn_activity_publish_cancel.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(null);
                setTitle(getString(R.string.edit_activity));
                break;
            case R.id.publish:
                // Publish sends an empty id and runs only while menuCanClick is true.
                activityId = "";
                if (menuCanClick) {
                    menuCanClick = false;
                    saveActivity();
                }
                LabourActivityManageActivity.isRefresh = true;
                break;
            default:
                isBack = super.onOptionsItemSelected(item);
                break;
        }
        return isBack;
    }

    private void initViews() {
        deviceAdapter = new LabourDeviceAdapter(rv_device);
        rv_device.setLayoutManager(new LinearLayoutManager(mContext));

        // Checking the box shows the people and booking-time rows and resets the maximum number of
        // people to 20. Unchecking hides them; saveActivity then sends "0" for both values
        // whatever the fields contain.
        cbNeedBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llActivityPeople.setVisibility(View.VISIBLE);
                    llActivityTime.setVisibility(View.VISIBLE);
                    metActivityPublishMaxPeople.setText("20");
                } else {
                    llActivityPeople.setVisibility(View.GONE);
                    llActivityTime.setVisibility(View.GONE);
                }
            }
        });

        switch (method) {
            case NEW_ACTIVITY:
                IS_EDIT = true;
                setTitle(getString(R.string.publish_activity));
                ll_activity_publish_not_new.setVisibility(View.GONE);
                tvActivityPublishLabourGroup.setText(IgApplication.labourMember.getOriginalGroupName());
                groupId = IgApplication.labourMember.getOriginalGroupId();
                ll_activity_date.setVisibility(View.VISIBLE);
                // This local Calendar hides the field. The default start is the device clock plus
                // delayTime hours, because the server time request may still be pending.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, delayTime);
                tv_activity_publish_time_start.setText(getTimeStr(calendar));
                tv_activity_publish_date.setText(getDateStr(calendar));
                // The default end is 23:59 on the same date.
                tv_activity_publish_time_end.setText("23:59");
                ll_publish_count.setVisibility(View.GONE);
                setViewsEnable(IS_EDIT);
                break;
            case VIEW_ACTIVITY:
                IS_EDIT = false;
                setTitle(getString(R.string.activity_detail));
                // The activity comes from the "activity" serializable extra. A null value makes
                // the next line throw.
                activity = (Activity) getIntent().getSerializableExtra("activity");

                // Only null or "false" leaves the box unchecked, and only exactly "true" shows the
                // booking count below. Any other value checks the box but hides the count.
                if (activity.getNeedBook() == null || activity.getNeedBook().equals("false")) {
                    cbNeedBook.setChecked(false);
                    llActivityPeople.setVisibility(View.GONE);
                    llActivityTime.setVisibility(View.GONE);
                } else {
                    cbNeedBook.setChecked(true);
                }
                tvActivityPublishLabourGroup.setText(activity.getLabourGroupName());
                btn_activity_publish_cancel.setVisibility(View.GONE);
                mToolbar.setNavigationIcon(back_ico);
                et_activity_address.setVisibility(View.VISIBLE);
                et_activity_name.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                groupId = activity.getLabourGroupId();
                et_activity_name.clearFocus();
                et_activity_address.clearFocus();
                ll_activity_date.setVisibility(View.VISIBLE);
                et_activity_name.setText(activity.getActivityName());
                et_activity_address.setText(activity.getAddress());
                tv_activity_publish_date.setText(activity.getDatStartStr());
                tv_activity_publish_time_start.setText(activity.getTimeStartStr());
                tv_activity_publish_time_end.setText(activity.getTimeEndStr());
                metActivityPublishHour.setText(activity.getBookingLimitHours() + "");
                metActivityPublishMaxPeople.setText(activity.getBookingLimit() + "");
                tvActivityPublishBook.setText(getString(R.string.book_number) + activity.getParticipantsCount());
                // An empty check-in count is shown as "0".
                tv_activity_publish_check.setText(getString(R.string.check_number) + (AbStrUtil.isEmpty(activity.getCheckInCount()) ? "0" : activity.getCheckInCount()));
                ll_publish_count.setVisibility(View.VISIBLE);
                if (activity.getNeedBook() == null || !activity.getNeedBook().equals("true")) {
                    tvActivityPublishBook.setVisibility(View.GONE);
                } else {
                    tvActivityPublishBook.setVisibility(View.VISIBLE);
                }
                // Device rows stay empty here until getDeviceList's response fills them.
                deviceAdapter.clear();
                setViewsEnable(IS_EDIT);
                break;
        }

    }

    /**
     * Reads the form into fields, builds the device string and checks that the name, address and
     * score are filled and that at least one device is chosen. Only then does it post, with either
     * the shown activity's id or an empty one.
     */
    private void saveActivity() {
        sbDevice = new StringBuilder();
        activityName = et_activity_name.getText().toString();

        address = et_activity_address.getText().toString();
        if (cbNeedBook.isChecked()) {

            needBook = "true";
            bookingLimit = metActivityPublishMaxPeople.getText().toString();

            bookingLimitHours = metActivityPublishHour.getText().toString();
        } else {
            needBook = "false";
            bookingLimit = "0";

            bookingLimitHours = "0";
        }


        // Start and end share the one picked date, giving "yyyy-MM-dd HH:mm" strings that differ
        // only in the time.
        startDateStr = tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_start.getText().toString();
        endDateStr = tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_end.getText().toString();

        // The number of selected devices is sent as text.
        checkLimit = String.valueOf(deviceAdapter.getItemCount());
        for (int i = 0; i < deviceAdapter.getItemCount(); i++) {
            sbDevice.append(deviceAdapter.getData().get(i).getDeviceUUID() + ";" + deviceAdapter.getData().get(i).getFunction() + "|");
        }

        if (activityName.isEmpty() || address.isEmpty() || score.isEmpty()) {
            showSnackbar(getString(R.string.please_full));
            // Re-enables publish so that the user can fix the form and retry.
            menuCanClick = true;
        } else {
            if (deviceAdapter.getItemCount() == 0) {
                showSnackbar(getString(R.string.please_add_device));
                menuCanClick = true;
            } else {
                showProgressDialog(getString(R.string.publishing));
                sbDevice.delete(sbDevice.length() - 1, sbDevice.length());
                // Kept in deviceStr, the same field getDeviceList parses.
                deviceStr = sbDevice.toString();

                ActivityBll activityBll = new ActivityBll();
                activityBll.saveLabourActivity(mContext, activityId, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(),
                        groupId,
                        tvActivityPublishLabourGroup.getText().toString(),
                        activityName, startDateStr, endDateStr, address,
                        needBook, bookingLimit,
                        bookingLimitHours,
                        checkLimit, deviceStr, new ElStringHttpResponseListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // On success the screen closes, and onDestroy then clears the
                                // pool.
                                closeProgressDialog();
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, String content, Throwable error) {
                                showSnackbar(error.getMessage());
                                closeProgressDialog();
                                // A failed save empties both the pool and the adapter, so the
                                // devices have to be chosen again.
                                devices.clear();
                                deviceAdapter.clear();
                            }

                            @Override
                            public void onErrorData(String errorString) {
                                closeProgressDialog();
                                showSnackbar(errorString);
                                devices.clear();
                                deviceAdapter.clear();
                            }

                            @Override
                            public void onFinish() {
                                // Runs after either outcome and re-enables the publish action.
                                menuCanClick = true;
                                closeProgressDialog();
                            }
                        });
            }
        }
    }

    /**
     * Fields are enabled or disabled, but the add-device button is shown or hidden instead.
     */
    private void setViewsEnable(boolean enable) {
        cbNeedBook.setEnabled(enable);
        metActivityPublishMaxPeople.setEnabled(enable);
        metActivityPublishHour.setEnabled(enable);
        tv_activity_publish_date.setEnabled(enable);
        tv_activity_publish_time_start.setEnabled(enable);
        tv_activity_publish_time_end.setEnabled(enable);
        et_activity_address.setEnabled(enable);
        et_activity_name.setEnabled(enable);
        tvActivityPublishLabourGroup.setEnabled(enable);
        if (enable) {
            btn_activity_device_add.setVisibility(View.VISIBLE);
        } else {
            btn_activity_device_add.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the calendar into the year, month, day, hour and minute fields that open the pickers
     * at the current value.
     */
    private void updateCalendar() {
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMin = calendar.get(Calendar.MINUTE);
    }

    private void setActivityDate(final TextView tv) {
        // The shown date is combined with the start time, so the picker opens at that date and the
        // chosen day keeps the start's hour and minute.
        date = AbDateUtil.getDateByFormat(tv.getText().toString() + " " + tv_activity_publish_time_start.getText().toString(), "yyyy-MM-dd HH:mm");
        calendar.setTime(date);
        updateCalendar();
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                updateCalendar();

                java.util.Date today = new java.util.Date(serviceTime);
                // 所选日期早于服务器时间时，重置为服务器时间，结束时间为23:59
                if (calendar.getTimeInMillis() >= today.getTime() && (calendar.getTimeInMillis() - serviceTime) >= (delayTime * 60 * 60 * 1000)) {

                    tv.setText(getDateStr(calendar));
                } else {
                    calendar.setTimeInMillis((serviceTime + delayTime * 60 * 60 * 1000));
                    tv.setText(getDateStr(calendar));
                    tv_activity_publish_time_start.setText(getTimeStr(calendar));
                    tv_activity_publish_time_end.setText("23:59");
                }
            }

        }, mYear, mMonth, mDay).show();
    }

    private void setActivityTime(final TextView tv, final String state) {
        // Both modes pass this test, so times are parsed together with the shown date as
        // "yyyy-MM-dd HH:mm".
        if (method == METHOD.NEW_ACTIVITY || method == METHOD.VIEW_ACTIVITY) {
            String time = tv_activity_publish_date.getText().toString() + " " + tv.getText().toString();
            calendar.setTimeInMillis(AbDateUtil.getDateByFormat(time, "yyyy-MM-dd HH:mm").getTime());
            updateCalendar();
            new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    updateCalendar();
                    if (state.equals("start")) {
                        Date date_end = AbDateUtil.getDateByFormat(tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_end.getText().toString(), "yyyy-MM-dd HH:mm");
                        Calendar now = Calendar.getInstance();

                        now.setTime(date_end);
                        // 开始时间不能早于服务器时间
                        if ((calendar.getTimeInMillis() - serviceTime) >= 0 &&
                                (calendar.getTimeInMillis() - serviceTime) >= (delayTime * 60 * 60 * 1000)) {
                            tv.setText(getTimeStr(calendar));
                        } else {
                            calendar.setTimeInMillis((serviceTime + delayTime * 60 * 60 * 1000));
                            tv.setText(getTimeStr(calendar));
                        }
                        // The date is rewritten because moving the start up to the server time can
                        // change the day.
                        tv_activity_publish_date.setText(getDateStr(calendar));
                        // 结束时间早于开始时间时顺延结束时间
                        if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && now.getTimeInMillis() < calendar.getTimeInMillis()) {
                            tv_activity_publish_time_end.setText("23:59");
                        } else if (now.getTimeInMillis() >= calendar.getTimeInMillis()) {
                            tv.setText(getTimeStr(calendar));
                        } else {
                            calendar.add(Calendar.HOUR_OF_DAY, 1);
                            tv_activity_publish_time_end.setText(getTimeStr(calendar));
                        }
                    } else if (state.equals("end")) {
                        // Both branches give the same result: an end earlier than the start
                        // becomes the start plus one minute. For example, a start of 14:00 and a
                        // picked end of 13:00 give 14:01. The calendar field then refers to the
                        // start Calendar object.
                        Date date_start = AbDateUtil.getDateByFormat(tv_activity_publish_date.getText().toString() + " " + tv_activity_publish_time_start.getText().toString(), "yyyy-MM-dd HH:mm");
                        Calendar start = Calendar.getInstance();
                        start.setTime(date_start);
                        // 结束时间早于开始时间时，取开始时间后一分钟
                        if (start.get(Calendar.HOUR_OF_DAY) == 23 && calendar.getTimeInMillis() < start.getTimeInMillis()) {
                            calendar = start;
                            calendar.add(Calendar.MINUTE, 1);
                        } else if (calendar.getTimeInMillis() < start.getTimeInMillis()) {
                            calendar = start;
                            calendar.add(Calendar.MINUTE, 1);
                        }
                        tv.setText(getTimeStr(calendar));
                    }
                }

            }, mHour, mMin, true).show();
        } else {
            // This branch parses times alone as "HH:mm", without a date, so a start and end parsed
            // the same way can be compared directly.
            date = AbDateUtil.getDateByFormat(tv.getText().toString(), "HH:mm");
            calendar.setTime(date);
            updateCalendar();
            new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    updateCalendar();

                    if (state.equals("start")) {
                        Date date_end = AbDateUtil.getDateByFormat(tv_activity_publish_time_end.getText().toString(), "HH:mm");

                        // A start in the 23rd hour forces the end to 23:59. A start at or after
                        // the end pushes the end one hour later; for example, a start of 15:00
                        // with an end of 14:00 gives 16:00.
                        if (hourOfDay == 23) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            tv.setText(getTimeStr(calendar));
                            tv_activity_publish_time_end.setText("23:59");
                        } else if (calendar.getTimeInMillis() >= date_end.getTime()) {
                            tv.setText(getTimeStr(calendar));
                            calendar.add(Calendar.HOUR_OF_DAY, 1);
                            tv_activity_publish_time_end.setText(getTimeStr(calendar));
                        } else {
                            tv.setText(getTimeStr(calendar));
                        }
                    } else if (state.equals("end")) {
                        Date date_start = AbDateUtil.getDateByFormat(tv_activity_publish_time_start.getText().toString(), "HH:mm");
                        // An end in hour 0 forces the start to 00:00. An end at or before the
                        // start pulls the start one hour earlier; for example, an end of 09:00
                        // with a start of 10:00 gives a start of 08:00.
                        if (hourOfDay == 0) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            tv.setText(getTimeStr(calendar));
                            tv_activity_publish_time_start.setText("00:00");
                        } else if (calendar.getTimeInMillis() <= date_start.getTime()) {
                            tv.setText(getTimeStr(calendar));
                            calendar.add(Calendar.HOUR_OF_DAY, -1);
                            tv_activity_publish_time_start.setText(getTimeStr(calendar));
                        } else {
                            tv.setText(getTimeStr(calendar));
                        }
                    }
                }

            }, mHour, mMin, true).show();
        }
    }

    /**
     * Zero-pads the hour and minute into "HH:mm"; for example, 9 and 5 give "09:05".
     */
    private String getTimeStr(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        String hourStr, minStr;
        if (hour < 10)
            hourStr = "0" + hour;
        else
            hourStr = "" + hour;

        if (min < 10)
            minStr = "0" + min;
        else
            minStr = "" + min;
        return hourStr + ":" + minStr;
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added, and the month and day are zero-padded to two
     * digits. For example, month 0 and day 5 give "year-01-05", while month 9 and day 12 keep the
     * unpadded default, "year-10-12".
     */
    private String getDateStr(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dateStr = year + "-" + (month + 1) + "-" + day;
        if (day < 10 && month < 9) {
            dateStr = year + "-0" + (month + 1) + "-0" + day;
        } else if (day >= 10 && month < 9) {
            dateStr = year + "-0" + (month + 1) + "-" + day;
        } else if (day < 10 && month >= 9) {
            dateStr = year + "-" + (month + 1) + "-0" + day;
        }
        return dateStr;
    }

}
