/*
 * Lets the user walk down a tree of labour groups level by level and pick one. orgList holds the
 * breadcrumb path shown in a horizontal list, and allGroupList holds one fetched child list per
 * level. refreshData() asks LabourGroupBll for the children of the last crumb, or of the starting
 * groupId when the path is empty. It adds the reply to allGroupList, then has the handler show the
 * newest list. Tapping a group either returns it as the activity result or adds it as a crumb and
 * fetches the next level. Tapping a crumb cuts both lists back to that level.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.labour.LabourGroupSelectAdapter;
import cn.com.telvabex.interestgroup.adapter.labour.LabourOrgAdapter;
import cn.com.telvabex.interestgroup.bll.LabourGroupBll;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.entity.MemberSelect;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

public class SelectLabourGroupActivity extends ElBaseSwipeBackActivity {
    /**
     * Extra keys; readyGo() writes them and onCreate() reads them.
     */
    private final static String TITLE = "title";
    private final static String SELECT_LEAF = "selectLeaf";
    private final static String GROUP_ID = "groupId";
    private final static String MEMBER_SELECT = "memberSelect";
    private final static String IS_GRID_MODE = "isGridMode";
    /**
     * Handler message that shows the newest child list.
     */
    private final static int SHOW_USER_DATA = 0;
    /**
     * Static reference to the last created instance, so other screens can reach it; it is
     * cleared when that instance is destroyed.
     */
    public static SelectLabourGroupActivity activity;
    public static final int SELECT_TYPE_SINGLE = 1;//单选
    public static final int SELECT_TYPE_MULTIPLE = 2;//复选
    /**
     * Replaced with a new adapter each time a level is shown.
     */
    public LabourGroupSelectAdapter adapter;
    @BindView(R.id.rv_labour_group)
    RecyclerView rvLabourGroup;
    @BindView(R.id.rv_org)
    RecyclerView rvOrg;
    @BindView(R.id.rl_labour_group)
    RefreshLayout refreshLayout;
    /**
     * When true, a tap on a group that is not a leaf goes down a level and does not return it.
     */
    boolean selectLeaf = false;
    LabourOrgAdapter orgAdapter;
    MenuItem menuItem;
    /**
     * Breadcrumb path of the groups entered. allGroupList.get(k) holds the children of
     * orgList.get(k - 1), and allGroupList.get(0) holds those of groupId, so after each render
     * allGroupList has one more entry than orgList.
     */
    List<LabourGroup> orgList = new ArrayList<>();
    List<List<LabourGroup>> allGroupList = new ArrayList<>();
    /**
     * Root of the tree, used when the path is empty.
     */
    String groupId;
    private MemberSelect memberSelect;
    /**
     * In grid mode, picking a leaf opens ApplyTransferLabourActivity and keeps this screen open
     * instead of finishing.
     */
    private boolean isGridMode = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_labour_group;
    }

    /**
     * Starts the screen with every extra that onCreate reads. selectLeaf and isGridMode default to
     * false when they are absent.
     */
    public static void readyGo(Context mContext, String title, MemberSelect memberSelect,
                               String groupId, boolean selectLeaf, boolean isGridMode) {
        Intent intent = new Intent(mContext, SelectLabourGroupActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable(MEMBER_SELECT, memberSelect);
        bd.putBoolean(IS_GRID_MODE, isGridMode);
        bd.putString(TITLE, title);
        bd.putString(GROUP_ID, groupId);
        bd.putBoolean(SELECT_LEAF, selectLeaf);
        intent.putExtras(bd);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // Published for other screens and cleared in onDestroy.
        activity = this;
        // Reads the extras put by readyGo(). The data itself is loaded by onResume, not here.
        String title = getIntent().getExtras().getString(TITLE);
        groupId = getIntent().getExtras().getString(GROUP_ID);
        selectLeaf = getIntent().getExtras().getBoolean(SELECT_LEAF, false);
        memberSelect = (MemberSelect) getIntent().getExtras().getSerializable(MEMBER_SELECT);
        isGridMode = getIntent().getExtras().getBoolean(IS_GRID_MODE, false);
        setTitle(title);

        initView();
    }

    private void initView() {
        // Pull-to-refresh reloads the current level. Paging is off, because loadMore always
        // returns false.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                SelectLabourGroupActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });
        // Horizontal breadcrumb bar backed by orgList.
        orgAdapter = new LabourOrgAdapter(rvOrg);
        rvOrg.setItemAnimator(new FadeInLeftAnimator());
        rvOrg.setAdapter(orgAdapter);
        orgAdapter.setData(orgList);
        LinearLayoutManager mLayoutManagerOrg = new LinearLayoutManager(mContext);
        mLayoutManagerOrg.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOrg.setLayoutManager(mLayoutManagerOrg);
        orgAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // Example: with three crumbs, tapping the first (i = 0) removes 2 from each list.
                // That leaves one crumb and two child lists, and the handler then shows the
                // children of that crumb.
                int removeCount = orgAdapter.getItemCount() - (i + 1);
                for (int n = 0; n < removeCount; n++) {
                    orgList.remove(orgList.size() - 1);
                    allGroupList.remove(allGroupList.size() - 1);
                }
                orgAdapter.notifyDataSetChanged();

                // Shows the level that is now last, from data already fetched, with no new
                // request.
                handler.obtainMessage(SHOW_USER_DATA).sendToTarget();
            }
        });
    }

    private void refreshData() {
        final LabourGroupBll labourGroupBll = new LabourGroupBll();
        // Parent is the last crumb, or groupId when no crumb has been entered yet.
        labourGroupBll.getChildren(mContext, null, orgList.size() > 0 ?
                        orgList.get(orgList.size() - 1).getId() : groupId,
                new ElListHttpResponseListener<LabourGroup>() {
                    @Override
                    public void onStart() {
                        // The progress dialog stays open until the handler shows a level or finds
                        // the root empty, or until a failure closes it.
                        showProgressDialog(null);
                        refreshLayout.endRefreshing();
                    }

                    @Override
                    public void onSuccess(int statusCode, final List<LabourGroup> list) {
                        // The list is appended on the main thread through the handler, and
                        // rendering is then posted through the handler as well.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                allGroupList.add(list);
                                handler.obtainMessage(SHOW_USER_DATA).sendToTarget();
                            }
                        });


                    }

                    @Override
                    public void onFailure(int statusCode, String errString,
                                          Throwable throwable) {
                        // A failure adds nothing to allGroupList, so the next onResume tries the
                        // same level again.
                        showSnackbar(throwable.getMessage());
                        //加载错误
                        if (refreshLayout != null) {
                            refreshLayout.showErrorView(throwable.getMessage());
                            refreshLayout.endRefreshing();
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onErrorData(String errString) {
                        showSnackbar(errString);
                        //加载错误
                        if (refreshLayout != null) {
                            refreshLayout.showErrorView(errString);
                            refreshLayout.endRefreshing();
                        }
                        closeProgressDialog();
                    }

                    // Left empty: the dialog is closed in the handler or in the failure callbacks.
                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the level on screen has not been loaded yet, so returning to this
        // screen does not append another child list to allGroupList.
        if (allGroupList.size() <= orgList.size()) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance that has already
        // replaced it keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Created on the main thread, so its messages and posts run there. That keeps orgList,
     * allGroupList and the views on one thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_USER_DATA:

                    // When the path is empty, the first child of the root is pushed as the first
                    // crumb and its children are fetched. If the root has no children, only the
                    // progress dialog is closed.
                    if (orgList.size() > 0) {
                        // The path is not empty, so the newest child list is shown.
                        closeProgressDialog();
                        adapter = new LabourGroupSelectAdapter(rvLabourGroup);
                        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
                            @Override
                            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                                LabourGroup labourGroup = adapter.getItem(i);
                                // In leaf mode only a leaf is returned. A group with children is
                                // entered instead.
                                if (selectLeaf) {

                                    if (labourGroup.isLeaf()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("labourGroup", labourGroup);
                                        setResult(RESULT_OK, intent);
                                        // The chosen leaf is set as the result in both modes. Only
                                        // the non-grid mode finishes the screen.
                                        if (isGridMode) {
                                            showSnackbar("jflskd");
                                            ApplyTransferLabourActivity
                                                    .readyGo(mContext,
                                                            memberSelect,
                                                            labourGroup,
                                                            true);
                                        }else {
                                            finish();
                                        }
                                    } else {
                                        // Enters the group: it becomes the last crumb and its
                                        // children are fetched, which adds one entry to
                                        // allGroupList.
                                        orgList.add(labourGroup);
                                        orgAdapter.notifyDataSetChanged();

                                        refreshData();
                                    }
                                } else {
                                    // Without leaf mode, any tapped group is returned at once,
                                    // leaf or not.
                                    Intent intent = new Intent();
                                    intent.putExtra("labourGroup", labourGroup);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
                                // The select icon always goes down a level, even in leaf mode and
                                // even for a leaf.
                                if (view.getId() == R.id.iv_select) {
                                    LabourGroup labourGroup = adapter.getItem(i);
                                    orgList.add(labourGroup);
                                    orgAdapter.notifyDataSetChanged();

                                    refreshData();
                                }

                            }
                        });
                        // Always shows the newest level, which matches the last crumb after a
                        // fetch or a crumb tap.
                        adapter.setData(allGroupList.get(allGroupList.size() - 1));
                        rvLabourGroup.setItemAnimator(new FadeInLeftAnimator());
                        rvLabourGroup.setAdapter(adapter);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvLabourGroup.setLayoutManager(mLayoutManager);
                    } else if (allGroupList.get(0).isEmpty()) {
                        closeProgressDialog();
                    } else {
                        LabourGroup labourGroup = allGroupList.get(0).get(0);
                        orgList.add(labourGroup);
                        orgAdapter.notifyDataSetChanged();

                        refreshData();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
