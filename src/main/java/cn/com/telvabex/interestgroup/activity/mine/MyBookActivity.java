/*
 * Shows the signed-in user's activities for the week and handles booking, queueing, cancelling and
 * Bluetooth beacon sign-in for them. A refresh runs as a chain of requests: refreshData fetches
 * the server clock into serveiceTime, getDevice fills the static deviceMap with known device ids,
 * and getData loads the list and marks which items can still be booked. Sign-in goes through
 * several steps in order: ShakeDialog result, location permission, Bluetooth enable,
 * scanBluetooth, a 12-step timeout thread, a beacon match, a fresh server time, and finally
 * doSignin, which maps the server's numeric reply to a dialog. Shared state includes shakeActivity
 * (the chosen target, cleared when each sign-in ends), timerRun (shared with the timer thread),
 * and canClick (a gate on the list buttons).
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.StepActivity;
import cn.com.telvabex.interestgroup.activity.setting.SettingActivity;
import cn.com.telvabex.interestgroup.adapter.ActivityAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.bll.DeviceBll;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.dialog.BookDialog;
import cn.com.telvabex.interestgroup.dialog.CancelBookDialog;
import cn.com.telvabex.interestgroup.dialog.ShakeDialog;
import cn.com.telvabex.interestgroup.dialog.SigninDialog;
import cn.com.telvabex.interestgroup.dialog.SignoutDialog;
import cn.com.telvabex.interestgroup.dialog.TicketDialog;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Activity.UserBookingState;
import cn.com.telvabex.interestgroup.entity.Device;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.util.ScanManager;
import cn.com.telvabex.interestgroup.util.Util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.callback.ZalvaNiaManagerListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;


/**
 * Swipe-back screen whose list, dialogs and beacon scanning all depend on the logged-in user held
 * in IgApplication.loginUser.
 */
public class MyBookActivity extends ElBaseSwipeBackActivity {


    /**
     * Request codes used with readyGoForResult, startActivityForResult and MPermissions.
     * onActivityResult branches on REQUEST_SHAKE, REQUEST_CANCEL_BOOK, REQUEST_SCAN and
     * REQUEST_ENABLE_BT.
     */
    private final int REQUEST_SHAKE = 1;
    private final int REQUEST_CANCEL_BOOK = 2;
    private final int REQUEST_SCAN = 3;
    private final int REQUEST_BLUETOOTH = 4;
    private final int REQUEST_ENABLE_BT = 5;
    /**
     * This is a Message.what value, not a request code. The timer thread posts it to handlerShake
     * when no matching beacon turns up in time.
     */
    private final int SIGNIN_FAILD = 100;


