/*
 * Binds Discuss posts to item_discuss rows: avatar, decoded author name, content, time, reply
 * count, like count and like icon, plus an image area. initImg picks the image area by how many
 * images there are. With none, the area is hidden. With one, a single image is sized from an
 * optional "path;W*H" suffix and opens a full-screen viewer when tapped. With two or more, up to
 * three images fill a three-column grid through a nested ImgAdapter. Clicks on the like area,
 * avatar and name go to the library's item-child click listener.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.component.image_display.ElSingleImageActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter extends BGARecyclerViewAdapter<Discuss> {

    RecyclerView rvImg;
    ImageView ivImg;
    LinearLayout llZan;
    ImageView ivZan;
    TextView tvCount;

    /**
     * Set once in the constructor. initImg uses it as the largest width a single image may take.
     */
    private int oneWidth = 0;

    /**
     * Height of the single image as declared in the layout, read before any bind changes it.
     */
    private Integer declaredHeight = null;

    public DiscussAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_discuss);
        // Two thirds of the screen width less 80dp. At 1080px and 3x density: (1080 - 240) / 3 =
        // 280, then 280 × 2 = 560px.
        oneWidth = (int) ((ScreenUtil.getScreenWidth(mContext) - AbViewUtil.dip2px(mContext, 80)) / 3) * 2;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        // These three views send their clicks to the listener registered through the library's
        // item-child click API rather than handling them here.
        viewHolderHelper.setItemChildClickListener(R.id.ll_discuss_zan);
        viewHolderHelper.setItemChildClickListener(R.id.civ_discuss_head);
        viewHolderHelper.setItemChildClickListener(R.id.tv_discuss_user_name);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, final Discuss model) {

        llZan = viewHolderHelper.getView(R.id.ll_discuss_zan);
        ivZan = viewHolderHelper.getView(R.id.iv_zan);
        tvCount = viewHolderHelper.getView(R.id.tv_discuss_zan_count);
        ivImg = viewHolderHelper.getView(R.id.iv_discuss_img);
        rvImg = viewHolderHelper.getView(R.id.rv_discuss_img);

        // The image area is set up first. getImgs must return a list, not null.
        initImg(model.getImgs(), ivImg, rvImg);
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getFromUserAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head)
                .into((CircularImageView) viewHolderHelper.getView(R.id.civ_discuss_head));
        // Concatenating with "" turns the count into a String before it is shown.
        viewHolderHelper.setText(R.id.tv_discuss_reply_count, "" + model.getChildrenNumber());
        viewHolderHelper.setText(R.id.tv_discuss_title, model.getContent());
        // createDate must parse as a long before Util.getMsgTime formats it.
        viewHolderHelper.setText(R.id.tv_discuss_time, Util.getMsgTime(mContext, Long.valueOf(model.getCreateDate())));
        viewHolderHelper.setText(R.id.tv_discuss_user_name, DES3Util.decode(model.getFromUserName()));
        tvCount.setText("" + model.getZanCount());
        // Both branches set the icon, so a reused row never keeps the previous post's like state.
        if (model.isHasZan())
            ivZan.setImageResource(R.drawable.ico_is_zan);
        else
            ivZan.setImageResource(R.drawable.ico_zan);

    }

    private void initImg(final List<String> imgList, final ImageView ivDiscussImg, final RecyclerView rvDiscussImg) {
        // An empty list hides both image views. One image uses the single view, and more than one
        // uses the grid.
        if (imgList.size() > 0) {
            if (imgList.size() > 1) {
                ivDiscussImg.setVisibility(View.GONE);
                rvDiscussImg.setVisibility(View.VISIBLE);

                List<String> showImg = new ArrayList<String>();
                // Only the first three entries are shown. For example, five images give a grid of
                // three.
                if (imgList.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        showImg.add(imgList.get(i));
                    }
                } else {
                    showImg.addAll(imgList);
                }
                // A new ImgAdapter and GridLayoutManager are created on every bind of a row with
                // several images.
                final ImgAdapter imgAdapter = new ImgAdapter(rvDiscussImg);
                imgAdapter.setData(showImg);
                rvDiscussImg.setAdapter(imgAdapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                rvDiscussImg.setLayoutManager(gridLayoutManager);

                imgAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
                    @Override
                    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                        if (!imgAdapter.getItem(position).equals("null")) {

                        }
                    }
                });

            } else {
                ivDiscussImg.setVisibility(View.VISIBLE);
                rvDiscussImg.setVisibility(View.GONE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivDiscussImg.getLayoutParams();
                // The first single-image bind records the layout's height before anything changes
                // it. Rows that carry no size then get that height back.
                if (declaredHeight == null) {
                    declaredHeight = lp.height;
                }

                // An entry shaped "path;W*H" carries its own size. With oneWidth at 560,
                // "a.jpg;800*600" gives width 560 and height 560 × 600 / 800 = 420.
                // "a.jpg;400*300" keeps 400 by 300. The integer division truncates the height.
                if (imgList.get(0).indexOf(";") > -1) {
                    int width = Integer.valueOf(imgList.get(0).split(";")[1].split("\\*")[0]);
                    int height = Integer.valueOf(imgList.get(0).split(";")[1].split("\\*")[1]);
                    if (width > oneWidth) {
                        lp.width = oneWidth;
                    } else {
                        lp.width = width;
                    }
                    lp.height = lp.width * height / width;
                } else {
                    // Without a size the width is set, and the height is restored to the one
                    // declared in the layout.
                    lp.width = oneWidth;
                    lp.height = declaredHeight;
                }
                ivDiscussImg.setLayoutParams(lp);

                // The part before ";" is the path. An entry without ";" is used whole.
                Glide.with(mContext)
                        .load(AbAppConfig.IMAGEBASEURL + "/" + imgList.get(0).split(";")[0])
                        .placeholder(R.drawable.ico_default_image)
                        .error(R.drawable.ico_default_image)
                        .into(ivDiscussImg);

                ivDiscussImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's on-screen position, with the status bar height added to y,
                        // and its measured size are passed to ElSingleImageActivity as extras.
                        int[] location = new int[2];
                        ivDiscussImg.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];

                        // measure(0, 0) passes unspecified measure specs, so the width and height
                        // sent below come from this measure pass, not from the last layout.
                        ivDiscussImg.measure(0, 0);
                        Bundle extras = new Bundle();
                        extras.putString("INTENT_IMAGE_URL_TAG", AbAppConfig.IMAGEBASEURL + "/" + imgList.get(0).split(";")[0]);
                        extras.putInt("INTENT_IMAGE_X_TAG", x);
                        extras.putInt("INTENT_IMAGE_Y_TAG", y + Util.getStatusBarHeight((ElBaseActivity) DiscussAdapter.this.mContext));
                        extras.putInt("INTENT_IMAGE_W_TAG", ivDiscussImg.getMeasuredWidth());
                        extras.putInt("INTENT_IMAGE_H_TAG", ivDiscussImg.getMeasuredHeight());
                        // Both the cast and the launch need the adapter's context to be an
                        // ElBaseActivity.
                        final Intent intent = new Intent(DiscussAdapter.this.mContext, ElSingleImageActivity.class);
                        intent.putExtras(extras);
                        ((ElBaseActivity) DiscussAdapter.this.mContext).startActivity(intent);
                    }
                });
            }
        } else {
            // Hiding both views undoes whatever a reused row showed before.
            ivDiscussImg.setVisibility(View.GONE);
            rvDiscussImg.setVisibility(View.GONE);
        }
    }
}
