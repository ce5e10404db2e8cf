package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.MyChat;
import cn.com.telvabex.interestgroup.util.Util;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * 功能描述：我的群聊列表的适配器
 */
public class MyChatAdapter extends BGARecyclerViewAdapter<MyChat> {
    /**
     * Rows combine a group with its chat conversation.
     */
    public MyChatAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_chat);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int i, MyChat myChat) {
        viewHolderHelper.setText(R.id.tv_group_name, myChat.getGroup().getGroupName() + mContext.getString(R.string.flock));
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/" + myChat.getGroup().getImgUrl())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_image)
                .into(((CircularImageView) viewHolderHelper.getView(R.id.iv_group)));

        // The time stays blank when the conversation has no latest message, matching the blank
        // preview text below.
        viewHolderHelper.setText(R.id.tv_group_time, myChat.getConversation().getLatestMessage() != null
                ? Util.getMsgTime(mContext, myChat.getConversation().getLatestMessage().getCreateTime()) : "");

        Message msg = myChat.getConversation().getLatestMessage();
        if (msg != null) {
            // Non-text types show a localized label after the sender's nickname, and event
            // notifications show nothing.
            switch (msg.getContentType()) {
                case image:
                    viewHolderHelper.setText(R.id.tv_last_message, msg.getFromUser().getNickname() + "：" + mContext.getString(R.string.chat_image));//图片
                    break;
                case voice:
                    viewHolderHelper.setText(R.id.tv_last_message, msg.getFromUser().getNickname() + "：" + mContext.getString(R.string.chat_voice));//语音
                    break;
                case location:
                    viewHolderHelper.setText(R.id.tv_last_message, msg.getFromUser().getNickname() + "：" + mContext.getString(R.string.chat_location));//位置
                    break;
                case eventNotification:
                    viewHolderHelper.setText(R.id.tv_last_message, "");
                    break;
                case custom:
                    viewHolderHelper.setText(R.id.tv_last_message, msg.getFromUser().getNickname() + "：" + mContext.getString(R.string.chat_custom));//自定义消息
                    break;
                default:
                    // Every remaining type is cast to TextContent, so any other content type
                    // reaching this branch would throw ClassCastException.
                    viewHolderHelper.setText(R.id.tv_last_message, msg.getFromUser().getNickname() + "：" + ((TextContent) msg.getContent()).getText());
                    break;
            }
        } else {
            viewHolderHelper.setText(R.id.tv_last_message, "");
        }

        // The unread count is read several times here; values above 99 are shown as "99", for
        // example 150 shows "99".
        if (myChat.getConversation().getUnReadMsgCnt() > 0) {//收到新的消息
            viewHolderHelper.getView(R.id.tv_my_message_count).setVisibility(View.VISIBLE);
            if (myChat.getConversation().getUnReadMsgCnt() > 99) //若未读消息数大于99则直接显示99
                viewHolderHelper.setText(R.id.tv_my_message_count, "99");
            else
                viewHolderHelper.setText(R.id.tv_my_message_count, myChat.getConversation().getUnReadMsgCnt() + "");//只显示数量
        } else {
            viewHolderHelper.getView(R.id.tv_my_message_count).setVisibility(View.GONE);
        }
    }
}
