/*
 * Runs the screen for one interest group: a card for this week's group activity sits above a paged
 * discussion list, and the screen drives booking, cancelling and Bluetooth beacon sign-in. Loading
 * is a chain of calls: refresh reloads the discussions and calls refreshData, which gets the
 * server clock, then fills deviceMap with the company's devices, then fetches the activity and
 * renders the card in initActivityView. The action button's label, set during rendering, is what
 * onClick later reads to choose between booking, queueing and cancelling. Sign-in starts from a
 * card tap and goes through ShakeDialog, a location permission request, Bluetooth enabling and a
 * 12-second beacon scan. When a beacon matches, the server time is fetched and the sign-in call is
 * made. Static fields (groupActivity, handler, deviceMap, serveiceTime, isRefresh) are shared
 * across instances, and the flags btnCanClick and itemCanClick block repeated taps while a request
 * or a launched screen is pending.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.Manifest;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.DiscussAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.bll.DeviceBll;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.dialog.BookDialog;
import cn.com.telvabex.interestgroup.dialog.CancelBookDialog;
import cn.com.telvabex.interestgroup.dialog.ShakeDialog;
import cn.com.telvabex.interestgroup.dialog.SigninDialog;
import cn.com.telvabex.interestgroup.dialog.SignoutDialog;
import cn.com.telvabex.interestgroup.dialog.TicketDialog;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Device;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.fragment.style.ActivityShowFragment;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.ScanManager;
import cn.com.telvabex.interestgroup.util.Util;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.callback.ZalvaNiaManagerListener;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兴趣小组——活动
 */

public class GroupActivityActivity extends ElBaseSwipeBackActivity {

    /**
     * Static handle to the most recently created instance, so the static handler can call
     * refreshData on it. It is set in onCreate and cleared in onDestroy.
     */
    public static GroupActivityActivity groupActivity;

