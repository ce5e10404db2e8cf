/*
 * Feeds one page of an emoji grid from a list of Emojicon entries. Each cell is a centred 24sp
 * TextView holding the emoji, or an ImageView of its icon resource when getIcon is non-zero. Two
 * view types keep a recycled cell of one kind from being cast to the other.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.com.telvabex.interestgroup.entity.Emojicon;

/**
 * One page of the emoji grid: a cell shows the emoji text, or its icon when it has one (the
 * delete key).
 */
public class FaceAdapter extends BaseAdapter {

	private static final int TYPE_EMOJI = 0;
	private static final int TYPE_ICON = 1;

	private List<Emojicon> data;
	private Context context;
	private int cellHeight;

	public FaceAdapter(Context context, List<Emojicon> list) {
		this.context = context;
		this.data = list;
		// 40dp converted to pixels for this display, e.g. 80px at a density of 2.0; every cell of
		// both kinds uses it as its height.
		cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with getViewTypeCount's 2: a non-zero icon resource id marks the icon cell,
		// and anything else the text cell.
		return data.get(position).getIcon() != 0 ? TYPE_ICON : TYPE_EMOJI;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Emojicon emojicon = data.get(position);
		if (getItemViewType(position) == TYPE_ICON) {
			// The cast holds because the list hands back only a view made for the same type, which
			// getItemViewType separates.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
			}
			imageView.setImageResource(emojicon.getIcon());
			return imageView;
		}
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
		}
		textView.setText(emojicon.getEmoji());
		return textView;
	}
}
