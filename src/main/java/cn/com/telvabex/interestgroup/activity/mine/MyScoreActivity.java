/*
 * Shows the user's point balance and a paged list of score records, and offers a camera scan from
 * the menu. refreshScore asks for the user's info, starts the list reload from that request's
 * onStart, and writes the balance into tvScore on success. refresh loads page 1 into the cleared
 * adapter. loadMoreData asks for the following pages until a short page sets isNoMoreData. The
 * scan item requests the camera with code 4; a grant opens CaptureActivity with code 3, and a
 * non-empty "content" in its OK result goes to ScanManager.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mian.CaptureActivity;
import cn.com.telvabex.interestgroup.adapter.ScoreAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ScoreBll;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.entity.Score;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.ScanManager;

import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

public class MyScoreActivity extends ElBaseSwipeBackActivity {


    @BindView(R.id.elrl_score)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_score)
    RecyclerView recyclerView;
    @BindView(R.id.tv_score)
    TextView tvScore;
    /**
     * Last balance read from the user info; kept only for display.
     */
    private int bonusPoints;

    ScoreAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mine_my_ticket));
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        adapter = new ScoreAdapter(recyclerView);
        // scoreList is already set here: field initialisers run at construction, before onCreate,
        // wherever they sit in the class.
        adapter.setData(scoreList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public boolean loadMore() {
                return loadMoreData();
            }

            @Override
            public void refreshData() {
                refreshScore();
            }
        });
        // The loading view covers the screen until the first record response chooses content,
        // empty or error.
        refreshLayout.showLoadingView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshScore();

    }

    private void refreshScore() {
        // The list reload starts from this request's onStart callback, not after it, so the two
        // requests run side by side and neither depends on the other's outcome.
        new UserBll().getUserInfo(this, IgApplication.phoneType, new ElObjectHttpResponseListener() {
            @Override
            public void onStart() {
                refresh();
            }

            @Override
            public void onSuccess(int reqCode, Object o) {
                // The response object is cast to User; bonusPoints + "" turns the int into text
                // for the TextView.
                bonusPoints = ((User) o).getBonusPoints();
                tvScore.setText(bonusPoints+"");
            }

            @Override
            public void onFailure(int reqcode, String reqType, Throwable e) {
                showSnackbar(e.getMessage());
            }

            @Override
            public void onErrorData(String errorMsg) {
                showSnackbar(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Resets paging to page 1 and clears the adapter before the request, so the old records vanish
     * while the new ones load.
     */
    private void refresh() {
        currentPage = 1;
        isNoMoreData = false;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        adapter.clear();
        new ScoreBll().getMyScoreRecord(this, pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Score>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int reqcode, List<Score> list) {
                // An empty first page shows the empty view. With pageSize 10, a first page of 7
                // records sets isNoMoreData, so later loadMoreData calls return false without a
                // request.
                if (list.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.addNewData(list);
                    if (list.size() < pageSize) {
                        isNoMoreData = true;
                    }

                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int reqcode, String reqType, Throwable e) {
                showSnackbar(e.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(e.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errorMsg) {
                showSnackbar(errorMsg);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errorMsg);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // The spinner is stopped here once more for every outcome, after the failure
                // handlers have already stopped it.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    /**
     * Backing list handed to the adapter in onCreate.
     */
    List<Score> scoreList = new ArrayList<>();
    /**
     * 1-based page number of the last page asked for.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set once a page comes back shorter than pageSize or empty; only refresh clears it.
     */
    private boolean isNoMoreData = false;

    /**
     * Returns false without a request once isNoMoreData is set, and true otherwise while the page
     * loads in the background. Example: after a full first page of 10, this asks for page 2; if 4
     * records come back they are appended and the flag is set.
     */
    private boolean loadMoreData() {
        boolean result = true;

        if (isNoMoreData) {
            result = false;
        } else {
            // Incremented before the request and rolled back if the request fails, so the same
            // page is requested again next time.
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            new ScoreBll().getMyScoreRecord(this, pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Score>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int i, List<Score> list) {
                    // A null or empty page shows the no-more-data message and also sets the flag
                    // below.
                    if (list != null && list.size() > 0) {
                        adapter.addMoreData(list);
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    if (list == null || list.size() < pageSize) {
                        isNoMoreData = true;
                    }
                }

                @Override
                public void onFailure(int reqcode, String reqType, Throwable e) {
                    showSnackbar(e.getMessage());
                    currentPage--;
                    if (refreshLayout != null) {
                        // The error view replaces the list only when nothing is shown, so records
                        // already loaded stay visible.
                        if (adapter.getItemCount() == 0) {
                            refreshLayout.showErrorView(e.getMessage());
                        }
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String errorMsg) {
                    showSnackbar(errorMsg);
                    currentPage--;
                    if (refreshLayout != null) {
                        if (adapter.getItemCount() == 0) {
                            refreshLayout.showErrorView(errorMsg);
                        }
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    if (refreshLayout != null) {
                        // Ends the load-more indicator for every outcome.
                        refreshLayout.endLoadingMore();
                    }
                }
            });

        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // MPermissions routes the result through MyScoreActivity$$PermissionProxy, which calls
        // requestCameraSuccess or requestCameraFaild for code 4.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, paramArrayOfInt);
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }

    /**
     * The 4 must match the code passed to PermissionUtil.requestPermission in
     * onOptionsItemSelected.
     */
    @PermissionGrant(4)
    public void requestCameraSuccess() {
        // The literal 3 is the value of REQUEST_SCAN, which onActivityResult checks, so the two
        // must stay equal.
        readyGoForResult(CaptureActivity.class, 3);
    }

    @PermissionDenied(4)
    public void requestCameraFaild() {
        showSnackbar(getString(R.string.no_camera_permission));
    }

    private final int REQUEST_SCAN = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the scan request is handled; data must then carry extras holding
        // "content".
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {

            Bundle bundle = data.getExtras();
            String content = bundle.getString("content");
            // An empty scan result is ignored.
            if (!AbStrUtil.isEmpty(content)) {
                ScanManager scanManager = new ScanManager(mContext, content, null);
                scanManager.handleScanResult();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_score_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_scan:
                // Code 4 ties this request to the permission handlers above.
                PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 4);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