    @BindView(R.id.rl_group_activity)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_group_activity)
    RecyclerView rv_discuss;

    @BindView(R.id.rl_main)
    LinearLayout rlMain;

    @BindView(R.id.ll_group_chat)
    View groupChat;
    @BindView(R.id.line_chat)
    View lineChat;
    @BindView(R.id.ll_discuss_list)
    View discussList;

    @BindView(R.id.ll_activity_item_group)//包含活动相关内容的布局，包括空活动；
    LinearLayout llActivityItem;
    private boolean hasActivity;//是否有活动；
    /**
     * Height of the activity card, measured in getData after the card is filled. While it is 0 the
     * scroll listener does nothing, so the card cannot be hidden before data has arrived.
     */
    int activityHeight;
    /**
     * Grows by dy only while the scroll goes in the direction that would toggle the card. It is
     * reset to 0 when the card is hidden away from the top of the list.
     */
    int disy;//滚动的距离；
    boolean isRun;//动画是否在执行；

    @BindView(R.id.ll_people_group)
    LinearLayout llPeople;
    @BindView(R.id.tv_join_count_group)
    TextView tvJoinCount;
    @BindView(R.id.riv_activity_img_group)
    RoundedImageView rivActivityImg;
    @BindView(R.id.iv_activity_go_to)
    ImageView btnGoto;
    @BindView(R.id.btn_action_group)
    Button btnAction;
    @BindView(R.id.tv_activity_name_group)
    TextView tvActivityName;
    @BindView(R.id.ll_activity_time_group)
    LinearLayout llActivityTime;
    @BindView(R.id.tv_time_group)
    TextView tvTime;
    @BindView(R.id.ll_activity_book_time_group)
    LinearLayout llActivityBookTime;
    @BindView(R.id.tv_book_time_group)
    TextView tvBookTime;
    @BindView(R.id.tv_address_group)
    TextView tvAddress;
    @BindView(R.id.ll_activity_to_group)
    LinearLayout llActivityTo;

    @BindView(R.id.iv_add_discuss)
    ImageView ivAddDiscuss;
    @BindView(R.id.tv_message_count)
    TextView tvCount;

    /**
     * Request codes for the dialogs and system screens started for a result. REQUEST_ENABLE_BT (5)
     * serves both as the location-permission request code, matching case 5 in the permission
     * proxy, and as the code for the Bluetooth-enable request.
     */
    private final int REQUEST_SHAKE = 1;
    private final int REQUEST_CANCEL_BOOK = 2;
    private final int REQUEST_SCAN = 3;
    private final int REQUEST_ENABLE_BT = 5;
    /**
     * Message codes handled by myHandler. They come from the timeout thread and the unread-count
     * thread.
     */
    private final int SIGNIN_FAILD = 100;
    private final int MESSAGE_COUNT = 101;

    /**
     * Flipped before hideActivity or showActivity is started, so further scroll events in the same
     * direction do not start a second animation.
     */
    boolean isActivityShow = true;
    private Group group;

    /**
     * Used as a set of lower-cased device UUIDs; every value is true. onNewBeacon looks up a
     * beacon's lower-cased MAC address here when no shake activity is selected.
     */
    public static Map<String, Boolean> deviceMap = new HashMap<>();

    /**
     * Server clock in milliseconds from the last refreshData. Static, so every instance compares
     * activity start and end times against the same value.
     */
    public static long serveiceTime;
    private ZalvaNiaManager beaconManager;
    /**
     * Activity returned by ShakeDialog. While it is set, beacon matching searches its device list
     * instead of deviceMap, and doSignin uses it directly. It is cleared when a sign-in attempt
     * finishes, times out or finds no Bluetooth.
     */
    private Activity shakeActivity;
    /**
     * Activity currently shown on the card, set in getData. onClick and doSignin act on it.
     */
    private Activity activity;
    /**
     * onResume consumes this flag: it resets it to false and reloads both the discussions and the
     * card.
     */
    public static boolean isRefresh = false;//是否刷新数据；

    /**
     * Any message posted here refreshes the activity card on the current instance. Messages that
     * arrive while no instance exists are ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (groupActivity != null) {
                groupActivity.refreshData();
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_activity;
    }

    /**
     * Passes the group as a serializable extra under the key "group", the same key onCreate reads
     * back.
     */
    @OnClick(R.id.ll_group_detail)
    protected void groupDetailClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        readyGo(GroupDetailActivity.class, bundle);
    }

    @OnClick(R.id.ll_group_chat)
    protected void groupChatClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        readyGo(GroupChatActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        // Requires the starting intent to carry extras with a Group under "group". getExtras()
        // returns null when there are no extras, and the chained call then throws.
        group = (Group) getIntent().getExtras().getSerializable("group");
        setTitle(group.getGroupName());
        // The beacon manager comes from the application object, so the listener set here replaces
        // whatever listener was there before. onDestroy removes it only while this instance is
        // still the current groupActivity.
        beaconManager = ((IgApplication) getApplication()).getZalvaNiaManager();
        beaconManager.setZalvaNiaManagerListener(new ZalvaNiaManagerListener() {

            @Override
            public void onUpdateBeacon(ArrayList<ZalvaNia> arrayList) {

            }

            @Override
            public void onNewBeacon(ZalvaNia zalvaNia) {
                if (shakeActivity != null) {
                    // Case-insensitive substring search of the selected activity's device list for
                    // the MAC. For example, a list "AA:BB|CC:DD" contains "cc:dd" once both are
                    // lower-cased. A match clears timerRun, so the timeout loop stops, and stops
                    // ranging and the service before the server time is fetched for sign-in.
                    if (shakeActivity.getDeviceList().toLowerCase().indexOf(zalvaNia.getMacAddress().toLowerCase()) > -1) {
                        timerRun = false;
                        beaconManager.stopRanging();
                        beaconManager.stopService();
                        getServerTime(zalvaNia.getMacAddress().toLowerCase());
                    }
                } else {
                    // With no shake selection, the beacon needs a non-empty MAC whose lower-cased
                    // form is a key in deviceMap, which getDevice fills. A match stops the timer
                    // and scanning in the same way as above.
                    if (!AbStrUtil.isEmpty(zalvaNia.getMacAddress())) {
                        if (deviceMap.get(zalvaNia.getMacAddress().toLowerCase()) != null) {
                            timerRun = false;
                            beaconManager.stopRanging();
                            beaconManager.stopService();
                            getServerTime(zalvaNia.getMacAddress().toLowerCase());
                        }
                    }
                }
            }

            @Override
            public void onGoneBeacon(ZalvaNia zalvaNia) {

            }

            @Override
            public void onError(BRTThrowable brtThrowable) {
                // Only logged: the UI is not changed, and if a scan is running the 12-second
                // timeout still ends it.
                System.out.println("哈哈哈" + brtThrowable.getError());
            }
        });
        // Set after the beacon listener is installed. The static handler reaches refreshData
        // through this reference.
        groupActivity = this;

        rv_discuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Ignores scroll events while hideActivity or showActivity is running. Their
                // onAnimationEnd clears isRun.
                if (isRun) {
                    return;
                }
                if (activityHeight > 0) {
                    int num = ((LinearLayoutManager) rv_discuss.getLayoutManager()).findFirstVisibleItemPosition();
                    // When the first item is visible, any downward scroll (dy > 0) hides the card
                    // and any upward scroll shows it again.
                    if (num == 0) {
                        if (dy > 0) {
                            if (isActivityShow) {
                                isActivityShow = false;
                                hideActivity();
                            }
                        }
                        if (dy < 0) {
                            if (!isActivityShow) {
                                isActivityShow = true;
                                showActivity();
                            }
                        }
                    } else {
                        // Further down the list the card is only hidden, once more than 25 px have
                        // been collected. With dy of 10 on each event, disy reaches 10, 20 and 30,
                        // and the fourth event hides the card and resets disy to 0. From this
                        // branch the card is never shown again; that happens only at the top.
                        if (disy > 25 && isActivityShow) {
                            isActivityShow = false;
                            hideActivity();
                            disy = 0;
                        }
                    }
                    // && binds tighter than ||, so distance is added only when scrolling down
                    // while the card is shown, or scrolling up while it is hidden.
                    if (isActivityShow && dy > 0 || !isActivityShow && dy < 0) {
                        disy = disy + dy;
                    }
                }
            }
        });

        // Must run before refresh, because the refresh callbacks write into the adapter and the
        // refresh layout that this sets up.
        initAdapter();
        // Registers this activity for instant-messaging events, which arrive in onEvent. onDestroy
        // unregisters it.
        JMessageClient.registerEventReceiver(this);
        // Pushes the main layout down by the toolbar's measured height, so the content starts
        // below the toolbar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlMain.getLayoutParams();
        lp.topMargin = AbViewUtil.getViewHeight(mToolbar);
        rlMain.setLayoutParams(lp);

        // The group chat entry and its divider appear only if activityAuth contains the group id
        // followed by "QL" anywhere as a substring. This is a plain indexOf, unlike the
        // Util.hasGroupAuth check in refresh.
        if (IgApplication.loginUser.getActivityAuth().indexOf(group.getId() + "QL") < 0) {
            groupChat.setVisibility(View.GONE);
            lineChat.setVisibility(View.GONE);
        } else {
            groupChat.setVisibility(View.VISIBLE);
            lineChat.setVisibility(View.VISIBLE);
        }
        refresh();
    }

    /**
     * Applies only when isRepeat is exactly the string "true": the action button is shown, the
     * time row is hidden and notes2 is shown as a multi-line address. Null or any other value
     * leaves the views unchanged.
     */
    private void isRepeatActivity() {
        if (group.getIsRepeat() != null && group.getIsRepeat().equals("true")) {//循环活动；
            btnAction.setVisibility(View.VISIBLE);
            llActivityTime.setVisibility(View.GONE);
            tvAddress.setText(group.getNotes2());
            tvAddress.setSingleLine(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions uses the generated proxy to dispatch request code 5 to
        // requestBluetoothSuccess or requestLocationFaild.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs after coarse location has been granted. If the adapter is not on, the system enable
     * dialog is opened and its result comes back through onActivityResult under the same code 5.
     * Otherwise scanning starts at once.
     */
    @PermissionGrant(REQUEST_ENABLE_BT)
    public void requestBluetoothSuccess() {
        if (Util.getBluetoothState() != BluetoothAdapter.STATE_ON) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            scanBluetooth();
        }
    }

    /**
     * On denial only a message is shown. The sign-in flow stops here and shakeActivity stays as it
     * was.
     */
    @PermissionDenied(REQUEST_ENABLE_BT)
    public void requestLocationFaild() {
        showSnackbar(getString(R.string.no_location_permission));
    }

    /**
     * Over 300 ms, the card's top margin is animated from 0 to -activityHeight, sliding it up out
     * of view, and the add-discussion button's bottom margin from 30 dp to -70 dp, moving it off
     * the bottom edge.
     */
    private void hideActivity() {
        isRun = true;
        PropertyValuesHolder qr2barWidthVH = PropertyValuesHolder.ofInt("width", (int) AbViewUtil.dip2px(mContext, 30), (int) AbViewUtil.dip2px(mContext, -70));
        PropertyValuesHolder qr2barHeightVH = PropertyValuesHolder.ofInt("height", 0, -activityHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(qr2barWidthVH, qr2barHeightVH);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // "width" and "height" are only keys for reading values from the animator. No view
                // property is animated by these names; the margins are set by hand on every frame.
                Integer value = (Integer) animation.getAnimatedValue("width");
                Integer height = (Integer) animation.getAnimatedValue("height");
                LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) llActivityItem.getLayoutParams();
                parentLayoutParams.topMargin = height;
                llActivityItem.setLayoutParams(parentLayoutParams);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAddDiscuss.getLayoutParams();
                layoutParams.bottomMargin = value;
                ivAddDiscuss.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing isRun here lets the scroll listener react again only after the slide
                // has finished.
                isRun = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Mirror of hideActivity: the top margin goes from -activityHeight back to 0 and the button's
     * bottom margin from -70 dp back to 30 dp, with isRun held for the 300 ms.
     */
    private void showActivity() {
        isRun = true;
        PropertyValuesHolder qr2barWidthVH = PropertyValuesHolder.ofInt("width", (int) AbViewUtil.dip2px(mContext, -70), (int) AbViewUtil.dip2px(mContext, 30));
        PropertyValuesHolder qr2barHeightVH = PropertyValuesHolder.ofInt("height", -activityHeight, 0);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(qr2barWidthVH, qr2barHeightVH);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue("width");
                Integer height = (Integer) animation.getAnimatedValue("height");

                LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) llActivityItem.getLayoutParams();
                parentLayoutParams.topMargin = height;
                llActivityItem.setLayoutParams(parentLayoutParams);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAddDiscuss.getLayoutParams();
                layoutParams.bottomMargin = value;
                ivAddDiscuss.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRun = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    /**
     * Created as a field while the activity is being constructed, so it is tied to the main
     * thread. The timeout thread and the unread-count thread post here, so their view updates run
     * on the UI thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The 12-second scan timeout: the shake selection is dropped, the progress dialog
            // closed, a failure dialog shown and beacon scanning stopped.
            if (msg.what == SIGNIN_FAILD) {
                shakeActivity = null;
                closeProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", getString(R.string.no_usable_device));
                bundle.putBoolean("isSuccess", false);
                readyGo(SigninDialog.class, bundle);
                beaconManager.stopRanging();
                beaconManager.stopService();
            } else if (msg.what == MESSAGE_COUNT) {
                // The badge is hidden below 1, shows the number from 1 to 99, and shows "99" for
                // 100 or more. For example, 150 unread messages display as "99".
                if (msg.arg1 < 1) {
                    tvCount.setVisibility(View.GONE);
                } else if (msg.arg1 < 100 && msg.arg1 > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("" + msg.arg1);
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("99");
                }
            }
        }
    };

    /**
     * Reads the unread count of the group's conversation on a worker thread and returns it in arg1
     * through myHandler. imGroupId must parse as a long. A missing conversation counts as 0.
     */
    private void initMessageCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MESSAGE_COUNT;
                if (JMessageClient.getGroupConversation(Long.valueOf(group.getImGroupId())) != null) {
                    msg.arg1 = JMessageClient.getGroupConversation(Long.valueOf(group.getImGroupId())).getUnReadMsgCnt();
                } else {
                    msg.arg1 = 0;
                }
                myHandler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        // Only the instance that is still the current groupActivity clears the static reference
        // and the beacon listener. An older instance destroyed after a newer one opened therefore
        // leaves the newer one's listener in place.
        if (groupActivity == this) {
            beaconManager.setZalvaNiaManagerListener(null);
            groupActivity = null;
        }
        super.onDestroy();
        itemCanClick = true;
    }

    /**
     * Called by the messaging client for each message event registered in onCreate. It recounts
     * the unread messages on every event.
     */
    public void onEvent(MessageEvent event) {
        initMessageCount();
    }

    /**
     * Renders the card from one activity. Walking, stair-climbing and all other types each get
     * their own layout. The button label chosen for other types is what onClick later matches to
     * pick an action. A null model switches to the group-only card from showNote2.
     */
    private void initActivityView(Activity model) {
        if (model != null) {
            hasActivity = true;
            //通用属性；
            Glide.with(mContext)
                    .load(AbAppConfig.BASEURL + "/zgyz/" + model.getGroupActivityPic())
                    .transform(new GlideRoundTransform(mContext, 6))
                    .error(R.drawable.ico_default_image)
                    .placeholder(R.drawable.ico_default_image)
                    .into(rivActivityImg);
            tvActivityName.setText(model.getActivityName());
            tvJoinCount.setText(model.getParticipantsCount() + "");
            // Shows start as month-day hour:minute and end as hour:minute only, for example "05-03
            // 09:00-10:30".
            tvTime.setText(mContext.getString(R.string.publish_activity_time) + AbDateUtil.getStringByFormat(model.getStartDate(), "MM-dd HH:mm") + "-" + AbDateUtil.getStringByFormat(model.getEndDate(), "HH:mm"));
            LinearLayout ll_time = llActivityTime;
            LinearLayout ll_book_time = llActivityBookTime;
            LinearLayout ll = llActivityTo;
            LinearLayout layout = llPeople;

            // An empty address makes the row INVISIBLE rather than GONE, so its space stays in the
            // layout.
            if (!AbStrUtil.isEmpty(model.getAddress())) {
                tvAddress.setText(mContext.getString(R.string.publish_activity_address) + model.getAddress());
            } else {
                tvAddress.setVisibility(View.INVISIBLE);
            }
            // The booking deadline is the start time minus bookingLimitHours hours. For example, a
            // 10:00 start with a limit of 2 shows 08:00.
            tvBookTime.setText(mContext.getString(R.string.publish_activity_book_time) + AbDateUtil.getStringByFormat(model.getStartDate() - 3600000 * model.getBookingLimitHours(), "MM-dd HH:mm"));

            btnGoto.setVisibility(View.GONE);
            // Walking card: the last "|"-separated part of the group's notes becomes the address,
            // for example "a|b|c" gives "c". The action button, both time rows and the go-to row
            // end up hidden.
            if (model.getActivityType() == Group.GroupType.健步走) {//健步走；
                ll.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);

                btnAction.setText(mContext.getString(R.string.activity_started));
                btnAction.setTextColor(mContext.getResources().getColor(R.color.send_bg_green));
                btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                llPeople.setVisibility(View.INVISIBLE);
                btnAction.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.GONE);
                ll_book_time.setVisibility(View.GONE);
                String[] arr = group.getNotes().split("\\|");
                if (arr.length >= 1) {
                    tvAddress.setText(arr[arr.length - 1]);
                } else {
                    tvAddress.setText("");
                }
                tvAddress.setSingleLine(false);
                llActivityTo.setVisibility(View.GONE);
                btnGoto.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            } else if (model.getActivityType() == Group.GroupType.爬楼梯) {
                layout.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.VISIBLE);
                llPeople.setVisibility(View.INVISIBLE);
                ll.setVisibility(View.INVISIBLE);
                ll_book_time.setVisibility(View.INVISIBLE);

                if (serveiceTime > model.getEndDate()) {//过期了；
                    btnAction.setText(mContext.getString(R.string.activity_finished));
                    btnAction.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                } else if (serveiceTime >= model.getStartDate()) {//开始了，未结束；
                    ll.setVisibility(View.VISIBLE);

                    btnAction.setText(mContext.getString(R.string.activity_started));
                    btnAction.setTextColor(mContext.getResources().getColor(R.color.send_bg_green));
                    btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                } else {//未开始；
                    btnAction.setVisibility(View.INVISIBLE);
                }
            } else {
                // All other types follow the booking rules. canBook was set in getData only when
                // more than bookingLimitHours remain before the start.
                ll.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);
                llActivityBookTime.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.VISIBLE);

                // The participant row is shown only when needBook is exactly "true".
                if (model.getNeedBook() != null && model.getNeedBook().equals("true")) {//需要预约；
                    llPeople.setVisibility(View.VISIBLE);
                } else {
                    llPeople.setVisibility(View.GONE);
                }

                // Booking is closed here: the label shows finished, started or missed booking
                // time, depending on where serveiceTime falls against end and start.
                if (!model.isCanBook()) {
                    if (serveiceTime > model.getEndDate()) {//过期了；
                        btnAction.setText(mContext.getString(R.string.activity_finished));
                        btnAction.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    } else if (serveiceTime >= model.getStartDate()) {//开始了，未结束；
                        btnAction.setText(mContext.getString(R.string.activity_started));
                        ll.setVisibility(View.VISIBLE);

                        btnAction.setTextColor(mContext.getResources().getColor(R.color.send_bg_green));
                        btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    } else {//未开始；已过预约时间，无法预约；
                        btnAction.setText(R.string.miss_book_time);
                        btnAction.setTextColor(mContext.getResources().getColor(R.color.plan_bg));
                        btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    }
                    // Like the check a few lines above, this one allows needBook to be null.
                    if (model.getNeedBook() == null || model.getNeedBook().equals("false")) {
                        tvBookTime.setVisibility(View.GONE);
                    }
                } else {
                    if ("true".equals(model.getNeedBook())) {//需要预约；
                        // A known booking state of 预约 offers cancel_book. Any other non-null state
                        // offers cancel_line_up when the activity is full. Otherwise the state is
                        // changed in memory to 预约 and book is offered.
                        if (model.getUserBookingState() != null) {
                            if (model.getUserBookingState() == Activity.UserBookingState.预约) {
                                btnAction.setText(mContext.getString(R.string.cancel_book));
                                btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                btnAction.setBackgroundResource(R.drawable.blue_bt);
                            } else {

                                // Full means participants >= bookingLimit. For example, 20
                                // participants with a limit of 20 counts as full.
                                if (model.getParticipantsCount() >= model.getBookingLimit()) {
                                    btnAction.setText(mContext.getString(R.string.cancel_line_up));
                                    btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btnAction.setBackgroundResource(R.drawable.red_bt);
                                } else {
                                    model.setUserBookingState(Activity.UserBookingState.预约);
                                    btnAction.setText(mContext.getString(R.string.book));
                                    btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btnAction.setBackgroundResource(R.drawable.blue_bt);
                                }

                            }
                        } else {
                            // No booking state yet: a full activity offers line_up on a red
                            // button, otherwise book on a blue one. These four labels are the only
                            // ones onClick turns into requests.
                            if (model.getParticipantsCount() >= model.getBookingLimit()) {
                                btnAction.setText(mContext.getString(R.string.line_up));
                                btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                btnAction.setBackgroundResource(R.drawable.red_bt);
                            } else {
                                btnAction.setText(mContext.getString(R.string.book));
                                btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                btnAction.setBackgroundResource(R.drawable.blue_bt);
                            }
                        }
                    } else {
                        // Without needBook "true" there is nothing to book, so both the button and
                        // the booking-deadline row are hidden.
                        btnAction.setVisibility(View.GONE);
                        tvBookTime.setVisibility(View.GONE);
                    }
                }
            }
            llActivityItem.setVisibility(View.VISIBLE);
        } else {
            hasActivity = false;
            // With no activity, hasActivity is false, so card taps do nothing even after onResume
            // sets itemCanClick back to true.
            itemCanClick = false;
            showNote2();
            llActivityItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fallback card built from the group's own fields: its image, name and notes2. Every booking
     * and time element is hidden.
     */
    private void showNote2() {

        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/" + group.getActivityImgUrl())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_image)
                .placeholder(R.drawable.ico_default_image)
                .into(rivActivityImg);
        tvActivityName.setText(group.getGroupName());
        tvAddress.setText(group.getNotes2());
        tvAddress.setSingleLine(false);
        btnAction.setVisibility(View.GONE);
        llPeople.setVisibility(View.GONE);
        llActivityBookTime.setVisibility(View.GONE);
        llActivityTime.setVisibility(View.GONE);
        btnGoto.setVisibility(View.GONE);
    }

    private DiscussAdapter adapter;
    /**
     * Paging state for the discussion list: currentPage starts at 1 and pages hold 10 items.
     * isNoMoreData is set once a page comes back shorter than pageSize.
     */
    private int currentPage;
    private int pageSize;
    private boolean isNoMoreData;
    private List<Discuss> discusses;

    /**
     * Resets the paging fields and connects the refresh layout: a pull calls refresh and load-more
     * calls load. The loading view stays up until the first discussion result switches the view.
     */
    private void initAdapter() {
        currentPage = 1;
        pageSize = 10;
        isNoMoreData = false;
        discusses = new ArrayList<>();

        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);

        adapter = new DiscussAdapter(rv_discuss);
        adapter.setData(discusses);
        rv_discuss.setAdapter(adapter);

        refreshLayout.setDataSource(new DataSource(mContext) {

            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return load();
            }
        });
        refreshLayout.showLoadingView();

        rv_discuss.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Opens the discussion's detail screen, reading the tapped item from discusses by
                // position.
                Discuss model = discusses.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("discuss", model);
                readyGo(DiscussDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View itemView, int position) {
                final Discuss discuss = adapter.getItem(position);
                if (itemView.getId() == R.id.ll_discuss_zan) {
                    LinearLayout layout = (LinearLayout) itemView;
                    final ImageView ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
                    final TextView tv_count = (TextView) itemView.findViewById(R.id.tv_discuss_zan_count);
                    // A discussion that is already liked only shows a message. Otherwise a like
                    // request is sent, and on success the icon changes and the displayed count is
                    // parsed and increased by one, for example "7" becomes "8". The discussion is
                    // then marked liked and ActivityShowFragment.isRefresh is set. The failure
                    // callbacks are empty, so a failed like gives no feedback.
                    if (discuss.isHasZan()) {
                        showSnackbar(getString(R.string.already_zan));
                    } else {
                        new DiscussBll().likeDiscuss(mContext, IgApplication.loginUser.getId(), discuss.getId(), new ElStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int code, String content) {
                                ivZan.setImageResource(R.drawable.ico_is_zan);
                                int count = Integer.valueOf(tv_count.getText().toString());
                                count++;
                                tv_count.setText(count + "");
                                discuss.setHasZan(true);
                                ActivityShowFragment.isRefresh = true;
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                            }

                            @Override
                            public void onErrorData(String error) {
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    }
                } else if (itemView.getId() == R.id.civ_discuss_head || itemView.getId() == R.id.tv_discuss_user_name) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", discuss.getFromUserId());
                    readyGo(PeopleDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Card taps are blocked after a tap opens another screen; coming back re-enables them. The
        // unread badge is also recounted on every resume.
        itemCanClick = true;
        if (isRefresh) {
            isRefresh = false;
            refresh();
        }
        initMessageCount();
    }

    /**
     * Returns false without calling the server once a short page has been seen. currentPage is
     * increased before the request and is rolled back if the request fails.
     */
    private boolean load() {
        boolean isLoadMore = false;
        // Once isNoMoreData is set, this returns false without a request. A true return means a
        // request for the next page has been sent.
        if (!isNoMoreData) {
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            new DiscussBll().getDiscussList(mContext, pageParams, IgApplication.loginUser.getId(), group.getId(), new ElListHttpResponseListener<Discuss>() {
                @Override
                public void onSuccess(int code, List<Discuss> content) {
                    if (null != content && content.size() > 0) {
                        adapter.addMoreData(content);
                        adapter.notifyDataSetChanged();
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    // A page shorter than pageSize marks the end of the list. For example, 7 items
                    // with pageSize 10 means the next load sends nothing.
                    if (content.size() < pageSize)
                        isNoMoreData = true;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int errorCode, String errorMessage, Throwable t) {
                    // The page counter was advanced before the request, so it is stepped back here
                    // and the next load asks for the same page again.
                    currentPage--;
                    showSnackbar(t.getMessage());
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String error) {
                    currentPage--;
                    showSnackbar(error);
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    if (refreshLayout != null) {
                        refreshLayout.endLoadingMore();
                    }
                }
            });
            isLoadMore = true;
        }

        return isLoadMore;
    }

    /**
     * Always restarts at page 1 and clears the end-of-list flag. A non-empty result replaces the
     * adapter's items. An empty result switches to the empty view without clearing the adapter.
     */
    private void refreshDiscussList() {
        isNoMoreData = false;
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new DiscussBll().getDiscussList(mContext, pageParams, IgApplication.loginUser.getId(), group.getId(), new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onSuccess(int code, List<Discuss> content) {
                if (content.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.clear();
                    adapter.addNewData(content);
                    adapter.notifyDataSetChanged();
                    if (content.size() < pageSize)
                        isNoMoreData = true;
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                showSnackbar(t.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(t.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(error);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }


    /**
     * The discussion list is loaded only when activityAuth contains the group id followed by "FT"
     * as a whole entry.
     * Otherwise the list and the add button are hidden. The activity card is refreshed in either
     * case.
     */
    private void refresh() {
        if (!Util.hasGroupAuth(IgApplication.loginUser.getActivityAuth(), group.getId() + "FT")) {
            discussList.setVisibility(View.GONE);
            ivAddDiscuss.setVisibility(View.GONE);
        } else {
            refreshDiscussList();
        }

        // Runs whether or not the discussion list is allowed, starting the chain of server time,
        // then devices, then activity that updates the card.
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When ShakeDialog returns OK, the activity it returns is kept as the shake selection.
        // Coarse location is then requested under code 5, which leads through the permission proxy
        // to requestBluetoothSuccess.
        if (requestCode == REQUEST_SHAKE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    shakeActivity = (Activity) data.getExtras().get("activity");
                }
                PermissionUtil.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_ENABLE_BT);
            }
        } else if (requestCode == REQUEST_CANCEL_BOOK) {
            // CancelBookDialog returns the activity and the type (预约 or 排队) chosen when it was
            // opened. Dismissing it without OK re-enables the action button that onClick disabled.
            if (resultCode == RESULT_OK) {
                Activity activity = (Activity) data.getExtras().getSerializable("activity");
                String type = data.getExtras().getString("type");
                cancelBookActivity(activity, type);
            } else {
                btnCanClick = true;
            }
        } else if (requestCode == REQUEST_SCAN) {
            if (resultCode == RESULT_OK) {
                String content = data.getExtras().getString("content");
                if (!AbStrUtil.isEmpty(content)) {
                    // A non-empty scan result is handed to ScanManager; an empty one is ignored.
                    ScanManager scanManager = new ScanManager(mContext, content);
                    scanManager.handleScanResult();
                }
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // Once the user has enabled Bluetooth, scanBluetooth is handed to
                // Util.whenBluetoothOn together with myHandler.
                Util.whenBluetoothOn(this, myHandler, new Runnable() {
                    @Override
                    public void run() {
                        scanBluetooth();
                    }
                });
            } else {
                //如果打开失败则发出警告
                showSnackbar(getString(R.string.should_open_bluetooth));
            }
        }
    }


    /**
     * Shares its name with the shakeActivity field but only opens ShakeDialog. The chosen activity
     * comes back later in onActivityResult under REQUEST_SHAKE.
     */
    public void shakeActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activity);
        readyGoForResult(ShakeDialog.class, REQUEST_SHAKE, bundle);
    }

    /**
     * Server replies: "0" means cancelled, "1" too late to cancel, "2" an error, and anything else
     * means try again. The type decides between booking and queue wording. After the dialog,
     * refreshData reloads the card, and the getData at the end of that chain sets btnCanClick back
     * to true. Failures set it back directly.
     */
    private void cancelBookActivity(Activity activity, final String type) {
        new ActivityBll().cancelBookActivity(mContext, IgApplication.loginUser.getId(), activity.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int code, String content) {
                Bundle bundle = new Bundle();
                if (content.equals("0")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.already_cancel_book));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.already_cancel_line_up));
                    }
                    bundle.putBoolean("isSuccess", true);
                } else if (content.equals("1")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_book_overdate));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_line_up_overdate));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (content.equals("2")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_book_error));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_line_up_error));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_book_faild_and_try));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_line_up_faild_and_try));
                    }
                    bundle.putBoolean("isSuccess", false);
                }
                readyGo(BookDialog.class, bundle);
                refreshData();
            }

            @Override
            public void onStart() {
                if (type.equals(Activity.UserBookingState.预约.name())) {
                    showProgressDialog(getString(R.string.cancel_booking_info));
                } else {
                    showProgressDialog(getString(R.string.cancel_line_uping_info));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                showSnackbar(t.getMessage());
                btnCanClick = true;
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
                btnCanClick = true;
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Set on the main thread before the timer thread starts, cleared by either thread, and read in
     * a loop by the timer thread. It is volatile.
     */
    private volatile boolean timerRun = false;

    /**
     * Worker-thread timeout: each pass sleeps one second and then checks the counter. temp starts
     * at 1 and the twelfth pass sees 12, so SIGNIN_FAILD is posted after about 12 seconds. A
     * matching beacon clears timerRun, which ends the loop at its next check.
     */
    private void startTimer() {
        timerRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int temp = 1;
                while (timerRun) {
                    try {
                        Thread.sleep(1 * 1000);
                        if (temp >= 12) {
                            timerRun = false;
                            myHandler.sendEmptyMessage(SIGNIN_FAILD);
                        }
                        temp++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }


    /**
     * Shows the progress dialog first. If the Bluetooth state is above 0, the timer, beacon
     * service and ranging start together after 500 ms on a Handler created on the calling thread.
     * Otherwise the shake selection is dropped and a no-Bluetooth message is shown.
     */
    private void scanBluetooth() {
        showProgressDialog(getString(R.string.sigining_info));
        if (Util.getBluetoothState() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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
     * With no shake selection, the card's activity is used if its device list contains the address
     * and serviceTime is within [start, end). Server result codes 0–11 each map
     * to their own dialog.
     */
    private void doSignin(String address, long serviceTime) {
        Activity signinActivity = null;
        if (shakeActivity == null) {
            // A one-element list holding the card's activity. The loop picks it only if its device
            // list contains the address as a substring, compared exactly as given, and start <=
            // serviceTime < end.
            List<Activity> activitys = Collections.singletonList(activity);
            for (Activity activity : activitys) {
                if (activity.getDeviceList().indexOf(address) > -1 && activity.getStartDate() <= serviceTime && activity.getEndDate() > serviceTime) {
                    signinActivity = activity;
                    break;
                }
            }
        } else {
            signinActivity = shakeActivity;
        }
        if (signinActivity != null) {
            final Activity finalActivitySign = signinActivity;
            new DeviceBll().signin(mContext, IgApplication.loginUser.getId(), finalActivitySign.getId(), address, new ElStringHttpResponseListener() {
                @Override
                public void onSuccess(int code, String content) {
                    Bundle bundle = new Bundle();
                    if (content.equals("0")) {
                        bundle.putString("content", getString(R.string.signin_success_and_go_on));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("1")) {//签到成功显示结果；
                        // For swimming activities, codes "1" (signed in) and "3" (already signed
                        // in) first fetch a sign code. The message and success flag are carried
                        // through to the dialog that getSignCode opens.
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
                    } else if (content.equals("3")) {//已经签到成功；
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
                        // Code "6" opens a success dialog with empty content.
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
                    } else if (content.equals("9")) {//签退成功
                        bundle.putString("content", getString(R.string.thanks_join) + finalActivitySign.getActivityName() + getString(R.string.sign_out_success));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SignoutDialog.class, bundle);
                    } else if (content.equals("11")) {
                        // Code "11" opens TicketDialog without any extras.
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
                public void onFailure(int errorCode, String errorMessage, Throwable t) {
                    showSnackbar(t.getMessage());
                }

                @Override
                public void onErrorData(String error) {
                    showSnackbar(error);
                }

                @Override
                public void onFinish() {
                    // Whatever the outcome, the shake selection is dropped and the progress dialog
                    // closed, so the next card tap starts a fresh selection.
                    shakeActivity = null;
                    closeProgressDialog();
                }
            });
        } else {
            // No activity matched the beacon and time, so the selection is cleared and a
            // no-activity dialog is shown without calling the server.
            shakeActivity = null;
            closeProgressDialog();

            Bundle bundle = new Bundle();
            bundle.putString("content", getString(R.string.no_activity_can_signin));
            bundle.putBoolean("isSuccess", false);
            readyGo(SigninDialog.class, bundle);
        }
    }

    /**
     * The sign code is only an extra in the dialog. On failure or error the same dialog opens
     * without it, so the sign-in result is shown even when the code cannot be fetched.
     */
    private void getSignCode(final String content, final boolean isSuccess, String activityId) {
        // The sign code is requested for the activity that was signed into.
        new ActivityBll().getSignCode(this, IgApplication.loginUser.getId(), activityId, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int code, String signCode) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                bundle.putString("signCode", signCode);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onErrorData(String error) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sign-in needs the server clock rather than the device's, so the beacon address is held here
     * until the time arrives and then passed to doSignin. Failures only close the progress dialog
     * and leave shakeActivity as it was.
     */
    private void getServerTime(final String address) {
        new ActivityBll().getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int code, String content) {
                doSignin(address, Long.valueOf(content));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                showSnackbar(t.getMessage());
                closeProgressDialog();
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
                closeProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Opens a confirmation dialog for a result. The activity and type are put in the bundle so
     * they can come back in onActivityResult, which then calls cancelBookActivity.
     */
    public void cancelActivity(Activity activity, final String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activity);
        bundle.putString("type", type);
        readyGoForResult(CancelBookDialog.class, REQUEST_CANCEL_BOOK, bundle);
    }

    /**
     * Server replies: "0" means booked or queued; its message includes bookingLimitHours, for
     * example "2". For a booking, "1" means full and the user should queue, which counts as a
     * failure; for a queue request it counts as success. "2" means too late, "3" an error, and "4"
     * not a member, in which case the activity is added to the bundle. The raw reply is also
     * passed as "id".
     */
    private void bookActivity(final Activity activity, final String type) {
        new ActivityBll().bookActivity(mContext, IgApplication.loginUser.getId(), activity.getId(), "", new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int code, String content) {
                Bundle bundle = new Bundle();
                if (content.equals("0")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("content", getString(R.string.before_start_book) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_book));
                        bundle.putString("title", mContext.getString(R.string.alert_info));
                    } else {
                        bundle.putString("content", getString(R.string.before_start_upline) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_line_up));
                        bundle.putString("title", mContext.getString(R.string.alert_info));
                    }
                    bundle.putBoolean("isSuccess", true);
                } else if (content.equals("1")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.book_full_need_line_up));
                        bundle.putBoolean("isSuccess", false);
                    } else {
                        bundle.putString("content", getString(R.string.before_start_upline) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_line_up));
                        bundle.putString("title", mContext.getString(R.string.alert_info));
                        bundle.putBoolean("isSuccess", true);
                    }
                } else if (content.equals("2")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.book_over_date));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.line_up_over_date));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (content.equals("3")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.book_error));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.line_up_error));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (content.equals("4")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.book_error_not_join));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.line_up_error_not_join));
                    }
                    bundle.putSerializable("activity", activity);
                    bundle.putBoolean("isSuccess", false);
                } else {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.book_faild_and_try));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.line_up_faild_and_try));
                    }
                    bundle.putBoolean("isSuccess", false);
                }
                bundle.putString("id", content);
                readyGo(BookDialog.class, bundle);
                refreshData();
            }

            @Override
            public void onStart() {
                if (type.equals(Activity.UserBookingState.预约.name())) {
                    showProgressDialog(getString(R.string.booking_info));
                } else {
                    showProgressDialog(getString(R.string.line_uping_info));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                showSnackbar(t.getMessage());
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
            }

            @Override
            public void onFinish() {
                // Re-enables the action button however the request ended, and closes the progress
                // dialog opened in onStart.
                closeProgressDialog();
                btnCanClick = true;
            }
        });
    }

    /**
     * Cleared by onClick before a booking or cancel starts. It is set back by bookActivity's
     * onFinish, by a dismissed cancel dialog, by cancel failures and by getData's onFinish.
     */
    private boolean btnCanClick = true;

    private void goToCodoon() {
        try {
            // If starting the app throws, for instance when the package is not installed and no
            // launch intent exists, the catch offers a dialog whose positive button opens a
            // download page in a browser.
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(
                    "com.codoon.gps");
            startActivity(LaunchIntent);
        } catch (Exception e) {
            new MaterialDialog.Builder(mContext)
                    .title(R.string.alert)
                    .content(R.string.download_codoon_info)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://www.codoon.com/mobile/dl");
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                        }
                    })
                    .show();


        }
    }

    /**
     * First step of the card refresh: the server time is stored in serveiceTime before getDevice
     * and getData run, because rendering compares against it. A failure stops the chain and only
     * shows a message.
     */
    public void refreshData() {
        new ActivityBll().getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int code, String content) {
                serveiceTime = Long.valueOf(content);
                getDevice();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                showSnackbar(t.getMessage());
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getDevice() {
        // Loads the company's device list into deviceMap. getData runs after any successful reply,
        // even an empty one. A failure stops the chain, so the card is not updated.
        new DeviceBll().getDeviceList(mContext, null, IgApplication.loginUser.getCorpId(), "", new ElListHttpResponseListener<Device>() {
            @Override
            public void onSuccess(int code, List<Device> content) {
                if (content != null && content.size() > 0) {
                    for (Device device : content) {
                        // Device UUIDs are only ever added to this static map and never removed,
                        // so it keeps entries across refreshes and instances.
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
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                showSnackbar(t.getMessage());
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getData() {

        // The first activity in this week's list whose groupId equals this group becomes the card.
        // If none matches, the card keeps its previous content.
        new ActivityBll().getWeekActivityByGroup(mContext, IgApplication.loginUser.getId(), "", group.getId(), new ElListHttpResponseListener<Activity>() {
            @Override
            public void onSuccess(final int code, List<Activity> models) {
                if (models.size() > 0) {
                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i).getGroupId().equals(group.getId())) {
                            llActivityItem.setVisibility(View.VISIBLE);
                            activity = models.get(i);
                            // Booking is open only while more than bookingLimitHours remain before
                            // the start. For example, a 10:00 start, a server time of 07:00 and a
                            // limit of 2 leaves 3 h > 2 h, so canBook is true.
                            if (activity.getStartDate() - serveiceTime > activity.getBookingLimitHours() * 60 * 60 * 1000) {
                                activity.setCanBook(true);
                            }
                            initActivityView(activity);
                            break;
                        }
                    }
                    // Measured after the card has been filled and shown, so the scroll listener
                    // gets a real height to animate.
                    activityHeight = AbViewUtil.getViewHeight(llActivityItem);
                } else {
                    // An empty list renders the group-only fallback card and turns off card taps.
                    initActivityView(null);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable t) {
                hasActivity = false;
                showSnackbar(t.getMessage());
            }

            @Override
            public void onErrorData(String error) {
                hasActivity = false;
                showSnackbar(error);
            }

            @Override
            public void onFinish() {
                // This final step of every refreshData chain that reaches it re-enables the action
                // button.
                btnCanClick = true;
            }
        });
    }

    private boolean itemCanClick = true;

    @OnClick({R.id.btn_action_group, R.id.ll_activity_item_group, R.id.iv_add_discuss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action_group://立即约；
                if (btnCanClick) {
                    btnCanClick = false;
                    // The action is chosen by comparing the button's current text with the four
                    // labels initActivityView can set. Any other label, such as started or
                    // finished, starts no request.
                    if (btnAction.getText().toString().equals(getString(R.string.book))) {
                        bookActivity(activity, Activity.UserBookingState.预约.name());
                    } else if (btnAction.getText().toString().equals(getString(R.string.line_up))) {
                        bookActivity(activity, Activity.UserBookingState.排队.name());
                    } else if (btnAction.getText().toString().equals(getString(R.string.cancel_book))) {
                        cancelActivity(activity, Activity.UserBookingState.预约.name());
                    } else if (btnAction.getText().toString().equals(getString(R.string.cancel_line_up))) {
                        cancelActivity(activity, Activity.UserBookingState.排队.name());
                    }
                }
                break;
            case R.id.iv_add_discuss:
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", group);
                readyGo(DiscussPublishActivity.class, bundle);
                break;
            case R.id.ll_activity_item_group://跳转到签到页面，或者活动开始展示页面；
                // Card taps need a loaded activity and no earlier tap still pending. For walking,
                // a tap after the start opens the step screen. For other types, a tap within
                // [start, end) opens ShakeDialog to begin sign-in. In every other case
                // itemCanClick is set back to true at once.
                if (itemCanClick && hasActivity) {
                    itemCanClick = false;
                    if (activity.getActivityType() == Group.GroupType.健步走) {
                        if (serveiceTime < activity.getStartDate()) {
                            showSnackbar(getString(R.string.activity_is_not_start));
                            itemCanClick = true;
                        } else {
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("activity", activity);
                            bundle1.putSerializable("group", group);
                            readyGo(StepActivity.class, bundle1);
                        }
                    } else {
                        if (serveiceTime >= activity.getStartDate() && serveiceTime < activity.getEndDate()) {//开始了，未结束；
                            shakeActivity(activity);
                        } else {
                            itemCanClick = true;
                        }
                    }
                }
                break;
        }
    }


}
