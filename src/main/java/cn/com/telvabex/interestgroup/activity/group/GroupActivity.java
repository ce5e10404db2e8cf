/*
 * Shows the signed-in user's interest groups as a four-column grid inside a pull-to-refresh
 * layout, and opens a group's detail screen when an item is tapped. onCreate picks the title and
 * navigation from the "is_first_login" extra, wires adapter, data source and click listener, then
 * calls refresh, which fetches the list through GroupBll and swaps the adapter contents or shows
 * the empty or error view. On the first-login path, a menu action marks login as done and moves to
 * MainActivity. The adapter can call OnGuideShow to lay a one-time hint overlay over a grid cell,
 * which the close button dismisses and records in shared preferences.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.adapter.GroupAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.entity.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：兴趣小组列表
 */

public class GroupActivity extends ElBaseSwipeBackActivity implements GroupAdapter.OnGuideShowListener {
    /**
     * When true at onResume, the list is reloaded once and the flag is cleared; being static, it
     * is shared by every instance of this screen.
     */
    public static boolean isRefresh=false;
    @BindView(R.id.rv_group)
    RecyclerView rv_group;
    @BindView(R.id.rl_layout_group)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_guide)
    FrameLayout guide;

    List<Group> groupList = new ArrayList<>();

    /**
     * Read once in onCreate; it decides the title, the back navigation, swipe-back and whether the
     * options menu is shown.
     */
    boolean is_first_login;//true 为第一次登陆
    /**
     * Guards against opening several detail screens from quick repeated taps; cleared on the first
     * tap and set again in onResume.
     */
    private boolean canClick = true;
    private GroupAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;        //动画从右边进入
        super.onCreate(savedInstanceState);
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        // The launching intent must carry extras, since getExtras is dereferenced directly; a
        // missing key reads as false and gives the "mine" mode.
        is_first_login = getIntent().getExtras().getBoolean("is_first_login");
        // On first login there is no way back: the navigation icon is removed and swipe-back is
        // disabled, so the user leaves only through the menu action.
        if (is_first_login) {
            setTitle(getString(R.string.join_interest_group));
            mToolbar.setNavigationIcon(null);
            setSwipeBackEnable(false);
        } else {
            setTitle(getString(R.string.mine_group));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        groupAdapter = new GroupAdapter(rv_group,this);
        // The adapter starts on the empty field list; refresh later replaces its contents with
        // clear and addNewData rather than swapping the list.
        groupAdapter.setData(groupList);
        rv_group.setAdapter(groupAdapter);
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
        // The loading view stays until refresh's callback switches to content, empty or error.
        refreshLayout.showLoadingView();
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(mContext,4);
        rv_group.setLayoutManager(staggeredGridLayoutManager);

        //item点击事件
        groupAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                //跳转到详情
                if (canClick) {
                    canClick = false;
                    // The position from the click is used directly as the adapter index, so it
                    // must match the adapter's current data.
                    Group group = (Group) groupAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group", group);
                    readyGo(GroupDetailActivity.class,bundle);
                }
            }
        });
        // The first load is started here directly rather than through a pull gesture.
        refresh();
    }

    //创建toolbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_menu, menu);
        // Returning the flag means the inflated menu, with its next action, is shown only on the
        // first-login path.
        return is_first_login;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case R.id.action_next:
                // Storing false here means later launches that read this preference take the
                // normal path; readyGoThenKill leaves no way back to this screen.
                AbSharedUtil.putBoolean(mContext, "is_first_login", false);
                readyGoThenKill(MainActivity.class);
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * 刷新获取数据
     */
    private void refresh() {

        GroupBll groupBll = new GroupBll();
        // loginUser must already be set before this screen loads, as its id and corp id are read
        // with no null check.
        groupBll.getGroupList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List list) {
                // The null check covers callbacks that arrive after the views are unbound, when
                // the screen is gone.
                if (refreshLayout == null) {
                    return;
                }
                // An empty result shows the empty view but leaves the adapter's earlier items in
                // place. Spinner ending is left to onFinish.
                if (list.size() > 0) {
                    groupAdapter.clear();
                    refreshLayout.showContentView();
                    groupAdapter.addNewData(list);
                    groupAdapter.notifyDataSetChanged();
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable throwable) {
                // The throwable is dereferenced without a check, so failures must always carry one
                // for this line to work.
                showSnackbar(throwable.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String responseMsg) {
                showSnackbar(responseMsg);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(responseMsg);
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

    @Override
    public void onResume() {
        // Reload happens before the tap guard is reset, so a screen that set the flag sees fresh
        // data on return.
        if (isRefresh){
            refresh();
            isRefresh =false;
        }
        canClick = true;
        super.onResume();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_group;
    }

    @Override
    public void OnGuideShow(final View view) {
        // An empty listener makes the overlay take all taps, so the grid under it cannot be
        // touched while the hint is shown.
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        guide.setVisibility(View.VISIBLE);
        guide.addView(view);

        // Posting with zero delay runs the block on a later pass of the main loop, after the added
        // view has been attached, so its screen position can be read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Measuring with two zero specs means unspecified size, giving the view's natural
                // width and height.
                view.measure(0,0);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                ImageView iv = new ImageView(mContext);
                FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                // The arrow sits at half the view's height and a third of its width from its
                // screen corner; for a view at (90, 400) measuring 120 by 60, that gives top 430
                // and left 130.
                lp.topMargin = location[1]+view.getMeasuredHeight()/2;
                lp.leftMargin=location[0]+view.getMeasuredWidth()/3;
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.ico_guide_group);
                guide.addView(iv);

                ImageView ivClose = new ImageView(mContext);
                FrameLayout.LayoutParams lpClose=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                lpClose.topMargin = location[1]+view.getMeasuredHeight()/2;
                // The close button shares the arrow's top and is pinned to the right edge, 50 dp
                // in, converted to pixels for the margin.
                lpClose.rightMargin= (int) AbViewUtil.dip2px(mContext,50);
                lpClose.gravity=Gravity.RIGHT;
                ivClose.setLayoutParams(lpClose);
                ivClose.setImageResource(R.drawable.ico_close_guide);
                guide.addView(ivClose);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored "is_show_group_guide" flag is written on close only; the
                        // overlay is just hidden and the views added to it stay in place.
                        AbSharedUtil.putBoolean(mContext, "is_show_group_guide", true);
                        guide.setVisibility(View.GONE);
                    }
                });
            }
        }, 0);
    }
}
