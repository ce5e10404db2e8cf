/*
 * Lists the books the logged-in user has borrowed, page by page, and lets the user return one by
 * reaching a return-point beacon. Tapping a row's child view stores its book number, asks for
 * confirmation and opens a shake dialog. A confirmed shake then requests coarse location, makes
 * sure Bluetooth is on and downloads the return devices into deviceMap. scanBluetooth starts
 * beacon ranging and a twelve-second timer thread. The first beacon whose address is in deviceMap
 * stops ranging and calls returnBook; if the timer fires first, a failure dialog is posted
 * instead. refreshData and loadMore share currentPage and hasMore.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.MyBookAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.BookBll;
import cn.com.telvabex.interestgroup.bll.DeviceBll;
import cn.com.telvabex.interestgroup.dialog.ShakeDialog;
import cn.com.telvabex.interestgroup.dialog.SigninDialog;
import cn.com.telvabex.interestgroup.entity.Book;
import cn.com.telvabex.interestgroup.entity.Device;
import cn.com.telvabex.interestgroup.entity.Function;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.UrlUtil;
import cn.com.telvabex.interestgroup.util.Util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.callback.ZalvaNiaManagerListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBorrowBookActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.rl_book)
    RefreshLayout refreshLayout;

    private final int REQUEST_SCAN = 3;
    /**
     * Code 5 is used twice: for the location permission request, which is dispatched through
     * MPermissions, and for the enable-Bluetooth activity result. The two results arrive through
     * different callbacks, so sharing the value does not collide.
     */
    private final int REQUEST_ENABLE_BT = 5;
    /**
     * Request code for the shake dialog; its RESULT_OK starts the return flow.
     */
    private final int REQUEST_SHAKE = 1;

    /**
     * Handler message the timer thread sends when no return point was found in time.
     */
    private final int SIGNIN_FAILD = 2;

    private final int PAGE_SIZE = 10;
    /**
     * 1-based number of the last page requested; refreshData resets it to 1 and loadMore advances
     * it.
     */
    private int currentPage;
    List<Book> bookList = new ArrayList<Book>();
    MyBookAdapter adapter;

    /**
     * Cleared when a page comes back shorter than PAGE_SIZE or empty; while false, loadMore issues
     * no request.
     */
    private boolean hasMore = true;

    /**
     * Book number of the row chosen for return, set on the row's child click and read later by
     * returnBook.
     */
    private String returnBookNo = "";

    private ZalvaNiaManager beaconManager;
    /**
     * Lower-cased device identifiers from getDevice, used as a set: onNewBeacon only checks
     * whether a key is present.
     */
    private Map<String, Boolean> deviceMap = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setTitle(Function.TYPE.我的借书.name());
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        refreshLayout.setEmptyMessage(getString(R.string.no_borrow_info));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions reads the result and invokes the method annotated for this request code,
        // here requestBluetoothSuccess or requestLocationFaild.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_ENABLE_BT)
    public void requestBluetoothSuccess() {
        // If the adapter is not on yet, the system enable dialog is shown and the flow resumes in
        // onActivityResult under the same request code; otherwise the device list is loaded at
        // once.
        if (Util.getBluetoothState() != BluetoothAdapter.STATE_ON) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {

            getDevice();
        }
    }

    @PermissionDenied(REQUEST_ENABLE_BT)
    public void requestLocationFaild() {
        // Runs when location is denied; the return flow stops here.
        showSnackbar(getString(R.string.no_location_permission));
    }

    public void shakeActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.shack_to_return));
        // The result comes back in onActivityResult under REQUEST_SHAKE.
        readyGoForResult(ShakeDialog.class, REQUEST_SHAKE, bundle);
    }

    private void initView() {
        // The layout calls these on pull-to-refresh and when the user reaches the end; loadMore's
        // boolean tells it whether a request was started.
        refreshLayout.setDataSource(new DataSource(mContext) {

            @Override
            public void refreshData() {
                MyBorrowBookActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {

                return MyBorrowBookActivity.this.loadMore();
            }
        });
        adapter = new MyBookAdapter(rvBook);
        // The adapter starts on the empty bookList; refreshData later replaces its contents.
        adapter.setData(bookList);
        rvBook.setLayoutManager(new LinearLayoutManager(mContext));
        rvBook.setAdapter(adapter);

        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {

            }
        });

        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Captured before the dialog so the number survives the shake, permission and scan
                // steps that follow.
                returnBookNo = adapter.getItem(position).getBookNoStr();
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.return_book_alert)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                shakeActivity();
                            }
                        })
                        .show();

            }
        });

        // The loading view comes first, so the initial fetch replaces it with the content, empty
        // or error view.
        refreshLayout.showLoadingView();
        refreshData();

        // The beacon manager is shared through the application object. The listener set here is
        // cleared in onDestroy so the manager stops calling into this activity.
        beaconManager = ((IgApplication) getApplication()).getZalvaNiaManager();
        beaconManager.setZalvaNiaManagerListener(new ZalvaNiaManagerListener() {
            @Override
            public void onUpdateBeacon(ArrayList<ZalvaNia> arrayList) {

            }

            @Override
            public void onNewBeacon(ZalvaNia zalvaNia) {
                // A beacon counts only if its MAC address is non-empty and its lower-cased form is
                // a key of deviceMap.
                if (!AbStrUtil.isEmpty(zalvaNia.getMacAddress()) && deviceMap.get(zalvaNia.getMacAddress().toLowerCase()) != null) {
                    // Clearing timerRun under the same lock the timer checks keeps the timeout
                    // from posting its failure dialog after a match.
                    synchronized (MyBorrowBookActivity.this) {
                        timerRun = false;
                    }
                    beaconManager.stopRanging();
                    beaconManager.stopService();
                    returnBook();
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
    }

    private void returnBook() {
        // Sends the stored book number with the user id. On success the server's reply text is
        // shown and the list is reloaded to reflect the return.
        new BookBll().returnBook(mContext, returnBookNo, IgApplication.loginUser.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String strResp) {
                showSnackbar(strResp);
                refreshData();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String strResp, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String stateCode) {
                showSnackbar(stateCode);
            }

            @Override
            public void onFinish() {
                // The progress dialog opened in getDevice stays up through the scan and is closed
                // here once the return request ends.
                closeProgressDialog();
            }
        });
    }

    /**
     * Written by the timer thread and by the beacon callback; it is volatile.
     */
    private volatile boolean timerRun = false;

    /**
     * Runs off the main thread, so its only UI effect is a message to myHandler.
     */
    private void startTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timerRun = true;
                // index counts elapsed seconds and is compared with 12 after each one-second
                // sleep. It is 1 after the first sleep and 12 after the twelfth, so the timeout
                // fires about 12 seconds after start.
                int index = 1;
                while (timerRun) {
                    try {
                        Thread.sleep(1000);
                        if (index >= 12) {
                            synchronized (MyBorrowBookActivity.this) {
                                // Rechecked under the lock: if the beacon callback cleared
                                // timerRun in the meantime, no failure message is sent.
                                if (timerRun) {
                                    timerRun = false;
                                    myHandler.sendEmptyMessage(SIGNIN_FAILD);
                                }
                            }
                        }
                        ++index;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }

        }).start();
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * UI even though the message comes from the timer thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SIGNIN_FAILD:
                    closeProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", getString(R.string.return_book_faild));
                    bundle.putBoolean("isSuccess", false);
                    readyGo(SigninDialog.class, bundle);

                    // Scanning stops on timeout as well as on a match, so ranging does not
                    // continue after a failure.
                    beaconManager.stopRanging();
                    beaconManager.stopService();
                    break;
            }
        }
    };

    private void scanBluetooth() {
        // When Util.getBluetoothState() is positive, scanning starts after a half-second delay.
        // Otherwise the progress dialog opened by getDevice is closed and a no-Bluetooth message
        // is shown.
        if (Util.getBluetoothState() > 0) {
            new Handler().postDelayed(new Runnable() {//make sure open bluetooth success, and scan bluetooth async some delayed time
                @Override
                public void run() {
                    beaconManager.startService();
                    beaconManager.startRanging(); //start scan
                    // The timer starts together with ranging, so its 12 seconds count from the
                    // start of the scan.
                    startTimer();
                }
            }, 500);
        } else {
            closeProgressDialog();
            showSnackbar(getString(R.string.no_bluetooth));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHAKE) {//摇一摇还书
            if (resultCode == RESULT_OK) {
                // A confirmed shake asks for coarse location under code 5; the grant path
                // continues in requestBluetoothSuccess.
                PermissionUtil.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_ENABLE_BT);
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // getDevice is passed as the callback to Util.whenBluetoothOn, together with
                // myHandler.
                Util.whenBluetoothOn(this, myHandler, new Runnable() {
                    @Override
                    public void run() {
                        getDevice();
                    }
                });
            } else {
                showSnackbar(getString(R.string.should_open_bluetooth));
            }
        }
    }

    private void getDevice() {
        PageParams params = new PageParams();
        params.setPage(1);
        // A single page of 10000 fetches the corporation's return devices in one request, so no
        // paging is needed here.
        params.setSize(10000);
        new DeviceBll().getDeviceList(mContext, params, IgApplication.loginUser.getCorpId(), "还书",
                new ElListHttpResponseListener<Device>() {
                    @Override
                    public void onSuccess(int statusCode, List<Device> list) {
                        for (Device device : list) {
                            // Entries are only added; devices from earlier attempts stay in the
                            // map.
                            // Keys are stored in lower case to match the beacon lookups.
                            if (device.getDeviceUUID() != null) {
                                deviceMap.put(device.getDeviceUUID().toLowerCase(), true);
                            }
                        }
                        // Scanning starts only after the map is filled, so onNewBeacon matches
                        // against the whole device list.
                        scanBluetooth();
                    }

                    @Override
                    public void onStart() {
                        // The progress dialog opened here spans the whole return attempt. It is
                        // closed on failure below, in scanBluetooth's else branch, on timeout, or
                        // in returnBook's onFinish.
                        showProgressDialog(getString(R.string.returning_book_info));
                    }

                    @Override
                    public void onFailure(int statusCode, String strResp, Throwable throwable) {
                        closeProgressDialog();
                        showSnackbar(throwable.getMessage());
                    }

                    @Override
                    public void onErrorData(String stateCode) {
                        closeProgressDialog();
                        showSnackbar(stateCode);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void refreshData() {
        // Resetting page and hasMore lets a pull-to-refresh restart paging after loadMore had
        // reached the end.
        currentPage = 1;
        hasMore = true;
        PageParams params = new PageParams();
        params.setPage(currentPage);
        params.setSize(10);
        new BookBll().getMyBorrowBook(mContext, params, IgApplication.loginUser.getId(),
                new ElListHttpResponseListener<Book>() {
                    @Override
                    public void onSuccess(int statusCode, List<Book> list) {
                        if (list.size() > 0) {
                            refreshLayout.showContentView();
                            // A short first page means there is no second one. For example, 7
                            // books is fewer than PAGE_SIZE 10, so hasMore becomes false and
                            // loadMore returns false.
                            if (list.size() < PAGE_SIZE)
                                MyBorrowBookActivity.this.hasMore = false;
                            // Clear then set replaces the list, whereas loadMore appends to it.
                            MyBorrowBookActivity.this.adapter.clear();
                            MyBorrowBookActivity.this.adapter.setData(list);
                        } else {
                            // An empty response clears stale rows before the empty view is shown.
                            MyBorrowBookActivity.this.adapter.clear();
                            refreshLayout.showEmptyView();
                        }

                    }

                    @Override
                    public void onStart() {
                        refreshLayout.beginRefreshing();
                    }

                    @Override
                    public void onFailure(int statusCode, String strResp, Throwable throwable) {
                        refreshLayout.showErrorView(throwable.getMessage());
                    }

                    @Override
                    public void onErrorData(String stateCode) {
                        refreshLayout.showErrorView(stateCode);
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.endRefreshing();
                    }
                });

    }

    /**
     * Returns false when no more pages exist, so the layout stops loading more. currentPage is
     * incremented before the request and is rolled back if it fails.
     */
    private boolean loadMore() {
        if (!hasMore) {
            return false;
        } else {
            // For example, after refreshData currentPage is 1, so this call requests page 2; on
            // failure it drops back to 1 and the next load asks for page 2 again.
            currentPage++;
            PageParams params = new PageParams();
            params.setPage(currentPage);
            params.setSize(PAGE_SIZE);
            new BookBll().getMyBorrowBook(mContext, params, IgApplication.loginUser.getId(),
                    new ElListHttpResponseListener<Book>() {
                        @Override
                        public void onSuccess(int statusCode, List<Book> list) {
                            if (list.size() > 0) {
                                if (list.size() < PAGE_SIZE)
                                    MyBorrowBookActivity.this.hasMore = false;
                                adapter.addMoreData(list);
                            } else {
                                // An empty page also ends paging after a full one. For example, 20
                                // books give two full pages and then an empty third.
                                MyBorrowBookActivity.this.hasMore = false;
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(int statusCode, String strResp, Throwable throwable) {
                            currentPage--;
                            showSnackbar(throwable.getMessage());
                            // The error view replaces the list only when nothing is loaded;
                            // otherwise the rows stay and only the snackbar reports the failure.
                            if (adapter.getItemCount() == 0) {
                                refreshLayout.showErrorView(throwable.getMessage());
                            }
                        }

                        @Override
                        public void onErrorData(String stateCode) {
                            currentPage--;
                            showSnackbar(stateCode);
                            if (adapter.getItemCount() == 0) {
                                refreshLayout.showErrorView(stateCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                            refreshLayout.endLoadingMore();
                        }
                    });
            // True means a request was started; its result arrives later in the listener.
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_borrow_book_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_library:
                Bundle bundle = new Bundle();
                // Opens the library page in ElWebActivity using the server base URL plus the
                // library path, with the bottom bar hidden.
                bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + UrlUtil.LIBRARY);
                bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.library));
                bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                readyGo(ElWebActivity.class, bundle);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The timeout no longer runs after this, so the scan it would have stopped is stopped here.
        if (timerRun) {
            beaconManager.stopRanging();
            beaconManager.stopService();
        }
        // Cleared in every case so a running timer thread leaves its loop after its current sleep
        // without posting a timeout.
        timerRun = false;
        // Drops any pending SIGNIN_FAILD message so the failure dialog cannot open after
        // destruction.
        myHandler.removeCallbacksAndMessages(null);
        if (beaconManager != null) {
            beaconManager.setZalvaNiaManagerListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout that supplies rv_book and rl_book for the view binding.
        return R.layout.activity_my_borrow_book;
    }

}
