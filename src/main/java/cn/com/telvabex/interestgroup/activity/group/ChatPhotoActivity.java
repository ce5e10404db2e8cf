/*
 * Shows the image of a chat message at full size on top of the inherited single-image screen,
 * taking the message from MessageAdapter.showMessage. Half a second after onCreate it picks a
 * source: the local file if the message content has a local path, otherwise the original,
 * downloaded behind a progress dialog. Either way the same chain of delayed runnables follows: a
 * black background, then the current drawable is saved and the file's bitmap is shown, then 500 ms
 * later a transparent background and a tap listener. The tap listener and onBackPressed share the
 * saved drawable in the drawable field. Both put it back and call transformOut 100 ms later.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.com.telvabex.enersunlibrary.component.image_display.ElSingleImageActivity;
import cn.com.telvabex.enersunlibrary.util.AbImageUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.MessageAdapter;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.model.Message;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ChatPhotoActivity extends ElSingleImageActivity {
    /**
     * Image that mSmoothImageView held before the file's bitmap replaced it. It stays null until a
     * swap runs, which is what onBackPressed checks.
     */
    Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message comes from a static field rather than the intent, so MessageAdapter must
        // have set showMessage before this activity opens.
        final Message msg = MessageAdapter.showMessage;
        getIntent().getExtras();
        // The cast requires image content; any other content type throws here.
        final ImageContent content = (ImageContent) msg.getContent();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置大图
                if (!AbStrUtil.isEmpty(content.getLocalPath())) {
                    // With a local file, black shows about 500 ms after onCreate, the swap happens
                    // at about 501 ms, and the transparent background and tap listener arrive at
                    // about 1001 ms.
                    bg.setBackgroundResource(R.color.black);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Read before setImageBitmap replaces it; in the other order the saved
                            // drawable would be the new bitmap.
                            drawable = mSmoothImageView.getDrawable();
                            mSmoothImageView.setImageBitmap(AbImageUtil.getBitmap(new File(content.getLocalPath())));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bg.setBackgroundResource(R.color.transparent);
                                    mSmoothImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                        @Override
                                        public void onPhotoTap(View view, float v, float v2) {
                                            // The earlier drawable goes back first, and
                                            // transformOut runs 100 ms later on that image.
                                            mSmoothImageView.setImageDrawable(drawable);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mSmoothImageView.transformOut();
                                                }
                                            }, 100);

                                        }
                                    });
                                }
                            }, 500);
                        }
                    }, 1);
                } else {
                    // With no local file yet, the original is downloaded and the dialog blocks
                    // input until the callback fires. The callback stops when no file arrives,
                    // and otherwise goes on with file.
                    showProgressDialog(null);
                    content.downloadOriginImage(msg, new DownloadCompletionCallback() {
                        @Override
                        public void onComplete(int i, String s, final File file) {
                            // Closed ahead of the null check, so a failed download does not leave
                            // the dialog up.
                            closeProgressDialog();
                            if (file == null) {
                                return;
                            }
                            bg.setBackgroundResource(R.color.black);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawable = mSmoothImageView.getDrawable();
                                    // Same steps as the local-file branch, fed by the downloaded
                                    // file instead of the local path.
                                    mSmoothImageView.setImageBitmap(AbImageUtil.getBitmap(new File(file.getPath())));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            bg.setBackgroundResource(R.color.transparent);
                                            mSmoothImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                                @Override
                                                public void onPhotoTap(View view, float v, float v2) {
                                                    mSmoothImageView.setImageDrawable(drawable);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mSmoothImageView.transformOut();
                                                        }
                                                    }, 100);

                                                }
                                            });
                                        }
                                    }, 500);
                                }
                            }, 1);

                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * Back does not call super. The activity relies on transformOut to finish, so removing that
     * call leaves back with no effect. Before the swap drawable is still null, and the image shown
     * is kept.
     */
    @Override
    public void onBackPressed() {
        if (drawable != null) {
            mSmoothImageView.setImageDrawable(drawable);
        }
        // Same 100 ms delay as the tap path, so the restored drawable is set before transformOut
        // starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSmoothImageView.transformOut();
            }
        }, 100);
    }
}
