/*
 * Hosts the app's main screen: a view pager of fragments driven by a footer tab bar, plus a
 * toolbar scan button and one menu item. isIG() picks the five-tab footer (tab1–tab5) or the
 * three-tab one (tab6–tab8), and the fragment list is built to match. onCreate wires the fragments
 * and tabs, checks for an app update, shows a one-time scan guide, and starts background work for
 * patches and step scores. A QR scan runs through onActivityResult, getData, getServerTime and
 * doSignin, with shakeActivity carrying the matched activity between these asynchronous callbacks.
 * The menu item shows either a server-configured custom button or settings, depending on the
 * current page.
 */
package cn.com.telvabex.interestgroup.activity.mian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.setting.SettingActivity;
import cn.com.telvabex.interestgroup.adapter.ElFragmentAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.bll.CustomButtonBll;
import cn.com.telvabex.interestgroup.bll.DeviceBll;
import cn.com.telvabex.interestgroup.bll.PatchBll;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.StepDao;
import cn.com.telvabex.interestgroup.db.dao.StepScoreDao;
import cn.com.telvabex.interestgroup.dialog.NoLabourMemberDialog;
import cn.com.telvabex.interestgroup.dialog.SigninDialog;
import cn.com.telvabex.interestgroup.dialog.SignoutDialog;
import cn.com.telvabex.interestgroup.dialog.TicketDialog;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.CustomButton;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.PatchInfo;
import cn.com.telvabex.interestgroup.entity.StepScore;
import cn.com.telvabex.interestgroup.fragment.main.ActivityFragment;
import cn.com.telvabex.interestgroup.fragment.main.BridgeFragment;
import cn.com.telvabex.interestgroup.fragment.main.MineFragment;
import cn.com.telvabex.interestgroup.fragment.main.MineLabourFragment;
import cn.com.telvabex.interestgroup.fragment.main.OrganizationFragment;
import cn.com.telvabex.interestgroup.fragment.main.StyleFragment;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.ScanManager;
import cn.com.telvabex.interestgroup.util.Util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends ElBaseActivity {
    /**
     * Static handle to the live instance so other classes can reach it; onDestroy clears it only
     * when it still points at the instance being destroyed.
     */
    public static MainActivity mainActivity;

    @BindView(R.id.xvp_main_activity)
    protected XViewPager mViewPager;//Fragment选择器

    @BindView(R.id.ll_guide)
    FrameLayout guide;


    /**
     * image1–image5 and text1–text5 are the icons and labels of the five-tab footer
     * (ig_foot_layout); clearTab and changePage recolor them.
     */
    @BindView(R.id.image1)
    protected ImageView image1;
    @BindView(R.id.text1)
    protected TextView text1;


    @BindView(R.id.image2)
    protected ImageView image2;
    @BindView(R.id.text2)
    protected TextView text2;


    @BindView(R.id.image3)
    protected ImageView image3;
    @BindView(R.id.text3)
    protected TextView text3;


    @BindView(R.id.image4)
    protected ImageView image4;
    @BindView(R.id.text4)
    protected TextView text4;


    @BindView(R.id.image5)
    protected ImageView image5;
    @BindView(R.id.text5)
    protected TextView text5;


    /**
     * image6–image8 and text6–text8 belong to the three-tab footer (eig_foot_layout), which is
     * used when isIG() is false.
     */
    @BindView(R.id.image6)
    protected ImageView image6;
    @BindView(R.id.text6)
    protected TextView text6;


    @BindView(R.id.image7)
    protected ImageView image7;
    @BindView(R.id.text7)
    protected TextView text7;


    @BindView(R.id.image8)
    protected ImageView image8;
    @BindView(R.id.text8)
    protected TextView text8;

    /**
     * Request code for CaptureActivity; onActivityResult acts only on results carrying this code
     * with RESULT_OK.
     */
    private final int REQUEST_SCAN=3;
    /**
     * Pages of the view pager in tab order. The last entry is the one whose menu item opens
     * settings (index 4 with five pages, index 2 with three).
     */
    private List<ElBaseFragment> mLisFragments = new ArrayList<>();

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long exitTime = 0;

    /**
     * Only entry of main_menu. It stays null until onCreateOptionsMenu runs, so every use is
     * null-checked.
     */
    MenuItem menuItem;

    /**
     * Server clock in milliseconds, written on the main thread in computeScore and then read by
     * its worker thread.
     */
    private long serverTime;

    /**
     * Page that changePage last applied. It starts at 0 to match the adapter's first page and is
     * also used to deselect the previous tab button.
     */
    private int currPage=0;
    /**
     * Set only by a successful onResume request; it is read only while isShowCustomButton is true.
     */
    CustomButton customButton;
    private boolean isShowCustomButton;
    /**
     * Last page chosen by a tab click or a page-change event; onResume uses it to decide what the
     * menu item shows.
     */
    private int index=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition mode is assigned before super.onCreate runs.
        mode = TransitionMode.DEFAULT;
        super.onCreate(savedInstanceState);
        // Replaced by each new instance; see onDestroy.
        mainActivity=this;
        mToolbar.setNavigationIcon(R.drawable.ico_scan);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 must match @PermissionGrant(4) and @PermissionDenied(4) below,
                // because MPermissions uses it to pick the callback.
                PermissionUtil.requestPermission(MainActivity.this, "android.permission.CAMERA", 4);
            }
        });
       setTitle(getString(R.string.app_title));
        // initFragment must run before initFootTab, because it allocates rlButtons, which
        // initFootTab indexes.
        initFragment();
        initFootTab();
        initUpdate();
        initGuide();
        // Runs asynchronously; it only manages files in the cache download directory.
        downloadPatch();
        // Fetches the server time and then fixes stored step scores on a worker thread.
        computeScore();
        testInterface();
    }

    @Override
    protected void onDestroy() {
        // Another instance may already have replaced the static reference; clearing it only when
        // it is still this one keeps that newer reference.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Brings stored step scores up to the local step counts. The server time marks the day
     * boundary and the update stamp, so the device clock is not used.
     */
    private void computeScore() {
        new ActivityBll().getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The response body is expected to be a plain millisecond number.
                serverTime=Long.valueOf(content);

                // The database reads and writes run off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MainActivity", "serverTime:" + serverTime);

                        // Truncates serverTime to local midnight of the same day. Hour, minute and
                        // second are set to 0 and the millisecond field is left as it is, so
                        // 14:30:05.250 becomes 00:00:00.250.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(serverTime);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        long nowDate = calendar.getTimeInMillis();
                        Log.d("MainActivity", "nowDate:" + nowDate);

                        DBHelper dbHelper = new DBHelper(mContext);
                        StepDao stepDao = new StepDao(dbHelper);
                        StepScoreDao scoreDao = new StepScoreDao(dbHelper);

                        // Asks the DAO for unuploaded scores of the logged-in user, passing the
                        // midnight value.
                        List<StepScore> scoreList = scoreDao.getUnuploadScore(nowDate, IgApplication.loginUser.getId());
                        Log.d("MainActivity", scoreList.toString());

                        for (StepScore score : scoreList) {
                            int step = stepDao.getStep(score.getDate(), score.getActivityId(), score.getUserId());
                            // A score only moves upward. If the step table holds 5200 for that
                            // date, activity and user while the score holds 4800, it becomes 5200
                            // and is stamped with serverTime; otherwise it keeps its values.
                            if (step > score.getStepNumber()) {
                                score.setUpdateDate(serverTime);
                                score.setStepNumber(step);
                            }
                            // Every listed score is written back, even if it did not change.
                            scoreDao.updateScore(score);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {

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
     * Keeps the cache download directory in step with the server's patch setting for this app
     * version: it downloads a newly named patch, keeps the current one, or clears the directory.
     */
    private void downloadPatch() {

        // The lookup key includes the installed version, so each version has its own patch record.
        String patchName = "android_apatch_" + Util.getVersion(mContext);

        new PatchBll().getPatchInfo(mContext, patchName, new ElObjectHttpResponseListener<PatchInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, PatchInfo patchInfo) {
                if (patchInfo != null) {
                    String patchValue = patchInfo.getPropertyValue();
                    // The property value has the form flag|fileName|path. Boolean.valueOf returns
                    // true only for "true" (in any case), so any other flag goes to the delete
                    // branch.
                    boolean needPatch = Boolean.valueOf(patchValue.split("\\|")[0]);
                    if (needPatch) {
                        final String patchName = patchValue.split("\\|")[1];
                        String patchPath = patchValue.split("\\|")[2];

                        // For example, "true|a.apatch|files/a.apatch" downloads IMAGEBASEURL +
                        // "/files/a.apatch" and stores it as a.apatch.
                        final String patchUrl = AbAppConfig.IMAGEBASEURL + "/" + patchPath;
                        final File dir = new File(AbFileUtil.getCacheDownloadDir(mContext));

                        // Only the first listed entry is compared with the expected file name, so
                        // the directory is meant to hold at most the one patch file. A matching
                        // name skips the download.
                        if (dir.list().length == 0 || !dir.list()[0].equals(patchName)) {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // An old patch is deleted before the new one is downloaded, so
                                    // only the new file remains afterwards.
                                    if (dir.list().length != 0) {
                                        AbFileUtil.deleteFile(new File(AbFileUtil.getCacheDownloadDir(mContext)));
                                    }
                                    String fileStr = AbFileUtil.downloadFile(patchUrl, dir.getAbsolutePath());
                                    if (fileStr != null) {
                                        File file = new File(fileStr);
                                        // The downloaded file is renamed to the server-given name,
                                        // which the name check above compares against on the next
                                        // run.
                                        file.renameTo(new File(dir, patchName));
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // The server says no patch is needed, so any stored patch is removed.
                        AbFileUtil.deleteFile(new File(AbFileUtil.getCacheDownloadDir(mContext)));
                    }
                } else {
                    AbFileUtil.deleteFile(new File(AbFileUtil.getCacheDownloadDir(mContext)));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                // A failed or malformed lookup also clears the directory, the same as "no patch".
                AbFileUtil.deleteFile(new File(AbFileUtil.getCacheDownloadDir(mContext)));
            }

            @Override
            public void onErrorData(String errorData) {
                AbFileUtil.deleteFile(new File(AbFileUtil.getCacheDownloadDir(mContext)));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows the footer that matches isIG() and hides the other. In IG mode it may also hide tabs
     * and move to page 1 once onCreate has finished.
     */
    private void initFootTab() {
        if (isIG()) {
            findViewById(R.id.ig_foot_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.eig_foot_layout).setVisibility(View.GONE);
            // A user with labour permission who has no labour membership starts on page 1 instead
            // of page 0.
            if (IgApplication.loginUser.getActivityAuth().contains("labour")) {
                if (IgApplication.labourMember == null) {
                    // The 500 ms delayed post runs on the main thread after onCreate has returned,
                    // not during setup.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changePage(1);
                        }
                    }, 500);
                }
            } else {
                // Without labour permission, tabs 0, 2 and 3 are hidden, leaving tabs 1 and 4, and
                // the screen opens on page 1.
                rlButtons[0].setVisibility(View.GONE);
                rlButtons[2].setVisibility(View.GONE);
                rlButtons[3].setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changePage(1);
                    }
                }, 500);
            }
        } else {
            findViewById(R.id.eig_foot_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ig_foot_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the custom-button settings again on every resume, so a change on the server shows up
     * when the user returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 自定义按钮信息查看
         */
        new CustomButtonBll().getCustomButton(mContext, new ElObjectHttpResponseListener<CustomButton>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, CustomButton content) {
                // isVisible from the server decides whether the custom button can appear at all.
                customButton = content;
                if (customButton.isVisible()) {
                    isShowCustomButton = true;
                } else {
                    isShowCustomButton = false;
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                isShowCustomButton = false;
            }

            @Override
            public void onErrorData(String errorData) {
                isShowCustomButton = false;

            }

            @Override
            public void onFinish() {
                // Nothing is changed until the options menu exists.
                if (menuItem != null) {
                    // The custom button never replaces settings on the last page. With five pages,
                    // index 4 always shows settings, while indexes 0–3 show the custom button or
                    // hide the item.
                    if (isShowCustomButton&&index != mLisFragments.size() - 1) {
                        menuItem.setVisible(true);
                        menuItem.setIcon(null);
                        menuItem.setTitle(customButton.getText());
                    } else if (index == mLisFragments.size() - 1) {
                        menuItem.setVisible(true);
                        menuItem.setTitle(getString(R.string.setting));
                        menuItem.setIcon(R.drawable.ico_setting);
                    } else {
                        menuItem.setVisible(false);
                    }
                }
            }
        });

    }

    private void testInterface() {
        PageParams params = new PageParams();

        params.setPage(1);
        params.setSize(10);
    }

    /**
     * Makes the guide overlay absorb clicks, then shows the scan guide once per install, based on
     * a shared-preference flag.
     */
    private void initGuide() {
        // An empty listener still makes the overlay clickable, so taps on it do not reach the
        // views underneath.
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The flag defaults to false, so the guide appears until the close button saves true.
        boolean isShowScanGuide = AbSharedUtil.getBoolean(mContext, "is_show_scan_guide", false);
        if (!isShowScanGuide) {
            initScanGuide();
        }
    }

    /**
     * Builds the overlay in code: a scan icon, a guide image below it and a close button on the
     * right. Margins are in dp and converted to pixels.
     */
    private void initScanGuide() {
        // Clears earlier children first so that calling this again does not stack duplicate
        // images.
        guide.removeAllViews();
        guide.setVisibility(View.VISIBLE);

        ImageView ivScan = new ImageView(mContext);
        FrameLayout.LayoutParams lpScan = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) AbViewUtil.dip2px(mContext, 55));
        lpScan.topMargin = (int) AbViewUtil.dip2px(mContext, 20);
        lpScan.leftMargin = (int) AbViewUtil.dip2px(mContext, 15);
        lpScan.gravity = Gravity.LEFT;
        ivScan.setLayoutParams(lpScan);
        ivScan.setImageResource(R.drawable.ico_scan);
        guide.addView(ivScan);

        ImageView iv = new ImageView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) AbViewUtil.dip2px(mContext, 65);
        lp.leftMargin = (int) AbViewUtil.dip2px(mContext, 15);
        lp.gravity = Gravity.LEFT;
        iv.setLayoutParams(lp);
        iv.setImageResource(R.drawable.ico_guide_scan);
        guide.addView(iv);

        ImageView ivClose = new ImageView(mContext);
        FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpClose.topMargin = (int) AbViewUtil.dip2px(mContext, 85);
        lpClose.rightMargin = (int) AbViewUtil.dip2px(mContext, 50);
        lpClose.gravity = Gravity.RIGHT;
        ivClose.setLayoutParams(lpClose);
        ivClose.setImageResource(R.drawable.ico_close_guide);
        guide.addView(ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before hiding, so later launches skip the guide even if the
                // app is killed right away.
                AbSharedUtil.putBoolean(mContext, "is_show_scan_guide", true);
                guide.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions matches requestCode 4 through MainActivity$$PermissionProxy and calls
        // requestCameraSuccess or requestCameraFaild.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化更新
     */
    private void initUpdate() {
        // The prompt appears only when a version record exists and Util.needUpdate reports that
        // the installed version is behind the remote one.
        if (IgApplication.versions != null && Util.needUpdate(Util.getVersion(mContext), IgApplication.versions.getVersion())) {
            new MaterialDialog.Builder(mContext)
                    .title(getString(R.string.has_new_version) + " V" + IgApplication.versions.getVersion())
                    .content(getString(R.string.update_content) + "\n" + IgApplication.versions.getReleaseNote())
                    .positiveText(R.string.update)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Util.downApk(mContext, IgApplication.versions);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Clearing the shared version record stops initUpdate from prompting
                            // again for as long as the application object lives.
                            IgApplication.versions = null;
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }


    /**
     * Runs only after the camera permission is granted; the scanner's result comes back through
     * onActivityResult with REQUEST_SCAN.
     */
    @PermissionGrant(4)
    public void requestCameraSuccess() {
        readyGoForResult(CaptureActivity.class, REQUEST_SCAN);
    }

    @PermissionDenied(4)
    public void requestCameraFaild() {
        showSnackbar(getString(R.string.no_camera_permission));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Keeps the item for later visibility and title changes by onResume and changePage.
        menuItem = menu.getItem(0);
        if(isShowCustomButton){
            menuItem.setVisible(true).setIcon(null).setTitle(customButton.getText());
        }else {
            menuItem.setVisible(false);
        }
        // currPage is still 0 here, so this call skips the recoloring branch and only marks tab
        // button 0 as selected.
        changePage(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_main:
                // The last page uses the item as a settings button, and any other page opens the
                // custom button's URL in a web page. The decision uses currPage, which changePage
                // keeps current.
                if (currPage == mLisFragments.size() - 1) {
                    readyGo(SettingActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_URL", customButton.getUrl());
                    bundle.putString("BUNDLE_KEY_TITLE", customButton.getText());
                    bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    readyGo(ElWebActivity.class, bundle);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the page list and the matching footer buttons. The number of pages and the size of
     * rlButtons must match, because changePage indexes both with the same position.
     */
    private void initFragment() {
        mLisFragments.clear();
        if (isIG()) {
            mLisFragments.add(new OrganizationFragment());
            mLisFragments.add(new ActivityFragment());
            mLisFragments.add(new BridgeFragment());
            mLisFragments.add(new StyleFragment());
            // The fifth IG page depends on labour membership at the time of the call.
            if (IgApplication.labourMember == null) {
                mLisFragments.add(new MineFragment());
            } else {
                mLisFragments.add(new MineLabourFragment());
            }
        } else {
            mLisFragments.add(new ActivityFragment());
            mLisFragments.add(new StyleFragment());
            mLisFragments.add(new MineLabourFragment());

        }
        mViewPager.setEnableScroll(false);
        // An offscreen limit equal to the page count keeps every fragment alive when pages are
        // switched.
        mViewPager.setOffscreenPageLimit(mLisFragments.size());
        mViewPager.setAdapter(new ElFragmentAdapter(getSupportFragmentManager(), mLisFragments));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step when the pager itself changes page, for example through
                // setCurrentItem in changePage.
                index=position;
                changePage(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The array gets one slot per page: five filled from tab1–tab5, or three from tab6–tab8.
        rlButtons = new RelativeLayout[mLisFragments.size()];

        if (isIG()) {
            rlButtons[0] = (RelativeLayout) findViewById(R.id.tab1);
            rlButtons[1] = (RelativeLayout) findViewById(R.id.tab2);
            rlButtons[2] = (RelativeLayout) findViewById(R.id.tab3);
            rlButtons[3] = (RelativeLayout) findViewById(R.id.tab4);
            rlButtons[4] = (RelativeLayout) findViewById(R.id.tab5);
        } else {
            rlButtons[0] = (RelativeLayout) findViewById(R.id.tab6);
            rlButtons[1] = (RelativeLayout) findViewById(R.id.tab7);
            rlButtons[2] = (RelativeLayout) findViewById(R.id.tab8);
        }
        // Every footer button sends its click to onTabClick, which turns its view id into a page
        // index.
        for (RelativeLayout tmp : rlButtons) {
            tmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTabClick(view);
                }
            });
        }
    }

    private RelativeLayout[] rlButtons;

    /**
     * Maps a footer view id to a page index, using positions 0–4 in IG mode and 0–2 otherwise. IG
     * tabs 1 and 3 (indexes 0 and 2) also run initLabour. An unknown id leaves index unchanged.
     */
    void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                index = 0;
                initLabour();
                break;
            case R.id.tab2:
                index = 1;
                break;
            case R.id.tab3:
                index = 2;
                initLabour();
                break;
            case R.id.tab4:
                index = 3;
                break;
            case R.id.tab5:
                index = 4;
                break;
            case R.id.tab6:
                index = 0;
                break;
            case R.id.tab7:
                index = 1;
                break;
            case R.id.tab8:
                index = 2;
                break;
        }
        // The page changes even if initLabour has just shown its dialog.
        changePage(index);
    }

    /**
     * A user with labour permission who has no labour membership gets a dialog, and the
     * organization and bridge fragments hide their content. The static fragment references are
     * null-checked because those fragments may not exist yet.
     */
    public void initLabour() {
        if (IgApplication.loginUser.getActivityAuth().contains("labour")) {
            if (IgApplication.labourMember == null) {
                NoLabourMemberDialog.readyGo(mContext, getString(R.string.you_not_join_labour), getString(R.string.sure));
                if(OrganizationFragment.fragment!=null){
                    OrganizationFragment.fragment.setViewVisible(false);
                }
                if(BridgeFragment.fragment!=null){
                    BridgeFragment.fragment.setViewVisible(false);
                }
            }
        }
    }

    /**
     * Resets the icons and labels of the active footer only to the "off" color; changePage then
     * colors the selected one.
     */
    private void clearTab() {
        int offColor = getResources().getColor(R.color.foot_tab_text_off);
        if (isIG()) {
            image1.setColorFilter(offColor);
            image2.setColorFilter(offColor);
            image3.setColorFilter(offColor);
            image4.setColorFilter(offColor);
            image5.setColorFilter(offColor);

            text1.setTextColor(offColor);
            text2.setTextColor(offColor);
            text3.setTextColor(offColor);
            text4.setTextColor(offColor);
            text5.setTextColor(offColor);
        } else {
            image6.setColorFilter(offColor);
            image7.setColorFilter(offColor);
            image8.setColorFilter(offColor);

            text6.setTextColor(offColor);
            text7.setTextColor(offColor);
            text8.setTextColor(offColor);
        }
    }

    /**
     * Moves the screen to page index. It recolors the footer, resets the menu item and moves the
     * pager, but only when the page actually changes. The selected state of the tab buttons is
     * updated every time.
     */
    private void changePage(int index) {
        int onColor = getResources().getColor(R.color.foot_tab_text_on);
        // Choosing the current page again skips the recoloring and pager work; only the selection
        // flags below run.
        if (currPage != index) {
            clearTab();
            // The custom-button state is applied first, and cases 2 (non-IG) and 4 below then
            // override it with settings on the last page.
            if (menuItem != null) {
                if(isShowCustomButton){
                    menuItem.setVisible(true);
                    menuItem.setIcon(null);
                    menuItem.setTitle(customButton.getText());
                }else {
                    menuItem.setVisible(false);
                }

            }
            switch (index) {
                case 0:
                    image1.setColorFilter(onColor);
                    text1.setTextColor(onColor);

                    // Each case colors the matching icon in both footers. The hidden footer's
                    // views take the color too, but they are not shown.
                    image6.setColorFilter(onColor);
                    text6.setTextColor(onColor);

                    // Choosing page 0 in either mode calls refreshData on ActivityFragment's
                    // static instance.
                    ActivityFragment.activityFragment.refreshData();
                    break;
                case 1:
                    image2.setColorFilter(onColor);
                    text2.setTextColor(onColor);

                    image7.setColorFilter(onColor);
                    text7.setTextColor(onColor);
                    break;
                case 2:
                    image3.setColorFilter(onColor);
                    text3.setTextColor(onColor);

                    image8.setColorFilter(onColor);
                    text8.setTextColor(onColor);
                    // Page 2 is the last page only in non-IG mode, so only there does it become
                    // the settings button.
                    if(!isIG()&&menuItem!=null){
                        menuItem.setVisible(true);
                        menuItem.setTitle(getString(R.string.setting));
                        menuItem.setIcon(R.drawable.ico_setting);
                    }
                    break;
                case 3:
                    image4.setColorFilter(onColor);
                    text4.setTextColor(onColor);
                    break;
                case 4:
                    image5.setColorFilter(onColor);
                    text5.setTextColor(onColor);
                    // Page 4 exists only in IG mode and is its last page, so the item becomes
                    // settings.
                    if(menuItem!=null){
                        menuItem.setVisible(true);
                        menuItem.setTitle(getString(R.string.setting));
                        menuItem.setIcon(R.drawable.ico_setting);
                    }

                    break;
            }
            // Called before currPage is updated, so a page-change event raised here still sees the
            // old currPage.
            mViewPager.setCurrentItem(index);
        }
        // The previous button is deselected before the new one is selected, so when both are the
        // same, that button ends up selected.
        rlButtons[currPage].setSelected(false);
        rlButtons[index].setSelected(true);
        currPage = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from other requests, and cancelled scans, are ignored.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            String content = intent.getExtras().getString("content");

            if (!AbStrUtil.isEmpty(content)) {
                // ScanManager reads the scanned content, and doQrSign passes a device address on
                // to getData, which starts the sign-in chain.
                ScanManager scanManager = new ScanManager(mContext, content, new ScanManager.ScanListener() {
                    @Override
                    public void doQrSign(String mac) {
                        getData(mac);
                    }
                });
                scanManager.handleScanResult();
            }
        }
    }


    /**
     * Second step of sign-in: it fetches the server time, then calls doSignin. On failure it
     * reports the error and closes the progress dialog that getData opened.
     */
    private void getServerTime(final String address) {
        new ActivityBll().getServerTime(mContext, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The progress dialog stays open here; doSignin closes it when the sign-in request
                // finishes.
                doSignin(address, Long.valueOf(content));
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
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
    }


    /**
     * Sends the sign-in for shakeActivity and turns the server's result code into a dialog. The
     * serverTime argument is not used by this method.
     */
    private void doSignin(String address, long serverTime) {
        final Activity activitySign = shakeActivity;
        if (activitySign != null) {

            new DeviceBll().signin(mContext, IgApplication.loginUser.getId(), activitySign.getId(), address, new ElStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    Bundle bundle = new Bundle();
                    // Result codes "0" to "9" and "11" each have a message. Any other code, for
                    // example "10", falls to the final else and shows sign_faild.
                    if (content.equals("0")) {
                        bundle.putString("content", getString(R.string.signin_success_and_go_on));
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("1")) {
                        // For activities of type Group.GroupType.游泳, codes "1" and "3" first fetch
                        // a sign code through getSignCode, which then opens the dialog.
                        if (activitySign.getActivityType() == Group.GroupType.游泳) {
                            getSignCode(activitySign.getActivityName() + getString(R.string.signin_success), true, activitySign.getId());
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
                        if (activitySign.getActivityType() == Group.GroupType.游泳) {
                            getSignCode(activitySign.getActivityName() + getString(R.string.already_signin), false, activitySign.getId());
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
                        // Code "6" opens a successful dialog with empty content.
                        bundle.putString("content", "");
                        bundle.putBoolean("isSuccess", true);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("7")) {
                        bundle.putString("content", activitySign.getActivityName() + getString(R.string.sign_not_start));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("8")) {
                        bundle.putString("content", activitySign.getActivityName() + getString(R.string.sign_not_book));
                        bundle.putBoolean("isSuccess", false);
                        readyGo(SigninDialog.class, bundle);
                    } else if (content.equals("9")) {
                        bundle.putString("content", getString(R.string.thanks_join) + activitySign.getActivityName() + getString(R.string.sign_out_success));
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
                public void onFailure(int statusCode, String error_msg, Throwable t) {
                    showSnackbar(t.getMessage());
                }

                @Override
                public void onErrorData(String errorData) {
                    showSnackbar(errorData);
                }

                @Override
                public void onFinish() {
                    // Clears the matched activity after every outcome so that a later scan cannot
                    // reuse it.
                    shakeActivity = null;
                    closeProgressDialog();
                }
            });
        } else {
            // This branch performs the same cleanup as onFinish, because no request is sent here.
            shakeActivity = null;
            closeProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", getString(R.string.no_activity_can_signin));
            bundle.putBoolean("isSuccess", false);
            readyGo(SigninDialog.class, bundle);
        }
    }

    /**
     * Fetches the sign code for the activity and opens SigninDialog. The dialog appears even if
     * the request fails, just without the signCode extra.
     */
    private void getSignCode(final String content, final boolean isSuccess, String activityId) {
        new ActivityBll().getSignCode(this, IgApplication.loginUser.getId(), activityId, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String code) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                bundle.putString("signCode", code);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putBoolean("isSuccess", isSuccess);
                readyGo(SigninDialog.class, bundle);
            }

            @Override
            public void onErrorData(String errorData) {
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pressing back twice within 2000 ms exits. A press at t shows the hint, a press at
            // t+1500 finishes, and a press at t+2500 shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showSnackbar(getString(R.string.exit));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
        // Returns false for every key and does not call super, so no other key handling is done
        // here.
        return false;
    }

    /**
     * Activity matched to the scanned device by getData. doSignin reads it, and it is cleared when
     * that request finishes.
     */
    private Activity shakeActivity;

    /**
     * First step of sign-in: it opens the progress dialog and fetches the user's activities for
     * the week (getWeekActivity), then picks the first one whose device list contains the scanned
     * address.
     */
    private void getData(final String mac) {
        new ActivityBll().getWeekActivity(mContext, null, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Activity>() {
            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.sigining_info));
            }

            @Override
            public void onSuccess(int statusCode, List<Activity> content) {
                shakeActivity = null;
                for (Activity activity : content) {
                    // Only the first match counts; later activities with the same device are
                    // ignored.
                    if (activity.getDeviceList().indexOf(mac) > -1) {
                        shakeActivity = activity;
                        break;
                    }
                }
                if (shakeActivity == null) {
                    closeProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", getString(R.string.no_activity_can_signin));
                    bundle.putBoolean("isSuccess", false);
                    readyGo(SigninDialog.class, bundle);
                } else {
                    // A match continues the chain with the scanned address, and shakeActivity
                    // keeps the matched activity for doSignin.
                    getServerTime(mac);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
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
    }


    /**
     * The dir_name string resource selects the mode: "ig" gives the five-tab layout, and any other
     * value gives the three-tab one.
     */
    private boolean isIG() {
        return getString(R.string.dir_name).equals("ig");
    }
}
