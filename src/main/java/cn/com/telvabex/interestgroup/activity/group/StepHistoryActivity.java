/*
 * Shows the step records stored on the device in a pull-to-refresh list, with a total step count
 * from the launching intent shown above it. onCreate reads the "activity" and "step" extras,
 * connects the adapter and refresh layout, and starts the first load. refresh() reads every step
 * through StepDao on a background thread, replaces the shared steps list and sends FINISHED to
 * stepHandler. On the main thread, stepHandler either loads the rows into the adapter or shows the
 * empty view. The options menu opens a web page with the step ranking for the current activity and
 * the logged-in user.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.StepHistoryAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.StepDao;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Step;

import java.util.ArrayList;
import java.util.List;

public class StepHistoryActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.rv_step_history)
    protected RecyclerView rv_step_history;
    @BindView(R.id.rl_step_history)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_history_all_step)
    TextView tvAllStep;

    private Activity activity;
    /**
     * Message code the worker thread in refresh() sends to stepHandler once the database read has
     * finished.
     */
    public static final int FINISHED = 2;

    /**
     * Static, so it holds the mContext of whichever instance last ran onCreate.
     */
    private static Context context;


    /**
     * Sent as the pageSize query parameter of the ranking page URL.
     */
    private String pageSize = "100";
    /**
     * Replaced with a new list on each refresh by stepHandler on the main thread when it gets
     * FINISHED, then read there.
     */
    private List<Step> steps = new ArrayList<>();
    /**
     * Static, so every instance shares one adapter: onCreate replaces it and onDestroy clears it.
     */
    public static StepHistoryAdapter adapter;
    private StepHistoryAdapter ownAdapter;
    /**
     * Total step count as text, taken from the "step" extra in onCreate.
     */
    private String allStep = "0";



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_step_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);


        //设置activity的标题
        setTitle(getString(R.string.history_record));

        // getExtras() must return a bundle here, or this line throws; callers must supply both the
        // Serializable "activity" and the "step" string.
        activity = (Activity) getIntent().getExtras().getSerializable("activity");
        allStep = getIntent().getExtras().getString("step");

        tvAllStep.setText(allStep);



        context = this.mContext;
        adapter = new StepHistoryAdapter(rv_step_history);
        ownAdapter = adapter;
        adapter.setData(steps);

        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);

        rv_step_history.setAdapter(adapter);
        rv_step_history.setLayoutManager(new LinearLayoutManager(mContext));

        // Pull-to-refresh reruns the same full reload. loadMore returns false and loads nothing,
        // because refresh() always reads the whole table.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });
        // The loading view stays up until stepHandler switches to the content view or the empty
        // view.
        refreshLayout.showLoadingView();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载menu文件到布局
        getMenuInflater().inflate(R.menu.step_rank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rank:
                Bundle b = new Bundle();
                // The query is built from the access token, this activity's id, the logged-in
                // user's id and pageSize, for example ending "&pageSize=100".
                // IgApplication.loginUser and activity must both be non-null.
                String url = AbAppConfig.BASEURL + "/zgyz/security/resources/api/step/ranking" + "?access_token=" + AbAppConfig.ACCESS_TOKEN +
                        "&activityId=" + activity.getId() + "&userId=" + IgApplication.loginUser.getId() + "&pageSize=" + pageSize;

                // Passes the URL and title to ElWebActivity, with the bottom-bar flag set to
                // false.
                b.putString("BUNDLE_KEY_URL", url);
                b.putString("BUNDLE_KEY_TITLE", getString(R.string.rank));
                b.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                readyGo(ElWebActivity.class, b);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs the database read off the main thread and reports back only through stepHandler, so no
     * view is touched on the worker thread.
     */
    private void refresh() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new DBHelper and StepDao are created for every refresh.
                StepDao stepDao = new StepDao(new DBHelper(StepHistoryActivity.this.mContext));
                List<Step> result = stepDao.getAllSteps();

                // obtainMessage targets stepHandler, so handleMessage runs on the handler's thread
                // rather than on this worker thread.
                stepHandler.obtainMessage(FINISHED, result).sendToTarget();
            }
        }).start();

    }

    /**
     * Built in a field initializer with the no-argument Handler constructor, so it is bound to the
     * looper of the thread constructing the activity.
     */
    private Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISHED:
                    // Empties the old list object before the field is pointed at the DAO's result.
                    steps.clear();
                    steps = (List<Step>) msg.obj;
                    // unbind sets refreshLayout to null, so a load that finishes after the views
                    // are released changes nothing.
                    if (refreshLayout != null) {
                        if (steps.size() > 0) {
                            refreshLayout.showContentView();
                            // Clears the adapter before adding the freshly read list, so rows from
                            // the last refresh are not repeated.
                            adapter.clear();
                            adapter.addNewData(steps);
                            adapter.notifyDataSetChanged();

                            // Stops the refresh indicator 300 ms later. The null check is repeated
                            // because the bindings can be cleared during that delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null) {
                                        refreshLayout.endRefreshing();
                                    }
                                }
                            }, 300);

                        }  else {
                            // With no rows, the indicator stops at once and the empty image set in
                            // onCreate is shown.
                            refreshLayout.endRefreshing();
                            refreshLayout.showEmptyView();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both the list and the static adapter after the base class's onDestroy has run.
        steps.clear();
        if (adapter != null && adapter == ownAdapter) {
            adapter.clear();
            adapter = null;
            context = null;
        }
        ownAdapter = null;
    }
}
