/*
 * Renders chat messages as left or right bubbles, with text, image-thumbnail or voice content, a
 * time separator, and a clickable avatar and name. The side depends on whether the sender's user
 * name equals the logged-in user's id. Image thumbnails go through a Handler: fillData packs the
 * view, file and message into an Objects holder and posts it, then handleMessage loads the picture
 * and attaches the click that opens ChatPhotoActivity. playingView and playingIsMe track the voice
 * bubble that is animating, so starting a new one resets the previous one. Whether a time label
 * shows depends on tmpTime, which changes as rows are bound.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbImageUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.ChatPhotoActivity;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.entity.Objects;
import cn.com.telvabex.interestgroup.util.AudioMediaManager;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.io.File;

public class MessageAdapter extends BGARecyclerViewAdapter<Message> {
    private View playingView;//播放中动画所在的view
    private boolean playingIsMe;//播放中动画是否在自己一侧
    /**
     * Equals the 1 that handleMessage checks in msg.what, so the two values must change together.
     */
    private final int SHOW_IMAGE = 1;
    private RecyclerView recyclerView;
    /**
     * Static, so it is shared by every adapter instance. It holds the last image message whose
     * thumbnail was tapped and is set just before ChatPhotoActivity starts.
     */
    public static Message showMessage;

    public MessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_message);
        this.recyclerView = recyclerView;
    }

    /**
     * Exposes the separator reference so callers can read or reset it. With 0, the next row bound
     * shows its time unless its createTime is within 600000 ms of 0.
     */
    public long getTmpTime() {
        return tmpTime;
    }

    public void setTmpTime(long tmpTime) {
        this.tmpTime = tmpTime;
    }

    /**
     * Only delegates to the base class, so item clicks work exactly as in BGARecyclerViewAdapter.
     */
    @Override
    public void setOnRVItemClickListener(BGAOnRVItemClickListener onRVItemClickListener) {
        super.setOnRVItemClickListener(onRVItemClickListener);
    }


    /**
     * Created without a Looper argument, so it binds to the thread that constructs the adapter,
     * which must have a Looper. Download callbacks post here so that the Glide load and the view
     * changes run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            // Only SHOW_IMAGE messages are handled. The holder's obj1, obj2 and obj3 carry the
            // ImageView, the thumbnail File and the chat Message, in that order.
            if (msg.what == 1) {
                Objects objects = (Objects) msg.obj;
                final ImageView ivPhoto = (ImageView) objects.obj1;
                final File image = (File) objects.obj2;
                final Message message = (Message) objects.obj3;
                // A row recycled for another message while this thumbnail loaded keeps its new
                // message.
                if (ivPhoto.getTag(ivPhoto.getId()) != message) {
                    return;
                }
                // The file's real pixel size is scaled to a third of the screen width, keeping the
                // aspect ratio: a 300x200 file on a 1080-pixel-wide screen becomes 360x240. These
                // numbers are not applied to the view; they are only sent to ChatPhotoActivity.
                final float[] cc = AbImageUtil.getBitmapSize(image);
                float w = ScreenUtil.getScreenWidth(mContext)/ 3;
                cc[1] = (cc[1]) * w / cc[0];
                cc[0] = w;
                // thumbnail(1.0f) uses the full-size image as its own thumbnail. RESULT caches the
                // transformed, rounded bitmap on disk.
                Glide.with(mContext)
                        .load(image)
                        .thumbnail(1.0f)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .transform(new GlideRoundTransform(mContext, 3))
                        .error(R.drawable.ico_default_image) //加载出错时显示的图片
                        .into(ivPhoto);
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The thumbnail's screen position and scaled size are passed to
                        // ChatPhotoActivity together with the file path. y has the status bar
                        // height added before it is sent.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // Set before the activity starts, so the static field names the message
                        // being opened.
                        showMessage = message;

                        Bundle bundle = new Bundle();
                        bundle.putString("INTENT_IMAGE_PATH_TAG", image.getPath());
                        bundle.putInt("INTENT_IMAGE_X_TAG", x);
                        // mContext is cast to ElBaseActivity here and in the click listeners
                        // below, so the adapter must be created with such an activity.
                        bundle.putInt("INTENT_IMAGE_Y_TAG", y + Util.getStatusBarHeight((ElBaseActivity) mContext));
                        bundle.putInt("INTENT_IMAGE_W_TAG", (int) cc[0]);
                        bundle.putInt("INTENT_IMAGE_H_TAG", (int) cc[1]);
                        Intent intent = new Intent(mContext, ChatPhotoActivity.class);
                        intent.putExtras(bundle);
                        ((ElBaseActivity) mContext).startActivity(intent);
                    }
                });
            }
        }
    };
    /**
     * Creation time of the last message that passed the time-gap test. Each message is compared
     * with it as the message binds.
     */
    private long tmpTime = 0;

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final Message model) {
        TextView tvTime = viewHolderHelper.getView(R.id.tv_chat_time);
        long timeStr = model.getCreateTime();
        // The label is hidden when the message lies within 600000 ms (10 minutes) of the
        // reference. With tmpTime at T, a message at T+300000 hides it, while one at T+660000
        // passes and becomes the new reference. An event notification that passes still hides its
        // label but moves the reference all the same.
        if (Math.abs(tmpTime - timeStr) <= 600000L) {//隔开时间
            tvTime.setVisibility(View.GONE);
        } else {
            if (model.getContentType() == ContentType.eventNotification) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
            }

            tvTime.setText(Util.getMsgTime(mContext, Long.valueOf(timeStr)));
            tmpTime = timeStr;

        }


        CircularImageView civPortrait;
        EmojiconTextView tvContent;
        TextView tvName;
        ImageView ivPhoto;
        LinearLayout llVoice;
        TextView tvVoiveTime;
        View viewVoiceAm;

        //群修改通知
        final TextView tvGroupChang = viewHolderHelper.getView(R.id.tv_group_chang);
        // Hidden for every message; nothing in this method makes it visible again.
        tvGroupChang.setVisibility(View.GONE);
        // Event notifications show no bubble, as the history that the chat loads leaves them out.
        if (model.getContentType() == ContentType.eventNotification) {
            viewHolderHelper.getView(R.id.ll_left).setVisibility(View.GONE);
            viewHolderHelper.getView(R.id.ll_right).setVisibility(View.GONE);
            return;
        }


        boolean isMe;
        // A sender user name that matches the logged-in user's id puts the message on the right.
        // Both containers get their visibility set each time because rows are recycled.
        if (!model.getFromUser().getUserName().equals(IgApplication.loginUser.getId())) {
            isMe = false;
            viewHolderHelper.getView(R.id.ll_left).setVisibility(View.VISIBLE);
            viewHolderHelper.getView(R.id.ll_right).setVisibility(View.GONE);

            // Each side has the same set of views under left_ or right_ ids. These locals point at
            // the visible side, so the code below fills whichever side is shown.
            civPortrait = viewHolderHelper.getView(R.id.left_civ_portrait);
            tvContent = viewHolderHelper.getView(R.id.left_tv_content);
            tvName = viewHolderHelper.getView(R.id.left_tv_name);
            ivPhoto = viewHolderHelper.getView(R.id.left_iv_image);
            llVoice = viewHolderHelper.getView(R.id.left_ll_recorder);
            tvVoiveTime = viewHolderHelper.getView(R.id.left_recorder_time);
            viewVoiceAm = viewHolderHelper.getView(R.id.left_recorder_anim);
        } else {
            isMe = true;
            viewHolderHelper.getView(R.id.ll_left).setVisibility(View.GONE);
            viewHolderHelper.getView(R.id.ll_right).setVisibility(View.VISIBLE);

            civPortrait = viewHolderHelper.getView(R.id.right_civ_portrait);
            tvContent = viewHolderHelper.getView(R.id.right_tv_content);
            tvName = viewHolderHelper.getView(R.id.right_tv_name);
            ivPhoto = viewHolderHelper.getView(R.id.right_iv_image);
            llVoice = viewHolderHelper.getView(R.id.right_ll_recorder);
            tvVoiveTime = viewHolderHelper.getView(R.id.right_recorder_time);
            viewVoiceAm = viewHolderHelper.getView(R.id.right_recorder_anim);

        }
        //个人头像
        tvName.setText(model.getFromUser().getNickname());
        // The sender's avatar path is read from getRegion on the sender and appended to the image
        // base URL.
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getFromUser().getRegion())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head) //加载出错时显示的图片，加载出错时显示的图片
                .into(civPortrait);
        // The name and the portrait both open PeopleDetailActivity through readyGo, with the
        // sender's user name under "userId".
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", model.getFromUser().getUserName());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });
        civPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", model.getFromUser().getUserName());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });
        // Each content branch sets all three content views, because a recycled row may still show
        // the views of a different message type.
        if (model.getContentType() == ContentType.text) {
            final TextContent textContent = (TextContent) model.getContent();

            tvContent.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
            // Empty text, as AbStrUtil.isEmpty judges it, clears the view rather than leaving a
            // recycled row's old text.
            if (!AbStrUtil.isEmpty(textContent.getText())) {
                tvContent.setText(textContent.getText());
            } else {
                tvContent.setText("");
            }
        } else if (model.getContentType() == ContentType.image) {//显示图片缩略图
            final ImageContent imageContent = (ImageContent) model.getContent();

            tvContent.setVisibility(View.GONE);
            ivPhoto.setVisibility(View.VISIBLE);
            llVoice.setVisibility(View.GONE);
            // The view is sized from the message's declared width and height before any file is
            // read. The width becomes a third of the screen and the height keeps the ratio:
            // 800x600 on a 720-pixel-wide screen gives 240x180.
            final float[] aa = new float[2];
            aa[0] = imageContent.getWidth();
            aa[1] = imageContent.getHeight();
            float w = ScreenUtil.getScreenWidth(mContext)/ 3;
            aa[1] = (aa[1]) * w / aa[0];
            aa[0] = w;
            LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams((int) aa[0], (int) (aa[1]));
            ivPhoto.setLayoutParams(imageViewParam);
            // The tag, keyed by the view's own id, pairs the view with this message for the check
            // in handleMessage.
            ivPhoto.setTag(ivPhoto.getId(), model);
            // A new Message and holder are made on each bind, since an android.os.Message cannot
            // be sent more than once.
            final android.os.Message msg = new android.os.Message();
            final Objects objects = new Objects();
            // Without a local thumbnail, the SDK downloads one and posts to the handler only when
            // status is 0. On any other status nothing is posted and the view is left as it is.
            if (AbStrUtil.isEmpty(imageContent.getLocalThumbnailPath())) {
                final ImageView view = ivPhoto;
                imageContent.downloadThumbnailImage(model, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int status, String s, File file) {
                        if (status == 0) {
                            objects.obj1 = view;
                            objects.obj2 = file;
                            objects.obj3 = model;
                            msg.what = SHOW_IMAGE;
                            msg.obj = objects;
                            handler.sendMessage(msg);
                        }
                    }
                });
            } else {
                // With a local thumbnail, the view is sized again from the file's real pixel size
                // instead of the declared size, and the message is posted at once.
                float[] bb = AbImageUtil.getBitmapSize(new File(imageContent.getLocalThumbnailPath()));
                float w1 = ScreenUtil.getScreenWidth(mContext)/ 3;
                bb[1] = (bb[1]) * w1 / bb[0];
                bb[0] = w1;
                LinearLayout.LayoutParams imageViewParam1 = new LinearLayout.LayoutParams((int) bb[0], (int) (bb[1]));
                ivPhoto.setLayoutParams(imageViewParam1);
                objects.obj1 = ivPhoto;
                objects.obj2 = new File(imageContent.getLocalThumbnailPath());
                objects.obj3 = model;
                msg.what = SHOW_IMAGE;
                msg.obj = objects;
                handler.sendMessage(msg);
            }
            if (!AbStrUtil.isEmpty(imageContent.getLocalPath())) {
            }
        } else if (model.getContentType() == ContentType.voice) {
            final VoiceContent voiceContent = (VoiceContent) model.getContent();
            tvContent.setVisibility(View.GONE);
            ivPhoto.setVisibility(View.GONE);
            llVoice.setVisibility(View.VISIBLE);

            // Each bind sets the idle icon for this side, so a recycled row does not keep a
            // playing animation.
            viewVoiceAm.setBackgroundResource(isMe ? R.drawable.right_adj : R.drawable.left_adj);

            tvVoiveTime.setText(Util.getVoiceTime(voiceContent.getDuration()));
            final View view = viewVoiceAm;
            final boolean isme = isMe;
            // A tap switches this bubble to the animated drawable, resets the previously playing
            // bubble, records this one as playing and plays the local voice file. When playback
            // completes, the idle icon comes back.
            llVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setBackgroundResource(isme ? R.drawable.right_play : R.drawable.left_play);
                    // The cast requires right_play and left_play to be animation-list drawables.
                    AnimationDrawable animationDrawable_broadcast = (AnimationDrawable) view.getBackground();
                    animationDrawable_broadcast.start();

                    // 停止上一条语音的动画
                    if (playingView != null && !playingView.equals(view)) {
                        playingView.setBackgroundResource(playingIsMe ? R.drawable.right_adj : R.drawable.left_adj);
                    }
                    // Keeping the side along with the view lets the next tap restore the correct
                    // idle icon for the bubble being replaced.
                    playingView = view;
                    playingIsMe = isme;
                    AudioMediaManager.playSound(voiceContent.getLocalPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            view.setBackgroundResource(isme ? R.drawable.right_adj : R.drawable.left_adj);
                        }
                    });
                }
            });
        }
    }

}
