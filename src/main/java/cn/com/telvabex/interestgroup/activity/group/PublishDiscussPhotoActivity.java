/*
 * Shows one image full-screen in a SmoothImageView and lets the user delete it from the action
 * bar. The image's file path arrives in the "INTENT_IMAGE_PATH_TAG" extra, and onCreate decodes
 * that file once into a bitmap. The options menu adds a delete action that opens a confirmation
 * dialog. Confirming sends the same path back to the caller under "image" with RESULT_OK and
 * closes the screen, so the caller decides what deleting means. Cancelling leaves the activity
 * open with no result set.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.util.AbImageUtil;
import cn.com.telvabex.enersunlibrary.view.SmoothImageView;
import cn.com.telvabex.interestgroup.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * 最新发布的图片
 */
public class PublishDiscussPhotoActivity extends ElBaseSwipeBackActivity {

    //Smooth图片
    @BindView(R.id.images_detail_smooth_image)
    protected SmoothImageView mSmoothImageView;

    /**
     * Image file path from the launching intent, kept so the delete confirmation can return it
     * unchanged.
     */
    String path;

    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees the right-side transition
        // while its onCreate runs.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("INTENT_IMAGE_PATH_TAG");
        bitmap = AbImageUtil.getBitmap(new File(path));
        setTitle("");

        mSmoothImageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.publish_discuss_photo_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                new MaterialDialog.Builder(this)
                        .title(R.string.alert)
                        .content(R.string.confirm_delete_photo)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The result carries the path back under "image", and the
                                // launching activity receives it with RESULT_OK in
                                // onActivityResult.
                                Intent intent = new Intent();
                                intent.putExtra("image", path);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only dismisses the dialog; no result is set, so the image is
                                // kept.
                                dialog.cancel();
                            }
                        })
                        .show();
                // true marks the delete item as handled; any other item goes to the base class.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_discuss_photo;
    }
}
