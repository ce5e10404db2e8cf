/*
 * Binds each DaRen item to an item_daren row. The avatar is made square, sized from the screen
 * width, and loaded through Glide with a circle transform. The row also shows the decoded user
 * name and the group name. The constructor fixes the layout, and the library calls fillData for
 * each bound position.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.DaRen;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

public class DarenAdapter extends BGARecyclerViewAdapter<DaRen> {

    /**
     * These hold the views of the row bound last. fillData reassigns all three on every call, so
     * they carry nothing from one row to the next.
     */
    CircularImageView civHeadDaren;
    TextView tvNameDaren;
    TextView tvGroupDaren;

    public DarenAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_daren);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, DaRen daRen) {
        civHeadDaren = bgaViewHolderHelper.getView(R.id.civ_head_daren);
        tvNameDaren = bgaViewHolderHelper.getView(R.id.tv_name_daren);
        tvGroupDaren = bgaViewHolderHelper.getView(R.id.tv_group_daren);

        // The side length is a quarter of the screen width minus 40dp. On a 1080px screen at 3x
        // density that is 270 - 120 = 150px. The cast below needs the avatar's parent to be a
        // LinearLayout.
        int width = ScreenUtil.getScreenWidth(mContext) / 4 - (int) (AbViewUtil.dip2px(mContext, 40));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) civHeadDaren.getLayoutParams();
        lp.width = width;
        lp.height = width;
        civHeadDaren.setLayoutParams(lp);

        // The avatar URL is the image base, then "/", then the stored path. A failed load shows
        // the default head.
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + daRen.getAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head)
                .into(civHeadDaren);

        // The user name goes through DES3Util.decode before it is shown, while the group name is
        // shown as stored.
        tvNameDaren.setText(DES3Util.decode(daRen.getUserName()));
        tvGroupDaren.setText(daRen.getGroupName());
    }
}
