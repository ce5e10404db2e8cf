/*
 * Binds selected MemberSelect items into small fixed-size tiles, each showing a rounded avatar and
 * a one-line name in size-10 text. Each bind forces the tile to 50x70 dp and the avatar to 40x40
 * dp, converted to pixels with AbViewUtil.dip2px, and clears the tile's padding. These values
 * override whatever the item layout declares. The avatar comes from IMAGEBASEURL plus "/" plus the
 * avatar path, with the default head used while loading and on error.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.MemberSelect;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

/**
 * 已选列表适配器
 *
 */
public class MemberSelectedAdapter extends BGARecyclerViewAdapter<MemberSelect> {
    public MemberSelectedAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_member_select);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, MemberSelect model) {
        RoundedImageView iv = viewHolderHelper.getView(R.id.iv_head);
        TextView tv = viewHolderHelper.getView(R.id.tv_people_name);
        // The tile's params are cast to RecyclerView.LayoutParams, which holds once the item view
        // is attached through this RecyclerView. The avatar's params are cast to
        // LinearLayout.LayoutParams, which requires iv_head to sit inside a LinearLayout.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolderHelper.getConvertView().getLayoutParams();
        lp.width = (int) AbViewUtil.dip2px(mContext, 50);
        lp.height = (int) AbViewUtil.dip2px(mContext, 70);
        // Padding is cleared on every bind, so any padding set in the item layout never shows.
        viewHolderHelper.getConvertView().setPadding(0,0,0,0);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp2.width = (int) AbViewUtil.dip2px(mContext, 40);
        lp2.height = (int) AbViewUtil.dip2px(mContext, 40);

        // The changed params are set back explicitly so the new sizes are applied through a layout
        // request.
        viewHolderHelper.getConvertView().setLayoutParams(lp);
        iv.setLayoutParams(lp2);
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar())
                .transform(new GlideRoundTransform(mContext, 4))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into(iv);
        tv.setText(model.getName());
        // A bare float size is in scaled pixels; with maxLines 1, longer names are cut to a single
        // line.
        tv.setTextSize(10);
        tv.setMaxLines(1);
    }
}
