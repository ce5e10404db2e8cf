/*
 * Supplies a grid of file-type buttons. Labels come from the file_types string array and icons
 * from fileImgIds, both matched by position. Every button click reaches this adapter's onClick,
 * which forwards the view to the Context given at construction. Each button's tag holds its
 * position, so the receiver can tell the buttons apart.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.telvabex.interestgroup.R;

public class FileGridAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater;
	private String[] fileTypeStrings;
	/**
	 * getView indexes this by position, so file_types must have no more entries than these 2
	 * icons, or getView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] fileImgIds = { R.drawable.ico_image,
			R.drawable.ico_camera };
	private OnButtonClickListener mButtonClickListener;
	Context context;

	public interface OnButtonClickListener {
		public void buttonClick(View view);
	}

	public FileGridAdapter(Context context) {
		fileTypeStrings = context.getResources().getStringArray(R.array.file_types);
		this.context = context;
		// The cast throws ClassCastException at construction if the context does not implement
		// OnButtonClickListener.
		mButtonClickListener = (OnButtonClickListener) context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fileTypeStrings.length;
	}

	@Override
	public String getItem(int position) {
		return fileTypeStrings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		// A recycled convertView already carries its holder in the tag, so the findViewById
		// lookups run only on first inflation.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gv_file, null);
			vh = new ViewHolder();

			vh.addBtn = (ImageButton) convertView.findViewById(R.id.ib_sendfile);
			vh.tvFileType = (TextView) convertView.findViewById(R.id.tv_fileType);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Icon, tag, label and listener are set on every call, because a reused view may have
		// shown another position.
		vh.addBtn.setImageResource(fileImgIds[position]);
		vh.addBtn.setTag(position);
		vh.tvFileType.setText(getItem(position));
		vh.addBtn.setOnClickListener(this);
		return convertView;
	}

	class ViewHolder {
		ImageButton addBtn;
		TextView tvFileType;
	}

	@Override
	public void onClick(View v) {
		this.mButtonClickListener.buttonClick(v);
	}
}
