/*
 * Shows the replies to a suggestion, giving each Feedback row an avatar, a sender name, the
 * content and a relative time. addNewDatas adds data and can also estimate the height of every row
 * from the measured content width, then force that total onto the RecyclerView so all rows are
 * laid out at once. The estimate assumes fixed sizes that have to match the item layout: 13sp
 * text, 19sp per line, 90dp per row and 30dp of horizontal margin.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Feedback;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

/**
 * 征求意见详情里回复的Adapter
 * <p/>
 */
public class SuggestionDetailReplyAdapter extends BGARecyclerViewAdapter<Feedback> {
    /**
     * Kept so that addNewDatas can resize the list.
     */
    RecyclerView recyclerView;
    CircularImageView civDiscussHead;
    private TextView tvReplySuggestionFrom;
    private TextView tvReplySuggestionTime;
    private EmojiconTextView tvReplySuggestionContent;

    public SuggestionDetailReplyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_reply_detail_suggestion);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, Feedback mySuggestions) {
        // These fields are reassigned on every bind, so they hold only the views of the row bound
        // most recently and are meaningful only inside this call.
        civDiscussHead = bgaViewHolderHelper.getView(R.id.civ_suggestion_head);
        tvReplySuggestionFrom = bgaViewHolderHelper.getView(R.id.tv_reply_suggestion_from);
        tvReplySuggestionTime = bgaViewHolderHelper.getView(R.id.tv_reply_suggestion_time);
        tvReplySuggestionContent = bgaViewHolderHelper.getView(R.id.tv_reply_suggestion_content);
        // A non-empty avatar path is appended to the image base URL and drawn as a circle, falling
        // back to the default head image on error; an empty path loads the default image directly.
        if (!AbStrUtil.isEmpty(mySuggestions.getAvatar())) {
            Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + mySuggestions.getAvatar())
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .error(R.drawable.ico_default_head)
                    .into(civDiscussHead);
        } else {
            Glide.with(mContext).load(R.drawable.ico_default_head).into(civDiscussHead);
        }
        // The user name is decoded with DES3Util, and the raw value is shown instead when the
        // decoded result is empty.
        if (!AbStrUtil.isEmpty(DES3Util.decode(mySuggestions.getUserName()))) {
            tvReplySuggestionFrom.setText(DES3Util.decode(mySuggestions.getUserName()));
        } else {
            tvReplySuggestionFrom.setText(mySuggestions.getUserName());
        }

        tvReplySuggestionContent.setText(mySuggestions.getContent());
        // createDate is parsed as a long, so a non-numeric value throws NumberFormatException.
        tvReplySuggestionTime.setText(Util.getMsgTime(mContext, Long.valueOf(mySuggestions.getCreateDate())));
}

    public void addNewDatas(List<Feedback> datas,boolean isAutoHeight) {
        super.addNewData(datas);
        if(isAutoHeight){
            Paint paint = new Paint();//获取一个画笔
            paint.setTextSize(AbViewUtil.sp2px(mContext,13));
            int height = 0;
            float width = ScreenUtil.getScreenWidth(mContext) - AbViewUtil.dip2px(mContext, 30);  //TextView的宽
            // The loop reads getData(), so the height covers every row the adapter holds after the
            // add, not only the new ones.
            for (Feedback feedback : getData()) {
                float measureText = paint.measureText(feedback.getContent());//计算文字的宽度
                int num;
                if (measureText < width) {
                    num = 1;
                } else {
                    // One line plus the overflow rounded up. For a width of 1000 and text of 2500,
                    // the overflow is 1500, the ratio is 1.5, the remainder 500 > 0 rounds it up
                    // to 2, so num is 3. Text of exactly 2000 gives a remainder of 0 and num of 2.
                    num = 1 + (((measureText - width) % width) > 0 ? ((int) ((measureText - width) / width) + 1) : (int) ((measureText - width) / width));//计算行数(几行)
                }
                // Each row adds 19sp per estimated line plus a fixed 90dp for the rest of the row.
                height = (int) (height + ((int) (AbViewUtil.sp2px(mContext, 19) * num)) + AbViewUtil.dip2px(mContext, 90));//类似于累加的效果
            }
            // Overwrites whatever height the layout gave the list with the summed estimate.
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = height;
            recyclerView.setLayoutParams(params);
        }
    }
}