    /**
     * These views are used straight after super.onCreate, so the binding must have happened by
     * then.
     */
    @BindView(R.id.rl_my_book)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_my_book)
    RecyclerView rvActivity;
    @BindView(R.id.ll_guide)
    FrameLayout guide;
    MenuItem menuItem;
    /**
     * A beacon scanner shared through the application object. Each onCreate replaces its listener
     * with one that points at this instance.
     */
    private ZalvaNiaManager beaconManager;
    /**
     * The server clock value in epoch-style long form, stored by the last successful refreshData.
     * It is compared against activity start and end dates for tap handling and for the canBook
     * flag.
     */
    public static long serveiceTime;
    /**
     * Maps lower-cased device UUIDs to true. Only the presence of a key is ever tested. getDevice
     * adds keys and does not remove any here, so keys build up across refreshes.
     */
    public static Map<String, Boolean> deviceMap = new HashMap<>();
    /**
     * The activity chosen for sign-in through ShakeDialog. When it is null, a beacon is matched
     * against deviceMap and the activity is picked automatically in doSignin. Each sign-in outcome
     * that reaches doSignin, the timeout or scanBluetooth's no-Bluetooth branch resets it to null.
     */
    private Activity shakeActivity;
    public ActivityAdapter activityAdapter;
    /**
     * Static reference to the live instance, so the static handler can trigger a refresh from
     * elsewhere. Overwritten on every onCreate and cleared when that instance is destroyed.
     */
    public static MyBookActivity myBookActivity;

    /**
     * Any message, whatever its what or data, triggers a full refresh of the instance stored in
     * myBookActivity.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            myBookActivity.refreshData();
            super.handleMessage(msg);
        }
    };
    /**
     * An empty list handed to the adapter at creation. Later results replace the adapter's
     * contents through clear and addNewData.
     */
    List<Activity> activityList = new ArrayList<>();
    /**
     * Created during construction on the UI thread, so its handleMessage runs there. This lets the
     * timer thread end the sign-in and touch dialogs safely.
     */
    Handler handlerShake = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the timeout fires, this resets the target, closes the "signing in" progress
            // dialog, shows a failure SigninDialog, and stops both ranging and the service that
            // scanBluetooth started.
            if (msg.what == SIGNIN_FAILD) {
                shakeActivity = null;
                closeProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", getString(R.string.no_usable_device));
                bundle.putBoolean("isSuccess", false);
                readyGo(SigninDialog.class, bundle);
                beaconManager.stopRanging();
                beaconManager.stopService();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Written by the timer thread and by beacon callbacks to end the countdown. It is
     * volatile.
     */
    private volatile boolean timerRun = false;

    /**
     * Filled by getGroupInfo. Until that request succeeds the list is empty, and tapping a
     * step-type item finds no group and does nothing.
     */
    private List<Group> groupList = new ArrayList<>();
    /**
     * Debounce for the list's booking buttons. A click sets it to false. bookActivity's onFinish,
     * getData's onFinish and onResume set it back to true.
     */
    private boolean canClick = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(mContext.getString(R.string.my_book));
        // The group list is fetched once per creation. refreshData does not reload it.
        getGroupInfo();
        beaconManager = ((IgApplication) MyBookActivity.this.getApplication()).getZalvaNiaManager();
        // Beacon callbacks. Only onNewBeacon acts; the other callbacks just print or do nothing.
        beaconManager.setZalvaNiaManagerListener(new ZalvaNiaManagerListener() {
            @Override
            public void onUpdateBeacon(ArrayList<ZalvaNia> arrayList) {

                System.out.println("哈哈哈" + arrayList.toString());
            }

            @Override
            public void onNewBeacon(ZalvaNia zalvaNia) {
                System.out.println("哈哈哈" + zalvaNia.getName() + "," + zalvaNia.getMacAddress());
                // With a target, the beacon's MAC must appear somewhere in the target's
                // device-list string. The test is a substring test on lower-cased text. For
                // example, the list "AA:01,BB:02" and the MAC "bb:02" give index 6, which is a
                // match. Without a target, the MAC must be a deviceMap key.
                if (shakeActivity != null) {
                    if (shakeActivity.getDeviceList().toLowerCase().indexOf(zalvaNia.getMacAddress().toLowerCase()) > -1) {
                        // Setting timerRun to false stops the countdown so SIGNIN_FAILD is not
                        // posted after a match. Stopping ranging keeps this sign-in to a single
                        // match.
                        timerRun = false;
                        beaconManager.stopRanging();
                        beaconManager.stopService();
                        // The server time is fetched again at the moment of the match instead of
                        // reusing serveiceTime. That fresh value drives the time-window check in
                        // doSignin.
                        getServerTime(zalvaNia.getMacAddress().toLowerCase());
                    }
                } else {
                    // The empty check comes before toLowerCase, so a beacon with no MAC is skipped
                    // instead of being looked up.
                    if (!AbStrUtil.isEmpty(zalvaNia.getMacAddress()) && deviceMap.get(zalvaNia.getMacAddress().toLowerCase()) != null) {
                        timerRun = false;
                        beaconManager.stopRanging();
                        beaconManager.stopService();
                        getServerTime(zalvaNia.getMacAddress().toLowerCase());
                    }
                }
            }

            @Override
            public void onGoneBeacon(ZalvaNia zalvaNia) {
            }

            @Override
            public void onError(BRTThrowable brtThrowable) {

                System.out.println("哈哈哈" + brtThrowable.getError());
            }
        });
        // Stored so that the static handler can reach this instance. onDestroy clears it.
        myBookActivity = this;
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        activityAdapter = new ActivityAdapter(rvActivity);
        activityAdapter.setData(activityList);
        rvActivity.setAdapter(activityAdapter);
        // Paging is off (loadMore returns false). Pull-to-refresh runs the same chain as the
        // initial load.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public boolean loadMore() {
                return false;
            }

            @Override
            public void refreshData() {
                MyBookActivity.this.refreshData();
            }
        });
        // The loading view stays up until getData shows content or the empty view, or until one of
        // the chain's failure callbacks shows the error view.
        refreshLayout.showLoadingView();
        rvActivity.setLayoutManager(new LinearLayoutManager(mContext));
        rvActivity.setItemAnimator(new FadeInLeftAnimator());
        activityAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                Activity activity = activityAdapter.getItem(i);
                // Step-type items open StepActivity with their matching group, found by id. All
                // other types can only start a sign-in.
                if (activity.getActivityType() == Group.GroupType.健步走) {
                    for (int j = 0; j < groupList.size(); j++) {
                        if (groupList.get(j).getId().equals(activity.getGroupId())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("activity", activity);
                            bundle.putSerializable("group", (Serializable) groupList.get(j));
                            readyGo(StepActivity.class, bundle);
                            break;
                        }
                    }
                } else {
                    // The window is half-open, [start, end). For example, with start 1000 and end
                    // 2000, a serveiceTime of 1000 opens ShakeDialog and 2000 does not. Outside
                    // the window a tap does nothing.
                    if (serveiceTime >= activity.getStartDate() && serveiceTime < activity.getEndDate()) {
                        shakeActivity(activity);
                    }

                }
            }
        });
        activityAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
                // The action is chosen by comparing the button's label with string resources, so
                // the adapter's labels must equal those strings exactly. If no label matches,
                // canClick stays false until onResume or the next getData finishes.
                if (canClick) {
                    canClick=false;
                    Activity activity = activityAdapter.getItem(i);
                    if (((Button) view).getText().toString().equals(getString(R.string.book))) {
                        // The enum constant's name is the type string. It is passed through so
                        // that replies and progress text can use booking or queue wording.
                        bookActivity(activity, UserBookingState.预约.name());
                    } else if (((Button) view).getText().toString().equals(getString(R.string.line_up))) {
                        bookActivity(activity, UserBookingState.排队.name());
                    } else if (((Button) view).getText().toString().equals(getString(R.string.cancel_book))) {
                        // Cancelling goes through a confirmation dialog first. The request itself
                        // runs from onActivityResult with REQUEST_CANCEL_BOOK.
                        cancelActivity(activity, UserBookingState.预约.name());
                    } else if (((Button) view).getText().toString().equals(getString(R.string.cancel_line_up))) {
                        cancelActivity(activity, UserBookingState.排队.name());
                    }
                }

            }
        });
        // Loads the list and then shows the shake guide overlay if it has not been dismissed
        // before.
        refreshData();
        initGuide();
    }

    /**
     * Replaces groupList with the server's list for the user and corporation. On failure, only a
     * snackbar is shown and the old list is kept.
     */
    private void getGroupInfo() {
        new GroupBll().getGroupList(this, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener<Group>() {
            @Override
            public void onSuccess(int statusCode, List<Group> list) {
                groupList = list;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Reloads every time the screen comes back, which picks up changes made in dialogs opened with
     * readyGo. It also re-arms canClick, which is how the cancel path gets its buttons back.
     */
    @Override
    public void onResume() {
        refreshData();
        canClick=true;
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHAKE) {
            // If ShakeDialog returns an activity, it becomes the target. If it returns no data,
            // the current target is kept, which may be null and so lead to automatic matching. In
            // every case coarse location is requested next, because Bluetooth LE scanning on newer
            // Android versions requires it.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    shakeActivity = (Activity) data.getExtras().get("activity");
                }
                // A granted request comes back into requestBluetoothSuccess through the
                // @PermissionGrant annotation that carries the same code.
                MPermissions.requestPermissions(this, REQUEST_BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else if (requestCode == REQUEST_CANCEL_BOOK) {
            if (resultCode == RESULT_OK) {
                // The confirmation dialog hands back the activity and type that cancelActivity put
                // in, and the cancel request runs with them.
                Activity activity = (Activity) data.getExtras().getSerializable("activity");
                String type = data.getExtras().getString("type");
                cancelBookActivity(activity, type);

            }
        } else if (requestCode == REQUEST_SCAN) {
            if (resultCode == RESULT_OK) {
                // A non-empty scan result is passed whole to ScanManager to handle. An empty
                // result is ignored.
                String content = data.getExtras().getString("content");
                if (!AbStrUtil.isEmpty(content)) {
                    ScanManager scanManager = new ScanManager(mContext, content);
                    scanManager.handleScanResult();
                }
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // Once the user agrees to turn Bluetooth on, the scan is handed to
                // Util.whenBluetoothOn together with handlerShake and scanBluetooth as the action.
                // If the user refuses, only a snackbar is shown.
                Util.whenBluetoothOn(this, handlerShake, new Runnable() {
                    @Override
                    public void run() {
                        scanBluetooth();
                    }
                });
            } else {
                showSnackbar(getString(R.string.should_open_bluetooth));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_book_menu, menu);
        // Keeps the first menu entry. onOptionsItemSelected works from the item it receives.
        menuItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_shake:
                // The action depends on the item's current title. The shake title opens
                // ShakeDialog with no activity bundle; any other title opens settings.
                if (item.getTitle().equals(getString(R.string.shake))) {
                    readyGoForResult(ShakeDialog.class, REQUEST_SHAKE);
                } else {
                    readyGo(SettingActivity.class);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    /**
     * Builds a three-image overlay in the guide frame: a shake icon at the top right, a hint image
     * below it, and a close button at the left. Margins are given in dp and converted to pixels.
     */
    private void initShakeGuide() {
        // Clearing the frame first means a second call does not stack duplicate images.
        guide.removeAllViews();
        guide.setVisibility(View.VISIBLE);
        ImageView ivShake = new ImageView(mContext);
        FrameLayout.LayoutParams lpShake = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) AbViewUtil.dip2px(mContext, 55));
        lpShake.topMargin = (int) AbViewUtil.dip2px(mContext, 20);
        lpShake.rightMargin = (int) AbViewUtil.dip2px(mContext, 12);
        lpShake.gravity = Gravity.RIGHT;
        ivShake.setLayoutParams(lpShake);
        ivShake.setImageResource(R.drawable.ico_shake);
        guide.addView(ivShake);
        ImageView iv = new ImageView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) AbViewUtil.dip2px(mContext, 65);
        lp.rightMargin = (int) AbViewUtil.dip2px(mContext, 15);
        lp.gravity = Gravity.RIGHT;
        iv.setLayoutParams(lp);
        iv.setImageResource(R.drawable.ico_guide_shake);
        guide.addView(iv);
        ImageView ivClose = new ImageView(mContext);
        FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpClose.topMargin = (int) AbViewUtil.dip2px(mContext, 85);
        lpClose.leftMargin = (int) AbViewUtil.dip2px(mContext, 50);
        lpClose.gravity = Gravity.LEFT;
        ivClose.setLayoutParams(lpClose);
        ivClose.setImageResource(R.drawable.ico_close_guide);
        guide.addView(ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guide.setVisibility(View.GONE);
                // Storing this flag keeps initGuide from showing the overlay again on later
                // visits.
                AbSharedUtil.putBoolean(mContext, "is_show_shake_guide", true);
            }
        });
    }

    private void initGuide() {
        // An empty listener makes the overlay take taps, so they do not fall through to the list
        // beneath it while it is visible.
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The flag defaults to false, so the overlay shows until the close button has been pressed
        // once.
        if (!AbSharedUtil.getBoolean(mContext, "is_show_shake_guide", false)) {
            initShakeGuide();
        }
    }

    /**
     * Opens ShakeDialog with the tapped activity. Its result comes back through the REQUEST_SHAKE
     * branch, which makes it the sign-in target.
     */
    public void shakeActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activity);
        readyGoForResult(ShakeDialog.class, REQUEST_SHAKE, bundle);
    }

    /**
     * Sends the cancel request and maps the reply. "0" means success; "1", "2" and any other value
     * give failure messages. The type chooses booking or queue wording. A progress dialog is open
     * from onStart to onFinish, and the list reloads after each reply.
     */
    private void cancelBookActivity(final Activity activity, final String type) {
        new ActivityBll().cancelBookActivity(mContext, IgApplication.loginUser.getId(), activity.getId(), new ElStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                Bundle bundle = new Bundle();
                if (content.equals("0")) {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.already_cancel_book));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.already_cancel_line_up));
                    }
                    bundle.putBoolean("isSuccess", true);
                } else if (content.equals("1")) {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_book_overdate));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_line_up_overdate));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (content.equals("2")) {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_book_error));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_line_up_error));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_book_faild_and_try));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_line_up_faild_and_try));
                    }

                    bundle.putBoolean("isSuccess", false);
                }
                // The list reloads after the dialog is opened so the item's state reflects the
                // cancellation.
                readyGo(BookDialog.class, bundle);
                refreshData();
            }

            @Override
            public void onStart() {
                if (type.equals(UserBookingState.预约.name())) {
                    showProgressDialog(getString(R.string.cancel_booking_info));
                } else {
                    showProgressDialog(getString(R.string.cancel_line_uping_info));

                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Runs when location is granted. If Bluetooth is not on, the system enable prompt is shown and
     * the flow continues in the REQUEST_ENABLE_BT branch. Otherwise scanning starts at once.
     */
    @PermissionGrant(REQUEST_BLUETOOTH)
    public void requestBluetoothSuccess() {
        if (Util.getBluetoothState() != BluetoothAdapter.STATE_ON) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            scanBluetooth();
        }
    }

    /**
     * Starts a countdown on a new background thread. timerRun is the only way to stop it, and the
     * beacon callback or the countdown itself clears it.
     */
    private void startTimer() {
        timerRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int timeout = 1;
                // Give up after about 12 seconds without a matching beacon
                while (timerRun) {
                    try {
                        Thread.sleep(1000);
                        // timerRun is checked again after each sleep, so a match during the sleep
                        // cancels the failure. Trace: timeout starts at 1 and is tested before the
                        // increment, so after sleeps 1 to 11 it is 1 to 11 and fails the test, and
                        // on the 12th sleep it is 12 and the message is sent.
                        if (timerRun && timeout >= 12) {
                            timerRun = false;
                            handlerShake.sendEmptyMessage(SIGNIN_FAILD);
                        }
                        timeout++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the "signing in" progress dialog. It stays open until handlerShake's timeout, a
     * getServerTime failure, or doSignin closes it.
     */
    private void scanBluetooth() {
        showProgressDialog(getString(R.string.sigining_info));
        // A positive value from Util.getBluetoothState counts as available. Otherwise the target
        // is dropped and a no-Bluetooth snackbar is shown.
        if (Util.getBluetoothState() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timer starts before the service and ranging, so the countdown covers the
                    // whole scan.
                    startTimer();
                    beaconManager.startService();
                    beaconManager.startRanging();
                }
            }, 500);
        } else {
            shakeActivity = null;
            closeProgressDialog();
            showSnackbar(getString(R.string.no_bluetooth));
        }
    }

    /**
     * Picks the activity to sign in to, sends the sign-in request with the beacon's address, and
     * maps the numeric reply to a dialog. A shake target is used as it is, with no time check
     * here. Without a target, the activity is found in the currently shown list.
     */
    private void doSignin(final String address, final long serverTime) {

        Activity activitySign = null;
        if (shakeActivity == null) {
            // With no shake target, the first running activity whose device list contains this MAC
            // is picked. Like the beacon check, this match ignores case.
            List<Activity> listActivity = activityAdapter.getData();
            for (Activity activity : listActivity) {
                if (activity.getDeviceList().toLowerCase().indexOf(address)>-1){
                    // The time window is [start, end). For example, with serverTime 1500, an
                    // activity from 1000 to 2000 whose device list contains the address is chosen,
                    // and the loop stops at that first match.
                    if (activity.getStartDate() <= serverTime && activity.getEndDate() > serverTime) {
                        activitySign = activity;
                        break;
                    }
                }

            }
        } else {
            activitySign = shakeActivity;
        }
        if (activitySign != null) {
            final Activity finalActivitySign = activitySign;
            new DeviceBll().signin(mContext, IgApplication.loginUser.getId(), finalActivitySign.getId(), address, new ElStringHttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, String content) {
                    Bundle bundle = new Bundle();
                    // "0", "2" and "6" show SigninDialog as success, with "6" having empty text.
                    // "1" and "3" are success and already-signed-in. "4", "5", "7", "8" and any
                    // unlisted code show a failure. "9" opens SignoutDialog and "11" opens
                    // TicketDialog with no bundle.
                    if (content.equals("0")) {
                        bundle.putString("content", getString(R.string.signin_success_and_go_on));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("1")) {
                        // For 游泳 activities, the sign code is fetched first. SigninDialog only
                        // opens from getSignCode's success, and it carries that code.
                        if (finalActivitySign.getActivityType() == Group.GroupType.游泳) {
                            getSignCode(finalActivitySign.getActivityName() + getString(R.string.signin_success), true, finalActivitySign.getId());
                        } else {
                            bundle.putString("content", getString(R.string.signin_success));
                            bundle.putBoolean("isSuccess", true);
                            readyGo(SigninDialog.class, bundle);
                        }
                    } else if (content.equals("2")) {
                        bundle.putString("content", getString(R.string.unknown_device));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("3")) {
                        if (finalActivitySign.getActivityType() == Group.GroupType.游泳) {
                            getSignCode(finalActivitySign.getActivityName() + getString(R.string.already_signin), false, finalActivitySign.getId());
                        } else {
                            bundle.putString("content", getString(R.string.already_signin));
                            bundle.putBoolean("isSuccess", false);
                            readyGo(SigninDialog.class, bundle);
                        }
                    } else if (content.equals("4")) {
                        bundle.putString("content", getString(R.string.signin_not_by_order));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("5")) {
                        bundle.putString("content", getString(R.string.sign_faild));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("6")) {
                        bundle.putString("content", "");
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("7")) {
                        bundle.putString("content", finalActivitySign.getActivityName() + getString(R.string.sign_not_start));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("8")) {
                        bundle.putString("content", finalActivitySign.getActivityName() + getString(R.string.sign_not_book));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("9")) {
                        bundle.putString("content", getString(R.string.thanks_join) + finalActivitySign.getActivityName() + getString(R.string.sign_out_success));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SignoutDialog.class, bundle);
                    } else if (content.equals("11")) {
                        readyGo(TicketDialog.class);
                    } else {
                        bundle.putString("content", getString(R.string.sign_faild));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    showSnackbar(error.getMessage());
                }

                @Override
                public void onErrorData(String info) {
                    showSnackbar(info);
                }

                @Override
                public void onFinish() {
                    // Ends every sign-in that reached the server, whatever the reply, so the next
                    // scan starts with no target unless a new one is chosen.
                    shakeActivity = null;
                    closeProgressDialog();
                }
            });
        } else {
            // No activity matched, so the sign-in ends here without a request. The target is reset
            // and the progress dialog closed, because no onFinish will run.
            shakeActivity = null;
            closeProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", getString(R.string.no_activity_can_signin));
            bundle.putBoolean("isSuccess", false);
            readyGo(SigninDialog.class, bundle);
        }
    }

    private void getSignCode(final String content, final boolean isSuccess, final String activityId) {
        // Only success shows the dialog. Failures show a snackbar, and the progress dialog has
        // already been closed by doSignin's onFinish.
        new ActivityBll().getSignCode(this, IgApplication.loginUser.getId(), activityId, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String result) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                bundle.putString("signCode", result);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Gets the server clock for a matched beacon and then runs doSignin with it. The failure paths
     * close the progress dialog here, because doSignin will not run.
     */
    private void getServerTime(final String address) {
        new ActivityBll().getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The reply must be a decimal long. Long.valueOf throws NumberFormatException for
                // any other text.
                doSignin(address, Long.valueOf(content));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
                closeProgressDialog();
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
                closeProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Only opens the confirmation dialog. canClick stays false until onResume runs after the
     * dialog closes.
     */
    public void cancelActivity(Activity activity, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activity);
        bundle.putString("type", type);
        readyGoForResult(CancelBookDialog.class, REQUEST_CANCEL_BOOK, bundle);
    }


    /**
     * Sends a booking or queue request and maps the reply to BookDialog text. The raw reply code
     * is also passed under "id". The list reloads afterwards, and onFinish closes the progress
     * dialog and re-arms the buttons.
     */
    private void bookActivity(final Activity activity, final String type) {
        new ActivityBll().bookActivity(mContext, IgApplication.loginUser.getId(), activity.getId(), "", new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Bundle bundle = new Bundle();
                if (content.equals("0")) {
                    if (type.equals(UserBookingState.预约.name())) {
                        // The message includes the limit in hours. For example, with a limit of 2
                        // it reads as the before-start text, then " 2 ", then the hours-to-cancel
                        // text.
                        bundle.putString("content", getString(R.string.before_start_book) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_book));
                        bundle.putString("title", getString(R.string.alert_info));
                    } else {
                        bundle.putString("content", getString(R.string.before_start_upline) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_line_up));
                        bundle.putString("title", getString(R.string.alert_info));
                    }
                    bundle.putBoolean("isSuccess", true);

                } else if (content.equals("1")) {
                    // "1" means different things for the two types. For 预约 it is a failure saying
                    // the activity is full and the user must queue. For 排队 it is a success with
                    // the queue cancellation hint.
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_full_need_line_up));
                        bundle.putBoolean("isSuccess", false);


                    } else {
                        bundle.putString("content", getString(R.string.before_start_upline) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_line_up));
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putBoolean("isSuccess", true);

                    }
                } else if (content.equals("2")) {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_over_date));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_over_date));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (content.equals("3")) {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_error));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_error));
                    }
                    bundle.putBoolean("isSuccess", false);

                } else if (content.equals("4")) {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_error_not_join));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_error_not_join));
                    }
                    // The not-joined reply also carries the activity, so BookDialog gets the item
                    // it concerns.
                    bundle.putSerializable("activity", activity);
                    bundle.putBoolean("isSuccess", false);

                } else {
                    if (type.equals(UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_faild_and_try));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_faild_and_try));
                    }

                    bundle.putBoolean("isSuccess", false);
                }
                bundle.putString("id", content);
                readyGo(BookDialog.class, bundle);
                refreshData();
            }

            @Override
            public void onStart() {
                if (type.equals(UserBookingState.预约.name())) {
                    showProgressDialog(getString(R.string.booking_info));
                } else {
                    showProgressDialog(getString(R.string.line_uping_info));
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
                // A failed booking also swaps the list for the error view until the next refresh
                // shows content.
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(error.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(info);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
                canClick=true;
            }
        });
    }


    /**
     * Opens another app by package name. If that package is not installed, the lookup returns null
     * and starting it throws, which falls into the catch. The catch offers a dialog where "yes"
     * opens the download page in a browser and "no" just closes.
     */
    private void goToCodoon() {
        try {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.codoon.gps");
            startActivity(LaunchIntent);
        } catch (Exception e1) {

            new MaterialDialog.Builder(mContext).title(R.string.alert).content(R.string.download_codoon_info).positiveText(R.string.yes).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://www.codoon.com/mobile/dl");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    materialDialog.cancel();
                }
            }).show();

        }
    }


    /**
     * Starts the refresh chain. It stores the server time, then getDevice runs, then getData. Each
     * step starts the next only on success, and a failure shows the error view and stops the
     * pull-to-refresh spinner.
     */
    public void refreshData() {
        new ActivityBll().getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Assigned before the list loads, because getData's canBook test and later taps
                // read this value. A body that is not a decimal long throws NumberFormatException.
                serveiceTime = Long.valueOf(content);
                getDevice();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(error.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(info);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Adds the corporation's device UUIDs to deviceMap in lower case. An empty or null list adds
     * nothing, but the chain still goes on to getData.
     */
    private void getDevice() {
        new DeviceBll().getDeviceList(mContext, null, IgApplication.loginUser.getCorpId(), "", new ElListHttpResponseListener<Device>() {
            @Override
            public void onSuccess(int statusCode, List<Device> list) {
                if (list != null && list.size() > 0) {
                    for (Device device : list) {
                        // Keys are stored in lower case to match the beacon lookups.
                        if (device.getDeviceUUID() != null) {
                            deviceMap.put(device.getDeviceUUID().toLowerCase(), true);
                        }
                    }
                }
                getData();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
                refreshLayout.showErrorView(error.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
                refreshLayout.showErrorView(info);
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getData() {
        // Loads the week's activities for the user and replaces the adapter's contents. An empty
        // result shows the empty view instead.
        new ActivityBll().getWeekActivityByGroup(mContext, IgApplication.loginUser.getId(), "true", "", new ElListHttpResponseListener<Activity>() {
            @Override
            public void onSuccess(int statusCode, List<Activity> list) {
                List<Activity> listActivity = list;
                if (listActivity.size() > 0) {
                    for (int i = 0; i < listActivity.size(); i++) {
                        // An item can be booked only if it starts more than its limit hours after
                        // serveiceTime. For example, with a limit of 2, the threshold is 7,200,000
                        // ms; a start 8,000,000 ms ahead is bookable, and exactly 7,200,000 ms
                        // ahead is not. The flag is only ever set to true here.
                        if ((listActivity.get(i).getStartDate() - serveiceTime) > listActivity.get(i).getBookingLimitHours() * 60 * 60 * 1000) {
                            listActivity.get(i).setCanBook(true);
                        }
                    }
                    // The old items are cleared on every result. An empty result shows the empty
                    // view and leaves the adapter empty.
                    activityAdapter.clear();
                    refreshLayout.showContentView();
                    activityAdapter.addNewData(listActivity);
                } else {
                    activityAdapter.clear();
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(error.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String info) {
                showSnackbar(info);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(info);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
                canClick=true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points to this instance, so a newer instance
        // that has already replaced it keeps its own reference.
        if (myBookActivity == this) {
            myBookActivity = null;
        }
        super.onDestroy();
    }
}
