/*
 * Shows a group image for each People entry, with the group name above its member type.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.People;

import com.bumptech.glide.Glide;

public class MemberTypeAdapter extends BGARecyclerViewAdapter<People> {

    public MemberTypeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_member_type);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, People model) {
        ImageView iv = viewHolderHelper.getView(R.id.iv_group);

        // Group images are loaded from BASEURL plus "/zgyz/", not from the IMAGEBASEURL used for
        // avatars. A failed load shows the default image.
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/" + model.getGroupImg()) //加载的图片
                .error(R.drawable.ico_default_image) //加载出错时显示的图片
                .into(iv); //目标view
        // A null member type leaves the second line empty. Otherwise name() gives the enum
        // constant's declared identifier, not a localized label.
        viewHolderHelper.setText(R.id.tv_member_type, model.getGroupName() + "\n" + (model.getMemberType() == null ? "" : model.getMemberType().name()));


    }


}
