/*
 * Opens a full-screen viewer that grows out of a tapped thumbnail. onCreate passes the thumbnail's
 * size and place from the intent to SmoothImageView, then loads the picture and runs transformIn
 * only once it is set. The end of transformOut is what closes the screen, through the transform
 * listener.
 */
package cn.com.telvabex.enersunlibrary.component.image_display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.view.SmoothImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one image full screen, growing it from the thumbnail that was tapped. The image is a
 * remote URL (INTENT_IMAGE_URL_TAG) or a local file (INTENT_IMAGE_PATH_TAG); the thumbnail's place
 * comes in INTENT_IMAGE_X/Y/W/H_TAG. A tap or back shrinks it back and closes the screen.
 */
public class ElSingleImageActivity extends ElBaseActivity {
    public static final String INTENT_IMAGE_URL_TAG = "INTENT_IMAGE_URL_TAG";
    public static final String INTENT_IMAGE_PATH_TAG = "INTENT_IMAGE_PATH_TAG";
    public static final String INTENT_IMAGE_X_TAG = "INTENT_IMAGE_X_TAG";
    public static final String INTENT_IMAGE_Y_TAG = "INTENT_IMAGE_Y_TAG";
    public static final String INTENT_IMAGE_W_TAG = "INTENT_IMAGE_W_TAG";
    public static final String INTENT_IMAGE_H_TAG = "INTENT_IMAGE_H_TAG";

    protected SmoothImageView mSmoothImageView;
    protected View bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bg = findViewById(R.id.el_single_image_bg);
        mSmoothImageView = (SmoothImageView) findViewById(R.id.el_single_image);

        // Callers add the status bar height to a y that getLocationOnScreen already measured from
        // the top of the screen, so it is taken off once here.
        int y = getIntent().getIntExtra(INTENT_IMAGE_Y_TAG, 0) - statusBarHeight();
        // The order here is width, height, x, y; a missing extra counts as 0.
        mSmoothImageView.setOriginalInfo(getIntent().getIntExtra(INTENT_IMAGE_W_TAG, 0),
                getIntent().getIntExtra(INTENT_IMAGE_H_TAG, 0),
                getIntent().getIntExtra(INTENT_IMAGE_X_TAG, 0), y);
        mSmoothImageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                // Only the end of the shrink closes the screen; the end of the grow-in does
                // nothing.
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    finish();
                    // Called after finish, so it replaces any exit animation finish set, and the
                    // shrink just played is the last thing seen.
                    overridePendingTransition(0, 0);
                }
            }
        });
        // The photo tap and the view tap both shrink the image, so a tap on the picture or on the
        // space around it closes the viewer.
        mSmoothImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mSmoothImageView.transformOut();
            }
        });
        mSmoothImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                mSmoothImageView.transformOut();
            }
        });

        String path = getIntent().getStringExtra(INTENT_IMAGE_PATH_TAG);
        String url = getIntent().getStringExtra(INTENT_IMAGE_URL_TAG);
        // A local path wins when both extras are given; with neither, nothing loads and
        // transformIn never runs.
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // An undecodable file gives null, and the grow-in still runs with no image set.
            if (bitmap != null) {
                mSmoothImageView.setImageBitmap(bitmap);
            }
            mSmoothImageView.transformIn();
        } else if (!TextUtils.isEmpty(url)) {
            // dontAnimate keeps Glide's own fade from running over the grow-in.
            Glide.with(this).load(url).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // On failure Glide handles the error itself and transformIn is not called, so
                    // the viewer stays without a picture.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    mSmoothImageView.setImageDrawable(resource);
                    mSmoothImageView.transformIn();
                    // Returning true tells Glide the drawable was set by hand here, so the grow-in
                    // starts only once the image exists.
                    return true;
                }
            }).into(mSmoothImageView);
        }
    }

    private int statusBarHeight() {
        // Looks up the platform status bar dimension by name; if it is not found the id is 0 and
        // no offset is taken.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onBackPressed() {
        // Back starts the shrink instead of closing at once; the transform listener finishes when
        // it ends.
        mSmoothImageView.transformOut();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.el_activity_single_image;
    }
}
