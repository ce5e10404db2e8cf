/*
 * Binds discussion posts into RecyclerView rows: text fields, group and avatar images, one or
 * several post images, a nested list of replies, and a line of liker names that can each be
 * tapped. fillData looks up the row views into shared fields and then calls initData, initAdapter
 * and initZan, which read those fields, so the lookups must come first. The liker line is filled
 * later: initZan tags the TextView with its post and sends a message from a worker thread, and the
 * handler fills the text only if the tag still matches. Taps on names, images and replies open
 * person, image or discussion screens through the hosting ElBaseActivity.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.DiscussDetailActivity;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.entity.DianZan;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.entity.Objects;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class StyleAdapter extends BGARecyclerViewAdapter<Discuss> {
    /**
     * Row views are looked up again on every fillData call, so these fields point at the views of
     * the row bound most recently; the init helpers and Clickable read them from here.
     */
    CircularImageView civStyleHead;
    TextView tvStyleTitle;
    TextView tvStyleUserName;
    TextView tvStyleTime;
    ImageView ivStyleGroupImg;
    TextView tvStyleGroup;
    ImageView ivStyleZan;
    RecyclerView rvStyleImg;
    TextView tvStyleZan;
    RecyclerView rvStyleReply;
    /**
     * 用于显示可点赞人员
     */
    private final int SET_ZAN = 1;
    /**
     * Runs on the looper of the thread that created the adapter. A SET_ZAN message carries the
     * TextView in obj1 and its Discuss in obj2.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_ZAN) {
                Objects objects = (Objects) msg.obj;
                final TextView tv = (TextView) objects.obj1;
                final Discuss discuss = (Discuss) objects.obj2;
                // Reference comparison: if the row was recycled and bound to another post before
                // this message arrived, the keyed tag holds the newer Discuss and this stale
                // update is dropped.
                if (tv.getTag(R.id.tv_zan) != discuss) {
                    return;
                }
                // Clears the plain tag, not the keyed one; that plain tag is where Clickable
                // leaves a tapped liker's user id, so starting from null means a tap outside any
                // name does nothing.
                tv.setTag(null);
                tv.setText(getClickableSpan(discuss.getDianZan()));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // A tap on a name runs Clickable.onClick, which stores that liker's id as the
                // view's plain tag; this listener reads the id, clears it so it is used once, and
                // opens PeopleDetailActivity with it as "userId".
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (discuss.getDianZan().size() > 0 && view.getTag() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", view.getTag().toString());
                            view.setTag(null);
                            ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
                        }
                    }
                });
            }
        }
    };

    public StyleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_activity_style);
        // Width cap for a single post image: the screen width minus 100dp, divided by three and
        // truncated to int, then doubled. Example: a 1080px screen at density 3 gives (1080 − 300)
        // / 3 = 260, so 520px. This value holds even though oneWidth is declared further down with
        // = 0, because field initializers run before the constructor body.
        oneWidth = (int) ((ScreenUtil.getScreenWidth(mContext) - AbViewUtil.dip2px(mContext, 100.0F)) / 3.0F) * 2;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Clicks on the like icon, avatar and user name are reported through the adapter's
        // item-child click listener rather than handled in this class.
        helper.setItemChildClickListener(R.id.iv_style_zan);
        helper.setItemChildClickListener(R.id.civ_style_head);
        helper.setItemChildClickListener(R.id.tv_style_user_name);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, int i, final Discuss discuss) {
        tvStyleTitle = bgaViewHolderHelper.getView(R.id.tv_style_title);
        tvStyleUserName = bgaViewHolderHelper.getView(R.id.tv_style_user_name);
        tvStyleTime = bgaViewHolderHelper.getView(R.id.tv_style_time);
        ivStyleGroupImg = bgaViewHolderHelper.getView(R.id.iv_style_group_img);
        tvStyleGroup = bgaViewHolderHelper.getView(R.id.tv_style_group);
        ImageView ivStyleImg = bgaViewHolderHelper.getView(R.id.iv_style_img);
        rvStyleImg = bgaViewHolderHelper.getView(R.id.rv_style_img);
        ivStyleZan = bgaViewHolderHelper.getView(R.id.iv_style_zan);
        civStyleHead = bgaViewHolderHelper.getView(R.id.civ_style_head);
        tvStyleZan = bgaViewHolderHelper.getView(R.id.tv_zan);
        rvStyleReply = bgaViewHolderHelper.getView(R.id.rv_style_reply);
        // The helpers below read the fields assigned just above, so this order must stay.
        initData(discuss, ivStyleImg);
        initAdapter(discuss);
        initZan(discuss, tvStyleZan);
    }

    private void initZan(final Discuss discuss, final TextView textView) {
        // The keyed tag records which post this TextView currently shows, for the staleness check
        // in the handler.
        textView.setTag(R.id.tv_zan, discuss);
        // The worker thread only builds and sends the message; the text itself is set on the
        // handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SET_ZAN;
                Objects objects = new Objects();
                objects.obj1 = textView;
                objects.obj2 = discuss;
                msg.obj = objects;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void initAdapter(final Discuss discuss) {
        // A new reply adapter is built on every bind; tapping any reply opens
        // DiscussDetailActivity with the whole post, not the single reply.
        DiscussReplyAdapter adapter = new DiscussReplyAdapter(rvStyleReply);
        rvStyleReply.setAdapter(adapter);
        rvStyleReply.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.addNewDatas(discuss.getChildren(), false);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("discuss", discuss);
                ((ElBaseActivity) mContext).readyGo(DiscussDetailActivity.class, bundle);
            }
        });
    }

    private void initData(final Discuss discuss, ImageView ivStyleImg) {
        tvStyleTitle.setText(discuss.getContent());
        tvStyleUserName.setText(DES3Util.decode(discuss.getFromUserName()));
        // createDate must parse as a long, otherwise Long.valueOf throws NumberFormatException.
        tvStyleTime.setText(Util.getMsgTime(mContext, Long.valueOf(discuss.getCreateDate())));
        tvStyleGroup.setText(discuss.getGroupName());
        // The group image comes from BASEURL plus "/zgyz/", while avatar and post images use
        // IMAGEBASEURL.
        Glide.with(mContext).load(AbAppConfig.BASEURL + "/zgyz/" + discuss.getFcImgUrl()).transform(new GlideRoundTransform(mContext, 6)).error(R.drawable.ico_default_image).placeholder(R.drawable.ico_default_image).into(ivStyleGroupImg);
        this.initImg(discuss.getImgs(), ivStyleImg, rvStyleImg);
        Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + discuss.getFromUserAvatar()).transform(new GlideCircleTransform(mContext)).error(R.drawable.ico_default_head).into(civStyleHead);
        // The like icon shows its liked or unliked drawable according to isHasZan.
        if (discuss.isHasZan()) {
            ivStyleZan.setImageResource(R.drawable.ico_is_zan);
        } else {
            ivStyleZan.setImageResource(R.drawable.ico_zan);
        }
    }

    /**
     * Assigned in the constructor; see the width calculation there.
     */
    private int oneWidth = 0;

    private void initImg(final List<String> imgList, final ImageView ivDiscussImg, final RecyclerView rvDiscussImg) {
        // Three cases: no images hides both views, several images use the three-column grid, and
        // exactly one uses the single ImageView sized from its entry.
        if (imgList.size() > 0) {
            if (imgList.size() > 1) {
                ivDiscussImg.setVisibility(View.GONE);
                rvDiscussImg.setVisibility(View.VISIBLE);
                List<String> showImg = new ArrayList<>();
                // With four images a "null" placeholder is inserted after the second, so the
                // three-column grid shows two per row: [a, b, "null", c, d] lays out as a, b,
                // blank / c, d.
                if (imgList.size() == 4) {
                    for (int i = 0; i < imgList.size(); i++) {
                        showImg.add(imgList.get(i));
                        if (i == 1) {
                            showImg.add("null");
                        }
                    }
                } else {
                    showImg.addAll(imgList);
                }
                final ImgAdapter imgAdapter = new ImgAdapter(rvDiscussImg);
                imgAdapter.setData(showImg);
                rvDiscussImg.setAdapter(imgAdapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                rvDiscussImg.setLayoutManager(gridLayoutManager);
                imgAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
                    @Override
                    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                        // The placeholder cell is excluded from taps; taps on real cells do
                        // nothing yet.
                        if (!imgAdapter.getItem(position).equals("null")) {
                            // TODO: 多图图片可点击
                        }
                    }
                });
            } else {
                ivDiscussImg.setVisibility(View.VISIBLE);
                rvDiscussImg.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivDiscussImg.getLayoutParams();
                // The layout's original height is saved once per ImageView, because lp is changed
                // below and a recycled view may later show an image with no size.
                if (ivDiscussImg.getTag(R.id.iv_style_img) == null) {
                    ivDiscussImg.setTag(R.id.iv_style_img, lp.height);
                }
                // An entry may be "path;W*H". With oneWidth 520, "p.jpg;800*600" gives width 520
                // and height 520*600/800 = 390, while "p.jpg;300*600" keeps width 300 and height
                // 600. The height uses integer division and truncates.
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
                    // Without a size, the width is capped at oneWidth and the saved original
                    // height is restored.
                    lp.width = oneWidth;
                    lp.height = (Integer) ivDiscussImg.getTag(R.id.iv_style_img);
                }
                ivDiscussImg.setLayoutParams(lp);
                // Only the part before ";" is the path; an entry without ";" is used whole.
                Glide.with(mContext)
                        .load(AbAppConfig.IMAGEBASEURL + "/" + imgList.get(0).split(";")[0])
                        .placeholder(R.drawable.ico_default_image)
                        .error(R.drawable.ico_default_image)
                        .into(ivDiscussImg);
                ivDiscussImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取点击 view 的坐标
                        int[] location = new int[2];
                        // The screen position, measured size and image URL are passed to
                        // ElSingleImageActivity so it knows where the image sits on screen.
                        ivDiscussImg.getLocationOnScreen(location);

                        int locationX = location[0];
                        int locationY = location[1];
                        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the
                        // view's natural size rather than its laid-out size.
                        ivDiscussImg.measure(0, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("INTENT_IMAGE_URL_TAG", AbAppConfig.IMAGEBASEURL + "/" + imgList.get(0).split(";")[0]);
                        bundle.putInt("INTENT_IMAGE_X_TAG", locationX);
                        bundle.putInt("INTENT_IMAGE_Y_TAG", locationY + Util.getStatusBarHeight(((ElBaseActivity) mContext)));
                        bundle.putInt("INTENT_IMAGE_W_TAG", ivDiscussImg.getMeasuredWidth());
                        bundle.putInt("INTENT_IMAGE_H_TAG", ivDiscussImg.getMeasuredHeight());
                        Intent intent = new Intent(mContext, ElSingleImageActivity.class);
                        intent.putExtras(bundle);
                        ((ElBaseActivity) mContext).startActivity(intent);
                    }
                });
            }
        } else {
            ivDiscussImg.setVisibility(View.GONE);
            rvDiscussImg.setVisibility(View.GONE);
        }
    }

    /**
     * Span for one liker name, drawn in tvStyleZan's default text colour (from the row bound last)
     * with no underline or background. A tap stores the liker's id as the view's plain tag before
     * calling the listener.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private final String tag;

        public Clickable(View.OnClickListener l, String tag) {
            mListener = l;
            this.tag = tag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置文字颜色
            ds.setColor(tvStyleZan.getTextColors().getDefaultColor());
            // 设置下划线
            ds.setUnderlineText(false);
            // 设置背景颜色
            ds.bgColor = 0;
        }

        @Override
        public void onClick(View v) {
            // The tag is only set when a listener exists; getClickableSpan always passes a
            // non-null listener, so there the tag is always set.
            if (mListener != null) {
                v.setTag(tag);
                mListener.onClick(v);
            }

        }
    }

    /**
     * The liker names are decoded and joined with a full-width comma. Each name's span starts at
     * the first place its text occurs after the previous name's span. An empty list gives an empty,
     * span-free string.
     */
    private SpannableString getClickableSpan(List<DianZan> list) {
        SpannableString sp;
        String content = "";
        if (list.size() > 0) {
            if (list.size() > 1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    content += DES3Util.decode(list.get(i).getUserName()) + "，";
                }
            }
            content += DES3Util.decode(list.get(list.size() - 1).getUserName());
            // Does nothing itself; the tap is acted on by the TextView's own listener set in the
            // handler, which reads the tag that Clickable sets.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            // 将字符串中每个用户名部分设置成可以点击的
            sp = new SpannableString(content);
            int end;
            int from = 0;
            // Example: likers "Ann" and "Bo" give content "Ann，Bo" with spans 0 to 3 and 4 to 6;
            // advancing from keeps two likers with the same name on their own separate positions.
            for (DianZan bean : list) {
                String value = bean.getUserId();
                int start = content.indexOf(DES3Util.decode(bean.getUserName()), from);
                end = start + DES3Util.decode(bean.getUserName()).length();
                from = end;
                sp.setSpan(new Clickable(l, value), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            sp = new SpannableString("");
        }
        return sp;
    }
}
