/*
 * Shows one labour group's screen: a card for the group's current activity, a paged discussion
 * list under it, an unread group-chat badge, and beacon-based sign-in. refresh starts two
 * independent loads. refreshDiscussList reloads page one of the discussions. refreshData chains
 * server time into serveiceTime, then devices into the static deviceMap, then the group's activity
 * into initActivityView, which sets the card and the action button's label. Sign-in starts when
 * the shake dialog returns and passes through the location permission, Bluetooth enabling and
 * scanBluetooth; the first matching beacon leads through getServerTime to doSignin. The button
 * label is the state that onClick reads to choose booking, queueing or cancelling.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.Manifest;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import cn.com.telvabex.interestgroup.activity.group.DiscussDetailActivity;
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
import cn.com.telvabex.interestgroup.entity.LabourGroup;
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
 * 活动
 */
public class LabourGroupActivityActivity extends ElBaseSwipeBackActivity {
    /**
     * Bundle keys written by readyGo and read back in onCreate; both sides must use the same pair.
     */
    private static final String LABOUR_GROUP = "labourGroup";
    private static final String VISIBLE = "visible";
    private LabourGroup labourGroup;
    /**
     * When false, onCreate hides the activity-detail chat area.
     */
    private boolean memberVisible;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Request codes returned to onActivityResult from the dialogs and system screens started here.
     */
    private final int REQUEST_SHAKE = 1;

    private final int REQUEST_CANCEL_BOOK = 2;

    private final int REQUEST_SCAN = 3;

    private final int REQUEST_ENABLE_BT = 5;

