/*
 * Shows people as avatar tiles with a name, sizing each avatar from a quarter of the screen width.
 * After new data arrives, it also resizes the RecyclerView itself so that all rows fit. The row
 * geometry in addNewData repeats the width formula used in fillData, so the two must change
 * together.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.People;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.List;

public class PeopleAdapter extends BGARecyclerViewAdapter<People> {
    /**
     * Kept so that addNewData can set the list's height.
     */
    RecyclerView recyclerView;
    public PeopleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_people);
        this.recyclerView=recyclerView;
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final People model) {
        // A quarter of the screen minus 36dp, used for both sides of the square avatar. For
        // example, a 1080 px screen at density 3 gives 270 − 108 = 162 px.
        int width=ScreenUtil.getScreenWidth(mContext)/4-(int)AbViewUtil.dip2px(mContext,36);
        RoundedImageView iv=viewHolderHelper.getView(R.id.iv_head);
         LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)iv.getLayoutParams();
        lp.width=width;
        lp.height=width;
        iv.setLayoutParams(lp);
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getUserAvatar())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_head)
                .into(iv);
        // The stored user name is trimmed and passed through DES3Util.decode before display.
        viewHolderHelper.setText(R.id.tv_people_name, DES3Util.decode(model.getUserName().trim()));
    }


    @Override
    public void addNewData(List<People> datas) {
        super.addNewData(datas);
        int width=ScreenUtil.getScreenWidth(mContext)/4-(int)AbViewUtil.dip2px(mContext,36);
        int rows;
        // Ceiling of size / 4. For example, 9 people give 2 + 1 = 3 rows, and an empty list gives
        // 0 rows and a zero height.
        rows = datas.size()%4 > 0 ? datas.size() / 4 + 1 : datas.size() / 4;
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Each row is the avatar width plus 30dp, e.g. (90 + 162) × 3 = 756 px for the example
        // above. The height comes from the list passed in.
        params.height = ((int)AbViewUtil.dip2px(mContext,30)+width)*rows;
        recyclerView.setLayoutParams(params);
    }
}
