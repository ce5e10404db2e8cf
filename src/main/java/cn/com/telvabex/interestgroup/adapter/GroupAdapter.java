/*
 * Binds group tiles in item_group. Each tile is a square image, loaded from the joined or the
 * unjoined image URL, with the group name under it. When position 0 is bound and the
 * "is_show_group_guide" flag is false, the adapter builds a copy of that tile with white text and
 * a transparent background. It places the copy at the tile's screen position and passes it to
 * OnGuideShowListener. Nothing here sets the flag, so while it stays false every rebinding of
 * position 0 calls the listener again.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Group;

import com.bumptech.glide.Glide;

public class GroupAdapter extends BGARecyclerViewAdapter<Group> {

    int width;
    private OnGuideShowListener listener;

    public GroupAdapter(RecyclerView recyclerView, OnGuideShowListener listener) {
        super(recyclerView, R.layout.item_group);
        this.listener = listener;
        // The tile side is a quarter of the screen width minus 30dp. For example, on a 1080px
        // screen where 30dp is 90px, 270 - 90 gives 180px.
        width = ScreenUtil.getScreenWidth(mContext) / 4 - (int) AbViewUtil.dip2px(mContext, 30);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final Group model) {
        ImageView iv = ((ImageView) bgaViewHolderHelper.getView(R.id.iv_group));
        // The cast expects iv to sit in a LinearLayout in item_group. lp is final so the guide
        // copy below can reuse the same size.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp.width = width;
        lp.height = width;
        iv.setLayoutParams(lp);
        Log.d("GroupAdapter", model.toString());
        // isJoin picks the joined image. Both URLs are built as BASEURL + "/zgyz/" + the image
        // path.
        if(model.isJoin()) {
            Glide.with(mContext).load(AbAppConfig.BASEURL + "/zgyz/" + model.getImgJoinedUrl())
                    .centerCrop()
                    .error(R.drawable.ico_default_image)
                    .into(iv);
        }else{
            Glide.with(mContext).load(AbAppConfig.BASEURL + "/zgyz/" + model.getImgUrl())
                    .centerCrop()
                    .error(R.drawable.ico_default_image)
                    .into(iv);
        }

        bgaViewHolderHelper.setText(R.id.tv_group_name, model.getGroupName());
        if (position == 0&&!AbSharedUtil.getBoolean(mContext, "is_show_group_guide", false)) {
            // A zero delay still defers the work to a later message on this thread's looper, after
            // fillData returns, so the tile's size and screen position are read then and not
            // mid-bind.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The copy is a fresh inflation of item_group, not the row itself, so
                    // recoloring it leaves the list unchanged.
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.item_group, null);
                    view.setBackgroundResource(R.color.transparent);
                    ImageView iv = ((ImageView) view.findViewById(R.id.iv_group));
                    iv.setLayoutParams(lp);
                    if(model.isJoin()) {
                        Glide.with((Context) mContext).load(AbAppConfig.BASEURL + "/zgyz/" + model.getImgJoinedUrl())
                                .centerCrop()
                                .error(R.drawable.ico_default_image)
                                .into(iv);
                    }else{
                        Glide.with((Context) mContext).load(AbAppConfig.BASEURL + "/zgyz/" + model.getImgUrl())
                                .centerCrop()
                                .error(R.drawable.ico_default_image)
                                .into(iv);
                    }
                    TextView tv = (TextView) view.findViewById(R.id.tv_group_name);
                    tv.setText(model.getGroupName());
                    tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    View v = bgaViewHolderHelper.getConvertView();
                    // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the row's
                    // natural height.
                    v.measure(0, 0);
                    // The copy is a quarter of the screen wide and as tall as the row. Its margins
                    // are the tile's screen coordinates, which match only if the listener adds it
                    // to a FrameLayout whose top-left is the screen's top-left.
                    FrameLayout.LayoutParams lpv = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext) / 4,
                            v.getMeasuredHeight());
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    lpv.topMargin = location[1];
                    lpv.leftMargin = location[0];
                    view.setLayoutParams(lpv);
                    listener.OnGuideShow(view);
                }
            }, 0);

        }

    }

    public interface OnGuideShowListener {
        public void OnGuideShow(View view);
    }

}
