/*
 * Member picker: lists the corporation's users alphabetically with a letter side bar, and shows
 * the chosen members in a horizontal strip above. Members are read from the SQLite cache in
 * onResume. When the cache is empty, or a refresh is requested, the cache is wiped, up to 10000
 * users are fetched in one page, stored, decrypted, given pinyin data and sorted, and a Handler
 * hands them to the list on the UI thread. Selection lives in static lists: tempSelectMembers is
 * the working copy, changed through addSelectMember/removeSelectMember, and it is copied into
 * selectMembers only when the invite menu item returns RESULT_OK.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.MemberSelectAdapter;
import cn.com.telvabex.interestgroup.adapter.SelectUserAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.MemberBll;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.MemberDao;
import cn.com.telvabex.interestgroup.entity.Member;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.PinyinComparator;
import cn.com.telvabex.interestgroup.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

/**
 * 功能：通讯录
 */

public class SelectUserActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.sidrbar)
    protected SideBar sideBar;
    @BindView(R.id.dialog)
    protected TextView tv_dialog;
    @BindView(R.id.rv_select)
    RecyclerView rv_select;
    @BindView(R.id.rl_invite)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_invite)
    RecyclerView rv_invite;
    private SelectUserAdapter adapter;
    public MemberSelectAdapter memberSelectAdapter;
    /**
     * The committed selection the caller reads after RESULT_OK; it is only overwritten by the
     * invite menu item, so backing out leaves it as it was.
     */
    public static ArrayList<Member> selectMembers = new ArrayList<>();
    /**
     * The working selection shown in the strip; onCreate seeds it from selectMembers.
     */
    public static ArrayList<Member> tempSelectMembers = new ArrayList<>();
    /**
     * Static, so a later instance's onResume can reuse the list without reading the database
     * again.
     */
    private static List<Member> allMembers = new ArrayList<>();
    private int currentPage = 1;// 当前分页数
    /**
     * Chosen large enough that the single request at page 1 brings back the whole directory.
     */
    private int pageSize = 10000;// 每页显示数
    public static boolean isRefresh = false;
    private static final int SHOW_MEMBER_DATA = 0;// 遍历通讯录
    private static final String TITLE = "title";
    private static final String ACTIVITY_ID = "activityId";
    private String activityId;
    /**
     * Set in onCreate to the newest instance, so code outside this class can reach addSelectMember
     * and removeSelectMember.
     */
    public static SelectUserActivity selectUserActivity;
    /**
     * This variant clears the previous selection and passes an activity id, which comes back in
     * the result bundle.
     */
    public static void readyGoForResult(Context mContext, String title, String activityId, int requestCode) {
        selectMembers.clear();
        Intent intent = new Intent(mContext, SelectUserActivity.class);
        Bundle data = new Bundle();
        data.putString(TITLE, title);
        data.putString(ACTIVITY_ID, activityId);
        intent.putExtras(data);
        ((ElBaseActivity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * This variant keeps selectMembers, so the picker reopens with the earlier choice already in
     * the strip.
     */
    public static void readyGoForResult(Context mContext, String title, int requestCode) {
        Intent intent = new Intent(mContext, SelectUserActivity.class);
        Bundle data = new Bundle();
        data.putString(TITLE, title);
        intent.putExtras(data);
        ((ElBaseActivity) mContext).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        selectUserActivity=this;
        String dir = AbFileUtil.getDbDownloadDir(mContext);
        Log.d("SelectUserActivity",dir);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            setTitle(bundle.getString(TITLE));
            if (bundle.getString(ACTIVITY_ID) != null) {
                activityId = bundle.getString(ACTIVITY_ID);
            }
        }
        // The working list is rebuilt from the committed one on every creation, so edits abandoned
        // last time are dropped.
        tempSelectMembers.clear();
        tempSelectMembers.addAll(selectMembers);

        // 设置右侧SlideBar字母改变监听
        sideBar.setTextView(tv_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no member starts with the touched letter, and the list stays where it
                // is.
                if (position != -1) {
                    rv_invite.getLayoutManager().smoothScrollToPosition(rv_invite, null, position);
                }
            }
        });

        adapter = new SelectUserAdapter(rv_invite);
        rv_invite.setItemAnimator(new FadeInLeftAnimator());
        rv_invite.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_invite.setLayoutManager(layoutManager);

        // Pull-to-refresh always does a full reload; loadMore returns false because everything
        // arrives in one page.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                SelectUserActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });

        memberSelectAdapter = new MemberSelectAdapter(rv_select);
        memberSelectAdapter.setData(tempSelectMembers);
        memberSelectAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Member member = memberSelectAdapter.getItem(position);
                memberSelectAdapter.removeItem(member);
                // The main list is redrawn after a chip is removed from the strip.
                adapter.notifyDataSetChanged();

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rv_select.getLayoutParams();
                // The strip width follows the chip count at 50dp each, capped at 7 chips: 3 chips
                // give 150dp, and 9 give 350dp with the rest scrolled.
                if (memberSelectAdapter.getItemCount() < 7) {
                    lp.width = (int) AbViewUtil.dip2px(SelectUserActivity.this.mContext, memberSelectAdapter.getItemCount() * 50);
                } else {
                    lp.width = (int) AbViewUtil.dip2px(SelectUserActivity.this.mContext, 50 * 7);
                }
                rv_select.setLayoutParams(lp);
            }
        });
        rv_select.setItemAnimator(new ScaleInAnimator());
        rv_select.setAdapter(memberSelectAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_select.setLayoutManager(layoutManager1);
    }

    /**
     * The width is computed for count+1 before the member is actually added; with 6 chips already,
     * that is 7 × 50 = 350dp.
     */
    public void addSelectMember(Member member) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rv_select.getLayoutParams();
        if (memberSelectAdapter.getItemCount() + 1 < 7) {
            lp.width = (int) AbViewUtil.dip2px(mContext, (memberSelectAdapter.getItemCount() + 1) * 50);
        } else {
            lp.width = (int) AbViewUtil.dip2px(mContext, 50 * 7);
        }
        rv_select.setLayoutParams(lp);

        memberSelectAdapter.addLastItem(member);
        rv_select.smoothScrollToPosition(memberSelectAdapter.getItemCount());
    }

    /**
     * Matches by id rather than by object; if several entries share an id, the last one found is
     * removed.
     */
    public void removeSelectMember(Member mMember) {
        int tempPosition = -1;
        for (int i = 0; i < memberSelectAdapter.getData().size(); i++) {
            if (mMember.getId().equals(memberSelectAdapter.getData().get(i).getId())) {
                tempPosition = i;
            }
        }
        if (tempPosition != -1) {
            memberSelectAdapter.removeItem(tempPosition);
        }

        // The width is recomputed even when nothing matched, which leaves it unchanged.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rv_select.getLayoutParams();
        if (memberSelectAdapter.getItemCount() < 7) {
            lp.width = (int) AbViewUtil.dip2px(mContext, memberSelectAdapter.getItemCount() * 50);
        } else {
            lp.width = (int) AbViewUtil.dip2px(mContext, 50 * 7);
        }
        rv_select.setLayoutParams(lp);
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there; the worker thread
     * in refreshData posts SHOW_MEMBER_DATA to fill the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_MEMBER_DATA:
                    allMembers = (List<Member>) msg.obj;
                    closeProgressDialog();
                    // An empty list adds nothing, but the progress dialog is still closed.
                    if (allMembers != null && allMembers.size() > 0) {
                        adapter.addNewData(allMembers);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Replaces each description with its DES3Util.decode result in place and returns the same
     * list.
     */
    private List<Member> decodeMember(List<Member> datas){
        for(int i=0;i<datas.size();i++){

            datas.get(i).setDescription(DES3Util.decode(datas.get(i).getDescription()));

        }
        return datas;
    }
    /**
     * Clears the screen and the static list, then deletes the cached rows in the background. The
     * server request starts only in onPostExecute, so the delete is finished before new rows are
     * inserted.
     */
    private void refreshData() {

        isRefresh = false;
        currentPage = 1;
        adapter.clear();
        allMembers.clear();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                new MemberDao(new DBHelper(mContext)).deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                PageParams pageParams = new PageParams();
                pageParams.setPage(currentPage);
                pageParams.setSize(pageSize);
                new MemberBll().getUserList(mContext, pageParams, "", IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener<Member>() {
                    @Override
                    public void onSuccess(int responseCode, final List<Member> data) {

                        // Database insert, decoding and sorting run on a separate thread to keep
                        // them off the UI thread; an empty response skips this step entirely.
                        if (data.size() > 0) {
                            //异步将请求回来的数据批量插入sqlite库中
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new MemberDao(new DBHelper(mContext)).insertMembers(data);
                                    //解密成员的description
                                    // decodeMember changes data in place and returns it, so the
                                    // list filledData builds holds the decoded descriptions, and
                                    // this is the list that gets sorted.
                                    List<Member> members = PinyinComparator.filledData(decodeMember(data));
                                    // 根据a-z进行排序源数据
                                    PinyinComparator.sort(members);
                                    handler.obtainMessage(SHOW_MEMBER_DATA, members).sendToTarget();
                                }
                            }).start();
                        } else {
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.getting_user_info));
                        // The pull indicator is stopped as the request starts, and the progress
                        // dialog shows progress instead.
                        refreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String note, Throwable error) {
                        showSnackbar(error.getMessage());
                        if (null != refreshLayout) {
                            refreshLayout.showErrorView(error.getMessage());
                            refreshLayout.endRefreshing();
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onErrorData(String note) {
                        showSnackbar(note);
                        if (null != refreshLayout) {
                            refreshLayout.showErrorView(note);
                            refreshLayout.endRefreshing();
                        }
                        closeProgressDialog();
                    }
                });
            }
        }.execute();
    }

    @Override
    public void onResume() {

        // A flagged reload runs instead of the cache check below.
        if (isRefresh) {
            refreshData();
            isRefresh = false;
        } else if (allMembers.isEmpty()) {
            // With nothing in memory, members are loaded from the database in the background. When the
            // database is empty too, refreshData fetches from the server; otherwise the static list is
            // shown again.
            showProgressDialog(null);
            adapter.clear();
            new AsyncTask<Void, Void, List<Member>>() {
                @Override
                protected List<Member> doInBackground(Void... params) {
                    return new MemberDao(new DBHelper(mContext)).getAllMembers();
                }

                @Override
                protected void onPostExecute(List<Member> members) {
                    allMembers = members;
                    //解密成员的description
                    allMembers=decodeMember(allMembers);
                    allMembers = PinyinComparator.filledData(allMembers);
                    PinyinComparator.sort(allMembers); // 根据a-z进行排序源数据
                    adapter.addNewData(allMembers);
                    // An empty cache, for example on first use or right after a wipe, falls back
                    // to a server fetch.
                    if (allMembers.isEmpty()) {
                        refreshData();
                    }
                    closeProgressDialog();
                }
            }.execute();
        } else {
            adapter.clear();
            adapter.addNewData(allMembers);
        }

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.invite_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Commits the working selection into selectMembers and returns the activity id in a bundle
        // under "memberDatas", then finishes; every item then goes on to the base class's
        // handling.
        switch (item.getItemId()) {
            case R.id.invite:
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString(ACTIVITY_ID, activityId);
                intent.putExtra("memberDatas", data);
                selectMembers.clear();
                selectMembers.addAll(tempSelectMembers);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (selectUserActivity == this) {
            selectUserActivity = null;
        }
        super.onDestroy();
    }
}
