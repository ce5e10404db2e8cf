/*
 * Lets the user write a message text, pick who receives it, and send both to the server after a
 * confirmation dialog. The radio-button handler sets messageType. The three group choices fetch a
 * user list into SelectUserActivity's static selectMembers and build ids and names from it. The
 * custom choice opens SelectLabourMemberActivity and reads its static selectUsers back in
 * onActivityResult. ids holds the chosen user ids joined by commas, and names holds the matching
 * labels shown in tvPushCustomPeople. Before pushMessage sends the type, ids and text, the menu
 * handler checks that a type and text are set and, for type "user", that ids is not empty.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.SelectLabourMemberActivity;
import cn.com.telvabex.interestgroup.activity.mine.SelectUserActivity;
import cn.com.telvabex.interestgroup.bll.MessageBll;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.entity.Member;
import cn.com.telvabex.interestgroup.entity.MemberSelect;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送
 */
public class PushMessageActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.et_message_content)
    EditText etMessageContent;
    @BindView(R.id.tv_push_custom_people)
    TextView tvPushCustomPeople;
    @BindView(R.id.ll_custom)
    LinearLayout llCustom;
    /**
     * Decides what a tap on ll_custom opens. True (the group types) reopens SelectUserActivity on
     * the fetched list. False (custom) reopens SelectLabourMemberActivity with the current picks.
     * Only the rb_custom branch sets it to false.
     */
    boolean allSelect = true;
    /**
     * Stays empty until a radio button is tapped, and the menu handler refuses to send while it is
     * empty.
     */
    private String messageType = "";
    /**
     * Comma-joined user ids sent with the push. It is null before the first selection and "" after
     * clearSelect, and the send check tests for both.
     */
    private String ids;
    private String names;
    private String content;
    /**
     * The two request codes tell onActivityResult which picker screen answered.
     */
    private static final int SELECT_LABOUR_MEMBER = 100;
    private static final int SELECT_USER = 101;

    //已选劳务成员的id，回传给选择页面
    private ArrayList<String> selectIdlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.message_push));
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_push_message;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the earlier type and selection as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Any accepted result from either picker turns the message into a custom-user one. This
        // also holds when the user only edited a fetched group list in SelectUserActivity.
        messageType = "user";
        switch (requestCode) {
            case SELECT_LABOUR_MEMBER:
                // The selection is read from the picker's static list, not from the result Intent.
                // An empty list clears ids, so the send check then refuses type "user".
                if (SelectLabourMemberActivity.selectUsers.size() != 0) {
                    //选中了推送成员
                    initPushLabourMember(SelectLabourMemberActivity.selectUsers);
                } else {
                    clearSelect();
                }
                llCustom.setVisibility(View.VISIBLE);
                break;
            case SELECT_USER:
                if (SelectUserActivity.selectMembers.size() != 0) {
                    //选中了推送成员
                    initPushUser(SelectUserActivity.selectMembers);
                } else {

                    clearSelect();
                }
                llCustom.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化推送成员
     *
     * @param selectMembers 选中的用户
     */
    private void initPushUser(ArrayList<Member> selectMembers) {
        // Example: members with ids 3 and 7 and descriptions "A" and "B" give ids "3,7" and names
        // "A,B". The loop adds a comma after each item, and the trailing comma is cut below.
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        for (int i = 0; i < selectMembers.size(); i++) {
            idBuilder.append(selectMembers.get(i).getId() + ",");
            nameBuilder.append(selectMembers.get(i).getDescription() + ",");

        }
        ids = idBuilder.toString();
        names = nameBuilder.toString();
        // The endsWith test keeps substring from running on an empty string.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        if (names.endsWith(",")) {
            names = names.substring(0, names.length() - 1);
        }
        tvPushCustomPeople.setText(names);
    }

    /**
     * 初始化推送的劳务成员
     *
     * @param selectedMemberlist 选中的劳务人员
     */
    private void initPushLabourMember(List<MemberSelect> selectedMemberlist) {
        // Uses the same joining as initPushUser, but the ids sent to the server come from
        // getUserId while selectIdlist keeps getId. The two id lists can therefore differ.
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        selectIdlist.clear();
        for (int i = 0; i < selectedMemberlist.size(); i++) {
            idBuilder.append(selectedMemberlist.get(i).getUserId() + ",");
            nameBuilder.append(selectedMemberlist.get(i).getName() + ",");
            // The list is emptied before the loop, so it holds only the ids of the latest pick.
            selectIdlist.add(i, selectedMemberlist.get(i).getId());
        }
        ids = idBuilder.toString();
        names = nameBuilder.toString();
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        if (names.endsWith(",")) {
            names = names.substring(0, names.length() - 1);
        }
        tvPushCustomPeople.setText(names);
    }

    /**
     * 清除已经选中的名字、id等
     */
    private void clearSelect() {
        // Resetting ids to "" blocks sending for type "user" until a new pick is made. messageType
        // is left as it is.
        ids = "";
        names = getString(R.string.none);
        tvPushCustomPeople.setText(names);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.push_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The text is read and checked whenever any menu item is selected. Every branch ends in
        // the super call.
        content = etMessageContent.getText().toString();
        if (!AbStrUtil.isEmpty(messageType) && !AbStrUtil.isEmpty(content)) {
            // Example: type "all" with ids "" passes. Type "user" with ids "" or null falls
            // through to the please-fill snackbar.
            if (!messageType.equals("user") || (ids != null && !ids.isEmpty())) {
                //消息类型非自定义  或者 id不为空
                new MaterialDialog.Builder(mContext)
                        .title(getString(R.string.message_push))
                        .content(R.string.confirm_push_message)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                pushMessage();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.cancel();
                            }
                        })
                        .show();
                // Returning here skips the snackbar below. The push itself waits for the positive
                // button.
                return super.onOptionsItemSelected(item);

            }
        }
        showSnackbar(getString(R.string.please_full));
        return super.onOptionsItemSelected(item);
    }

    /**
     * 推送消息
     */
    private void pushMessage() {
        // Sends the type, ids and text as they are right now. Failures and error data are shown
        // to the user.
        new MessageBll().pushMessage(mContext, messageType, ids, content, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // The screen closes only on success. After a failure or error data it stays open
                // with the message text kept, so the user can send again.
                showSnackbar(getString(R.string.message_push_succeed));
                finish();
            }

            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.pushing_message));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable tr) {
                showSnackbar(errorMsg);
            }

            @Override
            public void onErrorData(String failString) {
                showSnackbar(failString);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened in onStart.
                closeProgressDialog();
            }
        });
    }

    @OnClick({R.id.rb_labour_group_leader, R.id.rb_ghwy, R.id.rb_hobby_group_leader, R.id.rb_custom, R.id.rb_all, R.id.ll_custom})
    public void onClick(View view) {
        // The keyboard is hidden on every tap in this group, before the choice is handled.
        Util.hideInput(mContext, etMessageContent);
        switch (view.getId()) {
            case R.id.rb_labour_group_leader:
                //劳务组长
                messageType = "labourGroupLeader";
                // ids stays empty until the fetched list arrives and onFinish fills it in.
                clearSelect();
                getUserList(messageType);
                allSelect = true;
                break;
            case R.id.rb_ghwy:
                //委员
                messageType = "committeeMember";
                clearSelect();
                getUserList(messageType);
                allSelect = true;
                break;
            case R.id.rb_hobby_group_leader:
                //兴趣小组组长
                messageType = "hobbyGroupLeader";
                clearSelect();
                getUserList(messageType);
                allSelect = true;
                break;
            case R.id.rb_custom:
                //自定义用户
                allSelect = false;
                messageType = "user";
                // Each custom choice starts the picker from an empty shared selection.
                // selectIdlist is not cleared here and is not put into this bundle.
                SelectLabourMemberActivity.selectUsers.clear();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putSerializable("selectedMemberlist", SelectLabourMemberActivity.selectUsers);
                bundle.putString("title", getString(R.string.select_push_member));
                readyGoForResult(SelectLabourMemberActivity.class, SELECT_LABOUR_MEMBER, bundle);
                break;
            case R.id.rb_all:
                //全部用户
                messageType = "all";
                // Type "all" sends no ids and hides the row used to edit recipients. clearSelect
                // then shows "none".
                ids = "";
                llCustom.setVisibility(View.GONE);
                clearSelect();
                break;
            case R.id.ll_custom:
                // For a group type, SelectUserActivity opens on the list already held in its
                // static selectMembers. For custom, the labour picker gets the shared selection
                // plus selectIdlist.
                if (allSelect) {
                    SelectUserActivity.readyGoForResult(mContext, getString(R.string.select_push_member), SELECT_USER);
                } else {
                    //自定义
                    if (SelectLabourMemberActivity.selectUsers.size() == 0) {
                        //没有选中的，清除已选id
                        selectIdlist.clear();
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", 2);
                    bundle1.putSerializable("selectedMemberlist", SelectLabourMemberActivity.selectUsers);
                    bundle1.putStringArrayList("selectIds", selectIdlist);
                    bundle1.putString("title", getString(R.string.select_push_member));
                    readyGoForResult(SelectLabourMemberActivity.class, SELECT_LABOUR_MEMBER, bundle1);
                }
                break;
        }
    }

    /**
     * 通过messagetype获取推送用户的列表
     *
     * @param messageType 消息type
     */
    private void getUserList(String messageType) {
        // onStart clears the shared selectMembers, and onSuccess refills it, turning each User
        // into a Member. onFinish then builds ids and names from whatever the list holds, so a
        // failed fetch ends in clearSelect through the empty list. The failure callbacks show
        // nothing themselves.
        new UserBll().getPushUserList(mContext, messageType, new ElListHttpResponseListener<User>() {
            @Override
            public void onSuccess(int statusCode, List<User> userList) {
                Member member;
                for (User user : userList) {
                    member = new Member();
                    member.setId(user.getId());
                    member.setAvatar(user.getAvatar());
                    // The description is passed through DES3Util.decode before it becomes the name
                    // shown and joined into names.
                    member.setDescription(DES3Util.decode(user.getDescription()));
                    member.setSortLetters(user.getSortLetters());
                    SelectUserActivity.selectMembers.add(member);
                }
            }

            @Override
            public void onStart() {
                showProgressDialog(null);
                SelectUserActivity.selectMembers.clear();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable tr) {
            }

            @Override
            public void onErrorData(String failString) {
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
                if (SelectUserActivity.selectMembers.size() != 0) {
                    initPushUser(SelectUserActivity.selectMembers);
                } else {
                    clearSelect();
                }
                // Shows the edit row again even if "all" had hidden it before the fetch.
                llCustom.setVisibility(View.VISIBLE);
            }
        });
    }
}
