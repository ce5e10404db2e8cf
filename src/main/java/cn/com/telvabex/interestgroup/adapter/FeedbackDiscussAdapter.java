/*
 * Binds feedback discussion rows in item_feedback_discuss. Each row gets a circular avatar from
 * the image server, the content, a formatted time, the decoded sender name and the like count.
 * Taps on the avatar, name and like area are not handled here: they go to the adapter's item-child
 * click listener for the host to handle.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.github.siyamed.shapeimageview.CircularImageView;

public class FeedbackDiscussAdapter extends BGARecyclerViewAdapter<Discuss> {

    ImageView ivZan;
    TextView tvCount;
    LinearLayout llZan;

    private int oneWidth = 0;//宽是一个图片的两倍

    public FeedbackDiscussAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_feedback_discuss);

        // This is computed once, after super has set up mContext. The screen width minus 80dp is
        // split in three, the int cast applies to that third, and the result is doubled. For
        // example, 1080px minus 240px gives 840, then 280, then 560.
        oneWidth = (int) ((ScreenUtil.getScreenWidth(mContext) - AbViewUtil.dip2px(mContext, 80)) / 3) * 2;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        // Head, name and like clicks go to the item-child listener, so the hosting screen handles them.
        viewHolderHelper.setItemChildClickListener(R.id.civ_discuss_head);
        viewHolderHelper.setItemChildClickListener(R.id.tv_discuss_user_name);
        viewHolderHelper.setItemChildClickListener(R.id.ll_discuss_zan);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, final Discuss discuss) {
        // The avatar URL is IMAGEBASEURL + "/" + the avatar path. GlideCircleTransform crops it
        // round, and the default head shows if loading fails.
        Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + discuss.getFromUserAvatar())
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .error(R.drawable.ico_default_head)
                .into((CircularImageView) bgaViewHolderHelper.getView(R.id.civ_discuss_head));
        bgaViewHolderHelper.setText(R.id.tv_discuss_title, discuss.getContent());
        // getCreateDate must parse as a long, or Long.valueOf throws NumberFormatException.
        // Util.getMsgTime turns that number into the shown time.
        bgaViewHolderHelper.setText(R.id.tv_discuss_time, Util.getMsgTime(mContext, Long.valueOf(discuss.getCreateDate())));
        bgaViewHolderHelper.setText(R.id.tv_discuss_user_name, DES3Util.decode(discuss.getFromUserName()));
        // Concatenating with "" turns the int count into a string for setText.
        bgaViewHolderHelper.setText(R.id.tv_discuss_zan_count, "" + discuss.getZanCount());

    }

}
