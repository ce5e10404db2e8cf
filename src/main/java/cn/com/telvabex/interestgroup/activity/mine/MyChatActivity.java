/*
 * Shows the user's groups that also have a local JMessage conversation, and keeps that list
 * current. Each refresh fetches the user's groups from the server, pairs them with
 * JMessageClient's conversation list in getMyChats, and replaces the adapter contents. Refresh
 * runs on every onResume, on pull-to-refresh, and on each incoming message event, which is
 * forwarded through the main-thread handler. Tapping a row opens GroupChatActivity with that row's
 * Group.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupChatActivity;
import cn.com.telvabex.interestgroup.adapter.MyChatAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.MyChat;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyChatActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.rv_my_chat)
    RecyclerView rvMyChat;

    @BindView(R.id.rl_my_chat)
    RefreshLayout refreshLayout;

    private final int REFRESH_LIST = 1;//刷新列表

    private List<MyChat> myChats = new ArrayList<MyChat>();
    private MyChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;//指定Activity切换动画,因为要实现侧滑退出效果，所以把切换方式也改成从右向左滑动
        super.onCreate(savedInstanceState);
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        setTitle(mContext.getString(R.string.my_chat));

        refreshLayout.setDataSource(new DataSource(mContext) {

            @Override
            public void refreshData() {
                MyChatActivity.this.refresh();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });

        // The loading view stays until the first refresh replaces it; onResume triggers that
        // refresh right after onCreate.
        refreshLayout.showLoadingView();
        adapter = new MyChatAdapter(rvMyChat);
        adapter.setData(myChats);
        rvMyChat.setAdapter(adapter);
        rvMyChat.setLayoutManager(new LinearLayoutManager(mContext));

        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // position indexes the adapter's current data, which refresh fills from
                // getMyChats.
                MyChat myChat = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", myChat.getGroup());
                readyGo(GroupChatActivity.class, bundle);

            }
        });

        // Registers this activity so onEvent receives message events; onDestroy unregisters it.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * Does no UI work itself. It only posts REFRESH_LIST so refresh runs on the handler's thread,
     * the main thread on which the activity field was created.
     */
    public void onEvent(MessageEvent event) {
        handler.sendEmptyMessage(REFRESH_LIST);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST:
                    refresh();
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Joins groups and conversations by matching Conversation.getTargetId against
     * Group.getImGroupId. For example, with groups whose im ids are A and B and local
     * conversations with A and C, only A yields a MyChat. The result follows the conversation
     * list's order, groups without a conversation are dropped, and if two groups share an im id
     * the later one wins.
     */
    private List<MyChat> getMyChats(List list) {
        List<MyChat> myChats = new ArrayList<MyChat>();
        List<Conversation> conversationList = JMessageClient.getConversationList();
        Map<String, Group> map = new HashMap<String, Group>();
        // The listener is raw-typed, so the elements are cast to Group here without a check.
        for (Group group : (List<Group>) list) {
            map.put(group.getImGroupId(), group);
        }
        for (Conversation conversation : conversationList) {
            if (map.get(conversation.getTargetId()) != null) {
                MyChat myChat = new MyChat();
                myChat.setGroup(map.get(conversation.getTargetId()));
                myChat.setConversation(conversation);
                myChats.add(myChat);
            }
        }
        // This can override the content view that refresh showed just before calling this method,
        // so a user whose groups have no conversations sees the empty view.
        if(myChats.size() == 0) refreshLayout.showEmptyView();
        return myChats;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also covers the first load, since onResume follows onCreate.
        refresh();
    }

    private void refresh() {
        new GroupBll().getMyGroupList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(),
                new ElListHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, List list) {
                        if(list.size() > 0) {
                            // Clearing first makes each refresh replace the list rather than
                            // append to it.
                            adapter.clear();
                            refreshLayout.showContentView();
                            adapter.addNewData(getMyChats(list));
                        }else{
                            refreshLayout.showEmptyView();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int statusCode, String strResp, Throwable throwable) {
                        showSnackbar(throwable.getMessage());
                        if (refreshLayout != null)
                            refreshLayout.showErrorView(throwable.getMessage());
                    }

                    @Override
                    public void onErrorData(String stateCode) {
                        showSnackbar(stateCode);
                        if (refreshLayout != null)
                            refreshLayout.showErrorView(stateCode);
                    }

                    @Override
                    public void onFinish() {
                        if (refreshLayout != null)
                            refreshLayout.endRefreshing();
                    }
                });

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_chat;
    }

}
