/*
 * Shows the device's images in a grid and lets the user pick up to limit of them, 9 unless the
 * intent says otherwise. The chosen paths go back in the string-list extra images. Paths are
 * loaded once in onCreate and handed to MyAdapter, whose toggle decides each tap while the title
 * tracks the count. Confirming also copies the picks into the static MyAdapter.mSelectedImage,
 * which later pickers treat as taken.
 */
package cn.com.telvabex.interestgroup.activity.setting.headselect;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.interestgroup.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: picks up to "limit" images of the device's media store and returns their absolute paths
 * in "images".
 */
public class HeadSelectActivity extends ElBaseSwipeBackActivity {

    private static final int MENU_CONFIRM = 1;

    @BindView(R.id.gv_head_select)
    GridView gvHeadSelect;

    private MyAdapter adapter;
    private int limit;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_head_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra("limit", 9);
        setTitle(getString(R.string.head_select_title, 0, limit));

        adapter = new MyAdapter(mContext, queryImages(), limit);
        gvHeadSelect.setAdapter(adapter);
        gvHeadSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // toggle returns false only when a tap is refused, because the image was handed
                // back before or limit picks are already made; a hint then shows instead.
                if (adapter.toggle(position)) {
                    setTitle(getString(R.string.head_select_title, adapter.getSelected().size(), limit));
                } else {
                    showSnackbar(getString(R.string.head_select_limit, limit));
                }
            }
        });
    }

    /**
     * The paths of the media store's images, newest first; paths whose file is gone are left out.
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the DATA column (the file path) is read, sorted by DATE_ADDED descending so the
            // newest image comes first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Media-store rows can outlive their files, so null paths and paths whose file is
                // gone are dropped before the grid sees them.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan, but the paths gathered so far are still returned and a
            // hint is shown.
            showSnackbar(getString(R.string.head_select_read_error));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CONFIRM, Menu.NONE, R.string.head_select_confirm)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CONFIRM) {
            Intent intent = new Intent();
            // Recorded in the static list before returning, so adapters built later treat these
            // paths as already picked until that list is cleared.
            MyAdapter.mSelectedImage.addAll(adapter.getSelected());
            intent.putStringArrayListExtra("images", adapter.getSelected());
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
