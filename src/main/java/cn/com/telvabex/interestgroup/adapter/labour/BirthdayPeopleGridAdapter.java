/*
 * Binds LabourMember items into a birthday grid: each cell shows a round avatar and a name. The
 * name comes from DES3Util.decode, falling back to the raw lname when the decoded value is empty.
 * The avatar is loaded with Glide from AbAppConfig.IMAGEBASEURL plus "/" plus the avatar path,
 * using a circle transform, with the default head image while loading and on error.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * 生日队员列表适配器
 *
 */
public class BirthdayPeopleGridAdapter extends BGARecyclerViewAdapter<LabourMember> {

    public BirthdayPeopleGridAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_birthday_people);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, LabourMember model) {
        CircularImageView iv = viewHolderHelper.getView(R.id.cv_people_head);
        TextView tvName = (TextView) viewHolderHelper.getView(R.id.tv_people_name);
        // decode runs twice, once for the test and once for the text; when AbStrUtil.isEmpty
        // reports the decoded value empty, the undecoded lname is shown instead.
        if (!AbStrUtil.isEmpty(DES3Util.decode(model.getLname()))) {
            tvName.setText(DES3Util.decode(model.getLname()));
        }else {
            tvName.setText(model.getLname());
        }
        // When the avatar is empty, the URL still ends in "/"; the error drawable covers a failed
        // load.
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into(iv);
    }

}
