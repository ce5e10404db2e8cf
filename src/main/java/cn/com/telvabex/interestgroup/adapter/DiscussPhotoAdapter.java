/*
 * Binds a list of path strings to photo cells built from item_discuss_photo. Each string is either
 * the marker "image_add", which shows the add-photo button, or a local file path. Glide loads a
 * file path from disk and shows a default image if the load fails.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.jpush.im.android.api.model.Message;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiscussPhotoAdapter extends BGARecyclerViewAdapter<String> {

    @BindView(R.id.rv_discuss_img)
    RecyclerView rv_message;
    MessageAdapter messageAdapter;
    List<Message> messages=new ArrayList<Message>();

    public DiscussPhotoAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_discuss_photo);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int i, String s) {
        // The marker check must come first, and the early return keeps the add cell from being
        // loaded as a file. s must not be null, or equals throws.
        if (s.equals("image_add")){//添加图片的按钮
            ((ImageView) viewHolderHelper.getView(R.id.item_iv)).setImageResource(R.drawable.btn_addphoto);
            return;
        }
        Glide.with(mContext).load(new File(s)).error(R.drawable.ico_default_image).into((ImageView) viewHolderHelper.getView(R.id.item_iv));
    }
}
