/*
 * Binds each MyChat to a group card. The card shows the group image sized as a square from the
 * screen width, the group name, a member-count label and an unread-message badge taken from the
 * chat's Conversation. The badge is explicitly shown or hidden on every bind, so recycled rows do
 * not keep an old count.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.MyChat;
import cn.jpush.im.android.api.model.Conversation;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：兴趣小组列表的适配器
 */
public class MyGroupAdapter extends BGARecyclerViewAdapter<MyChat> {
    /**
     * These views are reassigned on each bind, so between binds they point at the most recently
     * bound row.
     */
    private TextView tv_time, tv_count, tv_unread;
    private List<Conversation> conversations = new ArrayList<>();

    public MyGroupAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_group);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, MyChat model) {
        tv_time = viewHolderHelper.getView(R.id.tv_group_time);
        tv_count = viewHolderHelper.getView(R.id.tv_my_message_count);
        tv_unread = viewHolderHelper.getView(R.id.tv_message_count);

        //设置控件大小
        int width = ScreenUtil.getScreenWidth(mContext) / 4 - (int) AbViewUtil.dip2px(mContext, 40);
        ImageView image = viewHolderHelper.getView(R.id.iv_group);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        linearParams.width = width;
        linearParams.height = width;
        image.setLayoutParams(linearParams);
        // The image path is relative and is joined to the base URL under /zgyz/. If loading fails,
        // the default image is shown instead.
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/" + model.getGroup().getImgJoinedUrl())
                .centerCrop()
                .error(R.drawable.ico_default_image)
                .into(image);

        viewHolderHelper.setText(R.id.tv_group_name, model.getGroup().getGroupName());
        // The member count is placed directly before a localized suffix string.
        viewHolderHelper.setText(R.id.tv_join_num, model.getGroup().getMemberCount() + mContext.getString(R.string.people_join));

        // A chat without a Conversation gets no badge.
        if (model.getConversation() != null) {
            if (model.getConversation().getUnReadMsgCnt() > 0) {//收到新的消息
                tv_unread.setVisibility(View.VISIBLE);
                // Counts are capped at 99 for display. For example, 150 unread shows "99" and 7
                // shows "7".
                if (model.getConversation().getUnReadMsgCnt() > 99) //若未读消息数大于99则直接显示99
                    tv_unread.setText("99");
                else
                    tv_unread.setText(model.getConversation().getUnReadMsgCnt() + "");//只显示数量
            } else {
                // GONE also removes the badge's space, and the explicit reset stops a recycled row
                // from keeping an old count.
                tv_unread.setVisibility(View.GONE);
            }
        } else {
            tv_unread.setVisibility(View.GONE);
        }
    }
}
