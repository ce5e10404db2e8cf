/*
 * Lists the logged-in user's interest groups in a two-column grid, pairing each group with its
 * chat conversation, and reloads the list when chat messages arrive. initViewsAndEvents builds the
 * adapter from an empty list, and onFirstUserVisible then wires pull-to-refresh, the grid layout
 * and item clicks before the first load. onResume registers for JMessage events and reloads again.
 * refreshData fetches the groups over HTTP, getMyChats joins each group to a conversation by IM
 * group id, and the result replaces the adapter contents. Message events are posted to the
 * fragment's Handler, so each refresh runs on that handler's thread.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupActivityActivity;
import cn.com.telvabex.interestgroup.adapter.MyGroupAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.MyChat;
import cn.com.telvabex.interestgroup.view.GridSpacingItemDecoration;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFragment extends ElBaseFragment {

    @BindView(R.id.rv_activity_group)
    protected RecyclerView recyclerView;
    /**
     * Set in initViewsAndEvents, so other classes can reach the live instance.
     */
    public static ActivityFragment activityFragment;
    public static Map<String, Boolean> deviceMap = new HashMap<>();

    /**
     * Stays empty and only seeds the adapter before the first server response.
     */
    List<Group> groupList = new ArrayList<>();

    @BindView(R.id.rl_layout_activity_group)
    RefreshLayout refreshLayout;

    /**
     * Created in initViewsAndEvents; onFirstUserVisible dereferences it, so that method must
     * already have run.
     */
    public MyGroupAdapter myGroupAdapter;

    /**
     * Created with the fragment; onEvent posts refreshes through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onFirstUserVisible() {

        //下拉刷新
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                ActivityFragment.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                // Paging is turned off: one request returns the whole group list.
                return false;
            }

        });
        // Keeps the loading state up until refreshData's callback swaps in content, empty or
        // error.
        refreshLayout.showLoadingView();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) AbViewUtil.dip2px(mContext, 2.0F), false));
        myGroupAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Adapter items are MyChat pairs, but only the group is handed to the next screen.
                MyChat myChat = myGroupAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", myChat.getGroup());
                readyGo(GroupActivityActivity.class, bundle);
            }
        });
        // The first load; the onResume after it loads again.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册事件监听
        JMessageClient.unRegisterEventReceiver(this);
        JMessageClient.registerEventReceiver(this);
        refreshData();
    }

    @Override
    public void onDestroy() {
        //注销事件监听
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * The raw list is cast to Group elements, and a group with a null IM group id would throw
     * here. The loop costs groups times conversations. The first conversation whose target id
     * matches wins, and a group with no match keeps a null conversation. For example, 3 groups and
     * 2 matching conversations give 3 MyChats, one without a conversation.
     */
    private List<MyChat> getMyChats(List list) {
        List<MyChat> myChats = new ArrayList<>();
        List<Conversation> conversationList = JMessageClient.getConversationList();
        //为每个兴趣组匹配对应的会话
        for (Group group : (List<Group>) list) {
            MyChat myChat = new MyChat();
            myChat.setGroup(group);
            for (Conversation conversation : conversationList) {
                if (group.getImGroupId().equals(conversation.getTargetId())) {
                    myChat.setConversation(conversation);
                    break;
                }
            }
            myChats.add(myChat);
        }
        // Reached at startup through initViewsAndEvents, because groupList is empty then.
        if (myChats.size() == 0) {
            refreshLayout.showEmptyView();
        }

        return myChats;
    }

    //接收消息类事件
    public void onEvent(MessageEvent event) {
        // Every incoming message triggers a full HTTP reload, not a local update.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    /**
     * Needs IgApplication.loginUser to be set, because both ids come from it.
     */
    public void refreshData() {
        new GroupBll().getMyGroupList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List listData) {
                // The response can arrive after the views are unbound, so any null binding stops
                // the update here.
                if (refreshLayout == null) {
                    return;
                }
                if (listData.size() > 0) {
                    // Cleared before adding so the new list replaces the old one; on an empty
                    // result the adapter keeps its previous items behind the empty view.
                    myGroupAdapter.clear();
                    refreshLayout.showContentView();
                    myGroupAdapter.addNewData(getMyChats(listData));
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onErrorData(String msg) {

            }

            @Override
            public void onFailure(int statusCode, String msgCode, Throwable error) {
                showSnackbar(error.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(error.getMessage());
                    // Ended here as well as in onFinish, so the spinner stops on the failure path.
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
    protected void initViewsAndEvents() {
        activityFragment = this;
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        myGroupAdapter = new MyGroupAdapter(recyclerView);
        // groupList is empty here, so this yields no items and shows the empty view.
        myGroupAdapter.setData(getMyChats(groupList));
        recyclerView.setAdapter(myGroupAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_activity;
    }

}
