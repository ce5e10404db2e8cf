/*
 * Binds DianZan items to item_dianzan rows. Each row shows only the user's avatar, loaded with
 * Glide from the image base URL with a circle transform, and falls back to the default head on
 * error.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.DianZan;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

public class DianZanAdapter extends BGARecyclerViewAdapter<DianZan> {

    /**
     * Reassigned on every fillData call, so it always refers to the row bound last.
     */
    private CircularImageView civItemHead;

    public DianZanAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_dianzan);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, DianZan dianZan) {
        civItemHead = bgaViewHolderHelper.getView(R.id.civ_item_head);

        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + dianZan.getUserAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head)
                .into(civItemHead);
    }
}
