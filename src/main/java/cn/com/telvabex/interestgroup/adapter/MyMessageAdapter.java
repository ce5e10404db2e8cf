/*
 * Binds each MessageS to a row with its creation-time text, alert text and a read or unread label
 * with a matching background. The title turns blue when the message's data field is JSON with a
 * non-empty "url" entry, which marks messages that carry a link.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.MessageS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：我的消息的适配器
 */

public class MyMessageAdapter extends BGARecyclerViewAdapter<MessageS> {
    public MyMessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_message);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, MessageS model) {
        TextView tv_state = viewHolderHelper.getView(R.id.tv_my_message_state);
        LinearLayout ll_message = viewHolderHelper.getView(R.id.ll_my_message);

        //判断是否有超链接
        viewHolderHelper.setTextColor(R.id.tv_my_message_title, mContext.getResources().getColor(R.color.text_black));
        // The title is reset to black before this check, so a recycled row that showed a linked
        // message does not stay blue.
        if (!AbStrUtil.isEmpty(model.getData())) {
            try {
                // Malformed JSON, or a missing "url" key (getString throws), ends up in the catch
                // below, and the title stays black.
                JSONObject object = new JSONObject(model.getData());
                if (!AbStrUtil.isEmpty(object.getString("url"))) {
                    viewHolderHelper.setTextColor(R.id.tv_my_message_title, Color.BLUE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        viewHolderHelper.setText(R.id.tv_my_message_time, model.getCreateDateStr());
        viewHolderHelper.setText(R.id.tv_my_message_title, model.getAlertText());
        // isState() true means read. Each branch sets both the label and the background so that
        // recycled rows are fully overwritten.
        if (model.isState()) {
            tv_state.setText(R.string.my_message_is_read);
            tv_state.setBackground(mContext.getResources().getDrawable(R.drawable.my_message_is_read_bg));
        } else {
            tv_state.setText(R.string.my_message_no_read);
            tv_state.setBackground(mContext.getResources().getDrawable(R.drawable.my_message_no_read_bg));
        }
    }
}
