package cn.com.telvabex.interestgroup.activity.setting.headselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.telvabex.interestgroup.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images; a tap selects or unselects an image, up to limit images.
 */
public class MyAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mPaths;
    private int limit;
    /**
     * The selected paths in the order they were picked.
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * Every path handed back since the publish screens last cleared it: shown as picked, not picked again.
     */
    public static List<String> mSelectedImage = new ArrayList<>();

    public MyAdapter(Context context, List<String> paths, int limit) {
        this.mContext = context;
        this.mPaths = paths;
        this.limit = limit;
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public String getItem(int position) {
        return mPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_head_select, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_head_select_image);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_head_select_check);
        String path = getItem(position);
        Glide.with(mContext).load(new File(path)).centerCrop().into(image);
        check.setVisibility(selected.contains(path) || mSelectedImage.contains(path) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Selects or unselects the image at position; returns false when the limit is already reached.
     */
    public boolean toggle(int position) {
        String path = getItem(position);
        if (mSelectedImage.contains(path)) {
            return false;
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < limit) {
            selected.add(path);
        } else {
            return false;
        }
        notifyDataSetChanged();
        return true;
    }

    public ArrayList<String> getSelected() {
        return selected;
    }
}