    @BindView(R.id.tv_group_info)
    TextView tvGroupInfo;
    @BindView(R.id.tv_join_count_group)
    TextView tvJoinCount;
    @BindView(R.id.tv_activity_name_group)
    TextView tvActivityName;
    @BindView(R.id.tv_time_group)
    TextView tvTime;
    @BindView(R.id.tv_address_group)
    TextView tvAddress;
    @BindView(R.id.tv_book_time_group)
    TextView tvBookTime;
    @BindView(R.id.iv_activity_go_to)
    ImageView btnGoto;
    @BindView(R.id.btn_action_group)
    Button btnAction;
    @BindView(R.id.ll_activity_book_time_group)
    LinearLayout llActivityBookTime;
    @BindView(R.id.ll_people_group)
    LinearLayout llPeople;
    @BindView(R.id.ll_activity_time_group)
    LinearLayout llActivityTime;
    @BindView(R.id.ll_activity_to_group)
    LinearLayout llActivityTo;
    @BindView(R.id.ll_activity_item_group)
    LinearLayout llActivityItem;
    @BindView(R.id.rl_main)
    LinearLayout rlMain;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.rv_group_activity)
    RecyclerView rv_discuss;
    @BindView(R.id.ll_group_chat)
    LinearLayout llGroupChat;
    @BindView(R.id.ll_activity_detail_chat)
    LinearLayout llActivityDetailChat;
    @BindView(R.id.ll_discuss_list)
    View discussList;
    @BindView(R.id.iv_add_discuss)
    ImageView ivAddDiscuss;
    @BindView(R.id.rl_group_activity)
    RefreshLayout refreshLayout;
    @BindView(R.id.riv_activity_img_group)
    RoundedImageView rivActivityImg;
    @BindView(R.id.line_chat)
    View lineChat;
    @BindView(R.id.tv_message_count)
    TextView tvCount;
    /**
     * isRun stays true while a hide or show animation runs, so scrolling can't start another one.
     * activityHeight is measured in getData and stays 0 until then, which keeps the scroll
     * listener idle. disy sums scroll distance toward the opposite card state.
     */
    boolean isRun;
    int activityHeight;
    int disy;
    /**
     * Activity chosen through the shake dialog. While it is set it overrides the card's activity
     * during sign-in. It is cleared when an attempt finishes, finds nothing, lacks Bluetooth or
     * times out.
     */
    private Activity shakeActivity;
    /**
     * Obtained from the application in onCreate, where this screen installs its own listener on
     * it.
     */
    private ZalvaNiaManager beaconManager;

    /**
     * Codes for myHandler. SIGNIN_FAILD is posted by startTimer on timeout; MESSAGE_COUNT is
     * posted by initMessageCount with the unread count in arg1.
     */
    private final int SIGNIN_FAILD = 100;
    private final int MESSAGE_COUNT = 101;
    /**
     * Whether the activity card is expanded. Each hide or show call is preceded by flipping this
     * flag.
     */
    boolean isActivityShow = true;


    /**
     * Static hook so the static handler can reach the live screen; set in onCreate and cleared
     * in onDestroy if it still points at that screen.
     */
    public static LabourGroupActivityActivity groupActivity;
    /**
     * Last server time in milliseconds, written by refreshData. initActivityView and onClick
     * compare it with activity start and end. It is static, so every instance shares it.
     */
    public static long serveiceTime;
    /**
     * Filled by getDevice and read by the beacon listener. Entries are only added, never removed,
     * so ids from earlier refreshes remain.
     */
    public static Map<String, Boolean> deviceMap = new HashMap<>();

    /**
     * Created on the main thread, so the timer and unread-count worker threads reach the views
     * only through messages posted here.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Timeout path: forgets the shake choice, swaps the progress dialog for a failure
            // dialog, and stops both ranging and the beacon service.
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
                // Badge rule: 0 or less hides it, 1 to 99 shows the number, and 100 or more shows
                // 99. For example, arg1 = 150 displays 99.
                if (msg.arg1 < 1) {
                    tvCount.setVisibility(View.GONE);
                } else if (msg.arg1 < 100 && msg.arg1 > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(msg.arg1 + "");
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("99");
                }
            }
        }
    };
    /**
     * Written both by the timer thread and by the beacon callback; volatile lets a false set in
     * onNewBeacon end the timer loop.
     */
    private volatile boolean timerRun = false;
    /**
     * Any message triggers refreshData on the current screen; it is ignored while no screen is
     * alive, because groupActivity is null then.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (groupActivity != null) {
                groupActivity.refreshData();
            }
        }
    };

    /**
     * Opens this screen. The group travels as a Serializable and memberVisible as a boolean, under
     * the keys that onCreate reads.
     */
    public static void readyGo(Context mContext, LabourGroup labourGroup, boolean memberVisible) {
        Intent intent = new Intent(mContext, LabourGroupActivityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(VISIBLE, memberVisible);
        bundle.putSerializable(LABOUR_GROUP, labourGroup);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * The people row and the group detail area both open the member list for the same group.
     */
    @OnClick({R.id.ll_people_group, R.id.ll_group_detail})
    protected void groupDetailClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LABOUR_GROUP, labourGroup);
        readyGo(LabourMemberActivity.class, bundle);
    }

    @OnClick(R.id.ll_group_chat)
    protected void groupChatClick(View view) {
        LabourGroupChatActivity.readyGo(mContext, labourGroup);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // Depends on the launching intent carrying extras with the group, as readyGo supplies
        // them.
        labourGroup = (LabourGroup) getIntent().getExtras().getSerializable(LABOUR_GROUP);
        // Reads back the boxed Boolean that readyGo stored with putBoolean.
        memberVisible = (Boolean) getIntent().getExtras().getSerializable(VISIBLE);
        if (!memberVisible) {
            llActivityDetailChat.setVisibility(View.GONE);
        }
        // The chat entry appears only when this group is the logged-in member's original group. A
        // few lines later it is hidden again if the group has no IM group id.
        if (labourGroup.getId().equals(IgApplication.labourMember.getOriginalGroupId())) {
            llGroupChat.setVisibility(View.VISIBLE);
        }
        setTitle(labourGroup.getGroupName());
        tvGroupInfo.setText(getString(R.string.group_member));

        beaconManager = ((IgApplication) getApplication()).getZalvaNiaManager();
        beaconManager.setZalvaNiaManagerListener(new ZalvaNiaManagerListener() {
            @Override
            public void onNewBeacon(ZalvaNia beacon) {
                // A beacon is accepted in one of two ways. With a shake activity, the beacon's MAC
                // must occur as a case-insensitive substring of that activity's device list.
                // Without one, its lowercased MAC must be a key of deviceMap. On a match, the
                // timer and beacon scanning stop and sign-in continues with the lowercase MAC.
                if (shakeActivity != null) {
                    if (shakeActivity.getDeviceList().toLowerCase().indexOf(beacon.getMacAddress().toLowerCase()) > -1) {
                        // The timer flag is cleared first so the timer thread exits instead of
                        // posting SIGNIN_FAILD after a match.
                        timerRun = false;
                        beaconManager.stopRanging();
                        beaconManager.stopService();
                        getServerTime(beacon.getMacAddress().toLowerCase());
                    }
                } else if (!AbStrUtil.isEmpty(beacon.getMacAddress()) && deviceMap.get(beacon.getMacAddress().toLowerCase()) != null) {
                    timerRun = false;
                    beaconManager.stopRanging();
                    beaconManager.stopService();
                    getServerTime(beacon.getMacAddress().toLowerCase());
                }
            }


            @Override
            public void onUpdateBeacon(ArrayList<ZalvaNia> arrayList) {

            }

            @Override
            public void onGoneBeacon(ZalvaNia beacon) {

            }

            @Override
            public void onError(BRTThrowable throwable) {
                // The error is only printed. If no beacon matches, the attempt still ends when the
                // timer expires.
                System.out.println("哈哈哈" + throwable.getError());
            }
        });
        // Set only after the beacon listener is in place; the static handler uses this reference.
        groupActivity = this;
        // Collapses the activity card while the list scrolls down and expands it when scrolling up
        // at the first item. Nothing happens during an animation or before activityHeight is
        // measured.
        rv_discuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isRun && activityHeight > 0) {
                    int firstVisibleItem = ((LinearLayoutManager) rv_discuss.getLayoutManager()).findFirstVisibleItemPosition();
                    // With the first item in view, direction alone decides: dy > 0 hides the card
                    // and dy < 0 shows it.
                    if (firstVisibleItem == 0) {
                        if (dy > 0 && isActivityShow) {
                            isActivityShow = false;
                            hideActivity();
                        }
                        if (dy < 0 && !isActivityShow) {
                            isActivityShow = true;
                            showActivity();
                        }
                    } else {
                        // Deeper in the list the card can only be hidden, once more than 25 px of
                        // downward scroll has built up. With steps of 10 px, disy becomes 10, 20,
                        // 30, and the next event sees 30 > 25 and hides the card.
                        if (disy > 25 && isActivityShow) {
                            isActivityShow = false;
                            hideActivity();
                            disy = 0;
                        }
                    }
                    // Only movement toward the opposite state is added. disy returns to 0 only
                    // when this branch hides the card.
                    if ((isActivityShow && dy > 0) || (!isActivityShow && dy < 0)) {
                        disy += dy;
                    }
                }
            }
        });
        // Must run before refresh, because refreshDiscussList fills this adapter.
        initAdapter();
        // Lets onEvent refresh the unread badge on IM events; onDestroy unregisters it.
        JMessageClient.registerEventReceiver(this);
        // Pushes the main content down by the toolbar's measured height so it starts below the
        // toolbar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlMain.getLayoutParams();
        lp.topMargin = AbViewUtil.getViewHeight(mToolbar);
        rlMain.setLayoutParams(lp);
        // Groups without an IM group id get no chat entry or divider. onResume also skips the
        // unread count for them, because that count parses this id as a long.
        if (labourGroup.getImGroupId().isEmpty()) {
            llGroupChat.setVisibility(View.GONE);
            lineChat.setVisibility(View.GONE);
        }
        // Starts both the discussion list load and the server time, devices and activity chain.
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission library dispatches by request code to the @PermissionGrant and
        // @PermissionDenied methods below.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs once location permission is granted. If Bluetooth is off, it asks the system to enable
     * it and continues in onActivityResult; otherwise it scans at once.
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
     * Location refused: the sign-in attempt goes no further and a message is shown.
     */
    @PermissionDenied(REQUEST_ENABLE_BT)
    public void requestLocationFaild() {
        showSnackbar(getString(R.string.no_location_permission));
    }

    /**
     * Animates over 300 ms. The card's top margin goes from 0 to -activityHeight, sliding it up
     * out of view. The add button's bottom margin goes from 30 dp to -70 dp, moving it down. isRun
     * blocks scroll-driven toggles until the animation ends.
     */
    private void hideActivity() {
        isRun = true;
        // The names "width" and "height" are only keys for getAnimatedValue. The update listener
        // applies the values to margins, not to view sizes.
        PropertyValuesHolder qr2barWidthVH = PropertyValuesHolder.ofInt("width", (int)
                (AbViewUtil.dip2px(mContext, 30)),
                ((int) (AbViewUtil.dip2px(mContext, -70))));
        PropertyValuesHolder qr2barHeightVH = PropertyValuesHolder.ofInt("height", 0,
                -activityHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(qr2barWidthVH, qr2barHeightVH);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer width = (Integer) animation.getAnimatedValue("width");
                final Integer height = (Integer) animation.getAnimatedValue("height");
                LinearLayout.LayoutParams parentLayoutParams =
                        (LinearLayout.LayoutParams) llActivityItem.getLayoutParams();
                parentLayoutParams.topMargin = height;
                llActivityItem.setLayoutParams(parentLayoutParams);
                RelativeLayout.LayoutParams addLayoutParams =
                        (RelativeLayout.LayoutParams) ivAddDiscuss.getLayoutParams();
                addLayoutParams.bottomMargin = width;
                ivAddDiscuss.setLayoutParams(addLayoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing isRun here also covers cancellation, since a cancelled ValueAnimator
                // still reports onAnimationEnd.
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
     * Mirror of hideActivity: the same 300 ms, with margins running back from -activityHeight to 0
     * and from -70 dp to 30 dp. The two methods must keep matching end points.
     */
    private void showActivity() {
        isRun = true;
        PropertyValuesHolder qr2barWidthVH = PropertyValuesHolder.ofInt("width",
                ((int) (AbViewUtil.dip2px(mContext, -70))), (int)
                        (AbViewUtil.dip2px(mContext, 30)));
        PropertyValuesHolder qr2barHeightVH = PropertyValuesHolder.ofInt("height", -activityHeight, 0);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(qr2barWidthVH, qr2barHeightVH);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer width = (Integer) animation.getAnimatedValue("width");
                final Integer height = (Integer) animation.getAnimatedValue("height");
                LinearLayout.LayoutParams parentLayoutParams =
                        (LinearLayout.LayoutParams) llActivityItem.getLayoutParams();
                parentLayoutParams.topMargin = height;
                llActivityItem.setLayoutParams(parentLayoutParams);
                RelativeLayout.LayoutParams addLayoutParams =
                        (RelativeLayout.LayoutParams) ivAddDiscuss.getLayoutParams();
                addLayoutParams.bottomMargin = width;
                ivAddDiscuss.setLayoutParams(addLayoutParams);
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
     * Reads the group conversation's unread count on a worker thread and posts it to myHandler as
     * MESSAGE_COUNT. A missing conversation counts as 0.
     */
    private void initMessageCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MESSAGE_COUNT;
                // Long.valueOf requires a numeric IM group id; callers skip groups whose id is
                // empty.
                if (JMessageClient.getGroupConversation(Long.valueOf(labourGroup.getImGroupId())) != null) {
                    msg.arg1 = JMessageClient.getGroupConversation(Long.valueOf(labourGroup.getImGroupId())).getUnReadMsgCnt();
                } else {
                    msg.arg1 = 0;
                }
                myHandler.sendMessage(msg);
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        // Stops IM events before teardown, pairing the registration in onCreate.
        JMessageClient.unRegisterEventReceiver(this);
        // The static reference is cleared only while it still points here, so a newer instance's
        // registration is kept.
        if (groupActivity == this) {
            groupActivity = null;
        }
        super.onDestroy();
        itemCanClick = true;
    }

    /**
     * Called by the IM client for any message event while registered. Each event recounts unread
     * messages instead of adding to the badge.
     */
    public void onEvent(MessageEvent event) {
        initMessageCount();
    }


    /**
     * Fills the card from model, or from the group itself when model is null. For the 爬楼梯 type the
     * button only reports finished or started, and is hidden before the start. For other types,
     * when booking is closed it reports finished, started or missed booking. When booking is open
     * and needed, the label is book, line_up, cancel_book or cancel_line_up, chosen from the
     * user's booking state and whether participants reached the limit.
     */
    private void initActivityView(Activity model) {
        if (model != null) {
            hasActivity = true;
            Glide.with(mContext)
                    .load(AbAppConfig.BASEURL + "/zgyz/"
                            + model.getGroupActivityPic())
                    .transform(new GlideRoundTransform(mContext, 6)).error(R.drawable.ico_default_image)
                    .placeholder(R.drawable.ico_default_image)
                    .into(rivActivityImg);
            tvActivityName.setText(model.getActivityName());
            tvJoinCount.setText(model.getParticipantsCount() + "");
            // The start is formatted with month, day and time, and the end with time only, joined
            // by a dash.
            tvTime.setText(mContext.getString(R.string.publish_activity_time) + AbDateUtil.getStringByFormat(model.getStartDate(), "MM-dd HH:mm") + "-" + AbDateUtil.getStringByFormat(model.getEndDate(), "HH:mm"));

            // Local aliases for bound views; tv_book_state is the address text view.
            TextView tv_book_state = tvAddress;
            LinearLayout
                    ll_time = llActivityTime,
                    ll_book_time = llActivityBookTime,
                    ll = llActivityTo,
                    layout = llPeople;
            if (!AbStrUtil.isEmpty(model.getAddress())) {
                tv_book_state.setText(mContext.getString(R.string.publish_activity_address) + model.getAddress());
            } else {
                tv_book_state.setVisibility(View.INVISIBLE);
            }
            // Booking deadline is the start minus bookingLimitHours hours. For example, a limit of
            // 2 subtracts 2 × 3,600,000 = 7,200,000 ms from the start.
            tvBookTime.setText(mContext.getString(R.string.publish_activity_book_time) + AbDateUtil.getStringByFormat(model.getStartDate() - 3600000 * model.getBookingLimitHours(), "MM-dd HH:mm"));
            btnGoto.setVisibility(View.GONE);
            if (model.getActivityType() == Group.GroupType.爬楼梯) {
                layout.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.VISIBLE);
                llPeople.setVisibility(View.INVISIBLE);
                ll.setVisibility(View.INVISIBLE);
                ll_book_time.setVisibility(View.INVISIBLE);
                // The end is compared strictly and the start inclusively. After the end the label
                // is finished; from the start up to the end it is started and the go-to row shows;
                // before the start the button is hidden.
                if (serveiceTime > model.getEndDate()) {
                    btnAction.setText(mContext.getString(R.string.activity_finished));
                    btnAction.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                } else if (serveiceTime >= model.getStartDate()) {
                    ll.setVisibility(View.VISIBLE);
                    btnAction.setText(mContext.getString(R.string.activity_started));
                    btnAction.setTextColor(mContext.getResources().getColor(R.color.send_bg_green));
                    btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                } else {
                    btnAction.setVisibility(View.INVISIBLE);
                }
            } else {
                ll.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);
                llActivityBookTime.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.VISIBLE);
                // needBook is a string compared with "true"; null or any other value hides the
                // people row.
                if (model.getNeedBook() != null && model.getNeedBook().equals("true")) {
                    llPeople.setVisibility(View.VISIBLE);
                } else {
                    llPeople.setVisibility(View.GONE);
                }
                // Booking is closed here, so the button only explains why: finished, started, or
                // booking time missed.
                if (!model.isCanBook()) {
                    if (serveiceTime > model.getEndDate()) {
                        btnAction.setText(mContext.getString(R.string.activity_finished));
                        btnAction.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    } else if (serveiceTime >= model.getStartDate()) {
                        btnAction.setText(mContext.getString(R.string.activity_started));
                        ll.setVisibility(View.VISIBLE);
                        btnAction.setTextColor(mContext.getResources().getColor(R.color.send_bg_green));
                        btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    } else {
                        // Before the start but no longer bookable, so the missed-booking label is
                        // shown.
                        btnAction.setText(R.string.miss_book_time);
                        btnAction.setTextColor(mContext.getResources().getColor(R.color.plan_bg));
                        btnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    }
                    // The deadline row is hidden only when needBook is null or exactly "false".
                    if (model.getNeedBook() == null || model.getNeedBook().equals("false")) {
                        tvBookTime.setVisibility(View.GONE);
                    }
                } else {
                    // Bookable branch: a null needBook here is treated like "false"; the label
                    // text chosen below is what onClick later matches
                    // against.
                    if ("true".equals(model.getNeedBook())) {
                        // A user in 预约 gets cancel_book. Any other non-null state gets
                        // cancel_line_up when the activity is full; otherwise the state is
                        // switched to 预约 on the model and book is offered.
                        if (model.getUserBookingState() != null) {
                            if (model.getUserBookingState() == Activity.UserBookingState.预约) {
                                btnAction.setText(mContext.getString(R.string.cancel_book));
                                btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                btnAction.setBackgroundResource(R.drawable.blue_bt);
                            } else {
                                if (model.getParticipantsCount() >= model.getBookingLimit()) {
                                    btnAction.setText(mContext.getString(R.string.cancel_line_up));
                                    btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btnAction.setBackgroundResource(R.drawable.red_bt);
                                } else {
                                    // Changes the shared activity object, so the new state lasts
                                    // until the next getData replaces it.
                                    model.setUserBookingState(Activity.UserBookingState.预约);
                                    btnAction.setText(mContext.getString(R.string.book));
                                    btnAction.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btnAction.setBackgroundResource(R.drawable.blue_bt);
                                }
                            }
                        } else {
                            // No booking state: a full activity offers line_up, otherwise book.
                            // With a limit of 10, 10 participants gives line_up and 9 gives book.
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
                        // Bookable but no booking needed: neither the button nor the deadline is
                        // shown.
                        btnAction.setVisibility(View.GONE);
                        tvBookTime.setVisibility(View.GONE);
                    }
                }
            }
            llActivityItem.setVisibility(View.VISIBLE);
        } else {
            // No activity: the card shows the group's own picture, name and description, and card
            // taps are disabled.
            hasActivity = false;
            itemCanClick = false;
            showNote2();
            llActivityItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the card into a group description. The description may wrap over several lines, and
     * the time, deadline and people rows, the button and the go-to arrow are hidden.
     */
    private void showNote2() {
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/"
                        + labourGroup.getActivityImgUrl())
                .transform(new GlideRoundTransform(mContext, 6)).error(R.drawable.ico_default_image)
                .placeholder(R.drawable.ico_default_image)
                .into(rivActivityImg);
        tvActivityName.setText(labourGroup.getGroupName());
        tvAddress.setText(labourGroup.getDescription());
        tvAddress.setSingleLine(false);
        btnAction.setVisibility(View.GONE);
        llPeople.setVisibility(View.GONE);
        llActivityBookTime.setVisibility(View.GONE);
        llActivityTime.setVisibility(View.GONE);
        btnGoto.setVisibility(View.GONE);
    }

    /**
     * Row taps read discusses by position, while child taps read adapter.getItem.
     */
    private DiscussAdapter adapter;
    private List<Discuss> discusses = new ArrayList<>();

    /**
     * Pull-to-refresh reloads everything through refresh, and load-more calls load. The loading
     * view shows until the first list response arrives.
     */
    private void initAdapter() {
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
                // load's return value tells the layout whether a further page is being fetched.
                return load();
            }
        });

        refreshLayout.showLoadingView();
        rv_discuss.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // Opens the detail screen for the tapped discussion.
                Discuss discuss = discusses.get(i);
                Bundle bundle = new Bundle();

                bundle.putSerializable("discuss", discuss);
                readyGo(DiscussDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                final Discuss discuss = adapter.getItem(position);
                // A like is sent only when the discussion isn't already liked. On success the
                // icon, the count and hasZan are updated in place without a reload, and
                // ActivityShowFragment's static isRefresh flag is set.
                if (view.getId() == R.id.ll_discuss_zan) {
                    LinearLayout layout = (LinearLayout) view;
                    final ImageView ivZan = (ImageView) view.findViewById(R.id.iv_zan);
                    final TextView tv_count = (TextView) view.findViewById(R.id.tv_discuss_zan_count);
                    if (discuss.isHasZan()) {
                        showSnackbar(getString(R.string.already_zan));
                        return;
                    }
                    new DiscussBll().likeDiscuss(mContext, IgApplication.loginUser.getId(),
                            discuss.getId(), new ElStringHttpResponseListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(int i, String result) {
                                    ivZan.setImageResource(R.drawable.ico_is_zan);
                                    // The new count comes from the displayed text, so "4" becomes
                                    // 5; the text must parse as an integer.
                                    int count = Integer.valueOf(tv_count.getText().toString());
                                    count++;
                                    tv_count.setText(count + "");
                                    discuss.setHasZan(true);
                                    ActivityShowFragment.isRefresh = true;
                                }

                                @Override
                                public void onFailure(int i, String message, Throwable error) {

                                }

                                @Override
                                public void onErrorData(String message) {

                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                    return;
                } else if (view.getId() == R.id.civ_discuss_head) {

                } else if (view.getId() == R.id.tv_discuss_user_name) {

                }
            }
        });

    }

    private boolean hasActivity;

    /**
     * Each return to the front re-enables card taps and reloads the list and the activity. The
     * unread count is fetched only for groups with an IM id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        itemCanClick = true;
        refresh();
        if (!labourGroup.getImGroupId().isEmpty()) {
            initMessageCount();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_activity;
    }

    /**
     * Set when a page comes back shorter than pageSize or null; refreshDiscussList clears it.
     */
    private boolean isNoMoreData;

    /**
     * Returns false to tell the refresh layout there is nothing more; currentPage is advanced
     * before the request and rolled back on failure.
     */
    private boolean load() {
        if (isNoMoreData) {
            return false;
        }
        // If page 2 fails, currentPage goes back to 1, so the next load asks for page 2 again.
        currentPage++;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        DiscussBll listBll = new DiscussBll();
        listBll.getLabourDiscussList(mContext, pageParams, IgApplication.loginUser.getId(), labourGroup.getId(), new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, List<Discuss> list) {
                //添加数据并刷新
                if (list != null && list.size() > 0) {
                    adapter.addMoreData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showSnackbar(getString(R.string.no_more_data));
                }
                // A short or null page ends paging. With pageSize 10, 7 items set isNoMoreData,
                // while exactly 10 leave it open.
                if (list == null || list.size() < pageSize) {
                    isNoMoreData = true;
                }
            }

            @Override
            public void onFailure(int i, String message, Throwable error) {
                currentPage--;
                showSnackbar(error.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showContentView();
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String message) {
                currentPage--;
                showSnackbar(message);
                if (refreshLayout != null) {
                    refreshLayout.showContentView();
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Always ends the load-more indicator; the failure callbacks also restore the
                // content view and stop refreshing.
                if (refreshLayout != null) {
                    refreshLayout.endLoadingMore();
                }
            }
        });
        return true;
    }

    /**
     * Page 1 is what refreshDiscussList loads; load then asks for 2, 3 and so on.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Reloads page 1 and replaces the adapter's rows. An empty result shows the empty view without
     * clearing the rows shown before.
     */
    private void refreshDiscussList() {
        isNoMoreData = false;
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        DiscussBll listBll = new DiscussBll();
        listBll.getLabourDiscussList(mContext, pageParams, IgApplication.loginUser.getId(), labourGroup.getId(), new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, List<Discuss> list) {
                if (list.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.clear();
                    adapter.addNewData(list);
                    adapter.notifyDataSetChanged();
                    // A full first page keeps paging open: 10 items let load ask for page 2.
                    if (list.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    //显示没有内容
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int i, String message, Throwable error) {
                showSnackbar(error.getMessage());
                if (refreshLayout != null) {
                    // On failure the error view replaces the list content and shows the same
                    // message as the snackbar.
                    refreshLayout.showErrorView(error.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(message);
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
     * The two loads run side by side; neither waits for the other.
     */
    private void refresh() {
        refreshDiscussList();
        refreshData();
    }

    /**
     * Continues flows started here. Shake leads to the permission, then Bluetooth, then the scan.
     * The cancel dialog leads to the cancel request. The scanner leads to its result handler.
     * Enabling Bluetooth leads to the scan once it is on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHAKE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Without data, shakeActivity keeps its current value, and doSignin falls back
                    // to the card's activity when that value is null.
                    shakeActivity = (Activity) data.getExtras().get("activity");
                }
                // Asks with REQUEST_ENABLE_BT, so the answer lands in requestBluetoothSuccess or
                // requestLocationFaild.
                PermissionUtil.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_ENABLE_BT);
            }
        } else if (requestCode == REQUEST_CANCEL_BOOK) {
            if (resultCode == RESULT_OK) {
                // The cancel dialog returns the activity and the booking type name it received
                // from cancelActivity.
                Activity activity = (Activity) data.getExtras().getSerializable("activity");
                String type = data.getExtras().getString("type");
                cancelBookActivity(activity, type);
            }
        } else if (requestCode == REQUEST_SCAN) {
            if (resultCode == RESULT_OK) {
                String content = data.getExtras().getString("content");
                if (!AbStrUtil.isEmpty(content)) {
                    ScanManager scanManager = new ScanManager(mContext, content);
                    scanManager.handleScanResult();
                }
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // Scanning is handed to Util.whenBluetoothOn as a Runnable, together with
                // myHandler.
                Util.whenBluetoothOn(this, myHandler, new Runnable() {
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

    /**
     * Opens the shake dialog for the given activity; its RESULT_OK starts the sign-in chain in
     * onActivityResult.
     */
    public void shakeActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activity);
        readyGoForResult(ShakeDialog.class, REQUEST_SHAKE, bundle);
    }

    /**
     * type is the booking state name, 预约 or 排队, and only chooses the wording. Result "0" is
     * treated as success, "1" and "2" map to specific failures, and anything else gives a retry
     * message.
     */
    private void cancelBookActivity(final Activity activity, final String type) {
        ActivityBll activityBll = new ActivityBll();
        activityBll.cancelBookActivity(mContext, IgApplication.loginUser.getId(), activity.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
                if (type.equals(Activity.UserBookingState.预约.name())) {
                    showProgressDialog(getString(R.string.cancel_booking_info));
                } else {
                    showProgressDialog(getString(R.string.cancel_line_uping_info));
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                Bundle bundle = new Bundle();
                if (result.equals("0")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.already_cancel_book));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.already_cancel_line_up));
                    }
                    bundle.putBoolean("isSuccess", true);
                } else if (result.equals("1")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_book_overdate));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", getString(R.string.cancel_line_up_overdate));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (result.equals("2")) {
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
                // After the dialog opens, refreshData recomputes the card so the button label
                // matches the new booking state.
                readyGo(BookDialog.class, bundle);
                refreshData();
            }

            @Override
            public void onFailure(int code, String message, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Ticks once a second on a worker thread. When i reaches 12, about 12 seconds in, it posts
     * SIGNIN_FAILD, unless a matched beacon cleared timerRun first. For example, the post happens
     * on the twelfth pass, right after the twelfth one-second sleep.
     */
    private void startTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timerRun = true;
                int i = 1;
                while (timerRun) {
                    try {
                        Thread.sleep(1000);
                        if (i >= 12) {
                            timerRun = false;
                            myHandler.sendEmptyMessage(SIGNIN_FAILD);
                        }
                        i++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Shows the signing-in progress, then after 500 ms starts the beacon service, ranging and the
     * timeout. A Bluetooth state not above 0 aborts with no_bluetooth and forgets the shake
     * choice.
     */
    private void scanBluetooth() {
        showProgressDialog(getString(R.string.sigining_info));
        if (Util.getBluetoothState() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    beaconManager.startService();
                    beaconManager.startRanging();
                    startTimer();
                }
            }, 500);
        } else {
            shakeActivity = null;
            closeProgressDialog();
            showSnackbar(getString(R.string.no_bluetooth));
        }
    }


    /**
     * Picks the activity to sign into: the shake activity if one is set, otherwise the card's
     * activity if its device list has mac and its window contains nowTime (start inclusive, end
     * exclusive).
     */
    private void doSignin(String mac, long nowTime) {
        Activity activitySign = null;
        if (shakeActivity == null) {
            // Wraps the card's activity in a one-element list, so exactly one candidate is
            // checked. mac is already lowercase and the device list is not lowercased here, so
            // this match is case-sensitive.
            List<Activity> activities = Collections.singletonList(activity);
            for (Activity activity : activities) {
                if (activity.getDeviceList().indexOf(mac) > -1) {
                    // With start 1000 and end 2000, a nowTime of 1000 qualifies and 2000 does not.
                    if (activity.getStartDate() <= nowTime && activity.getEndDate() > nowTime) {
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
            DeviceBll deviceBll = new DeviceBll();
            // Each server result code picks a message and a success flag. For 游泳 activities, codes
            // "1" and "3" fetch a sign code first. Code "9" opens SignoutDialog, "11" opens
            // TicketDialog, and unknown codes fall back to sign_faild.
            deviceBll.signin(mContext, IgApplication.loginUser.getId(), finalActivitySign.getId(), mac, new ElStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int i, String result) {
                    Bundle bundle = new Bundle();
                    if (result.equals("0")) {
                        bundle.putString("content", getString(R.string.signin_success_and_go_on));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (result.equals("1")) {
                        if (finalActivitySign.getActivityType() == Group.GroupType.游泳) {
                            getSignCode(finalActivitySign.getActivityName() + getString(R.string.signin_success), true, finalActivitySign.getId());
                        } else {
                            bundle.putString("content", getString(R.string.signin_success));
                            bundle.putBoolean("isSuccess", true);
                            readyGo(SigninDialog.class, bundle);
                        }
                    } else if (result.equals("2")) {
                        bundle.putString("content", getString(R.string.unknown_device));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (result.equals("3")) {
                        if (finalActivitySign.getActivityType() == Group.GroupType.游泳) {
                            getSignCode(finalActivitySign.getActivityName() + getString(R.string.already_signin), false, finalActivitySign.getId());
                        } else {
                            bundle.putString("content", getString(R.string.already_signin));
                            bundle.putBoolean("isSuccess", false);
                            readyGo(SigninDialog.class, bundle);
                        }
                    } else if (result.equals("4")) {
                        bundle.putString("content", getString(R.string.signin_not_by_order));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (result.equals("5")) {
                        bundle.putString("content", getString(R.string.sign_faild));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (result.equals("6")) {
                        bundle.putString("content", "");
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (result.equals("7")) {
                        bundle.putString("content", finalActivitySign.getActivityName() + getString(R.string.sign_not_start));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (result.equals("8")) {
                        bundle.putString("content", finalActivitySign.getActivityName() + getString(R.string.sign_not_book));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (result.equals("9")) {
                        bundle.putString("content", getString(R.string.thanks_join) + finalActivitySign.getActivityName() + getString(R.string.sign_out_success));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SignoutDialog.class, bundle);
                    } else if (result.equals("11")) {
                        readyGo(TicketDialog.class);
                    } else {
                        bundle.putString("content", getString(R.string.sign_faild));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    }
                }

                @Override
                public void onFailure(int i, String message, Throwable error) {
                    showSnackbar(error.getMessage());
                }

                @Override
                public void onErrorData(String message) {
                    showSnackbar(message);
                }

                @Override
                public void onFinish() {
                    // Runs whatever the outcome, so the shake choice and the progress dialog never
                    // outlive an attempt.
                    shakeActivity = null;
                    closeProgressDialog();
                }
            });

        } else {
            // No eligible activity: the same cleanup as onFinish, followed by a failure dialog.
            shakeActivity = null;
            closeProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", getString(R.string.no_activity_can_signin));
            bundle.putBoolean("isSuccess", false);
            readyGo(SigninDialog.class, bundle);
        }
    }

    /**
     * Uses the activity that was signed into, not necessarily the one shown on the card; the
     * result dialog is shown without a sign code if the request fails.
     */
    private void getSignCode(final String content, final boolean isSuccess, String activityId) {
        ActivityBll activityBll = new ActivityBll();
        activityBll.getSignCode(this, IgApplication.loginUser.getId(), activityId, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String result) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                // The raw response body is what the dialog receives as signCode.
                bundle.putString("signCode", result);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onFailure(int i, String message, Throwable error) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onErrorData(String message) {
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
     * Supplies nowTime for doSignin's window check from the server. Failures close the progress
     * dialog themselves, because doSignin will not run.
     */
    private void getServerTime(final String mac) {
        ActivityBll activityBll = new ActivityBll();
        activityBll.getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String result) {
                // The whole response body must be the millisecond number, since it is parsed with
                // Long.valueOf.
                doSignin(mac, Long.valueOf(result));
            }

            @Override
            public void onFailure(int i, String message, Throwable error) {
                showSnackbar(error.getMessage());
                closeProgressDialog();
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
                closeProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Asks for confirmation first; the dialog's RESULT_OK comes back through REQUEST_CANCEL_BOOK
     * to cancelBookActivity.
     */
    public void cancelActivity(Activity activity, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activity);
        bundle.putString("type", type);
        readyGoForResult(CancelBookDialog.class, REQUEST_CANCEL_BOOK, bundle);
    }

    /**
     * type only chooses the wording. Result "0" succeeds. "1" fails for 预约, with the full-so-queue
     * message, but succeeds for 排队. "2" to "4" fail, and "4" also passes the activity to the
     * dialog. The raw result is added under "id".
     */
    private void bookActivity(final Activity activity, final String type) {
        ActivityBll activityBll = new ActivityBll();
        activityBll.bookActivity(mContext, IgApplication.loginUser.getId(), activity.getId(), "", new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
                if (type.equals(Activity.UserBookingState.预约.name())) {
                    showProgressDialog(getString(R.string.booking_info));
                } else {
                    showProgressDialog(getString(R.string.line_uping_info));
                }
            }

            @Override
            public void onSuccess(int i, String result) {
                Bundle bundle = new Bundle();
                if (result.equals("0")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("content", getString(R.string.before_start_book) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_book));
                        bundle.putString("title", getString(R.string.alert_info));
                    } else {
                        bundle.putString("content", getString(R.string.before_start_upline) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_line_up));
                        bundle.putString("title", getString(R.string.alert_info));
                    }
                    bundle.putBoolean("isSuccess", true);
                } else if (result.equals("1")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_full_need_line_up));
                        bundle.putBoolean("isSuccess", false);
                    } else {
                        bundle.putString("content", getString(R.string.before_start_upline) + " " + activity.getBookingLimitHours() + " " + getString(R.string.hour_to_cancel_line_up));
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putBoolean("isSuccess", true);
                    }
                } else if (result.equals("2")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_over_date));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_over_date));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (result.equals("3")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_error));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_error));
                    }
                    bundle.putBoolean("isSuccess", false);
                } else if (result.equals("4")) {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_error_not_join));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_error_not_join));
                    }
                    bundle.putSerializable("activity", activity);
                    bundle.putBoolean("isSuccess", false);
                } else {
                    if (type.equals(Activity.UserBookingState.预约.name())) {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.book_faild_and_try));
                    } else {
                        bundle.putString("title", getString(R.string.alert_info));
                        bundle.putString("content", mContext.getString(R.string.line_up_faild_and_try));
                    }
                    bundle.putBoolean("isSuccess", false);
                }
                bundle.putString("id", result);
                readyGo(BookDialog.class, bundle);
                refreshData();
            }

            @Override
            public void onFailure(int i, String message, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
                // Re-enables the action button that onClick disabled, whether the request
                // succeeded or not.
                btnCanClick = true;
            }
        });
    }

    /**
     * Launches another installed app by package name. getLaunchIntentForPackage returns null when
     * that app isn't installed, and startActivity then throws. That throw leads to a dialog whose
     * positive button opens a download page in a browser.
     */
    private void goToCodoon() {
        try {
            Intent LaunchIntent = getPackageManager()
                    .getLaunchIntentForPackage("com.codoon.gps");
            startActivity(LaunchIntent);
        } catch (Exception e1) {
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
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.cancel();
                }
            }).show();
        }
    }

    /**
     * First link of the card chain: server time into serveiceTime, then getDevice, then getData. A
     * failure at any step stops the chain and only shows a snackbar.
     */
    public void refreshData() {
        ActivityBll activityBll = new ActivityBll();
        activityBll.getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String result) {
                // Static, so later card and onClick checks use this value until the next refresh.
                serveiceTime = Long.valueOf(result);
                getDevice();
            }

            @Override
            public void onFailure(int i, String message, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Fetches the corporation's devices into deviceMap. getData runs only after a successful
     * response, including an empty one.
     */
    private void getDevice() {
        DeviceBll deviceBll = new DeviceBll();
        deviceBll.getDeviceList(mContext, null, IgApplication.loginUser.getCorpId(), "", new ElListHttpResponseListener<Device>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, List<Device> list) {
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
            public void onFailure(int i, String message, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private Activity activity;

    /**
     * Takes the first activity in the group's week list whose labourGroupId equals this group. It
     * becomes the shared activity field that onClick and doSignin use.
     */
    private void getData() {
        ActivityBll activityBll = new ActivityBll();
        activityBll.getLabourWeekActivityByGroup(mContext, labourGroup.getId(), new ElListHttpResponseListener<Activity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, List<Activity> list) {
                if (list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getLabourGroupId().equals(labourGroup.getId())) {
                            llActivityItem.setVisibility(View.VISIBLE);
                            activity = list.get(j);
                            // Bookable only when more than bookingLimitHours remain before the
                            // start. With a 2-hour limit, 3 hours to go sets canBook and 1 hour
                            // leaves it unchanged.
                            if (activity.getStartDate() - serveiceTime > activity.getBookingLimitHours() * 60 * 60 * 1000) {
                                activity.setCanBook(true);
                            }
                            initActivityView(activity);
                            break;
                        }
                    }
                    // Measured after the card is filled; while it stays 0, the scroll listener
                    // does nothing.
                    activityHeight = AbViewUtil.getViewHeight(llActivityItem);
                } else {
                    // An empty list falls back to the group description card.
                    initActivityView(null);
                }
            }

            @Override
            public void onFailure(int i, String message, Throwable error) {
                hasActivity = false;
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                hasActivity = false;
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                // Re-enables the action button after every activity load, success or not.
                btnCanClick = true;
            }
        });
    }

    private boolean btnCanClick = true;

    /**
     * The action button compares its current text with the four labels initActivityView can set.
     * Any other label does nothing but leaves btnCanClick false until a later getData or
     * bookActivity finish resets it.
     */
    @OnClick({R.id.btn_action_group, R.id.iv_add_discuss, R.id.ll_activity_item_group})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action_group:
                if (btnCanClick) {
                    btnCanClick = false;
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
                LabourDiscussPublishActivity.readyGo(mContext, labourGroup);
                break;
            case R.id.ll_activity_item_group:
                // Card taps open the shake dialog only inside the activity window by serveiceTime,
                // start inclusive and end exclusive. itemCanClick then stays false until onResume;
                // outside the window it is restored at once.
                if (itemCanClick && hasActivity) {
                    itemCanClick = false;
                    if (serveiceTime >= activity.getStartDate() && serveiceTime < activity.getEndDate()) {
                        shakeActivity(activity);
                    } else {
                        itemCanClick = true;
                    }
                }
                break;
        }
    }

    /**
     * Guards the card against repeated taps. onResume and onDestroy reset it, and a missing
     * activity clears it.
     */
    private boolean itemCanClick = true;

}
