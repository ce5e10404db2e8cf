/*
 * Shows the replies of a discussion as rows of sender, optional reply word and target, and
 * content. fillData runs user names through DES3Util.decode, hides the reply word and target when
 * no target name is set, and makes each name open PeopleDetailActivity for that user id.
 * addNewDatas adds items through addNewData. When asked, it also estimates the line count of every
 * row from measured text width and sets the host RecyclerView's height to the sum.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;

import java.util.List;

public class DiscussReplyAdapter extends BGARecyclerViewAdapter<Discuss> {

    /**
     * fillData reassigns these fields for each row, so they only ever hold the last row bound. The
     * click listeners use the captured discuss, not these fields.
     */
    TextView tvReplyDiscussFrom;
    TextView tvReplyDiscussReply;
    TextView tvReplyDiscussTo;
    EmojiconTextView tvReplyDiscussContent;
    RecyclerView recyclerView;

    public DiscussReplyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_reply_discuss);

        this.recyclerView = recyclerView;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, final Discuss discuss) {
        tvReplyDiscussFrom = bgaViewHolderHelper.getView(R.id.tv_reply_discuss_from);
        tvReplyDiscussReply = bgaViewHolderHelper.getView(R.id.tv_reply_discuss_reply);
        tvReplyDiscussTo = bgaViewHolderHelper.getView(R.id.tv_reply_discuss_to);
        tvReplyDiscussContent = bgaViewHolderHelper.getView(R.id.tv_reply_discuss_content);

        // getToUserName must not be null here. The else branch has to set VISIBLE again because a
        // recycled row may still carry GONE from an earlier item.
        if (discuss.getToUserName().isEmpty()) {
            tvReplyDiscussReply.setVisibility(View.GONE);
            tvReplyDiscussTo.setVisibility(View.GONE);
        } else {
            tvReplyDiscussReply.setVisibility(View.VISIBLE);
            tvReplyDiscussTo.setVisibility(View.VISIBLE);
            tvReplyDiscussTo.setText(DES3Util.decode(discuss.getToUserName()));
        }
        tvReplyDiscussFrom.setText(DES3Util.decode(discuss.getFromUserName()));
        tvReplyDiscussContent.setText(discuss.getContent());

        // Each listener captures its own row's discuss, so a tap opens that row's user. mContext
        // must be an ElBaseActivity, or the cast throws on click.
        tvReplyDiscussFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", discuss.getFromUserId());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });
        tvReplyDiscussTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", discuss.getToUserId());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });
    }

    public void addNewDatas(List<Discuss> datas, boolean isAutoHeight) {
        super.addNewData(datas);
        if (isAutoHeight) {
            // The measuring paint uses 13sp text, and the usable width is the screen width minus
            // 30dp.
            Paint paint = new Paint();
            paint.setTextSize(AbViewUtil.sp2px(mContext, 13));
            float oneLineWidth = ScreenUtil.getScreenWidth(mContext) - AbViewUtil.dip2px(mContext, 30);
            int height = 0;
            // This loops over getData(), the whole list after the add and not only datas, so the
            // height covers every row.
            for (Discuss discuss : getData()) {
                // Measures the decoded names, as they are shown.
                float textWidth = paint.measureText(DES3Util.decode(discuss.getFromUserName()) + (AbStrUtil.isEmpty(discuss.getToUserName()) ? "" : mContext.getString(R.string.reply_space) + DES3Util.decode(discuss.getToUserName())) + "：") + paint.measureText(discuss.getContent());
                int lineNum;
                // Worked example with oneLineWidth 1000: textWidth 2300 leaves 1300 extra, and
                // 1300 % 1000 = 300 > 0, so 2 extra lines, 3 in all. textWidth 2000 gives
                // remainder 0, so 1 extra line, 2 in all. Exactly 1000 gives 0 extra, so 1 line.
                if (textWidth < oneLineWidth) {
                    lineNum = 1;
                } else {
                    int additionLineNum;
                    if ((textWidth - oneLineWidth) % oneLineWidth > 0) {
                        additionLineNum = (int) ((textWidth - oneLineWidth) / oneLineWidth) + 1;
                    } else {
                        additionLineNum = (int) ((textWidth - oneLineWidth) / oneLineWidth);
                    }
                    lineNum = additionLineNum + 1;
                }
                // Each row adds 19sp per line plus 3dp. For example, 3 lines add 57sp and 3dp,
                // both in pixels.
                height += (int) (AbViewUtil.sp2px(mContext, 19) * lineNum) + AbViewUtil.dip2px(mContext, 3);
            }
            // The sum replaces the list's layout height. When isAutoHeight is false, the old
            // height stays.
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = height;
            recyclerView.setLayoutParams(layoutParams);
        }
    }
}
