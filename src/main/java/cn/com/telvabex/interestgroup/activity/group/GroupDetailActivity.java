/*
 * Shows one group's description and member grid and lets the logged-in user join or quit it.
 * onCreate takes the group from the launching intent, and initDetail then fetches a fresh copy
 * from the server. On success, initView builds the member adapter, and only then does initPeople
 * load the members and call showJoinButton. Joining and quitting go through joinClick, which the
 * canClick flag guards; a join may first pass through SelectMemberTypeDialog and come back through
 * onActivityResult. After a successful join or quit, the code flags GroupActivity to refresh,
 * re-registers JPush tags through refreshJPush, and reloads the members.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.PeopleAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.bll.PeopleBll;
import cn.com.telvabex.interestgroup.dialog.SelectMemberTypeDialog;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.People;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupDetailActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.group_des)
    protected TextView groupDes;
    @BindView(R.id.btn_join)
    protected Button btnJoin;
    @BindView(R.id.member_num)
    protected TextView memberNum;
    @BindView(R.id.rv_group_people)
    RecyclerView rv_group;
    @BindView(R.id.elrl_group_detail)
    RefreshLayout refreshLayout;

    @BindView(R.id.tv_notes2)
    protected TextView tv_notes2;
    private Group group;

    private PeopleAdapter peopleAdapter;

    /**
     * Request code that lets onActivityResult pick out the result of the member-type dialog from
     * other results.
     */
    private final int REQUEST_SELECT_MEMBER_TYPE = 1;
    /**
     * List handed to the adapter in initView; initPeople fills the adapter through clear and
     * addNewData.
     */
    List<People> peopleList = new ArrayList<>();
    /**
     * Blocks a second join or quit while one is in flight. It is cleared on click and set again in
     * onResume, in the onFinish of join and quit, and in the onFinish of initPeople.
     */
    private boolean canClick = true;

    @OnClick(R.id.btn_join)
    protected void joinClick(View view) {
        // A click while canClick is false does nothing, so tapping twice cannot send two requests.
        if (canClick) {
            canClick = false;
            if (group.isJoin()) {
                quitGroup();
            } else {
                // Groups that need a member type open the dialog, and the join happens in
                // onActivityResult; other groups join at once with an empty type.
                if (group.isChooseType()) {
                    readyGoForResult(SelectMemberTypeDialog.class, REQUEST_SELECT_MEMBER_TYPE);
                } else {
                    joinGroup("");
                }
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition mode is set before super.onCreate, presumably so the base activity can
        // read it while it sets up.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        // The caller must put a serializable Group under the "group" extra; with no extras or no
        // such entry, this line throws.
        group = (Group) getIntent().getExtras().getSerializable("group");
        setTitle(group.getGroupName());
        // Load-more is turned off because the member list arrives in one response, and the loading
        // view stays up until initDetail answers.
        refreshLayout.closeLoadMore();
        refreshLayout.showLoadingView();
        initDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        canClick = true;
    }

    private void initDetail() {
        GroupBll groupBll = new GroupBll();
        groupBll.getGroupDetail(mContext, IgApplication.loginUser.getId(), group.getId(), new ElObjectHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Object data) {
                // refreshLayout is null once the view bindings are cleared, so a reply that
                // arrives after the screen is gone is dropped.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.showContentView();
                // Replaces the group from the intent with the server copy, so isJoin and leaderId
                // reflect the server state.
                group = (Group) data;
                initView(group);
                // Must run after initView, because initPeople uses the peopleAdapter that initView
                // creates.
                initPeople();
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable throwable) {
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                }
            }

            @Override
            public void onErrorData(String msg) {
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initPeople() {
        refreshLayout.showLoadingView();
        // The adapter is emptied before each reload, so reloading after a join or quit does not
        // add the members twice.
        peopleAdapter.clear();
        PeopleBll peopleBll = new PeopleBll();
        peopleBll.getPeople(mContext, group.getId(), new ElListHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List data) {
                if (memberNum == null) {
                    return;
                }
                // Shows the label followed by the count; for example, a response of 12 members
                // gives the all_members text followed by "(12)".
                memberNum.setText(getText(R.string.all_members) + "(" + data.size() + ")");
                peopleAdapter.addNewData(data);
                // The button's text and visibility are set only here and in showPeopleError, so
                // after a join or quit it stays hidden until members reload.
                showJoinButton();
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable throwable) {
                showPeopleError(throwable.getMessage());
            }

            @Override
            public void onErrorData(String msg) {
                showPeopleError(msg);
            }

            @Override
            public void onFinish() {
                // canClick is restored only while the view is still bound.
                if (refreshLayout != null) {
                    refreshLayout.showContentView();
                    canClick = true;
                }
            }
        });

    }


    private void showPeopleError(String msg) {
        // A null btnJoin means the view bindings are cleared, so there is nothing to show.
        if (btnJoin == null) {
            return;
        }
        showSnackbar(msg);
        showJoinButton();
    }

    /**
     * Shows join or quit as the user's membership says; the group's leader gets no button.
     */
    private void showJoinButton() {
        if (group.isJoin()) {
            btnJoin.setBackgroundColor(getResources().getColor(R.color.holo_red_light));
            btnJoin.setText(R.string.quit);
        } else {
            btnJoin.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnJoin.setText(R.string.join);
        }
        // Visibility is decided after the text, so the leader's button stays hidden whatever the
        // join state; getLeaderId must be non-null here.
        if (group.getLeaderId().equals(IgApplication.loginUser.getId())) {
            btnJoin.setVisibility(View.GONE);
        } else {
            btnJoin.setVisibility(View.VISIBLE);
        }
    }

    private void initView(Group group) {

        tv_notes2.setText(group.getNotes2());
        groupDes.setText(group.getDescription());
        // A new adapter is built on each successful detail load and replaces the one in the
        // RecyclerView.
        peopleAdapter = new PeopleAdapter(rv_group);
        peopleAdapter.setData(peopleList);
        rv_group.setAdapter(peopleAdapter);
        // Members are laid out four per row; for example, 10 members fill three rows, with 2 in
        // the last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rv_group.setLayoutManager(gridLayoutManager);
        rv_group.setOverScrollMode(View.OVER_SCROLL_NEVER);

        peopleAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The tapped member travels under the "people" extra, which PeopleDetailActivity
                // reads first.
                People people = peopleAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("people", people);
                readyGo(PeopleDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled dialog leads to no join; canClick comes back through onResume when this
        // screen shows again.
        if (requestCode == REQUEST_SELECT_MEMBER_TYPE && resultCode == RESULT_OK) {
            // The dialog must return its choice under the "memberType" extra.
            String memberType = data.getExtras().getString("memberType");
            joinGroup(memberType);
        }
    }

    private void joinGroup(String memberType) {
        GroupBll groupBll = new GroupBll();
        groupBll.joinGroup(mContext, group.getId(), IgApplication.loginUser.getId(), memberType, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.joining_info));
            }

            @Override
            public void onSuccess(int statusCode, String data) {
                showSnackbar(getString(R.string.join_success));
                // Tells GroupActivity to reload its list the next time it checks this static flag.
                GroupActivity.isRefresh = true;
                group.setJoin(true);
                // The button is hidden until initPeople finishes and showJoinButton shows it with
                // the new join state.
                btnJoin.setVisibility(View.GONE);
                // The user's group set has changed, so the push tags are rebuilt from the server's
                // list.
                refreshJPush();
                initPeople();
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
            }

            @Override
            public void onFinish() {
                canClick = true;
                closeProgressDialog();
            }
        });
    }


    private void quitGroup() {
        GroupBll groupBll = new GroupBll();
        groupBll.quitGroup(mContext, group.getId(), IgApplication.loginUser.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.quitting_info));
            }

            @Override
            public void onSuccess(int statusCode, String data) {
                showSnackbar(getString(R.string.quit_success));
                GroupActivity.isRefresh = true;
                // Mirrors joinGroup, but clears the local join state so showJoinButton offers join
                // again.
                group.setJoin(false);
                btnJoin.setVisibility(View.GONE);
                refreshJPush();
                initPeople();
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
                canClick = true;
            }
        });
    }

    private void refreshJPush() {
        GroupBll groupBll = new GroupBll();
        // Fetches the user's current groups for the logged-in user's id and corp id; failures are
        // ignored and the tags stay as they were.
        groupBll.getMyGroupList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List data) {
                setAlias(data);
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable throwable) {

            }

            @Override
            public void onErrorData(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setAlias(final List<Group> groupsList) {
        // The HashSet drops duplicate group ids, so each group is one tag.
        final Set<String> groups = new HashSet<>();
        for (Group g : groupsList) {
            groups.add(g.getId());
        }
        // The user id becomes the JPush alias and the group ids become the tags.
        JPushInterface.setAliasAndTags(getApplicationContext(), IgApplication.loginUser.getId(), groups, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                switch (i) {
                    // On result code 6002, the same tag set is sent again after 6 seconds; any
                    // other code ends the callback.
                    case 6002:
                        //六秒后再次调用接口
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAlias(groupsList);
                            }
                        }, 6 * 1000);
                        break;
                }
            }

        });

        // Two seconds after the tag request, push is stopped, initialised again and resumed,
        // whatever the tag call returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushInterface.stopPush(mContext);
                JPushInterface.init(mContext);
                JPushInterface.resumePush(mContext);
            }
        }, 2000);
    }
}
