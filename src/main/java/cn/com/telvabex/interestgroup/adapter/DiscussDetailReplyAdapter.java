/*
 * Binds reply Discuss items to item_reply_detail_discuss rows. Each row shows the decoded author
 * name, an optional reply target, the content in an EmojiconTextView, the time and an avatar.
 * Tapping the avatar, the author name or the target name opens PeopleDetailActivity with the
 * matching user id through ElBaseActivity.readyGo. addNewDatas appends rows and can also fix the
 * list's height. It estimates that height from the text lines each row needs and applies it to the
 * RecyclerView kept by the constructor.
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
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

public class DiscussDetailReplyAdapter extends BGARecyclerViewAdapter<Discuss> {


    /**
     * Kept so that addNewDatas can change the list's layout height.
     */
    RecyclerView recyclerView;
    /**
     * Overwritten on every bind, so these fields only hold the views of the row bound last.
     */
    TextView tvReplyDiscussFrom;
    TextView tvReplyDiscussReply;
    TextView tvReplyDiscussTo;
    EmojiconTextView tvReplyDiscussContent;
    TextView tvReplyDiscussTime;
    CircularImageView civDiscussHead;

    public DiscussDetailReplyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_reply_detail_discuss);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, final Discuss discuss) {
        tvReplyDiscussFrom = (TextView) bgaViewHolderHelper.getView(R.id.tv_reply_discuss_from);
        tvReplyDiscussReply = (TextView) bgaViewHolderHelper.getView(R.id.tv_reply_discuss_reply);
        tvReplyDiscussTo = (TextView) bgaViewHolderHelper.getView(R.id.tv_reply_discuss_to);
        tvReplyDiscussContent = (EmojiconTextView) bgaViewHolderHelper.getView(R.id.tv_reply_discuss_content);
        tvReplyDiscussTime = (TextView) bgaViewHolderHelper.getView(R.id.tv_reply_discuss_time);
        civDiscussHead = (CircularImageView) bgaViewHolderHelper.getView(R.id.civ_discuss_head);

        // An empty target name hides both the reply label and the target. getToUserName must not
        // return null.
        if (discuss.getToUserName().isEmpty()) {
            tvReplyDiscussReply.setVisibility(View.GONE);
            tvReplyDiscussTo.setVisibility(View.GONE);
        } else {
            tvReplyDiscussReply.setVisibility(View.VISIBLE);
            tvReplyDiscussTo.setVisibility(View.VISIBLE);
            tvReplyDiscussTo.setText(DES3Util.decode(discuss.getToUserName()));
        }
        // Without an avatar the default head is loaded, so a recycled view does not keep the
        // previous row's image.
        if (!AbStrUtil.isEmpty(discuss.getFromUserAvatar())) {
            Glide.with(mContext)
                    .load(AbAppConfig.IMAGEBASEURL + "/" + discuss.getFromUserAvatar())
                    .transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.ico_default_head)
                    .into(civDiscussHead);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.ico_default_head)
                    .into(civDiscussHead);
        }
        tvReplyDiscussFrom.setText(DES3Util.decode(discuss.getFromUserName()));
        tvReplyDiscussContent.setText(discuss.getContent());
        // createDate must parse as a long before Util.getMsgTime formats it.
        tvReplyDiscussTime.setText(Util.getMsgTime(mContext, Long.valueOf(discuss.getCreateDate())));

        // Every bind installs new listeners that capture this row's discuss object. A reused view
        // therefore opens the profile of the item it now shows. The cast needs the context to be
        // an ElBaseActivity.
        civDiscussHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", discuss.getFromUserId());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });

        tvReplyDiscussFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", discuss.getFromUserId());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });

        // Opens the target's profile. This view is hidden whenever the target name is empty.
        tvReplyDiscussTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", discuss.getToUserId());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });

    }

    /**
     * With isAutoHeight, the list's fixed height is estimated from the text length of all the
     * rows in the adapter.
     */
    public void addNewDatas(List<Discuss> datas, boolean isAutoHeight) {
        // The base class appends the new rows first, so the estimate below covers both old and new
        // rows.
        super.addNewData(datas);
        if (isAutoHeight) {
            // The Paint measures text at 13sp against a row width 30dp narrower than the screen.
            // Each line counts as 19sp tall.
            Paint paint = new Paint();
            paint.setTextSize(AbViewUtil.sp2px(mContext, 13));
            float width = ScreenUtil.getScreenWidth(mContext) - AbViewUtil.dip2px(mContext, 30);
            float lineHeight = AbViewUtil.sp2px(mContext, 19);

            int height = 0;

            // Estimate each reply's line count from its text width to size the list
            for (Discuss discuss : getData()) {
                int num;
                // measureText gives the content's width drawn on a single line. getContent must
                // not return null.
                float total = paint.measureText(discuss.getContent());
                if (total < width) {
                    num = 1;
                } else {
                    // This counts the lines after the first, rounding up. For example, with width
                    // 1000 and total 2500, the excess is 1500 and the remainder 500 is above zero,
                    // so 1 + 1 = 2 extra lines, or 3 lines in all. A total exactly equal to the
                    // width counts as one line.
                    num = (total - width) % width > 0 ? (int) ((total - width) / width) + 1 : (int) ((total - width) / width);
                    num = num + 1;
                }
                // Each row adds its text height plus a fixed 90dp for the rest of the row. For
                // example, 3 lines at 57px each (19sp at 3x) plus 270px gives 441px.
                height += (int) (lineHeight * num) + AbViewUtil.dip2px(mContext, 90);

            }
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // The estimate replaces the current height and counts every row in the adapter.
            params.height = height;
            recyclerView.setLayoutParams(params);
        }

    }
}
