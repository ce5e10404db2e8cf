/*
 * Lets the user pick one member of an IM group and returns that member's display name to the
 * caller. getData asks JMessageClient for the members of the group passed in the "group" extra. It
 * turns the answer into sorted Member objects on a worker thread and posts them through handler,
 * which on the UI thread stores them in the static allMembers and fills the adapter. Typing in the
 * search field re-filters allMembers, the side bar scrolls to a letter, and pull-to-refresh reruns
 * getData. Tapping a row returns its description with RESULT_OK and finishes.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.SelectMemberAdapter;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.Member;
import cn.com.telvabex.interestgroup.util.PinyinComparator;
import cn.com.telvabex.interestgroup.view.SideBar;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

public class SelectPeopleActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.rv_invite)
    RecyclerView rv_invite;
    @BindView(R.id.sidrbar)
    protected SideBar sideBar;
    @BindView(R.id.dialog)
    protected TextView tv_dialog;
    @BindView(R.id.rl_invite)
    RefreshLayout refreshLayout;
    @BindView(R.id.et_search)
    EditText et_search;

    private Group group;
    private SelectMemberAdapter adapter;
    /**
     * Message code used both when posting the member list and when handling it.
     */
    private static final int SHOW_MEMBER_DATA = 0;
    public static boolean isRefresh = false;
    /**
     * Static, so the last loaded list outlives this activity and is shared by every instance;
     * filterData reads it and the handler replaces it.
     */
    private static List<Member> allMembers = new ArrayList<>();
    /**
     * Points at the live instance from onCreate until that same instance is destroyed.
     */
    public static SelectPeopleActivity inviteActivity;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_user;
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. The adapter and
     * refresh views are therefore touched only on the UI thread, even though getData builds the
     * list on a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_MEMBER_DATA:
                    closeProgressDialog();
                    refreshLayout.endRefreshing();
                    // A null obj, sent when the SDK returned no list, keeps the previously loaded
                    // members.
                    if (null != msg.obj) {
                        allMembers = (List<Member>) msg.obj;
                    }
                    // An empty result leaves the adapter showing whatever it had before.
                    if (null != allMembers && allMembers.size() > 0) {
                        adapter.setData(allMembers);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        inviteActivity = this;
        setTitle(getString(R.string.select_member));
        // The caller must put a Group under "group", because getData needs its IM group id.
        group = (Group) getIntent().getExtras().get("group");
        sideBar.setTextView(tv_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no member starts with that letter, so the list stays where it is.
                if (position != -1) {
                    rv_invite.getLayoutManager().smoothScrollToPosition(rv_invite, null, position);
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters on every keystroke against allMembers as last loaded.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        adapter = new SelectMemberAdapter(rv_invite);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View childView, int position) {
                Member member = (Member) adapter.getItem(position);

                Intent intent = new Intent();
                // A trailing space is appended, so a member described as "Anna" comes back as
                // "Anna " under "name".
                intent.putExtra("name", member.getDescription()+" ");
                // -1 is the value of Activity.RESULT_OK.
                setResult(-1, intent);

                finish();
            }
        });
        rv_invite.setItemAnimator(new FadeInLeftAnimator());
        rv_invite.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_invite.setLayoutManager(llm);

        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                SelectPeopleActivity.this.getData();
            }

            @Override
            public boolean loadMore() {
                // Paging is not offered; only refreshData reloads the list.
                return false;
            }
        });
        // First load; later loads come from pull-to-refresh.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here, so a newer instance that has already
        // replaced it is kept.
        if (inviteActivity == this) {
            inviteActivity = null;
        }
        super.onDestroy();
    }

    // 获取群成员信息
    private void getData() {
        // The handler closes this dialog when the result arrives, including when the SDK returns
        // no list.
        showProgressDialog(null);
        final Long id = Long.valueOf(group.getImGroupId());
        JMessageClient.getGroupMembers(id, new GetGroupMembersCallback() {
            @Override
            public void gotResult(final int responseCode, final String responseMessage, final List<UserInfo> userInfoList) {
                // The SDK callback only hands the list over; conversion and sorting run on a
                // separate thread, and only the result goes back through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<Member> members = new ArrayList<Member>();
                        // With no list from the SDK, an empty message closes the dialog and ends
                        // refreshing without replacing allMembers.
                        if (null == userInfoList) {
                            handler.sendEmptyMessage(SHOW_MEMBER_DATA);
                            return;
                        }
                        for (UserInfo info : userInfoList) {
                            Member contact;
                            // Users without a nickname are left out, since the nickname becomes
                            // the description that is shown, searched and returned.
                            if (!AbStrUtil.isEmpty(info.getNickname())) {
                                contact = new Member();
                                contact.setId(info.getUserName());
                                // The user's region value is stored in the avatar field.
                                contact.setAvatar(info.getRegion());
                                contact.setDescription(info.getNickname());
                                members.add(contact);
                            }
                        }
                        // The new sorted list is handed to the handler, which replaces the shared
                        // list on the UI thread.
                        List<Member> sorted = PinyinComparator.filledData(members);
                        PinyinComparator.sort(sorted);
                        // obtainMessage puts sorted into msg.obj, which the handler then stores as
                        // allMembers.
                        handler.sendMessage(handler.obtainMessage(SHOW_MEMBER_DATA, sorted));
                    }
                }).start();
            }
        });
    }

    /**
     * 模糊筛选
     *
     * @param filterStr 按名称或拼音首部匹配的关键字
     */
    private void filterData(String filterStr) {
        List<Member> filterDateList = new ArrayList<>();
        // An empty filter shows the full list again. filterDateList then is allMembers itself, so
        // the sort below reorders the shared list in place.
        if (AbStrUtil.isEmpty(filterStr)) {
            filterDateList = allMembers;
        } else {
            filterDateList.clear();
            for (Member contact : allMembers) {
                String name = contact.getDescription();
                // A member is kept if the filter occurs anywhere in its description, or if
                // PinyinComparator.getSelling of the description starts with it. For example,
                // filter "nn" keeps "Anna" because indexOf returns 1.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinComparator.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(contact);
                }
            }
        }
        // Every filtered result is sorted again before it is shown.
        PinyinComparator.sort(filterDateList);
        adapter.setData(filterDateList);
    }

}
