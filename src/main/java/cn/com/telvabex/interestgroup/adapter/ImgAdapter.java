/*
 * Shows discussion images as square cells. Each model string is either "null", which shows a
 * transparent image, or a ';'-separated list whose first entry is appended to IMAGEBASEURL.
 * Tapping a loaded image opens ElSingleImageActivity with the image URL and the cell's screen
 * position and size.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.component.image_display.ElSingleImageActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.util.Util;

import com.bumptech.glide.Glide;

public class ImgAdapter extends BGARecyclerViewAdapter<String> {

    public ImgAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_discuss_img);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int i, final String model) {
        // The side is a third of the screen width minus 100dp. For example, 1080px minus 300px
        // gives 780, divided by 3 gives 260px.
        final int width = (int)((ScreenUtil.getScreenWidth(mContext) - AbViewUtil.dip2px(mContext,100))/3);
        ImageView iv =  (ImageView) viewHolderHelper.getView(R.id.iv_discuss_img);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv.getLayoutParams();
        lp.width = width;
        lp.height = width;
        iv.setLayoutParams(lp);
        // This compares against the text "null", not a null reference; a null model throws here.
        if(model.equals("null")){
            iv.setImageResource(R.drawable.transparent);
        }else {
            // Only the first entry is loaded: "a.jpg;b.jpg" loads IMAGEBASEURL + "/a.jpg", and a
            // string without ';' is used whole.
            Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/"+model.split(";")[0])
                    .error(R.drawable.ico_default_image)
                    .placeholder(R.drawable.ico_default_image)
                    .into((ImageView) viewHolderHelper.getView(R.id.iv_discuss_img));

            viewHolderHelper.getView(R.id.iv_discuss_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];

                    Bundle extras = new Bundle();
                    extras.putString("INTENT_IMAGE_URL_TAG", AbAppConfig.IMAGEBASEURL + "/"+model.split(";")[0]);
                    extras.putInt("INTENT_IMAGE_X_TAG", x);
                    // The y value adds the status bar height to the on-screen y. mContext must be
                    // an ElBaseActivity for this cast and for startActivity below.
                    extras.putInt("INTENT_IMAGE_Y_TAG", Util.getStatusBarHeight((ElBaseActivity) mContext) + y);
                    // Width is passed as both W and H because the cell is square.
                    extras.putInt("INTENT_IMAGE_W_TAG", width);
                    extras.putInt("INTENT_IMAGE_H_TAG", width);
                    Intent intent = new Intent(mContext, ElSingleImageActivity.class);
                    intent.putExtras(extras);
                    ((ElBaseActivity) mContext).startActivity(intent);
                }
            });
        }

    }
}
