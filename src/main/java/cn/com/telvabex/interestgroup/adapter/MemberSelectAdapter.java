/*
 * Binds Member entries into small fixed-size tiles, each an avatar above a one-line description.
 * The item view inflated from item_people is resized on every bind. Sizes are given in dp and
 * turned into pixels with AbViewUtil.dip2px, so the tiles keep the same physical size at any
 * screen density.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Member;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class MemberSelectAdapter extends BGARecyclerViewAdapter<Member> {

    public MemberSelectAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_people);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Member model) {
        RoundedImageView iv = viewHolderHelper.getView(R.id.iv_head);
        TextView tv = viewHolderHelper.getView(R.id.tv_people_name);
        // The item root is set to 50 by 70 dp and its padding cleared, which overrides whatever
        // the shared layout declares. The cast requires the root to be a direct child of a
        // RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolderHelper.getConvertView().getLayoutParams();
        lp.width = (int) AbViewUtil.dip2px(mContext, 50);
        lp.height = (int) AbViewUtil.dip2px(mContext, 70);
        viewHolderHelper.getConvertView().setPadding(0, 0, 0, 0);
        // The avatar becomes a 40 dp square. Its parent must be a LinearLayout for this cast to
        // hold.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp2.width = (int) AbViewUtil.dip2px(mContext, 40);
        lp2.height = (int) AbViewUtil.dip2px(mContext, 40);
        // The edited params objects are set back on the views so that they lay out again with the
        // new sizes.
        viewHolderHelper.getConvertView().setLayoutParams(lp);
        iv.setLayoutParams(lp2);
        // Corners are rounded twice: by the view itself, with 4 dp converted to pixels, and by
        // GlideRoundTransform on the loaded bitmap.
        iv.setRadius((int) AbViewUtil.dip2px(mContext, 4));
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar()) //加载的图片
                .transform(new GlideRoundTransform(mContext, 4))
                .error(R.drawable.ico_default_head) //加载出错时显示的图片
                .placeholder(R.drawable.ico_default_head) //在活动加载时显示的图片
                .into(iv); //目标view

        // Text is forced to size 10 and a single line so that a long description fits the narrow
        // tile.
        tv.setText(model.getDescription());
        tv.setTextSize(10);
        tv.setMaxLines(1);

    }


}
