/*
 * Shows the profile page for a union member: the logged-in user's name and avatar above a
 * three-column grid of functions. The grid is rebuilt from the current login state on first
 * visibility, on each resume once the grid is set up, and whenever the static handler gets a
 * message, which goes through the static mineFragment reference. The entries are chosen from the
 * user's rights, the leader flag, union membership and the admin role group, and the list is then
 * padded so the last row is full.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.adapter.MineGridViewAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.entity.Function;
import cn.com.telvabex.interestgroup.entity.People;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile page of a union member: MineFragment's header and grid plus the union functions.
 */
public class MineLabourFragment extends ElBaseFragment {

    @BindView(R.id.rv_mine)
    protected RecyclerView rv_mine;
    @BindView(R.id.civ_mine_head)
    protected CircularImageView civ_mine_head;
    @BindView(R.id.tv_mine_name)
    protected TextView tv_mine_name;

    /**
     * Set in both initViewsAndEvents and onFirstUserVisible, so it points at the last instance
     * that was created or shown.
     */
    public static MineLabourFragment mineFragment;

    private MineGridViewAdapter adapter;
    private List<Function> functions = new ArrayList<>();

    /**
     * Static handler that rebuilds the views of the last shown instance; a null mineFragment or
     * unbound views are ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                mineFragment.initViews();
            } catch (Exception e) {
            }
        }
    };

    @OnClick(R.id.ll_mine_detail_people)
    protected void myDetail(View v) {
        // The name is copied still encoded, so the detail page decodes it as it would a member's
        // name from the server.
        People people = new People();
        people.setUserId(IgApplication.loginUser.getId());
        people.setUserAvatar(IgApplication.loginUser.getAvatar());
        people.setGender(IgApplication.loginUser.getGender());
        people.setUserName(IgApplication.loginUser.getDescription());
        people.setUserOrgName(IgApplication.loginUser.getCorpName());
        people.setUserDept(IgApplication.loginUser.getBizOrgName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("people", people);
        readyGo(PeopleDetailActivity.class, bundle);
    }

    @Override
    protected void onFirstUserVisible() {
        mineFragment = this;
        // Three columns; this matches the padding in initFunctions, which fills the last row to a
        // multiple of three.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        rv_mine.setLayoutManager(manager);
        rv_mine.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initViews();
    }

    @Override
    public void onResume() {
        // Before onFirstUserVisible the grid has no layout manager, so the first build is left to
        // that method and resume only refreshes a page that is already set up.
        if (rv_mine != null && rv_mine.getLayoutManager() != null) {
            initViews();
        }
        super.onResume();
    }

    /**
     * Creates a new adapter and rebuilds the function list each time.
     */
    private void initViews() {
        initUserInfo();
        // A new adapter is made on every rebuild, and the list is cleared first; without the
        // clear, each resume would append a second copy of every entry.
        adapter = new MineGridViewAdapter(rv_mine);
        functions.clear();
        initFunctions();
        adapter.addNewData(functions);
        rv_mine.setAdapter(adapter);
    }

    private void initUserInfo() {
        tv_mine_name.setText(DES3Util.decode(IgApplication.loginUser.getDescription()));
        // An empty avatar skips loading, so the image view keeps whatever it showed before; a
        // failed load shows the default head.
        if (!AbStrUtil.isEmpty(IgApplication.loginUser.getAvatar())) {
            Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + IgApplication.loginUser.getAvatar())
                    .transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.ico_default_head)
                    .into(civ_mine_head);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        mineFragment = this;
    }

    private void initFunctions() {
        // Order sets grid position: the five shared entries always come first, then the
        // conditional ones.
        addFunction(getString(R.string.mine_my_message), R.drawable.ico_message, Function.TYPE.我的消息);
        addFunction(getString(R.string.mine_my_ticket), R.drawable.ico_my_ticket, Function.TYPE.我的积分);
        addFunction(getString(R.string.mine_my_activity_record), R.drawable.ico_record, Function.TYPE.活动记录);
        addFunction(getString(R.string.mine_group), R.drawable.ico_group, Function.TYPE.兴趣小组);
        addFunction(getString(R.string.my_book), R.drawable.ico_my_book, Function.TYPE.我的预约);
        //只有 eig 版本才有我的借书
        if (getString(R.string.dir_name).equals("eig")) {
            addFunction(getString(R.string.my_borrow_book), R.drawable.ico_my_borrow, Function.TYPE.我的借书);
        }
        // Matches FT or QL anywhere in the rights text, for any group.
        if (IgApplication.loginUser.getActivityAuth().indexOf("FT") != -1) {
            addFunction(getString(R.string.my_post), R.drawable.ico_my_discuss, Function.TYPE.我的帖子);
        }
        if (IgApplication.loginUser.getActivityAuth().indexOf("QL") != -1) {
            addFunction(getString(R.string.my_chat), R.drawable.ico_my_chat, Function.TYPE.我的群聊);
        }
        // A group leader also gets activity management and the exchange log.
        if (IgApplication.loginUser.isLeader()) {
            addFunction(getString(R.string.mine_activity_manage), R.drawable.ico_manage, Function.TYPE.兴趣活动管理);
            addFunction(getString(R.string.shoping_log), R.drawable.ico_shoping_log, Function.TYPE.兑换记录);
        }

        // 工会功能: every union member; the managing ones for group leaders and super administrators
        if (IgApplication.labourMember != null) {
            addLabourFunction(Function.TYPE.申请);
            addLabourFunction(Function.TYPE.合理化建议);
            addLabourFunction(Function.TYPE.意见征求);
            addLabourFunction(Function.TYPE.审议表决);
            // Admin means the role text contains the super administrator group's name; team
            // leaders share only the first two managing entries.
            boolean isAdmin = IgApplication.loginUser.getRoleGroupName() != null
                    && IgApplication.loginUser.getRoleGroupName().contains(User.RoleGroupName.超级管理员角色组.name());
            if (isAdmin || IgApplication.labourMember.getIsTeamLeader()) {
                addLabourFunction(Function.TYPE.工会活动管理);
                addLabourFunction(Function.TYPE.会员管理);
            }
            if (isAdmin) {
                addLabourFunction(Function.TYPE.新闻管理);
                addLabourFunction(Function.TYPE.生日慰问);
                addLabourFunction(Function.TYPE.推送);
            }
        }

        //补齐空位,使每行都有三项
        while (functions.size() % 3 != 0) {
            addFunction(getString(R.string.no_function), R.drawable.ic_launcher, Function.TYPE.空);
        }
    }

    private void addLabourFunction(Function.TYPE type) {
        // Union entries use the enum constant's name as their title and share one icon.
        addFunction(type.name(), R.drawable.ico_labour_function, type);
    }

    private void addFunction(String title, int imgId, Function.TYPE type) {
        functions.add(new Function(title, imgId, true, type));
    }

    @Override
    protected int getContentViewLayoutID() {
        // Uses the same layout as MineFragment, which is why this fragment's binding looks up the
        // same ids.
        return R.layout.fragment_mine;
    }

}
