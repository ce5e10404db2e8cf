/*
 * Fills each grid cell with a Function's icon and name and opens the screen that matches the
 * Function's type when the cell is tapped. For the message entry, it also shows a count badge.
 * Each bind hides the badge and tags it with the bound model. It then runs a background database
 * count whose result is applied only if that tag still holds the same model, because a recycled
 * cell may have been rebound before the query finishes. The click listener is replaced on every
 * bind, so a tap always acts on the cell's current model.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupActivity;
import cn.com.telvabex.interestgroup.activity.labour.ManageLabourActivity;
import cn.com.telvabex.interestgroup.activity.mine.ActivityManageActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyActivityRecord;
import cn.com.telvabex.interestgroup.activity.mine.MyBookActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyBorrowBookActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyChatActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyDiscussActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyMessageActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyScoreActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.ApplyActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.BirthdayManageActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.FeedbackActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.LabourActivityManageActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.NewsManageActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.PushMessageActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.SuggestionActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.VotingActivity;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.MessageSDao;
import cn.com.telvabex.interestgroup.entity.Function;

/**
 * Grid adapter whose items are Function entries. Enum identity (==) on getType() picks both the
 * badge behaviour and the click target.
 */
public class MineGridViewAdapter extends BGARecyclerViewAdapter<Function> {
    /**
     * Every cell inflates the same item_mine_function layout.
     */
    public MineGridViewAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_mine_function);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, final Function model) {
        ImageView image = viewHolderHelper.getView(R.id.iv_mine_function);
        // The whole cell layout, not just the icon, receives the click listener.
        LinearLayout ll_mine = viewHolderHelper.getView(R.id.ll_mine_function);
        final TextView tv = viewHolderHelper.getView(R.id.tv_my_message_count);
        // The badge is hidden at the start of each bind so a recycled cell never shows a count
        // left over from its previous model while the new query is running.
        tv.setVisibility(View.INVISIBLE);
        // The model stored under this key is what onPostExecute compares by reference to detect a
        // rebound view.
        tv.setTag(R.id.tv_my_message_count, model);
        // Only the message entry triggers a count query; every other type leaves the badge
        // invisible.
        if (Function.TYPE.我的消息 == model.getType()) {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    // Runs on the AsyncTask worker thread and builds a fresh DBHelper for each
                    // bind of the message cell.
                    MessageSDao messageSDao = new MessageSDao(new DBHelper(mContext));
                    return messageSDao.getMessageCount();
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    // The cell was rebound to another model after the query started, so this
                    // result belongs to the old model and is dropped.
                    if (tv.getTag(R.id.tv_my_message_count) != model) {
                        return;
                    }
                    // For example, 0 keeps the badge hidden, 5 shows "5", and 12 shows "9+", so
                    // the badge never holds more than two characters.
                    if (integer <= 0) {
                        tv.setVisibility(View.INVISIBLE);
                    } else if (integer > 9) {
                        tv.setText("9+");
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setText(integer + "");
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }

        ll_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent stays null for any type without a branch below, such as 空, so tapping
                // such a cell does nothing.
                Intent intent = null;
                if (Function.TYPE.我的消息 == model.getType()) {
                    intent = new Intent(mContext, MyMessageActivity.class);
                } else if (Function.TYPE.我的积分 == model.getType()) {
                    intent = new Intent(mContext, MyScoreActivity.class);
                } else if (Function.TYPE.活动记录 == model.getType()) {
                    intent = new Intent(mContext, MyActivityRecord.class);
                } else if (Function.TYPE.兴趣小组 == model.getType()) {
                    Bundle extras = new Bundle();
                    // Tells GroupActivity it is being opened from this menu rather than on a first
                    // login.
                    extras.putBoolean("is_first_login", false);
                    intent = new Intent(mContext, GroupActivity.class);
                    intent.putExtras(extras);
                } else if (Function.TYPE.兴趣活动管理 == model.getType()) {
                    intent = new Intent(mContext, ActivityManageActivity.class);
                } else if (Function.TYPE.兑换记录 == model.getType()) {
                    // The exchange-record entry opens a generic web page rather than a native
                    // screen.
                    intent = new Intent(mContext, ElWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
                    // The URL is built at click time, so it uses whatever base URL and access
                    // token AbAppConfig holds at that moment, with the token passed as a query
                    // parameter.
                    bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + "/zgyz/security/resources/api/shoping/shopingLog?access_token=" + AbAppConfig.ACCESS_TOKEN);
                    bundle.putString("BUNDLE_KEY_TITLE", mContext.getString(R.string.shoping_log));
                    // The bottom bar of the web screen is turned off for this page.
                    bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    intent.putExtras(bundle);
                } else if (Function.TYPE.我的预约 == model.getType()) {
                    intent = new Intent(mContext, MyBookActivity.class);
                } else if (Function.TYPE.我的帖子 == model.getType()) {
                    intent = new Intent(mContext, MyDiscussActivity.class);
                } else if (Function.TYPE.我的群聊 == model.getType()) {
                    intent = new Intent(mContext, MyChatActivity.class);
                } else if (Function.TYPE.申请 == model.getType()) {
                    intent = new Intent(mContext, ApplyActivity.class);
                } else if (Function.TYPE.合理化建议 == model.getType()) {
                    intent = new Intent(mContext, FeedbackActivity.class);
                } else if (Function.TYPE.意见征求 == model.getType()) {
                    intent = new Intent(mContext, SuggestionActivity.class);
                } else if (Function.TYPE.审议表决 == model.getType()) {
                    intent = new Intent(mContext, VotingActivity.class);
                } else if (Function.TYPE.新闻管理 == model.getType()) {
                    intent = new Intent(mContext, NewsManageActivity.class);
                } else if (Function.TYPE.生日慰问 == model.getType()) {
                    intent = new Intent(mContext, BirthdayManageActivity.class);
                } else if (Function.TYPE.推送 == model.getType()) {
                    intent = new Intent(mContext, PushMessageActivity.class);
                } else if (Function.TYPE.工会活动管理 == model.getType()) {
                    intent = new Intent(mContext, LabourActivityManageActivity.class);
                } else if (Function.TYPE.我的借书 == model.getType()) {
                    intent = new Intent(mContext, MyBorrowBookActivity.class);
                } else if (Function.TYPE.会员管理 == model.getType()) {
                    intent = new Intent(mContext, ManageLabourActivity.class);
                }

                // The null check keeps unmatched types from starting an activity.
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });

        // 空 cells hide the icon; other cells set an icon and switch it back to visible, so a
        // recycled view that last held a 空 cell shows its icon again.
        if (model.getType() == Function.TYPE.空) {
            viewHolderHelper.setVisibility(R.id.iv_mine_function, View.INVISIBLE);
        } else {
            viewHolderHelper.setImageResource(R.id.iv_mine_function, model.getIcoId());
            viewHolderHelper.setVisibility(R.id.iv_mine_function, View.VISIBLE);
        }

        // The name is set for every cell, including 空 cells, so empty cells still show whatever
        // name their model carries.
        viewHolderHelper.setText(R.id.tv_mine_function, model.getName());
    }
}
